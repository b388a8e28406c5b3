package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.GetCardInfo;

/**
 * Looks up a card number for binding (bank, card kind, channel); the answer is a GetCardInfo.
 */
public class BindCardRequest extends PayRequest {

    public BindCardRequest(Context context) {
        // The answer is read into GetCardInfo, which does not extend BaseResponse.
        super(context, GetCardInfo.class);
    }

    /**
     * @param bindType "1" account entry, "2" normal, "3" existing card, "4" forgotten password
     * @param transferFlag "1" for a transfer payment, else "0"
     */
    public void send(String bindType, String cardNo, String boundAccountNo, String transferFlag, Handler handler) {
        // Null values are still sent as pairs, because send does not drop them.
        send("/api/bind/card_info", handler, "bind_type", bindType, "card_no", cardNo,
                "bound_card_no", boundAccountNo, "is_transfer", transferFlag);
    }
}
