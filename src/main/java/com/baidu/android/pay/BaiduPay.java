package com.baidu.android.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.PayInfo;
import com.baidu.android.pay.ui.WelcomeActivity;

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

    /** Binds a card to the wallet without a payment (bind source 1), after the user's data is fetched. */
    public void bindCard(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class).putExtra("bind_base_from", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
