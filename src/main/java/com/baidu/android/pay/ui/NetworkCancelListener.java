/*
 * Dismisses the no-network dialog 11 and takes no other step; no retry is started.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 无网络对话框(11)的取消按钮监听器
 */
final class NetworkCancelListener implements View.OnClickListener {
    final BaseActivity activity;

    NetworkCancelListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 11);
    }
}
