package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.message.DownloadTask;
import cn.jpush.android.util.DebugLog;

/** What the service would tell the push server; there is no push server: it is only logged. */
final class ServiceInterface {

    private ServiceInterface() {
    }

    /** A queued download has finished. */
    static void handleFinished(Context context, DownloadTask task) {
        // The text is built and dropped. DebugLog records only the calling place, and only in
        // debug mode.
        new StringBuilder().append(task.messageId).append(task.getDownloadPath()).toString();
        DebugLog.logDebug();
    }

    /** A message's status code (e.g. 1012: its download starts). */
    static void reportStatus(String messageId, int code, Context context) {
        // Same as above: only the calling place is logged, and only in debug mode.
        new StringBuilder().append(messageId).append(code).toString();
        DebugLog.logDebug();
    }
}
