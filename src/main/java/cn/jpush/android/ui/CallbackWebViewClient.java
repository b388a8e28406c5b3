package cn.jpush.android.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.message.DownloadTask;
import cn.jpush.android.util.DebugLog;

/** Keeps the message page's links in its WebView; a loaded page would be reported as shown (no push server: logged). */
public class CallbackWebViewClient extends WebViewClient {

    private final DownloadTask task;

    public CallbackWebViewClient(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs for each finished page load of this task's page. Only the calling place is logged,
        // and only in debug mode.
        super.onPageFinished(view, url);
        new StringBuilder().append(task.messageId).append(url).toString();
        DebugLog.debug();
    }
}
