/*
 * Leaves the handling to the activity: onDialogCancel decides what cancelling confirm dialog 8
 * means, and nothing is dismissed here.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 通用确认框(8)的取消按钮监听器
 */
final class DialogCancelListener implements View.OnClickListener {
    final BaseActivity activity;

    DialogCancelListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onDialogCancel();
    }
}
