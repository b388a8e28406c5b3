/*
 * Dismisses reminder dialog 12 on whatever BaseActivity it was built with and starts no further
 * step.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 提醒对话框(12)的确定按钮监听器
 */
final class ConfirmListener implements View.OnClickListener {
    final BaseActivity activity;

    ConfirmListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 12);
    }
}
