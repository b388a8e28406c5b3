/*
 * Click handler that forwards a tap on a bind screen's center-left tip to
 * BindBaseActivity.onTipCenterLeftClick.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 左中间提示文字的监听器
 */
final class TipCenterLeftListener implements View.OnClickListener {
    final BindBaseActivity activity;

    TipCenterLeftListener(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onTipCenterLeftClick();
    }
}
