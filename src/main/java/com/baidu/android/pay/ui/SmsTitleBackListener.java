/*
 * Click handler that sends a tap on the SMS screen's title back button through the activity's
 * normal back handling.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 短信验证页标题栏返回按钮监听器
 */
final class SmsTitleBackListener implements View.OnClickListener {
    final PwdPaySmsActivity activity;

    SmsTitleBackListener(final PwdPaySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onBackPressed();
    }
}
