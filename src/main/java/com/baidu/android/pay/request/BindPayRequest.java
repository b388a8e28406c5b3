package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.data.BindFastInfo;
import com.baidu.android.pay.model.FastPayResponse;

/**
 * The last step of the bind flow: binds the card with its SMS code, binds it and pays the order,
 * or completes a bound card and pays. A payment's answer is a FastPayResponse (order number and
 * pay token for the result query).
 */
public class BindPayRequest extends PayRequest {

    public static final String BIND = "/api/bind/bind";
    public static final String BIND_PAY = "/api/bind/bind_pay";
    public static final String COMPLETE_PAY = "/api/bind/complete_pay";

    public BindPayRequest(Context context) {
        // All three services are read into FastPayResponse, including a bind that makes no
        // payment.
        super(context, FastPayResponse.class);
    }

    /**
     * @param service BIND, BIND_PAY or COMPLETE_PAY
     * @param pwd, seed the new pay password and its seed; empty when the user has one
     */
    public void submit(String service, BindFastInfo info, String pwd, String seed, String orderNo, String spNo,
            String price, Handler handler) {
        // card_type is sent as "1" credit or "2" debit; a bankType that was never set is sent as
        // "0".
        send(service, handler, "card_no", info.getmBankCard(), "card_type", String.valueOf(info.getBankType()),
                "cvv2", info.getmCvv(), "valid_date", info.getmValidDate(), "true_name", info.getmName(),
                "mobile", info.getmPhone(), "certificate_code", info.getmIdCard(), "sms_code", info.mSmsVCode,
                "pay_pass", pwd, "seed", seed, "order_no", orderNo, "sp_no", spNo, "price", price);
    }
}
