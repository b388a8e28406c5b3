package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The pay tools of an order.
 */
public class DirectPayPay implements Serializable {
    /** Quick pay with bound cards; null when quick pay is not offered. */
    public EasyPay easypay;

    public static class EasyPay implements Serializable {
        /**
         * May be null; PayDataManager checks it before reading the cards.
         */
        public BondCard[] bind_card_arr;
        public DirectPayPostInfo post_info;
    }
}
