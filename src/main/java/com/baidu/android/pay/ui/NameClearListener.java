/*
 * Empties the cardholder name field mTrueName; as with typing, setText runs any text watchers on
 * that field.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 清空持卡人姓名按钮的监听器
 */
final class NameClearListener implements View.OnClickListener {
    final BindBaseActivity activity;

    NameClearListener(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.mTrueName.setText("");
    }
}
