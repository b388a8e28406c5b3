/*
 * WebView client for WebViewActivity that passes tel: links to a dialer and mailto: links to a
 * mail app through system intents.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewActivity使用的webClient，拦截tel:与mailto:链接并交给系统处理
 */
final class WebViewActivityClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewActivityClient(final WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view,
        final String url) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse(url));
            activity.startActivity(intent);
        } else if (url.startsWith("mailto:")) {
            try {
                // The whole mailto: URL is used as both the data URI and the EXTRA_EMAIL entry. If
                // no app accepts the intent, the exception is caught and a toast asks the user to
                // set up mail.
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse(url));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                    url
                });
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                activity.toast("请先配置邮箱");
            }

        }
        // Returning true tells the WebView not to load any URL passed here itself, whatever its
        // scheme.
        return true;
    }

    @Override
    public final void onPageStarted(final WebView view, final String url,
        final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
    }

}
