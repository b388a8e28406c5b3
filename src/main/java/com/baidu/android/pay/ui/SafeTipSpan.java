/*
 * Clickable text span for a BindBaseActivity, drawn in the ebpay_text_link_nomal colour without
 * underline. Tapping it opens WebViewActivity on a fixed safety-tips page.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.android.pay.resource.ResourceUtil;

final class SafeTipSpan extends ClickableSpan {
    final BindBaseActivity activity;

    SafeTipSpan(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void updateDrawState(final TextPaint ds) {
        ds.setColor(ResourceUtil.getColor(activity.getBaseContext(), "ebpay_text_link_nomal")); // 设置文本颜色
        ds.setUnderlineText(false); // 去除下划线
    }

    @Override
    public final void onClick(final View widget) {
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        // The extras carry the source marker 1000, the page address, and the title key passed as
        // its name rather than as resolved text.
        intent.putExtra("intent_from", 1000);
        intent.putExtra("jump_url", "https://www.wallet.example/content/mywallet/h5/safe_tips.html"); // 要跳转的网页地址
        intent.putExtra("webview_title",
                        "ebpay_safe_tip"); // 标题
        // setClass makes the intent explicit, so the ACTION_MAIN action does not decide which
        // activity opens.
        intent.setClass(activity,
                        WebViewActivity.class);
        activity.startActivity(intent);
    }
}
