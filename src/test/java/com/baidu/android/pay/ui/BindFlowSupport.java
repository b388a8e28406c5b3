package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pay.WalletRule;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.DirectPayPay;
import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.model.PayInfo;
import com.baidu.android.pay.model.UserModel;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.stub.WalletServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the bind-flow tests share: the wallet stand-in with a debit and a credit card, an order
 * and a signed-in user in PayDataManager, and the user's hands (type, click, wait for a screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BindFlowSupport {
    /**
     * Wallet test cards: DEBIT is card kind 2 and CREDIT kind 1, the kinds passed to addCard and
     * card_type.
     */
    static final String DEBIT = "6222000011112222";
    static final String CREDIT = "4392000011113333";
    static final String PHONE = "13812345678";
    static final String ID = "110105491231002";

    @Rule
    public final WalletRule walletRule = new WalletRule();
    WalletServer wallet;
    UserModel user;
    DirectPayPay pay;

    @Before
    public void cardsOrderAndUser() throws Exception {
        wallet = walletRule.server;
        // The last argument false leaves both cards unbound, so a payment starts in the bind flow,
        // not at the password screen.
        wallet.addCard(DEBIT, "ICBC", 2, false);
        wallet.addCard(CREDIT, "CMB", 1, false);
        PayInfo order = new PayInfo();
        order.mOrderNo = "SP-1";
        // The price is in hundredths of a yuan: "1999" shows as 19.99.
        order.mPrice = "1999";
        order.mSpNO = "1001";
        order.mGoodName = "book";
        PayDataManager.getInstance().setPayInfo(order);
        user = new UserModel();
        user.true_name = "张三";
        user.certificate_code = ID;
        // 1 means the user already has a pay password, so binding goes straight to payment; tests
        // set 0 to force password setup.
        user.has_pwd = 1;
        PayDataManager.getInstance().setUser(user);
        pay = new DirectPayPay();
        pay.easypay = new DirectPayPay.EasyPay();
        // An empty array, not null: the user has no bound cards.
        pay.easypay.bind_card_arr = new BondCard[0];
        pay.easypay.post_info = new DirectPayPostInfo();
        // post_info repeats the order's number, merchant and amount, so the pay request matches
        // the order set above.
        pay.easypay.post_info.order_no = order.mOrderNo;
        pay.easypay.post_info.sp_no = order.mSpNO;
        pay.easypay.post_info.total_amount = order.mPrice;
        PayDataManager.getInstance().setPay(pay);
    }

    @After
    public void clearPayData() {
        PayDataManager.getInstance().clearData();
    }

    static BondCard card(String accountNo, int kind, String mobile) {
        BondCard card = new BondCard();
        card.account_no = accountNo;
        card.card_type = kind;
        card.bank_name = "ICBC";
        card.true_name = "张三";
        card.certificate_code = ID;
        card.mobile = mobile;
        return card;
    }

    static Intent bindIntent(int from) {
        return new Intent().putExtra("bind_base_from", from);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits (running the main looper) until the activity starts another screen. */
    static Intent started(Activity from) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s of real time. Wallet replies come from other
        // threads, so the test sleeps between rounds; idling the looper delivers what they posted.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        // fail throws; the return after it only satisfies the compiler.
        fail(from.getClass().getSimpleName() + " started nothing");
        return null;
    }

    /** Waits for the activity to start the next screen, checks which, and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Intent intent = started(from);
        // The screen's class is checked before it is opened, so a wrong route fails here, not in a
        // later findViewById.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Runs the main looper until the condition holds. */
    static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met");
    }

    /** Step 2 of a debit card whose holder is known: the phone, the protocol, next. */
    static BindThirdActivity debitStep(BindSecondActivity second) throws InterruptedException {
        type(second, "ebpay_mobile_phone_id", PHONE);
        check(second, "ebpay_protocol");
        click(second, "next_btn");
        return next(second, BindThirdActivity.class);
    }

    /** Step 3: types the SMS code the wallet sent to the phone and submits. */
    BindThirdActivity enterSmsCode(BindThirdActivity third) {
        // The wallet keeps the last code it sent to PHONE; an earlier step must have asked for it,
        // or this types null.
        type(third, "ebpay_message_vcode_id", wallet.smsCode(PHONE));
        click(third, "next_btn");
        return third;
    }

    /** The password screens that step 3 opens: the new password typed twice, kept by the wallet. */
    void setNewPassword(BindThirdActivity third) throws Exception {
        PwdSetActivity set = next(third, PwdSetActivity.class);
        // Both entries must match, or the wallet never stores the password and waitUntil fails
        // after about 10 s.
        type(set, "pwd_input_box", "654321");
        PwdConfirmActivity confirm = next(set, PwdConfirmActivity.class);
        type(confirm, "pwd_input_box", "654321");
        click(confirm, "pwd_done");
        waitUntil(() -> "654321".equals(wallet.payPassword()));
    }

    /** The pay variants end in result polling; the bank confirms and the result screen opens. */
    void expectPaidResult(BindThirdActivity third) throws Exception {
        // The bank is marked paid only once polling has started, so the first query cannot already
        // see the payment.
        waitUntil(() -> third.payTimer != null);
        wallet.markPaid("W1");
        // Each round moves the main looper 3 s ahead so polling timers fire; up to 100 rounds,
        // about 300 s of looper time.
        for (int i = 0; i < 100 && shadowOf(third).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        Intent result = started(third);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // 0 is the success status; -1 is returned if the extra is missing.
        assertEquals(0, result.getIntExtra("pay_result_status", -1));
    }

    static void check(Activity activity, String id) {
        ((android.widget.CheckBox) view(activity, id)).setChecked(true);
    }

    static View view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getResId(activity, "id", id));
    }

    static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Taps a view the user can tap: it must be shown and enabled. */
    static void click(Activity activity, String id) {
        View view = view(activity, id);
        // A hidden or disabled view fails the test instead of taking a click the user could not
        // make.
        assertTrue(id + " enabled", view.isEnabled() && view.isShown());
        view.performClick();
        // Runs what the click posted to the main looper before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    static String string(Activity activity, String name) {
        return ResourceUtil.getString(activity, name);
    }
}
