package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.QueryTransResponse;

/**
 * Asks for an order's state; the answer is a QueryTransResponse (trans_state "0" = paid).
 */
public class TransactionQuery extends PayRequest {

    public TransactionQuery(Context context) {
        super(context, QueryTransResponse.class);
    }

    /**
     * Needs both the order number and the pay token. The reply is parsed as a QueryTransResponse.
     */
    public void query(String orderNo, String payToken, Handler handler) {
        send("/api/pay/query", handler, "order_no", orderNo, "pay_token", payToken);
    }
}
