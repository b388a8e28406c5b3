/*
 * Only dismisses the customer-service call dialog 17 on the password pay screen; no call is placed
 * and the screen stays open.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 客服电话对话框(17)的取消按钮监听器
 */
final class CancelCallListener implements View.OnClickListener {
    final PwdPayActivity activity;

    CancelCallListener(final PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 17);
    }
}
