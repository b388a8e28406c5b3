package cn.jpush.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.jpush.android.message.ApkDownloadTask;
import cn.jpush.android.message.DownloadTask;

import java.io.File;

/** Opens what the downloads bring. */
public final class DownloadUtil {

    private DownloadUtil() {
    }

    /**
     * The Intent that opens a task: the installed app of an APK task, else the downloaded file; null
     * when there is nothing to open. newTask: for a start from outside an Activity.
     */
    public static Intent buildIntent(Context context, DownloadTask task, boolean newTask) {
        Intent intent = null;
        String path = task.getDownloadPath();
        // An APK task opens the installed app, not the file. getLaunchIntentForPackage gives null
        // when the package is missing or has no launcher Activity. The cast holds because only
        // ApkDownloadTask answers isApk with true.
        if (task.isApk()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(((ApkDownloadTask) task).targetPackage);
        } else if (!TextUtils.isEmpty(path)) {
            intent = new Intent(Intent.ACTION_VIEW);
            // The type comes from the file extension. An unknown or missing extension gives a null
            // type.
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path)));
        }
        // NEW_TASK is needed to start an Activity from a context that is not an Activity, such as
        // a service or a receiver.
        if (intent != null && newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Shows a downloaded page (or other file) in the app that views it. */
    public static void openContent(Context context, DownloadTask task) {
        Intent intent = buildIntent(context, task, true);
        if (intent == null) {
            DebugLog.logWarning();
            return;
        }
        start(context, intent);
    }

    /** Hands a downloaded APK to the package installer. */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Needed here because the caller, e.g. PushReceiver, has no Activity to start from.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        try {
            // When no app handles the Intent, the failure is logged and not thrown to the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugLog.logException();
        }
    }
}
