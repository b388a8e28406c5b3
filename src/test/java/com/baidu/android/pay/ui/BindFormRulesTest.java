/*
 * Checks the rules of the bind form step by step: the field checks, the toast each failed check
 * shows, when next_btn is enabled, how card kind and known user data pick the next step, the SMS
 * resend countdown, and the help tips and links. Most tests open a later step directly through
 * step. step hands that step a BindFastInfo under deliver_bind_info, as the step before would.
 * Fields on user set before that call change what the step asks for. Wallet refusals are read from
 * mDialogMsg once a CommonDialog is showing. Checks that must stop the flow assert that no
 * activity was started.
 */
package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.baidu.android.pay.data.BindFastInfo;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.view.CommonDialog;
import com.baidu.android.pay.view.TipDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the bind form rests on: input checks with their tips, debit vs credit routing, with
 * and without a pay password, the SMS resend countdown, help tips and links.
 */
public class BindFormRulesTest extends BindFlowSupport {

    /** A later step opened as the step before it opens it, for a card of that kind. */
    private static <T extends BindBaseActivity> T step(Class<T> cls, int from, String cardNo, int kind) {
        // Fills the info a step expects: bind origin, card number, card kind, the test phone and a
        // need for an SMS code. The tests here pass kind 2 with DEBIT and kind 1 with CREDIT.
        BindFastInfo bind = new BindFastInfo();
        bind.setmBindFrom(from);
        bind.setmBankCard(cardNo);
        bind.setBankType(kind);
        bind.setmPhone(PHONE);
        bind.setmNeedSms(true);
        // The info travels under the deliver_bind_info key of the starting intent.
        return start(cls, new Intent().putExtra("deliver_bind_info", bind));
    }

    @Test
    public void cardNumberNeedsTenDigits() {
        BindFirstActivity first = start(BindFirstActivity.class, bindIntent(0));
        // Nine digits keep next disabled and ten enable it, so the threshold is exactly ten
        // digits.
        type(first, "ebpay_card_no_id", "622200001");
        assertFalse(view(first, "next_btn").isEnabled());
        type(first, "ebpay_card_no_id", "6222000011");
        assertTrue(view(first, "next_btn").isEnabled());
    }

    @Test
    public void safetyTipLinksToItsPage() throws Exception {
        BindFirstActivity first = start(BindFirstActivity.class, bindIntent(1));
        TextView tip = (TextView) view(first, "tip_top_left");
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        // Clicking the tip's first clickable span starts a page whose intent carries
        // ebpay_safe_tip as webview_title.
        assertEquals("ebpay_safe_tip", started(first).getStringExtra("webview_title"));
    }

    @Test
    public void refusedCardShowsTheWalletsReason() throws Exception {
        BindFirstActivity first = start(BindFirstActivity.class, bindIntent(0));
        // The test wallet refuses this number. Its reason text lands in mDialogMsg, and the flow
        // stays on the first screen.
        type(first, "ebpay_card_no_id", "6011000099998888");
        click(first, "next_btn");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("card is not supported", first.mDialogMsg);
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void debitFormChecksNameIdPhoneAndProtocol() {
        // With the holder's name and ID unknown, the debit step asks for both.
        user.true_name = null;
        user.certificate_code = null;
        BindSecondActivity second = step(BindSecondActivity.class, 0, DEBIT, 2);
        // "3" fills the name field so all inputs are present. This lets only the protocol checkbox
        // gate next_btn, and the name check then fails on click.
        type(second, "ebpay_true_name_id", "3");
        type(second, "id_card", ID);
        type(second, "ebpay_mobile_phone_id", PHONE);
        assertFalse("protocol not accepted", view(second, "next_btn").isEnabled());
        check(second, "ebpay_protocol");

        click(second, "next_btn");
        // Each fix moves the toast to the next failing field: name, then ID, then phone. This
        // shows the checks run in that order and stop at the first failure.
        assertEquals(string(second, "ebpay_error_name"), ShadowToast.getTextOfLatestToast());
        type(second, "ebpay_true_name_id", "张三");
        // A 12-character ID fails the ID check, while ID holds a valid one.
        type(second, "id_card", "110105491231");
        click(second, "next_btn");
        assertEquals(string(second, "ebpay_error_id"), ShadowToast.getTextOfLatestToast());
        type(second, "id_card", ID);
        // A ten-digit number starting with 2 fails the phone check.
        type(second, "ebpay_mobile_phone_id", "2381234567");
        click(second, "next_btn");
        assertEquals(string(second, "ebpay_error_phone"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void creditFormChecksExpiryAndCvv() {
        BindSecondCreditAcitvity credit = step(BindSecondCreditAcitvity.class, 0, CREDIT, 1);
        type(credit, "ebpay_mobile_phone_id", PHONE);
        check(credit, "ebpay_protocol");
        type(credit, "ebpay_cvv2_id", "123");
        // The field reformats 1328 as 13/28. Month 13 then fails the date check with
        // ebpay_format_date.
        type(credit, "valid_data", "1328");
        assertEquals("13/28", text(credit, "valid_data"));
        click(credit, "next_btn");
        assertEquals(string(credit, "ebpay_format_date"), ShadowToast.getTextOfLatestToast());
        type(credit, "valid_data", "1228");
        // Once the date is valid, a two-digit CVV fails with ebpay_error_cvv.
        type(credit, "ebpay_cvv2_id", "12");
        click(credit, "next_btn");
        assertEquals(string(credit, "ebpay_error_cvv"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(credit).getNextStartedActivity());
    }

    @Test
    public void creditCardOfUnknownHolderAsksNameAndIdOnAnotherStep() throws Exception {
        // Without the holder's name, the credit step hides the phone field. Name, ID and phone
        // move to BindSecondCredit2Activity.
        user.true_name = null;
        BindSecondCreditAcitvity credit = step(BindSecondCreditAcitvity.class, 0, CREDIT, 1);
        assertFalse(view(credit, "ebpay_mobile_phone_id").isShown());
        type(credit, "valid_data", "1228");
        type(credit, "ebpay_cvv2_id", "123");
        click(credit, "next_btn");

        BindSecondCredit2Activity credit2 = next(credit, BindSecondCredit2Activity.class);
        type(credit2, "ebpay_true_name_id", "张三");
        type(credit2, "id_card", ID);
        type(credit2, "ebpay_mobile_phone_id", PHONE);
        check(credit2, "ebpay_protocol");
        click(credit2, "next_btn");
        BindThirdActivity third = next(credit2, BindThirdActivity.class);
        // The expiry typed on the first credit step reaches step three in mBindInfo unchanged, as
        // 1228.
        assertEquals("1228", third.mBindInfo.getmValidDate());
    }

    @Test
    public void withoutPayPasswordOneIsSetBeforeThePayment() throws Exception {
        // has_pwd 0 marks a user without a pay password, so step three sets one after the SMS code
        // and before the payment result.
        user.has_pwd = 0;
        BindThirdActivity third = enterSmsCode(debitStep(step(BindSecondActivity.class, 0, DEBIT, 2)));
        setNewPassword(third);
        expectPaidResult(third);
    }

    @Test
    public void refusedPaymentShowsTheWalletsReasonOnStepThree() throws Exception {
        // Origin 2 with this DEBIT card gets the wallet's refusal after a well-formed code, and
        // the reason is shown in the dialog.
        BindThirdActivity third = step(BindThirdActivity.class, 2, DEBIT, 2);
        type(third, "ebpay_message_vcode_id", "123456");
        click(third, "next_btn");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("card is not bound", third.mDialogMsg);
    }

    @Test
    public void stepWithoutSignedInUserCancels() {
        // With no signed-in user, the step finishes itself once the main looper runs, before any
        // input.
        PayDataManager.getInstance().setUser(null);
        BindSecondActivity second = step(BindSecondActivity.class, 0, DEBIT, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(second.isFinishing());
    }

    @Test
    public void creditStepsOfCardCompletionWithoutTheCardCancel() throws Exception {
        // For origin 2, card completion, both credit steps finish themselves when opened this way.
        BindSecondCredit2Activity credit2 = step(BindSecondCredit2Activity.class, 2, CREDIT, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(credit2.isFinishing());
        cardsOrderAndUser(); // the cancel has cleared them
        BindSecondCreditAcitvity credit = step(BindSecondCreditAcitvity.class, 2, CREDIT, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(credit.isFinishing());
    }

    @Test
    public void smsCodeIsCheckedOnTheFormThenByTheWallet() throws Exception {
        BindThirdActivity third = step(BindThirdActivity.class, 1, DEBIT, 2);
        // A three-digit code fails the form's own check with ebpay_error_cer before the wallet is
        // asked.
        type(third, "ebpay_message_vcode_id", "123");
        click(third, "next_btn");
        assertEquals(string(third, "ebpay_error_cer"), ShadowToast.getTextOfLatestToast());

        // A six-digit code the wallet rejects clears the field and shows error_tip. The screen
        // stays open for another try.
        type(third, "ebpay_message_vcode_id", "000000");
        click(third, "next_btn");
        waitUntil(() -> view(third, "error_tip").isShown());
        assertEquals("", text(third, "ebpay_message_vcode_id"));
        assertFalse(third.isFinishing());
    }

    @Test
    public void resendWaitsForTheCountdown() throws Exception {
        BindThirdActivity third = step(BindThirdActivity.class, 1, DEBIT, 2);
        // The resend button starts disabled because the countdown begins when the screen opens.
        assertFalse(view(third, "ebpay_get_vcode_id").isEnabled());
        // After 61 seconds the countdown is over and the button shows the plain ebpay_get_sms_code
        // label again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(string(third, "ebpay_get_sms_code"), text(third, "ebpay_get_vcode_id"));
        click(third, "ebpay_get_vcode_id");
        // A resend restarts the countdown, and the test wallet then holds a code for PHONE.
        assertFalse(view(third, "ebpay_get_vcode_id").isEnabled());
        waitUntil(() -> wallet.smsCode(PHONE) != null);
    }

    @Test
    public void helpTipsAndProtocolLink() throws Exception {
        BindSecondCreditAcitvity credit = step(BindSecondCreditAcitvity.class, 0, CREDIT, 1);
        // The date help opens a TipDialog. The phone help opens a dialog whose message is
        // ebpay_mobile_tip.
        view(credit, "date_tip_img").performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        tip.dismiss();
        view(credit, "phone_tip_img").performClick();
        assertEquals(string(credit, "ebpay_mobile_tip"), credit.mDialogMsg);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TextView protocol = (TextView) view(credit, "ebpay_protocol_text");
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        Intent page = started(credit);
        // The protocol link opens WebViewActivity titled ebpay_service_protocol.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ebpay_service_protocol", page.getStringExtra("webview_title"));
    }
}
