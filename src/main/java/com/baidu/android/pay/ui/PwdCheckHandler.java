/*
 * Handles the reply to a password check on PwdCheckActivity, and every message first dismisses
 * dialog 1. On -57344, a check started from source 3 opens PwdSetActivity with the session key
 * from the response. Any other source reports the entered password to the password utility and
 * closes. Codes 100015 and 100018 clear the input and show the error with the forgot-password
 * link, and -57345 and any unmatched code go to the base handler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.model.CheckMPwdResponse;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PasswordUtil;

import java.io.Serializable;

@SuppressLint({"HandlerLeak"})
final class PwdCheckHandler extends BaseActivityHandler {
    final PwdCheckActivity activity;

    PwdCheckHandler(PwdCheckActivity activity) {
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
            case -57345:
                super.handleMessage(message);
                return;
            case -57344:
                // Source 3 needs the response stored in the reply bundle under "extra_pay_result";
                // with no bundle at all, the message is dropped without any feedback.
                if (activity.from == 3) {
                    Bundle data = message.getData();
                    if (data != null) {
                        Serializable result = data.getSerializable("extra_pay_result");
                        if (result instanceof CheckMPwdResponse) {
                            String sessionKey = ((CheckMPwdResponse) result).content;
                            Intent intent = new Intent(activity, PwdSetActivity.class);
                            // Carries over the original extras so the next screen sees the same
                            // request, then adds the source and the session key.
                            intent.putExtras(activity.getIntent().getExtras());
                            intent.putExtra("pwd_from", activity.from);
                            intent.putExtra("pwd_session_key", sessionKey);
                            activity.startActivity(intent);
                            activity.finish();
                            return;
                        }
                        LogUtil.d("commonsdk", "getChargeCards. handleMessage. data not ok");
                        // An unusable payload is handed on as a resolve error
                        message.what = -57348;
                        // Break, not return, so the base handler below processes the rewritten
                        // -57348 code.
                        break;
                    }
                    return;
                }
                // All other sources end here: the password utility is told the check passed, with
                // the entered value, and the activity closes.
                PasswordUtil.getPassWordInstance().checkPwdSucceed(activity.getPwd());
                activity.finish();
                return;
            case 100015:
                activity.resetPwd();
                activity.showKeyboard(activity.getCurrentFocus());
                activity.showErrorMsg(errorMsg);
                activity.mForgetPasswd.setVisibility(View.VISIBLE);
                return;
            case 100018:
                activity.resetPwd();
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = ResourceUtil.getString(activity, "ebpay_pass_locked_tip");
                activity.mDialogMsg = errorMsg;
                activity.showErrorMsg(activity.mDialogMsg);
                activity.mForgetPasswd.setVisibility(View.VISIBLE);
                return;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
