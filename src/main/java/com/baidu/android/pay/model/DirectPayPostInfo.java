package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * Order data the server hands out with the pay tools and takes back with a direct payment.
 */
public class DirectPayPostInfo implements Serializable {
    public String order_no;
    public String sp_no;
    /**
     * Kept as text and sent back unchanged inside the JSON post_info.
     */
    public String total_amount;
}
