package com.baidu.android.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.PayInfo;

/**
 * The pay SDK's entry: it holds the host's callbacks.
 */
public final class BaiduPay {

    private static final BaiduPay INSTANCE = new BaiduPay();

    private PayCallBack mPayBack;
    private LoginCallBack mLoginCallBack;

    private BaiduPay() {
    }

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    /** The callback of the payment in progress, or null. */
    public PayCallBack getPayBack() {
        return mPayBack;
    }

    /** The callback of the sign-in in progress, or null. */
    public LoginCallBack getLoginCallBack() {
        return mLoginCallBack;
    }

    /**
     * True when the payment in progress came as a raw order (PayInfo.mParams) rather than as
     * separate order fields.
     */
    public static boolean isNewPayinfo(Context context) {
        PayInfo info = PayDataManager.getInstance().getPayInfo();
        return info != null && !TextUtils.isEmpty(info.mParams);
    }
}
