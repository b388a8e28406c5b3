/*
 * Click handler that forwards a tap on a bind screen's bottom-right tip to
 * BindBaseActivity.onTipBottomRightClick.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 右下提示文字（收不到验证码）的监听器
 */
final class TipBottomRightListener implements View.OnClickListener {
    final BindBaseActivity activity;

    TipBottomRightListener(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onTipBottomRightClick();
    }
}
