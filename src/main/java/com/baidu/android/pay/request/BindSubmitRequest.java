package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.CheckCardInfoResponse;

/**
 * Submits the card holder's details; the server checks them and sends the SMS code. The answer
 * is a CheckCardInfoResponse.
 */
public class BindSubmitRequest extends PayRequest {

    public BindSubmitRequest(Context context) {
        // The answer tells whether the wallet itself sent the SMS (send_sms_by_bfb).
        super(context, CheckCardInfoResponse.class);
    }

    /**
     * @param cardKind "1" credit, "2" debit
     */
    public void submit(String cardNo, String cardKind, String cvv, String validDate, String name, String phone,
            String idCard, String channelNo, String bindType, String debitOnly, String orderNo, String spNo,
            String price, Handler handler) {
        // Each name is followed by its value; adding one without the other shifts every later name
        // into a value slot.
        send("/api/bind/submit", handler, "card_no", cardNo, "card_type", cardKind, "cvv2", cvv,
                "valid_date", validDate, "true_name", name, "mobile", phone, "certificate_code", idCard,
                "channel_no", channelNo, "bind_type", bindType, "debit_only", debitOnly, "order_no", orderNo,
                "sp_no", spNo, "price", price);
    }
}
