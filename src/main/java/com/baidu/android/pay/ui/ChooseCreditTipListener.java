/*
 * Dismisses dialog 3 before delegating to BindFirstActivity.onTipCenterLeftClick, so the refusal
 * message is gone when that action runs.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 对话框3的"支持的卡"按钮：关闭对话框并打开支持的银行卡列表
 */
final class ChooseCreditTipListener implements View.OnClickListener {
    final BindFirstActivity activity;

    ChooseCreditTipListener(final BindFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 3);
        activity.onTipCenterLeftClick();
    }
}
