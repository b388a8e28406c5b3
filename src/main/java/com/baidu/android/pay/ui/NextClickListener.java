/*
 * A failed check is silent here, and no doPay call is made; any error display has to come from
 * isFormValid itself.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 下一步按钮的监听器：表单通过检查后才提交
 */
final class NextClickListener implements View.OnClickListener {
    final BindBaseActivity activity;

    NextClickListener(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.isFormValid()) {
            activity.doPay();
        }
    }
}
