/*
 * Opens the service protocol in WebViewActivity, passing the page address under jump_url and the
 * title under webview_title.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 服务协议链接：在WebViewActivity中打开协议页面
 */
final class ProtocolClickSpan extends ClickableSpan {
    final BindBaseActivity activity;

    ProtocolClickSpan(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View widget) {
        final Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("jump_url", "https://www.wallet.example/content/mywallet/h5/protocol.html");
        // The title extra is a resource name, not display text, so WebViewActivity has to look up
        // the string it names.
        intent.putExtra("webview_title", "ebpay_service_protocol");
        activity.startActivity(intent);
    }
}
