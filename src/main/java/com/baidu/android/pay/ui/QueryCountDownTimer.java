/*
 * Polls the transaction status of one order every three seconds until millisInFuture runs out.
 * Each query goes through the activity's TransactionQuery, with payResultHandler as the reply
 * target. The timer shares timeoutMillis, queryPending and payTask with BasePayActivity and
 * BasePayHandler. A tick or finish sends a query only when none is pending, and the handler clears
 * the flag when the reply arrives.
 */
package com.baidu.android.pay.ui;

import android.os.CountDownTimer;

import com.baidu.android.pay.request.TransactionQuery;
import com.baidu.android.pay.util.LogUtil;

/**
 * 定时查询倒数定时器（继承自CountDownTimer）
 */
final class QueryCountDownTimer extends CountDownTimer {
    private final String orderNo;
    private final String payToken;
    final BasePayActivity activity;

    QueryCountDownTimer(final BasePayActivity activity, long millisInFuture,
        final String orderNo, final String payToken) {
        // Example: millisInFuture 60000 gives roughly 20 ticks, and each tick sends a query only
        // if the previous reply has arrived.
        super(millisInFuture, 3000L);
        this.activity = activity;
        this.orderNo = orderNo;
        this.payToken = payToken;
    }

    @Override
    public final void onFinish() {
        // This is set before the final query is sent, so BasePayHandler sees 0 on later replies
        // and shows its timeout dialog unless a reply reports success.
        activity.timeoutMillis = 0;
        // queryPending marks a query as in flight. BasePayHandler clears it on any reply, so at
        // most one query is outstanding.
        final boolean queryPending = activity.queryPending;
        // If the previous query is still outstanding, no final query is sent, and that earlier
        // reply alone meets the 0 timeout.
        if (queryPending) {
            LogUtil.logd("######. onFinish. query return = " + System.currentTimeMillis());
        } else {
            activity.queryPending = true;
            if (activity.payTask == null) {
                activity.payTask = new TransactionQuery(activity);
            }
            activity.payTask.query(orderNo, payToken, activity.payResultHandler);
            LogUtil.logd("######. onTick. query = " + System.currentTimeMillis());
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Stores the remaining time for the handler's log and timeout check.
        activity.timeoutMillis = millisUntilFinished;
        if (activity.queryPending) {
            LogUtil.logd("######. onTick. query return = " + System.currentTimeMillis());
        } else {
            activity.queryPending = true;
            // The query task is created lazily by the first tick (or finish) that sends.
            if (activity.payTask == null) {
                activity.payTask = new TransactionQuery(activity);
            }
            LogUtil.logd("######. onTick. query = "
                    + System.currentTimeMillis()
                    + " , remain millis = "
                    + millisUntilFinished);
            activity.payTask.query(orderNo, payToken,
                    activity.payResultHandler);
        }
    }
}
