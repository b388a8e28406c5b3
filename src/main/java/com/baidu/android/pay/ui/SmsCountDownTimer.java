/*
 * Counts down sixty seconds on the SMS screen's code button, shows the whole seconds left on each
 * tick, and restores the clickable get-code label when time runs out.
 */
package com.baidu.android.pay.ui;

import android.os.CountDownTimer;

import com.baidu.android.pay.resource.ResourceUtil;

/**
 * 短信验证码重发倒计时：60秒，每秒刷新按钮文字，结束后恢复获取验证码按钮
 */
final class SmsCountDownTimer extends CountDownTimer {
    final PwdPaySmsActivity activity;

    SmsCountDownTimer(final PwdPaySmsActivity activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        // The remaining time is truncated: 59,800 ms shows 59.
        activity.smsCodeButton.setText(activity.getString(ResourceUtil.getResourceId(activity,
                "string", "ebpay_resend_lable"), (int) (millisUntilFinished / 1000)));
    }

    @Override
    public final void onFinish() {
        // Both flags are restored so the button accepts taps again.
        activity.smsCodeButton.setClickable(true);
        activity.smsCodeButton.setEnabled(true);
        activity.smsCodeButton.setText(ResourceUtil.getResourceId(activity, "string", "ebpay_get_sms_code"));
    }
}
