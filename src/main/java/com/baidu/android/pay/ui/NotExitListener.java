/*
 * Only dismisses exit dialog 7 and leaves the payment open; ExitListener handles the same dialog's
 * button that cancels.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 退出对话框(7)的不退出按钮监听器
 */
final class NotExitListener implements View.OnClickListener {
    final BaseActivity activity;

    NotExitListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 7);
    }
}
