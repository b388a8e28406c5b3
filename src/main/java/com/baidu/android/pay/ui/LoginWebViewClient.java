package com.baidu.android.pay.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;

/**
 * WebView client for the login page. It watches page loads for the BDUSS cookie and reports it to
 * the registered login callback.
 */
final class LoginWebViewClient extends WebViewClient {
    final LoginActivity activity;

    LoginWebViewClient(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return super.shouldOverrideUrlLoading(webview, s);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        // Only loads under this URL prefix are inspected. Other pages pass straight through to the
        // default handling.
        if (s.startsWith("http://www.baidu.com")) {
            CookieManager cookiemanager = CookieManager.getInstance();
            String s1 = cookiemanager.getCookie(s);
            // The cookie string is read into s1 before the cookie is overwritten, so the loop
            // below still works on the old value.
            cookiemanager.setCookie(s, "");
            if (!TextUtils.isEmpty(s1)) {
                // Hand the BDUSS login cookie over to the login callback
                String as[] = s1.split(";");
                int i = as.length;
                int j = 0;
                for (; j < i; j++) {
                    String s2 = as[j];
                    if (!TextUtils.isEmpty(s2) && s2.trim().startsWith("BDUSS=")) {
                        s2 = s2.substring(s2.indexOf("BDUSS=") + 6);
                        // Without a registered callback the value is dropped and the activity
                        // stays open. If several parts match, the callback runs once for each of
                        // them.
                        if (BaiduPay.getInstance().getLoginCallBack() != null) {
                            BaiduPay.getInstance().getLoginCallBack().success(s2.trim());
                            activity.finish();
                        }
                    }
                }

            }
        }
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        LogUtil.d("onReceivedSslError");
        GlobalUtil.safeDismissDialog(activity, 1);
        // Any certificate error cancels the load. The progress dialog is dismissed first so the
        // page does not look stuck loading.
        sslerrorhandler.cancel();
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        LogUtil.d("onProgressChanged");
        GlobalUtil.safeDismissDialog(activity, 1);
    }
}
