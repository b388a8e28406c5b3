/*
 * Handles replies to a pay request for an AbstractPayActivity, and each reply first ends the
 * activity's SMS send state. Two error codes get dialog 3 with pay-specific text, and -57344 is
 * passed to queryPayResult. Any other code goes to BaseActivityHandler. For every code except
 * -57344, a one-key or bind fail statistic is recorded with arg2, chosen by isOneKeyPay, and
 * dialog 1 is dismissed.
 */
package com.baidu.android.pay.ui;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;

final class AbstractPayResultHandler extends BaseActivityHandler {
    final AbstractPayActivity payActivity;

    AbstractPayResultHandler(final AbstractPayActivity activity) {
        super(activity);
        payActivity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        String data = "";
        if (msg.obj instanceof String) {
            data = (String) msg.obj;
        }
        // This runs before the switch, so every reply, including a success, ends the SMS send
        // state.
        payActivity.endSmsSend();
        switch (msg.what) {
        case -57352:
            payActivity.verifySmsError(data);
            break;
        case -57350:
            payActivity.passError(data);
            break;
        case -57348:
            // The base handler shows dialog 12 for this code, but this handler shows dialog 3 with
            // the resolve-error text.
            payActivity.mDialogMsg = payActivity.getString(ResourceUtil.getResourceId(
                payActivity, "string", "ebpay_resolve_error"));
            GlobalUtil.safeShowDialog(payActivity, 3, "");
            break;
        case -57345:
            // A reply whose obj is empty or not a String falls back to the ebpay_pay_fail text.
            if (TextUtils.isEmpty(data)) {
                data = payActivity.getString(ResourceUtil.getResourceId(payActivity,
                    "string", "ebpay_pay_fail"));
            }
            payActivity.mDialogMsg = data;
            GlobalUtil.safeShowDialog(payActivity, 3, "");
            break;
        case -57344:
            payActivity.queryPayResult(msg);
            // Returning here skips the fail statistic and the dismissal of dialog 1 below.
            return;
        default:
            super.handleMessage(msg);
            break;
        }
        // Every other code reaches this point, including codes handled by the base class, and arg2
        // is recorded as text, e.g. arg2 7 gives "7".
        if (payActivity.isOneKeyPay) {
            PayStatisticsUtil.onEvent(payActivity, StatServiceEvent.ONE_KEY_PAY_ACCEPT_FAIL, String.valueOf(msg.arg2));
        } else {
            PayStatisticsUtil.onEvent(payActivity, StatServiceEvent.BIND_PAY_ACCEPT_FAIL, String.valueOf(msg.arg2));
        }
        GlobalUtil.safeDismissDialog(payActivity, 1);
    }
}
