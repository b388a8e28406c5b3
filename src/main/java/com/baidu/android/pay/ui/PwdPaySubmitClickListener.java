package com.baidu.android.pay.ui;

import android.view.View;

/**
 * Pay button handler. All of the pay logic lives in the activity.
 */
final class PwdPaySubmitClickListener implements View.OnClickListener {
    final PwdPayActivity activity;

    PwdPaySubmitClickListener(PwdPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The listener holds no state of its own and only forwards the click to the activity.
        PwdPayActivity.startPay(activity);
    }
}
