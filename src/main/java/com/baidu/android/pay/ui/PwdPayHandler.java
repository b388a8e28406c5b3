/*
 * Handles the reply to the pay request made from PwdPayActivity, and dialog 1 is dismissed first.
 * A -57344 reply sends the current bound card and the entered password on to PwdPaySmsActivity for
 * SMS confirmation. Code 100015 clears a rejected password, and every other code goes to the base
 * handler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.baidu.android.pay.util.GlobalUtil;

@SuppressLint({"HandlerLeak"})
final class PwdPayHandler extends BaseActivityHandler {
    final PwdPayActivity activity;

    PwdPayHandler(PwdPayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        GlobalUtil.safeDismissDialog(activity, 1);
        String errorMsg = "";
        if (message.obj instanceof String) {
            errorMsg = (String) message.obj;
        }
        switch (message.what) {
            case 100015:
                // A wrong password (server error 100015) resets the input and shows the message.
                if (message.arg2 == 100015) {
                    activity.pwdInput.resetPwd();
                    activity.toast(errorMsg);
                    activity.showKeyboard(activity.getCurrentFocus());
                }
                break;
            case -57344: {
                Bundle bundle = activity.getIntent().getExtras();
                // currentCardIndex must point inside bondCards here. The card and the password
                // travel as extras, with request code 0 for the result.
                bundle.putSerializable("extra_bond_card", activity.bondCards[activity.currentCardIndex]);
                bundle.putSerializable("extra_pay_pass", activity.pwdInput.getPwd());
                activity.startActivityForResultWithExtras(bundle, PwdPaySmsActivity.class, 0);
                break;
            }
            default:
                super.handleMessage(message);
                break;
        }
    }
}
