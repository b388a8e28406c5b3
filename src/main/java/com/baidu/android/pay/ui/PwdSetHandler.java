/*
 * Handles the reply to setting a new payment password from PwdConfirmActivity. After dialog 1 is
 * dismissed, -57344 sets RESULT_CODE_FINISH, tells the password utility the set succeeded and
 * closes the activity. -57352 goes to verifySmsError with the message text, and anything else goes
 * to the base handler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;

import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PasswordUtil;

@SuppressLint({"HandlerLeak"})
final class PwdSetHandler extends BaseActivityHandler {
    final PwdConfirmActivity activity;

    PwdSetHandler(PwdConfirmActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        String errorMsg = "";
        // A non-String payload leaves the text empty instead of failing the cast.
        if (message.obj != null && (message.obj instanceof String)) {
            errorMsg = (String) message.obj;
        }
        GlobalUtil.safeDismissDialog(activity, 1);
        switch (message.what) {
            case -57352:
                activity.verifySmsError(errorMsg);
                break;
            case -57344:
                activity.setResult(PwdSetActivity.RESULT_CODE_FINISH);
                PasswordUtil.getPassWordInstance().setPwdSucceed();
                activity.finish();
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }
}
