/*
 * Dismisses dialog 18 and keeps the payment going; it is the counterpart of AbandonPayListener,
 * which dismisses the same dialog and then cancels.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 放弃支付对话框(18)的取消按钮监听器
 */
final class ConfirmAbandonCancelListener implements View.OnClickListener {
    final PwdPayActivity activity;

    ConfirmAbandonCancelListener(final PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 18);
    }
}
