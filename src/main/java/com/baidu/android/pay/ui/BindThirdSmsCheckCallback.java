/*
 * Reacts to the SMS code check of step three: success goes on to setPasswordAndPay, a -57352 reply
 * hands the server's text to verifySmsError, and other codes go to BaseActivityHandler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * 短信校验（SmsCheckRequest）的回调：校验通过后设置支付密码
 */
@SuppressLint("HandlerLeak")
final class BindThirdSmsCheckCallback extends BaseActivityHandler {
    final BindThirdActivity activity;

    BindThirdSmsCheckCallback(final BindThirdActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Dismissed for every message, so the progress dialog is closed whatever the reply.
        GlobalUtil.safeDismissDialog(activity, 1);
        switch (msg.what) {
        case -57344:
            activity.setPasswordAndPay();
            break;
        case -57352:
            activity.verifySmsError((String) msg.obj);
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
