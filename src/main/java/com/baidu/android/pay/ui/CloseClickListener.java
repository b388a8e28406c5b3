/*
 * Does not close anything itself; it only shows dialog 18, whose listeners (AbandonPayListener,
 * ConfirmAbandonCancelListener) then cancel or keep the payment.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 关闭按钮监听器：与返回键相同，弹出放弃支付确认框(18)
 */
final class CloseClickListener implements View.OnClickListener {
    final PwdPayActivity activity;

    CloseClickListener(final PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeShowDialog(activity, 18, "");
    }
}
