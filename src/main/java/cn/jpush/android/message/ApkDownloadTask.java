package cn.jpush.android.message;

/**
 * A task that downloads an APK. targetPackage at targetVersion or later being installed means nothing
 * needs installing (InstalledVersionChecker).
 */
public class ApkDownloadTask extends DownloadTask {

    /**
     * Fixed, so that a task serialized into an Intent extra reads back with this class. Keep it
     * when fields change.
     */
    private static final long serialVersionUID = 1L;

    public boolean hasCustomLabel;
    public String customLabel;
    public String packageName;
    public String targetPackage;
    public int targetVersion;
    public boolean notifyOnComplete;
    public boolean autoInstall;

    @Override
    public boolean isApk() {
        return true;
    }
}
