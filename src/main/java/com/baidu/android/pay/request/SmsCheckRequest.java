/*
 * Posts the phone number and the code the user typed, with the order number, merchant number and
 * price, to the SMS check service, passing the caller's Handler along for the BaseResponse reply.
 */
package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.BaseResponse;

/**
 * Checks the SMS code sent to a phone.
 */
public class SmsCheckRequest extends PayRequest {

    public SmsCheckRequest(Context context) {
        super(context, BaseResponse.class);
    }

    public void submit(String phone, String smsCode, String orderNo, String spNo, String price, Handler handler) {
        send("/api/bind/sms_check", handler, "mobile", phone, "sms_code", smsCode, "order_no", orderNo,
                "sp_no", spNo, "price", price);
    }
}
