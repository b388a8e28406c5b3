package com.baidu.android.pay;

/**
 * The paying app's callback: it receives the result of a payment.
 */
public interface PayCallBack {

    /**
     * @param stateCode 0 success, 1 no notify, 2 cancelled, 4 not logged in, ...
     * @param json the result, e.g. {"statecode":0,"content":{"order_no":"...","notify":"..."}}
     */
    void onPayResult(int stateCode, String json);
}
