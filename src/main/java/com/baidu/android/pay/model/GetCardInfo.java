package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The card lookup of the bind flow (the content of the bind-card answer).
 */
public class GetCardInfo implements Serializable {
    public CardInfo card_info;
    /**
     * The bank, the card kind and the channel of the number the user typed.
     */
    public ChannelInfo channel_info;

    /**
     * The whole lookup is kept in BindFastInfo as mBankInfo for the later steps.
     */
    public static class CardInfo implements Serializable {
        public String bank_name;
        /** 1 credit, 2 debit. */
        public int card_type;
    }

    public static class ChannelInfo implements Serializable {
        public String channel_no;
    }
}
