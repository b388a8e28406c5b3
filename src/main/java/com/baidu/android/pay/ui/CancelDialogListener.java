/*
 * Dismisses the complete-card-info dialog 15 on the password pay screen and does nothing else, so
 * the card is left as it was.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 补全卡信息对话框(15)的取消按钮监听器
 */
final class CancelDialogListener implements View.OnClickListener {
    final PwdPayActivity activity;

    CancelDialogListener(final PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 15);
    }
}
