/*
 * Handles the result of a password pay request on PwdPayActivity. Success (-57344) goes to
 * queryPayResult and returns early. Codes -57350, 100015 and 100018 show an inline error tip and
 * make the error area and the forgot-password link visible; 100015 and 100018 also clear the
 * input. Every path except success then logs a ONE_KEY_PAY_ACCEPT_FAIL event with arg2 and
 * dismisses dialog 1.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;

@SuppressLint({"HandlerLeak"})
final class PwdPayStatusHandler extends BaseActivityHandler {
    final PwdPayActivity activity;

    PwdPayStatusHandler(PwdPayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        String errorMsg = "";
        if (message.obj instanceof String) {
            errorMsg = (String) message.obj;
        }
        switch (message.what) {
            case -57352:
                activity.verifySmsError(errorMsg);
                break;
            case -57350:
                PwdPayActivity.showErrorTip(activity, errorMsg);
                activity.errorArea.setVisibility(View.VISIBLE);
                activity.forgetPwdView.setVisibility(View.VISIBLE);
                break;
            case -57344:
                activity.queryPayResult(message);
                // Returning here keeps the success case out of the failure statistics event and
                // the dialog 1 dismissal at the end.
                return;
            case 100015:
                activity.pwdInput.resetPwd();
                activity.showKeyboard(activity.getCurrentFocus());
                PwdPayActivity.showErrorTip(activity, errorMsg);
                activity.errorArea.setVisibility(View.VISIBLE);
                activity.forgetPwdView.setVisibility(View.VISIBLE);
                break;
            case 100018:
                activity.pwdInput.resetPwd();
                // An empty lock message falls back to the "ebpay_pass_locked_tip" string, which is
                // also stored in mDialogMsg.
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = ResourceUtil.getString(activity, "ebpay_pass_locked_tip");
                activity.mDialogMsg = errorMsg;
                PwdPayActivity.showErrorTip(activity, activity.mDialogMsg);
                activity.errorArea.setVisibility(View.VISIBLE);
                activity.forgetPwdView.setVisibility(View.VISIBLE);
                break;
            default:
                super.handleMessage(message);
                break;
        }
        PayStatisticsUtil.onEvent(activity, StatServiceEvent.ONE_KEY_PAY_ACCEPT_FAIL, String.valueOf(message.arg2));
        GlobalUtil.safeDismissDialog(activity, 1);
    }
}
