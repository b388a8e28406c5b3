package com.baidu.android.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.PayInfo;
import com.baidu.android.pay.ui.LoginActivity;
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

    /**
     * Pays the merchant's (spNo) order; price is in fen. The result reaches the callback.
     */
    public void pay(Context context, String orderNo, String price, String goodsName, String spNo,
            PayCallBack callBack) {
        // Each pay call replaces the earlier callback; only the latest one gets a result.
        mPayBack = callBack;
        PayInfo info = new PayInfo();
        info.mOrderNo = orderNo;
        info.mPrice = price;
        info.mGoodName = goodsName;
        info.mSpNO = spNo;
        // Stored in the shared PayDataManager, where isNewPayinfo and the pay screens read it.
        PayDataManager.getInstance().setPayInfo(info);
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // screen.
        context.startActivity(new Intent(context, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the wallet sign-in page; its outcome reaches the callback. */
    public void login(Context context, LoginCallBack callBack) {
        mLoginCallBack = callBack;
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Binds a card to the wallet without a payment (bind source 1), after the user's data is fetched. */
    public void bindCard(Context context) {
        // Drops any earlier payment callback, so getPayBack returns null during a bind-only flow.
        mPayBack = null;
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
        // An order given through pay() leaves mParams unset, so this is false for it.
        return info != null && !TextUtils.isEmpty(info.mParams);
    }
}
