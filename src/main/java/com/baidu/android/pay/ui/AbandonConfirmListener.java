/*
 * Handles the confirm button of dialog 4 on any BaseActivity; the dialog is dismissed first, so it
 * is gone before callBackClientCancel runs.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 放弃支付对话框(4)的确定按钮监听器：通知客户端取消支付
 */
final class AbandonConfirmListener implements View.OnClickListener {
    final BaseActivity activity;

    AbandonConfirmListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 4);
        activity.callBackClientCancel();
    }
}
