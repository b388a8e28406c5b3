/*
 * Empties the ID number field mIdCard of the bind screen; as with typing, setText runs any text
 * watchers on that field.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 清空身份证号码按钮的监听器
 */
final class IdCardClearListener implements View.OnClickListener {
    final BindBaseActivity activity;

    IdCardClearListener(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.mIdCard.setText("");
    }
}
