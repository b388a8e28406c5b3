/*
 * Only dismisses logout dialog 9; the account stays logged in and the screen is unchanged.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 退出登录对话框(9)的取消按钮监听器
 */
final class LogoutCancelListener implements View.OnClickListener {
    final BaseActivity activity;

    LogoutCancelListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 9);
    }
}
