/*
 * Exercises payment from the host's BaiduPay.pay call against the test server of WalletRule.
 * WelcomeActivity routes a user with a bound card to PwdPayActivity and one without to
 * BindFirstActivity. The password step, and the SMS step where the card needs it, submit the
 * payment. The result is then polled second by second until the server marks the order paid or the
 * window runs out. Each host callback is stored as code plus JSON in results. The tests show 0 for
 * paid, 1 for an unknown outcome and 2 for cancel or failure. PayDataManager is cleared after each
 * test.
 */
package com.baidu.android.pay.ui;

import static com.baidu.android.pay.ui.PayScreens.awaitPolling;
import static com.baidu.android.pay.ui.PayScreens.next;
import static com.baidu.android.pay.ui.PayScreens.pass;
import static com.baidu.android.pay.ui.PayScreens.press;
import static com.baidu.android.pay.ui.PayScreens.text;
import static com.baidu.android.pay.ui.PayScreens.type;
import static com.baidu.android.pay.ui.PayScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.ReplyHandler;
import com.baidu.android.pay.WalletRule;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.request.PayRequest;
import com.baidu.android.pay.resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The host pays order SP-1 (19.99 yuan) through BaiduPay.pay; the user pays with a bound card and
 * the pay password, and the result reaches the host's PayCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    static final String CARD = "6222000011112222";
    /**
     * The SMS test expects this number masked as 138****5678.
     */
    static final String PHONE = "13812345678";

    @Rule
    public WalletRule wallet = new WalletRule();

    /**
     * One entry per host callback, in the form "code json".
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void signedInUser() {
        wallet.server.setUser("张三", "110105491231002", PHONE);
        wallet.server.setPayPassword("123456");
    }

    @After
    public void clear() {
        PayDataManager.getInstance().clearData();
    }

    /** The host's call; returns the screen it starts. */
    private Intent hostCallsPay() {
        Application app = RuntimeEnvironment.getApplication();
        // The amount 1999 is in fen; the pay screen shows 19.99元.
        BaiduPay.getInstance().pay(app, "SP-1", "1999", "book", "1001",
                (code, json) -> results.add(code + " " + json));
        // pay only starts the entry screen, so the test takes that intent to build it.
        return shadowOf(app).getNextStartedActivity();
    }

    private WelcomeActivity hostPays() {
        return Robolectric.buildActivity(WelcomeActivity.class, hostCallsPay()).setup().get();
    }

    private PwdPayActivity payWithBoundCard(String password) {
        // A bound card makes WelcomeActivity open PwdPayActivity rather than the bind flow.
        wallet.server.addCard(CARD, "ICBC", 2, true);
        PwdPayActivity pay = next(hostPays(), PwdPayActivity.class);
        type(pay, "pwdInputBox", password);
        view(pay, "btn_pay").performClick();
        return pay;
    }

    @Test
    public void boundCardPaymentReachesHostOnceBankConfirms() {
        PwdPayActivity pay = payWithBoundCard("123456");
        assertEquals("19.99元", text(pay, "pay_amount"));
        assertEquals("book", text(pay, "goods_name"));
        // markPaid is called only after polling has started. The three one-second steps that
        // follow give the queries a chance to see the paid state.
        awaitPolling(pay);

        wallet.server.markPaid("W1");
        pass(pay, 3);
        PayResultActivity result = next(pay, PayResultActivity.class);
        assertTrue(text(result, "ebpay_result_tip").contains("19.99"));
        view(result, "pay_success_bt").performClick();
        ShadowLooper.idleMainLooper();

        // The paid JSON holds the host's order number SP-1 and the wallet's notify, with order W1
        // and trans_state 0.
        assertEquals(List.of("0 {\"statecode\":0,\"content\":{\"order_no\":\"SP-1\","
                + "\"notify\":\"order_no=W1&trans_state=0\"}}"), results);
        assertTrue(result.isFinishing());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payNeedsSixDigits() {
        wallet.server.addCard(CARD, "ICBC", 2, true);
        PwdPayActivity pay = next(hostPays(), PwdPayActivity.class);
        // Five digits keep btn_pay disabled and six enable it.
        type(pay, "pwdInputBox", "12345");
        assertFalse(view(pay, "btn_pay").isEnabled());
        type(pay, "pwdInputBox", "123456");
        assertTrue(view(pay, "btn_pay").isEnabled());
    }

    @Test
    public void unpaidPaymentEndsAsOutcomeUnknown() {
        PwdPayActivity pay = payWithBoundCard("123456");
        awaitPolling(pay);

        // Without markPaid, 21 seconds of polling end in the ebpay_confirm dialog. Confirming it
        // reports code 1 with a null notify.
        pass(pay, 21);
        press(pay, "ebpay_confirm");

        assertEquals(List.of("1 {\"statecode\":1,\"content\":{\"order_no\":\"SP-1\",\"notify\":null}}"),
                results);
    }

    @Test
    public void cardNeedingSmsPaysWithTheCodeSentToThePhone() {
        // requireSms makes this card need an SMS code, so PwdPaySmsActivity follows the password.
        wallet.server.requireSms(CARD);
        PwdPayActivity pay = payWithBoundCard("123456");

        PwdPaySmsActivity sms = next(pay, PwdPaySmsActivity.class);
        // The SMS screen names the phone with only its first three and last four digits shown.
        ReplyHandler.runUntil(() -> text(sms, "tip_top_left").contains("138****5678"));
        assertFalse(view(sms, "ebpay_get_vcode_id").isClickable());
        // The resend control stays unclickable through the 60-second countdown.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(view(sms, "ebpay_get_vcode_id").isClickable());
        // The code is read back from the test server for PHONE.
        type(sms, "ebpay_message_vcode_id", wallet.server.smsCode(PHONE));
        view(sms, "next_btn").performClick();
        awaitPolling(sms);

        wallet.server.markPaid("W1");
        pass(sms, 3);
        next(sms, PayResultActivity.class);
    }

    @Test
    public void wrongPasswordIsShownAndThirdLocksIt() {
        PwdPayActivity pay = payWithBoundCard("111111");
        // A wrong password shows the wallet's message in error_area, clears the input and reveals
        // forget_pwd.
        ReplyHandler.runUntil(() -> view(pay, "error_area").getVisibility() == View.VISIBLE);
        assertEquals("pay password is wrong", text(pay, "error_tip"));
        assertEquals("", pay.pwdInput.getPwd());
        assertEquals(View.VISIBLE, view(pay, "forget_pwd").getVisibility());

        // Two more wrong tries, three in all, lock the password. Each pass waits until the reply
        // has cleared the input.
        for (int i = 0; i < 2; i++) {
            type(pay, "pwdInputBox", "222222");
            view(pay, "btn_pay").performClick();
            ReplyHandler.runUntil(() -> !pay.pwdInput.getPwd().equals("222222"));
        }
        assertEquals("pay password is locked", text(pay, "error_tip"));
        // No callback reaches the host while the password is locked.
        assertTrue(results.isEmpty());
    }

    @Test
    public void wrongPasswordBeforeSmsIsShown() {
        wallet.server.requireSms(CARD);
        PwdPayActivity pay = payWithBoundCard("111111");

        // With an SMS card, the wrong password shows as a toast and no SMS screen is started.
        ReplyHandler.runUntil(() -> "pay password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", pay.pwdInput.getPwd());
        assertTrue(shadowOf(pay).getNextStartedActivity() == null);
    }

    @Test
    public void abandoningReportsCancelToHost() {
        wallet.server.addCard(CARD, "ICBC", 2, true);
        PwdPayActivity pay = next(hostPays(), PwdPayActivity.class);

        // btn_close asks for confirmation. ebpay_abandon_pay then reports code 2 with an empty
        // notify and finishes the screen.
        view(pay, "btn_close").performClick();
        press(pay, "ebpay_abandon_pay");

        assertEquals(List.of("2 {\"statecode\":2,\"content\":{\"order_no\":\"SP-1\",\"notify\":\"\"}}"),
                results);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void newCardFromTheCardListAsksForThePasswordFirst() {
        wallet.server.addCard(CARD, "ICBC", 2, true);
        PwdPayActivity pay = next(hostPays(), PwdPayActivity.class);
        view(pay, "bank_bg_layout").performClick();
        LinearLayout cards = view(pay, "tip_list_layout");
        // The last row of the card list is the entry for a new card.
        cards.getChildAt(cards.getChildCount() - 1).performClick();

        PwdCheckActivity check = next(pay, PwdCheckActivity.class);
        type(check, "pwd_input_box", "123456");
        // After the password is typed on PwdCheckActivity, PwdPayActivity itself starts the bind
        // flow with bind_base_from 0.
        BindFirstActivity bind = next(pay, BindFirstActivity.class);
        assertEquals(0, bind.getIntent().getIntExtra("bind_base_from", -1));
    }

    @Test
    public void incompleteCardIsOfferedForCompletion() {
        // With the user's name, ID and phone unknown, the bound card is offered for completion.
        // ebpay_fill_info leads to PwdCheckActivity.
        wallet.server.setUser(null, null, null);
        wallet.server.addCard(CARD, "ICBC", 2, true);
        PwdPayActivity pay = next(hostPays(), PwdPayActivity.class);
        view(pay, "bank_bg_layout").performClick();
        ((LinearLayout) view(pay, "tip_list_layout")).getChildAt(0).performClick();

        press(pay, "ebpay_fill_info");
        next(pay, PwdCheckActivity.class);
    }

    @Test
    public void walletOutOfReachCancelsPayment() {
        // Pointing the request server property at an unreachable local port makes the entry
        // request fail. The host gets code 2, and ebpay_resolve_error is toasted.
        System.setProperty(PayRequest.SERVER_PROPERTY, "http://127.0.0.1:1");
        WelcomeActivity welcome = hostPays();

        ReplyHandler.runUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("2 "));
        assertTrue(ShadowToast.showedToast(ResourceUtil.getString(welcome, "ebpay_resolve_error")));
    }

    @Test
    public void userWithoutBoundCardPaysWithNewCard() {
        BindFirstActivity bind = next(hostPays(), BindFirstActivity.class);

        // Without bound cards, WelcomeActivity opens the bind flow with bind_base_from 0, the same
        // value the card-list route uses.
        assertEquals(0, bind.getIntent().getIntExtra("bind_base_from", -1));
    }

    @Test
    public void cancellingTheEntryProgressCancelsPayment() {
        WelcomeActivity welcome = hostPays();

        // Backing out of the entry progress dialog reports one code 2 and finishes the entry
        // screen once the looper runs.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("2 "));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void failedResultOffersAnotherPayTypeOrCancel() {
        hostCallsPay();
        // Status 6 with an error text opens the failed result screen, and the error text is shown
        // in ebpay_other_tip.
        Intent failed = new Intent().putExtra("pay_result_content", new PayStateContent())
                .putExtra("pay_result_status", 6).putExtra("pay_result_error", "card frozen");
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, failed).setup().get();
        assertEquals("card frozen", text(result, "ebpay_other_tip"));

        // select_paytype_bt closes the result screen without any callback.
        view(result, "select_paytype_bt").performClick();
        assertTrue(result.isFinishing());
        assertTrue(results.isEmpty());

        // A fresh result screen is built for the cancel path, since the first one has finished.
        // pay_cancel reports code 2.
        result = Robolectric.buildActivity(PayResultActivity.class, failed).setup().get();
        view(result, "pay_cancel").performClick();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("2 "));
    }

    @Test
    public void tappingTheFailureTextCancelsAndReportsNoSuccess() {
        hostCallsPay();
        PayStateContent content = new PayStateContent();
        // Even with a notify present, tapping the failure text reports code 2.
        content.notify = "order_no=W1&trans_state=1";
        Intent failed = new Intent().putExtra("pay_result_content", content)
                .putExtra("pay_result_status", 6).putExtra("pay_result_error", "card frozen");
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, failed).setup().get();

        view(result, "ebpay_other_tip").performClick();

        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("2 "));
    }

    @Test
    public void pollingWindowShorterThanOneIntervalStillQueriesOnce() {
        wallet.server.addCard(CARD, "ICBC", 2, true);
        PwdPayActivity pay = next(hostPays(), PwdPayActivity.class);
        // The timer is started directly rather than by a submitted payment, so the test first sets
        // a BasePayHandler on the screen.
        pay.payResultHandler = new BasePayHandler(pay);

        // A window of 0 is shorter than one query interval, yet one query for W1 still runs. After
        // it, ebpay_confirm reports code 1.
        new QueryCountDownTimer(pay, 0, "W1", null).start();

        ReplyHandler.runUntil(() -> !pay.queryPending);
        press(pay, "ebpay_confirm");
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("1 "));
    }
}
