package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The content of the cash desk answer that opens a payment: the user, the merchant and the pay
 * tools.
 */
public class CashdeskResponse implements Serializable {
    /**
     * Every part is Serializable too, so the whole answer can be put in a Bundle.
     */
    public UserModel user;
    public SP sp;
    public DirectPayPay pay;

    /** The merchant. */
    public static class SP implements Serializable {
        public String sp_company;
    }
}
