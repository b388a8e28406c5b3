/*
 * Handles replies to the periodic transaction queries that QueryCountDownTimer sends for a
 * BasePayActivity. A reply whose trans_state is "0" stores its notify value, cancels the timer and
 * reports success. A non-success code with a positive arg2 cancels the timer and reports failure.
 * Other replies are only logged, so the next tick can query again. After any reply that is not a
 * success, a timeoutMillis of 0 left by the timer's onFinish dismisses dialog 1 and shows dialog
 * 22.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.model.QueryTransResponse;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;

/**
 * BasePayActivity的支付结果查询Handler
 */
@SuppressLint("HandlerLeak")
final class BasePayHandler extends BaseActivityHandler {
    final BasePayActivity payActivity;

    BasePayHandler(final BasePayActivity activity) {
        super(activity);
        this.payActivity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Clearing queryPending first lets the next timer tick send a new query whatever this
        // reply was.
        payActivity.queryPending = false;
        String data = "";
        if ((null != msg.obj) && (msg.obj instanceof String)) {
            data = (String) msg.obj;
        }
        LogUtil.logd("what=" + msg.what + "#arg1=" + msg.arg1 + "#arg2"
                                + msg.arg2 + "#tip=" + data);
        // Codes -57361, -57360 and -57346 are only logged, and the timer keeps running and queries
        // again on its next tick.
        switch (msg.what) {
        case -57361:
            LogUtil.errord("网络连接异常");
            break;
        case -57360:
            LogUtil.errord("服务端没查询到结果");
            break;
        case -57346:
            LogUtil.errord("没有网络了");
            break;
        case -57344:
        {
            final Bundle b = msg.getData();
            if (null != b) {
                final QueryTransResponse resp = (QueryTransResponse) b.getSerializable("extra_pay_result");
                // Success needs every object in the chain to be non-null and trans_state to be
                // exactly "0". Any other state falls through to the timeout check below.
                if (null != resp && null != resp.content && null != resp.content.trans_state
                        && "0".equals(resp.content.trans_state)) {
                    LogUtil.logd("######. query ok = " + System.currentTimeMillis());
                    payActivity.mPayContent.notify = resp.content.notify;
                    if (payActivity.payTimer != null) {
                        payActivity.payTimer.cancel();
                    }
                    BasePayActivity.onPaySuccess(payActivity);
                    // Returning here skips the timeout check, so a success that arrives after
                    // onFinish does not show dialog 22.
                    return;
                }
            }
            break;
        }
        default:
            // A failure is final only when arg2 is positive and the timer is still set. An arg2 of
            // 0 or less is treated like a pending result, while arg2 3, for example, cancels the
            // timer and reports "3".
            if ((msg.arg2 > 0) && (payActivity.payTimer != null)) {
                payActivity.payTimer.cancel();
                LogUtil.errord("showFailPay");
                if (TextUtils.isEmpty(data)) {
                    data = payActivity.getString(ResourceUtil.getResourceId(payActivity,
                            "string", "ebpay_pay_fail"));
                }
                BasePayActivity.onPayFail(payActivity, data, String.valueOf(msg.arg2));
            }
            break;
        }
        LogUtil.logd("mTimeAmount====" + payActivity.timeoutMillis);
        // onFinish sets timeoutMillis to 0, so this branch fires for replies received once the
        // timer has finished.
        if (payActivity.timeoutMillis == 0) {
            GlobalUtil.safeDismissDialog(payActivity, 1);
            GlobalUtil.safeShowDialog(payActivity, 22, "");
        }
    }

}
