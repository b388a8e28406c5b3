/*
 * Shows the outcome of an SMS code request on PwdPaySmsActivity. It extends Handler directly, so
 * no base-handler default applies. Success writes a sent tip with the masked phone number and
 * keeps the response's channel number as smsToken. Failure writes an error tip, cancels the
 * countdown and makes the code button usable again.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.util.LogUtil;

import java.io.Serializable;

final class PwdPaySmsHandler extends Handler {
    final PwdPaySmsActivity activity;

    PwdPaySmsHandler(PwdPaySmsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == -57344) {
            // Masking needs more than seven characters; "13812345678" becomes "138****5678",
            // keeping the first three characters and everything from index 7 on.
            if (activity.selectedCard.mobile != null && activity.selectedCard.mobile.length() > 7) {
                // Mask the middle digits of the phone number
                String maskedMobile = activity.selectedCard.mobile.substring(0, 3) + "****" + activity.selectedCard.mobile.substring(7);
                activity.tipTopLeftText.setText(String.format(ResourceUtil.getString(activity, "ebpay_valid_code_sent"), maskedMobile));
            } else {
                // Without a usable number, the generic sent tip is formatted with an empty
                // argument.
                activity.tipTopLeftText.setText(String.format(ResourceUtil.getString(activity, "ebpay_sms_sent"), ""));
            }
            Bundle data = message.getData();
            if (data != null) {
                Serializable result = data.getSerializable("extra_pay_result");
                if (result != null && (result instanceof CheckCardInfoResponse))
                    activity.smsToken = ((CheckCardInfoResponse) result).content.channel_no;
            }
            return;
        }
        LogUtil.d("getSmsCode. handleMessage. code = " + message.arg2 + ", msg = " + (String) message.obj);
        String tip;
        // -57346 always gets the no-network text. Otherwise the server text is used when it is
        // non-empty and arg2 is at least -1, and the send-fail string is used in all other cases.
        if (message.what == -57346)
            tip = ResourceUtil.getString(activity, "fp_no_network");
        else
        if (!TextUtils.isEmpty((String) message.obj) && message.arg2 >= -1)
            tip = (String) message.obj;
        else
            tip = activity.getString(ResourceUtil.getResourceId(activity, "string", "ebpay_send_fail"));
        activity.tipTopLeftText.setText(tip);
        // The countdown is cancelled only if one was started, before the button is made clickable
        // again.
        if (activity.countDownTimer != null)
            activity.countDownTimer.cancel();
        activity.smsCodeButton.setClickable(true);
        activity.smsCodeButton.setEnabled(true);
        activity.smsCodeButton.setText(ResourceUtil.getResourceId(activity, "string", "ebpay_get_sms_code"));
    }
}
