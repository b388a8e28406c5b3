/*
 * Drives each bind variant end to end through its activities with the helpers of BindFlowSupport.
 * Each test starts a first screen, fills fields by their view id names and clicks next, then
 * follows the started intent to the next screen with next. Payment variants end in
 * expectPaidResult. The bind-only and password-reset variants have no paid result, so they wait
 * until every screen in the chain is finishing. Tests that enter through BaiduPay.pay or bindCard
 * build WelcomeActivity from the intent that call started, so the entry screen's routing to
 * BindFirstActivity is covered too.
 */
package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.data.PayDataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The four bind variants, driven screen by screen as the user goes through them.
 */
public class BindFlowTest extends BindFlowSupport {

    @Test
    public void payWithNewDebitCard() throws Exception {
        // A fresh DEBIT number leads to BindSecondActivity, the debit step. debitStep and
        // enterSmsCode then fill the second and third screens before the paid result is checked.
        BindFirstActivity first = start(BindFirstActivity.class, bindIntent(0));
        type(first, "ebpay_card_no_id", DEBIT);
        click(first, "next_btn");

        expectPaidResult(enterSmsCode(debitStep(next(first, BindSecondActivity.class))));
    }

    @Test
    public void leavingFirstBindOfPaymentReportsCancel() throws Exception {
        // a user without bound cards pays: the entry screen opens the bind flow
        List<String> results = new ArrayList<>();
        // The callback joins code and JSON into one string, so the assertion below can check the
        // leading result code.
        BaiduPay.getInstance().pay(RuntimeEnvironment.getApplication(), "SP-1", "1999", "book", "1001",
                (code, json) -> results.add(code + " " + json));
        // pay only starts WelcomeActivity, so the test takes the started intent from the
        // application's shadow and builds that screen itself.
        Intent welcome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BindFirstActivity first = next(start(WelcomeActivity.class, welcome), BindFirstActivity.class);

        // Back on the first bind screen opens a confirmation dialog, and pressing its
        // ebpay_abandon_pay button ends the payment.
        first.onBackPressed();
        PayScreens.press(first, "ebpay_abandon_pay");

        // Exactly one callback arrives, with code 2, the code PayFlowTest also gets on a cancel.
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("2 "));
    }

    @Test
    public void bindOnlyFromHost() throws Exception {
        // the host binds without an order; the wallet knows the user's name, ID and pay password
        PayDataManager.getInstance().clearData();
        wallet.setUser("张三", ID, PHONE);
        wallet.setPayPassword("123456");
        BaiduPay.getInstance().bindCard(RuntimeEnvironment.getApplication());
        Intent welcome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BindFirstActivity first = next(start(WelcomeActivity.class, welcome), BindFirstActivity.class);
        type(first, "ebpay_card_no_id", CREDIT);
        click(first, "next_btn");

        // A CREDIT number routes to the credit step instead of BindSecondActivity. Name and ID are
        // not typed here, since the wallet already knows them.
        BindSecondCreditAcitvity credit = next(first, BindSecondCreditAcitvity.class);
        // The expiry is typed as MMYY, so 1228 is December 2028.
        type(credit, "valid_data", "1228");
        type(credit, "ebpay_cvv2_id", "123");
        type(credit, "ebpay_mobile_phone_id", PHONE);
        check(credit, "ebpay_protocol");
        click(credit, "next_btn");

        BindThirdActivity third = enterSmsCode(next(credit, BindThirdActivity.class));
        // With no order, success shows only as all three screens finishing.
        waitUntil(() -> third.isFinishing() && credit.isFinishing() && first.isFinishing());
    }

    @Test
    public void completeBoundCardAndPay() throws Exception {
        // The wallet already holds the DEBIT card as bound, so variant 2 shows it on the first
        // screen instead of asking for it.
        wallet.addCard(DEBIT, "ICBC", 2, true);
        Intent intent = bindIntent(2).putExtra("has_binded_card", card(DEBIT, 2, null));
        BindFirstActivity first = start(BindFirstActivity.class, intent);
        // the bound card is shown, not typed
        assertTrue(text(first, "ebpay_card_no_id").contains("2222"));
        click(first, "next_btn");

        expectPaidResult(enterSmsCode(debitStep(next(first, BindSecondActivity.class))));
    }

    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        // Variant 3 also passes a bound card, here with the phone. The number still has to be
        // typed, because the bound card appears only as the field's hint.
        Intent intent = bindIntent(3).putExtra("has_binded_card", card(DEBIT, 2, PHONE));
        BindFirstActivity first = start(BindFirstActivity.class, intent);
        assertTrue(((TextView) view(first, "ebpay_card_no_id")).getHint().toString().contains("2222"));
        type(first, "ebpay_card_no_id", DEBIT);
        click(first, "next_btn");

        BindSecondActivity second = next(first, BindSecondActivity.class);
        type(second, "ebpay_true_name_id", "张三");
        type(second, "id_card", ID);
        type(second, "ebpay_mobile_phone_id", PHONE);
        check(second, "ebpay_protocol");
        click(second, "next_btn");

        BindThirdActivity third = enterSmsCode(next(second, BindThirdActivity.class));
        // This variant asks for a new pay password after the SMS code, and only then do the
        // screens close.
        setNewPassword(third);
        waitUntil(() -> third.isFinishing() && second.isFinishing() && first.isFinishing());
    }
}
