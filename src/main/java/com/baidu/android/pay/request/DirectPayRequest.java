package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.util.JsonUtil;

/**
 * Pays with a bound card; the answer is a FastPayResponse naming the order, which stays unpaid
 * until the bank confirms it (see TransactionQuery).
 */
public class DirectPayRequest extends PayRequest {

    public DirectPayRequest(Context context) {
        // A success means the request was accepted, not that the order is paid.
        super(context, FastPayResponse.class);
    }

    public void pay(String accountNo, String cardType, String mobile, String trueName, String pwd, String smsCode,
            String smsToken, String bankCode, DirectPayPostInfo postInfo, Handler handler) {
        // post_info goes back as one JSON text, the same data the server handed out with the pay
        // tools.
        send("/api/pay/direct", handler, "account_no", accountNo, "card_type", cardType, "mobile", mobile,
                "true_name", trueName, "pay_pass", pwd, "sms_code", smsCode, "sms_token", smsToken,
                "bank_code", bankCode, "post_info", JsonUtil.toJson(postInfo));
    }
}
