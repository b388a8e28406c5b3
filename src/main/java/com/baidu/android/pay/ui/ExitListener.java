/*
 * Dismisses exit dialog 7 and then lets the activity report the cancel; NotExitListener handles
 * the other button of that dialog.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 退出对话框(7)的退出按钮监听器：通知客户端取消支付
 */
final class ExitListener implements View.OnClickListener {
    final BaseActivity activity;

    ExitListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 7);
        activity.callBackClientCancel();
    }
}
