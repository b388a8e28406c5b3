/*
 * Handles SMS messages for an AbstractPayActivity: a failed send, the resend countdown, and a
 * successful check-card reply. The countdown advances by reposting code 1024 to
 * payActivity.smsHandler once a second. A successful check-card reply updates the bind info's
 * need-SMS flag. Other codes end the SMS send and go to BaseActivityHandler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;

@SuppressLint("HandlerLeak")
final class AbstractPaySmsHandler extends BaseActivityHandler {

    final AbstractPayActivity payActivity;

    AbstractPaySmsHandler(final AbstractPayActivity activity) {
        super(activity);
        payActivity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case -57351:
        {
            payActivity.endSmsSend();
            PayStatisticsUtil.onEvent(payActivity, StatServiceEvent.VERFY_SMS_FAIL, "");
            String tip = "";
            // The server text is used only when it is non-empty and arg2 is -1 or greater.
            // Otherwise the generic send-fail text is shown.
            if ((!TextUtils.isEmpty((String) msg.obj)) && (msg.arg2 >= -1)) {
                tip = (String) msg.obj;
            } else {
                tip = payActivity.getString(ResourceUtil.getResourceId(payActivity, "string", "ebpay_send_fail"));
            }
            payActivity.showToast(tip);
            break;
        }
        case 1024:
            // 短信重发倒计时
            payActivity.smsCountdown--;
            // Example: smsCountdown 60 drops to 59, the label shows 59, and the message is
            // reposted one second later. Labels run down to 1, and the message that reaches 0
            // restores the get-code label.
            if (payActivity.smsCountdown > 0) {
                payActivity.changeSmsText(payActivity.getResources().getString(ResourceUtil.getResourceId(payActivity, "string", "ebpay_resend_lable"), payActivity.smsCountdown));
                payActivity.smsHandler.sendEmptyMessageDelayed(1024, 1000L);
                break;
            }
            // The count is clamped to 0 and queued 1024 messages are removed, so no queued tick
            // decrements it below zero.
            payActivity.smsCountdown = 0;
            payActivity.changeSmsText(ResourceUtil.getString(payActivity, "ebpay_get_sms_code"));
            payActivity.smsHandler.removeMessages(1024, null);
            payActivity.sendSmsEnd(false, true);
            break;
        case -57344:
        {
            // The response is read from the "extra_pay_result" bundle entry. A null response or
            // null content leaves the flag unchanged, but the success event is still recorded.
            CheckCardInfoResponse ccr = (CheckCardInfoResponse) msg.getData().getSerializable("extra_pay_result");
            if (ccr != null && ccr.content != null) {
                LogUtil.logd("ccr.content.send_sms_by_bfb=" + ccr.content.send_sms_by_bfb);
                payActivity.mBindInfo.setmNeedSms(ccr.content.send_sms_by_bfb);
            }
            PayStatisticsUtil.onEvent(payActivity, StatServiceEvent.VERIFY_SMS_SUCCESS, "");
            break;
        }
        default:
            // Only this branch and the failed-send branch end the SMS send, so countdown and
            // success messages leave it running.
            payActivity.endSmsSend();
            super.handleMessage(msg);
            break;
        }
    }

}
