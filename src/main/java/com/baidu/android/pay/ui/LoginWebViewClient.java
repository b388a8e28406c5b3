/*
 * Watches pages that load in the login WebView and pulls the BDUSS value out of the cookies once a
 * page with the prefix checked in onPageStarted starts. The value goes to the login callback held
 * by the pay singleton, and the activity then closes. An SSL error cancels the load, and both that
 * path and page completion dismiss dialog 1.
 */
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

final class LoginWebViewClient extends WebViewClient {
    final LoginActivity activity;

    LoginWebViewClient(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        // Only URLs with this prefix are inspected; other pages keep their cookies untouched.
        if (url.startsWith("http://www.baidu.com")) {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookies = cookieManager.getCookie(url);
            // The cookie string is read before the cookie is overwritten, so the loop
            // below still works on the old value.
            cookieManager.setCookie(url, "");
            if (!TextUtils.isEmpty(cookies)) {
                // Hand the BDUSS login cookie over to the login callback
                String[] parts = cookies.split(";");
                int i = parts.length;
                int j = 0;
                for (; j < i; j++) {
                    String part = parts[j];
                    if (!TextUtils.isEmpty(part) && part.trim().startsWith("BDUSS=")) {
                        // Skips the six characters of "BDUSS=" and keeps the rest of the segment;
                        // for " BDUSS=abc" this gives "abc" after the trim.
                        part = part.substring(part.indexOf("BDUSS=") + 6);
                        // If no callback is registered, the value is dropped and the activity
                        // stays open.
                        if (BaiduPay.getInstance().getLoginCallBack() != null) {
                            BaiduPay.getInstance().getLoginCallBack().success(part.trim());
                            activity.finish();
                        }
                    }
                }

            }
        }
        super.onPageStarted(view, url, bitmap);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.d("onReceivedSslError");
        GlobalUtil.safeDismissDialog(activity, 1);
        // Cancelling means the page is not loaded after a certificate error.
        handler.cancel();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        LogUtil.d("onProgressChanged");
        GlobalUtil.safeDismissDialog(activity, 1);
    }
}
