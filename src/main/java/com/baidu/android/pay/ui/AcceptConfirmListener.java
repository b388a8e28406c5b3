/*
 * Dismisses dialog 22 before the callback, handing the activity's mPayContent over with code 1 so
 * the host still gets the pay content while the outcome is open.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 已受理对话框(22)的确定按钮监听器：支付结果未知，按无通知(1)回调客户端
 */
final class AcceptConfirmListener implements View.OnClickListener {
    final BasePayActivity activity;

    AcceptConfirmListener(final BasePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 22);
        activity.callBackClientError(1, activity.mPayContent);
    }
}
