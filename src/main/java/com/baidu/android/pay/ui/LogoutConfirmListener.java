/*
 * Dismisses dialog 9 and then logs out the Account for this activity's context; the listener
 * neither finishes the screen nor calls back the host.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * 退出登录对话框(9)的确定按钮监听器
 */
final class LogoutConfirmListener implements View.OnClickListener {
    final BaseActivity activity;

    LogoutConfirmListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 9);
        Account.getInstance(activity).logout();
    }
}
