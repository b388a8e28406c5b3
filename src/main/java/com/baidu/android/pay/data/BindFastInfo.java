package com.baidu.android.pay.data;

import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.GetCardInfo;

import java.io.Serializable;

/**
 * What the bind-card steps collect, handed from step to step as "deliver_bind_info".
 */
public class BindFastInfo implements Serializable {

    /** 0 pay with a new card, 1 bind only, 2 complete a bound card and pay, 3 forgotten password. */
    private int mBindFrom;
    /** 1 credit, 2 debit. */
    private int bankType;
    /**
     * Serializable like every field type here, so the whole object can travel as an Intent extra.
     */
    private BondCard mHasBindedCard;
    private String mPhone;
    private String mName;
    private String mIdCard;
    private String mCvv;
    /** MMYY, no slash. */
    private String mValidDate;
    private String mBankCard;
    private GetCardInfo mBankInfo;
    /** True when the wallet sent the SMS code, so it is checked with the wallet. */
    private boolean mNeedSms;
    /**
     * Public, unlike the other fields: BindPayRequest reads it directly.
     */
    public String mSmsVCode;

    public int getmBindFrom() {
        return mBindFrom;
    }

    public void setmBindFrom(int bindFrom) {
        mBindFrom = bindFrom;
    }

    public int getBankType() {
        return bankType;
    }

    public void setBankType(int bankType) {
        this.bankType = bankType;
    }

    public BondCard getmHasBindedCard() {
        return mHasBindedCard;
    }

    public void setmHasBindedCard(BondCard card) {
        mHasBindedCard = card;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String phone) {
        mPhone = phone;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String name) {
        mName = name;
    }

    public String getmIdCard() {
        return mIdCard;
    }

    public void setmIdCard(String idCard) {
        mIdCard = idCard;
    }

    public String getmCvv() {
        return mCvv;
    }

    public void setmCvv(String cvv) {
        mCvv = cvv;
    }

    public String getmValidDate() {
        return mValidDate;
    }

    public void setmValidDate(String validDate) {
        mValidDate = validDate;
    }

    public String getmBankCard() {
        return mBankCard;
    }

    public void setmBankCard(String bankCard) {
        mBankCard = bankCard;
    }

    public GetCardInfo getmBankInfo() {
        return mBankInfo;
    }

    public void setmBankInfo(GetCardInfo bankInfo) {
        mBankInfo = bankInfo;
    }

    /**
     * The bind source, sent with the card check so the server knows the flow.
     */
    public String getBindFlag() {
        // For example, bind only gives "1" and pay with a new card gives "0".
        return String.valueOf(mBindFrom);
    }

    /**
     * "1" when the card is bound without a payment (bind only, forgotten password), else "0".
     */
    public String getWithoutPay() {
        // Sources 0 and 2 both include a payment, so they give "0"; any unknown source also gives
        // "0".
        return mBindFrom == 1 || mBindFrom == 3 ? "1" : "0";
    }

    public void setmNeedSms(boolean needSms) {
        // When false, the SMS code is not checked with the wallet.
        mNeedSms = needSms;
    }

    public boolean isNeedCheckSms() {
        return mNeedSms;
    }
}
