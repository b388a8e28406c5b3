package cn.jpush.android.message;

import android.content.Context;

public final class TaskRecorder {

    static final String PREFS = "push_downloads";

    private TaskRecorder() {
    }

    /** Keeps, under the task's message id, the package, label and file of a downloaded APK. */
    public static void record(Context context, DownloadTask task, String packageName, String label) {
        // Package, label and path joined by newlines. A null part is stored as "null", and a later
        // record with the same message id overwrites this one.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(task.messageId, packageName + "\n" + label + "\n" + task.getDownloadPath())
                .apply();
    }
}
