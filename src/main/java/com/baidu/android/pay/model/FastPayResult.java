/*
 * The content of a payment answer: its order number and bank number.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

public class FastPayResult implements Serializable {
    public String order_no;
    public String bank_no;
}
