package com.baidu.android.pay.model;

/**
 * The answer to a payment request.
 */
public class FastPayResponse extends BaseResponse {
    /**
     * Its order_no names the order for the later result query.
     */
    public FastPayResult content;
}
