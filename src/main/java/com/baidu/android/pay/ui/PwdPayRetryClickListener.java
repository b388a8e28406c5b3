package com.baidu.android.pay.ui;

import android.view.View;

/**
 * Retry button handler. All of the retry logic lives in the activity.
 */
final class PwdPayRetryClickListener implements android.view.View.OnClickListener {
    final PwdPayActivity activity;

    PwdPayRetryClickListener(PwdPayActivity pwdpayactivity) {
        super();
        activity = pwdpayactivity;
    }

    @Override
    public final void onClick(View view) {
        PwdPayActivity.startPay(activity);
    }
}
