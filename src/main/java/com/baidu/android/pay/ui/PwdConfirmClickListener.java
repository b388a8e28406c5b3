package com.baidu.android.pay.ui;

import android.view.View;

/**
 * Confirm button on the second password entry. The password is sent only when the two entries
 * agree.
 */
final class PwdConfirmClickListener implements View.OnClickListener {
    final PwdConfirmActivity activity;

    PwdConfirmClickListener(PwdConfirmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A null first entry is always treated as a mismatch.
        if (activity.password != null && activity.password.equals(activity.getPwd())) {
            activity.submitPwd();
            return;
        } else {
            activity.onPwdMismatch();
            return;
        }
    }
}
