/*
 * AbstractPayActivity.onPrepareDialog uses this as the only button of message dialog 3; it only
 * dismisses, and the screen stays.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 对话框3的确定按钮：关闭对话框
 */
final class ConfirmClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ConfirmClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 3);
    }
}
