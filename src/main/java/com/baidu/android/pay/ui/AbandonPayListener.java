/*
 * Handles the abandon button of dialog 18 on the password pay screen; the dialog is dismissed
 * first, then the activity's callBackClientCancel reports the cancel.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 放弃支付对话框(18)的放弃按钮监听器：通知客户端取消支付
 */
final class AbandonPayListener implements View.OnClickListener {
    final PwdPayActivity activity;

    AbandonPayListener(final PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 18);
        activity.callBackClientCancel();
    }
}
