/*
 * Handles the result of submitting the SMS-confirmed payment on PwdPaySmsActivity. Success
 * (-57344) is passed to queryPayResult and returns before any cleanup. Every other path sets
 * mDialogMsg and shows dialog 3, or defers to the base handler. It then dismisses dialog 1 and
 * logs a ONE_KEY_PAY_ACCEPT_FAIL event with arg2 as its value.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;

@SuppressLint({"HandlerLeak"})
final class PwdPaySmsStatusHandler extends BaseActivityHandler {
    final PwdPaySmsActivity activity;

    PwdPaySmsStatusHandler(PwdPaySmsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        String errorMsg;
        if (message.obj instanceof String)
            errorMsg = (String) message.obj;
        else
            errorMsg = "";
        switch (message.what) {
            case -57352:
            case -57350:
                activity.mDialogMsg = errorMsg;
                GlobalUtil.safeShowDialog(activity, 3, "");
                break;
            case -57348:
                // -57348 ignores the message text and always shows the resolve-error string.
                activity.mDialogMsg = activity.getString(ResourceUtil.getResourceId(activity, "string", "ebpay_resolve_error"));
                GlobalUtil.safeShowDialog(activity, 3, "");
                break;
            case -57345:
                // -57345 uses the server text when there is some and otherwise the pay-fail
                // string, so the dialog text is never empty.
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = activity.getString(ResourceUtil.getResourceId(activity, "string", "ebpay_pay_fail"));
                activity.mDialogMsg = errorMsg;
                GlobalUtil.safeShowDialog(activity, 3, "");
                break;
            case -57344:
                activity.queryPayResult(message);
                return;
            default:
                super.handleMessage(message);
                break;
        }
        GlobalUtil.safeDismissDialog(activity, 1);
        PayStatisticsUtil.onEvent(activity, StatServiceEvent.ONE_KEY_PAY_ACCEPT_FAIL, String.valueOf(message.arg2));
    }
}
