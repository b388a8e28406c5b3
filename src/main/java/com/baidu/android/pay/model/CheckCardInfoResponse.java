package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The answer to the card check that also sends the SMS code.
 */
public class CheckCardInfoResponse extends BaseResponse {
    /**
     * Named content to match the answer's JSON key, as in the BaseResponse envelope.
     */
    public CardCheck content;

    public static class CardCheck implements Serializable {
        /** True when the wallet itself sent the SMS, so the code is checked with the wallet. */
        public boolean send_sms_by_bfb;
        public String channel_no;
    }
}
