/*
 * Forwards the confirm click of dialog 8 to onDialogConfim; this listener does not dismiss the
 * dialog itself.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 通用确认框(8)的确定按钮监听器
 */
final class DialogConfirmListener implements View.OnClickListener {
    final BaseActivity activity;

    DialogConfirmListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onDialogConfim();
    }
}
