/*
 * Click handler of the SMS screen's next button; it starts the payment only when the screen's form
 * check passes and otherwise does nothing.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 短信验证页的下一步按钮监听器
 */
final class SmsNextClickListener implements View.OnClickListener {
    final PwdPaySmsActivity activity;

    SmsNextClickListener(final PwdPaySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.isFormValid()) {
            activity.doPay();
        }
    }
}
