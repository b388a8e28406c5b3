/*
 * Click handler that forwards a tap on the SMS screen's bottom-right tip to the activity's
 * onTipBottomRightClick.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 短信验证页收不到验证码提示的监听器
 */
final class TipBottomRightClickListener implements View.OnClickListener {
    final PwdPaySmsActivity activity;

    TipBottomRightClickListener(final PwdPaySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onTipBottomRightClick();
    }
}
