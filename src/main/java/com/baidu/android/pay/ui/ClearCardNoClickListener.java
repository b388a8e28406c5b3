/*
 * Click listener that empties the card-number field mCardNo of its BindBaseActivity and leaves the
 * other fields as they are.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 清空卡号按钮的监听器
 */
final class ClearCardNoClickListener implements View.OnClickListener {
    final BindBaseActivity activity;

    ClearCardNoClickListener(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.mCardNo.setText("");
    }
}
