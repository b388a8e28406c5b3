package com.baidu.android.pay.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A bank card bound to the user's wallet.
 */
public class BondCard implements Serializable {
    /** 1 credit, 2 debit. */
    public int card_type;
    public String bank_name;
    public String account_no;
    public String true_name;
    public String certificate_code;
    public String mobile;
    public String account_bank_code;
    public String verify_code;
    public String valid_date;
    /** 1 when paying with this card needs an SMS code. */
    public int need_sms_code;

    public String getLast4Num() {
        // Null, and numbers of four characters or fewer, are returned unchanged.
        if (account_no == null || account_no.length() <= 4) {
            return account_no;
        }
        // For example, "6222001234567890" gives "7890".
        return account_no.substring(account_no.length() - 4);
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(true_name);
    }

    public boolean hasId() {
        return !TextUtils.isEmpty(certificate_code);
    }

    /**
     * A card is complete when it holds what a payment sends: holder name, ID and mobile.
     */
    public boolean isCompled() {
        // All three must be non-empty; an empty string counts as missing, just like null.
        return hasName() && hasId() && !TextUtils.isEmpty(mobile);
    }

    public boolean pay_need_sms_code() {
        return need_sms_code == 1;
    }
}
