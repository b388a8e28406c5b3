package cn.jpush.android.ui;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.jpush.android.message.DownloadTask;
import cn.jpush.android.util.DebugLog;

/** What the message page's script may call. */
public class WebViewCallback {

    private final Context context;
    private final DownloadTask task;

    public WebViewCallback(Context context, DownloadTask task) {
        this.context = context;
        this.task = task;
    }

    /** Closes the page: the Activity that shows it finishes. */
    @JavascriptInterface
    public void close() {
        new StringBuilder().append(task.messageId).toString();
        DebugLog.debug();
        // A context that is not an Activity has nothing to finish, so the call then only logs.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
