package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The content of a pay result given to the host.
 */
public class PayStateContent implements Serializable {
    public String order_no;
    /**
     * The field names become the JSON keys the host reads, so they must stay as they are.
     */
    public String notify;
}
