package cn.jpush.android.message;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A pushed message's task: what DownloadService downloads (the url) and what the in-app message view
 * hands to its page. A web-content task is a page, a file download any other file; an APK is an
 * ApkDownloadTask. Tasks with the same message id are the same task, so a copy read back from an
 * Intent is not queued twice.
 */
public class DownloadTask implements Serializable {

    /**
     * Fixed, so that copies serialized into Intent extras deserialize with this class. Keep it
     * when fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Any other type value is neither web content nor a file download.
     */
    public static final int TYPE_WEB_CONTENT = 1;
    public static final int TYPE_FILE = 2;

    public String messageId;
    public String title;
    public String contentText;
    public String url;
    public int type;
    public boolean silent;
    public boolean downloadFinished;
    public boolean skipDownload;
    public boolean reportOnStart;
    public int retryCount;
    public String downloadPath;

    public boolean isSilent() {
        return silent;
    }

    public boolean isApk() {
        return false;
    }

    public boolean isWebContent() {
        return type == TYPE_WEB_CONTENT;
    }

    public boolean isFileDownload() {
        return type == TYPE_FILE;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * Identity is the message id alone. Tasks with different urls but the same id are equal, and
     * two null ids are equal as well.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof DownloadTask && TextUtils.equals(messageId, ((DownloadTask) other).messageId);
    }

    @Override
    public int hashCode() {
        return messageId == null ? 0 : messageId.hashCode();
    }
}
