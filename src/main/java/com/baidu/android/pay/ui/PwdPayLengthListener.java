/*
 * Enables the pay button only while the password view reports exactly SixNumberPwdView.PWD_LENGTH
 * digits. Deleting a single digit after a full entry disables it again.
 */
package com.baidu.android.pay.ui;

import com.baidu.android.pay.view.PasswordInputListener;
import com.baidu.android.pay.view.SixNumberPwdView;

final class PwdPayLengthListener
    implements PasswordInputListener {
    final PwdPayActivity activity;

    PwdPayLengthListener(PwdPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void changed(int pwdSize) {
        if (pwdSize == SixNumberPwdView.PWD_LENGTH) {
            activity.payButton.setEnabled(true);
        } else {
            activity.payButton.setEnabled(false);
        }
    }
}
