/*
 * Handles the reply to step two's card details for debit and credit screens alike; dialog 1 is
 * dismissed first for every message, and unknown codes go to BaseActivityHandler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;

import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * 第二步提交卡信息（BindSubmitRequest）的回调：记下是否需要校验短信，进入第三步。
 * The credit-card second steps reply the same way and extend this class.
 */
@SuppressLint("HandlerLeak")
class BindSecondResultCallback extends BaseActivityHandler {
    final BindBaseActivity activity;

    BindSecondResultCallback(final BindBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        GlobalUtil.safeDismissDialog(activity, 1);
        switch (msg.what) {
        case -57344:
            CheckCardInfoResponse ccr =
                    (CheckCardInfoResponse) msg.getData().getSerializable("extra_pay_result");
            // If the reply has no content, the need-SMS flag keeps its earlier value, yet the flow
            // still moves on to step three.
            if (ccr != null && ccr.content != null) {
                activity.mBindInfo.setmNeedSms(ccr.content.send_sms_by_bfb);
            }
            activity.startNextStep(BindThirdActivity.class);
            break;
        // Code -57352 is an input error shown on the same screen, so the user stays on step two to
        // correct it.
        case -57352:
            activity.setErrorTip((String) msg.obj);
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
