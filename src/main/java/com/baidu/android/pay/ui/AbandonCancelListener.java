/*
 * Dismisses the abandon-payment dialog 4 and does nothing else, so the user stays on the current
 * screen and the payment carries on.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 放弃支付对话框(4)的取消按钮监听器
 */
final class AbandonCancelListener implements View.OnClickListener {
    final BaseActivity activity;

    AbandonCancelListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 4);
    }
}
