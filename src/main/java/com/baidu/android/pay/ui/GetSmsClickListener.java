/*
 * Forwards the click to requestSmsCode on the pay SMS screen; any countdown or resend check is
 * that method's job.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 短信验证页的获取验证码按钮监听器
 */
final class GetSmsClickListener implements View.OnClickListener {
    final PwdPaySmsActivity activity;

    GetSmsClickListener(final PwdPaySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.requestSmsCode();
    }
}
