package com.baidu.android.pay.model;

import com.baidu.android.pay.PayType;

import java.io.Serializable;

/**
 * The order a host asks to pay. Prices are in fen.
 */
public class PayInfo implements Serializable {
    /**
     * Decimal text in fen, for example "100" for one yuan.
     */
    public String mPrice;
    /**
     * Set only for a raw order; when it is set, BaiduPay.isNewPayinfo returns true.
     */
    public String mParams;
    public String mOrderNo;
    public String mGoodName;
    public String mSpNO;
    public String mPhone;
    /** "pay_from_zhuanzhang" (transfer), "pay_from_huafei" (phone top-up) or another source. */
    public String payFrom;
    public PayType mPayType;

    /**
     * Never null: an order with no source gives "".
     */
    public String getPayFrom() {
        return payFrom == null ? "" : payFrom;
    }
}
