package com.baidu.android.pay.data;

import android.app.Activity;

import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.model.DirectPayPay;
import com.baidu.android.pay.model.PayInfo;
import com.baidu.android.pay.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the payment in progress, shared by the pay screens: the host's order, the user,
 * the merchant and the pay tools, and the open bind-card screens.
 */
public final class PayDataManager {

    /**
     * Must equal the payFrom a host sets for a transfer; getPayFrom never returns null.
     */
    private static final String PAY_FROM_TRANSFER = "pay_from_zhuanzhang";
    /** The result that tells a bind screen's parent that the flow is done. */
    public static final int RESULT_FLOW_DONE = 20;

    /**
     * Created lazily in getInstance, the only method that takes the class lock.
     */
    private static PayDataManager sInstance;

    private PayInfo mPayInfo;
    private UserModel mUser;
    private CashdeskResponse.SP mSp;
    private DirectPayPay mPay;
    /**
     * Holds strong references to the screens until unregister, notifyBindSuccess or clearData
     * removes them.
     */
    private final List<Activity> mBindActivities = new ArrayList<Activity>();

    private PayDataManager() {
    }

    public static synchronized PayDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayDataManager();
        }
        return sInstance;
    }

    public PayInfo getPayInfo() {
        return mPayInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        mPayInfo = payInfo;
    }

    public UserModel getUser() {
        return mUser;
    }

    public void setUser(UserModel user) {
        mUser = user;
    }

    public CashdeskResponse.SP getSp() {
        return mSp;
    }

    public void setSp(CashdeskResponse.SP sp) {
        mSp = sp;
    }

    public DirectPayPay getPay() {
        return mPay;
    }

    public void setPay(DirectPayPay pay) {
        mPay = pay;
    }

    /** The pay tools of the order, as the cash desk answered them. */
    public DirectPayPay getPayResponse() {
        return mPay;
    }

    /** Quick pay is offered when the order's pay tools hold it. */
    public boolean isSupportBind() {
        // A null easypay means quick pay is not offered, so binding is not offered either.
        return mPay != null && mPay.easypay != null;
    }

    public boolean hasPayPassword() {
        return mUser != null && mUser.has_pwd == 1;
    }

    /** A user with a pay password confirms it before adding a card. */
    public boolean needCheckPwd() {
        return hasPayPassword();
    }

    public String getTrueName() {
        return mUser == null ? null : mUser.true_name;
    }

    public String getCertificateCode() {
        return mUser == null ? null : mUser.certificate_code;
    }

    /** The holder name shown on the bind screen: cards are bound in the user's own name. */
    public String getCardName() {
        return getTrueName();
    }

    /** Transfers take only debit cards, so their card lists are filtered. */
    public boolean isCardFilterEnabled() {
        // A missing order counts as not a transfer.
        return mPayInfo != null && PAY_FROM_TRANSFER.equals(mPayInfo.getPayFrom());
    }

    /** The bound debit cards, the ones a transfer may use. */
    public BondCard[] getTransferBindCards() {
        List<BondCard> cards = new ArrayList<BondCard>();
        // Without quick pay or a card list, the result is an empty array, never null.
        if (isSupportBind() && mPay.easypay.bind_card_arr != null) {
            for (BondCard card : mPay.easypay.bind_card_arr) {
                // card_type 2 is debit; null entries are skipped.
                if (card != null && card.card_type == 2) {
                    cards.add(card);
                }
            }
        }
        return cards.toArray(new BondCard[cards.size()]);
    }

    /** Keeps an open bind-card screen, to be closed when the card is bound. */
    public void register(Activity activity) {
        // A screen registered twice is kept once, so it is finished only once.
        if (!mBindActivities.contains(activity)) {
            mBindActivities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        mBindActivities.remove(activity);
    }

    /** The card is bound: every open bind-card screen closes with the flow-done result. */
    public void notifyBindSuccess() {
        // Copied and cleared first, so an unregister called while the screens close cannot change
        // the list being walked.
        List<Activity> screens = new ArrayList<Activity>(mBindActivities);
        mBindActivities.clear();
        for (Activity activity : screens) {
            // Set before finish, because a result set after finish does not reach the parent
            // screen.
            activity.setResult(RESULT_FLOW_DONE);
            activity.finish();
        }
    }

    /** The order has a result: it is no longer the payment in progress. */
    public void resetPayState() {
        // Drops only the order; the user, merchant and pay tools stay until clearData.
        mPayInfo = null;
    }

    /** Forgets the payment's data once its result has been handed on. */
    public void clearData() {
        mPayInfo = null;
        mUser = null;
        mSp = null;
        mPay = null;
        mBindActivities.clear();
    }
}
