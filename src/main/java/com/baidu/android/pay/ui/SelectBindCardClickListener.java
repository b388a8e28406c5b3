/*
 * Click listener that asks its SelectBindCardActivity to confirm the current card choice through
 * confirmSelect.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 选择银行卡点击监听器。
 */
final class SelectBindCardClickListener implements View.OnClickListener {
    final SelectBindCardActivity activity;

    SelectBindCardClickListener(final SelectBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.confirmSelect();
    }
}
