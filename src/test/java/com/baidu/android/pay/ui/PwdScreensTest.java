/*
 * Drives the pay-password screens under Robolectric. Each test starts from a bare host activity or
 * from a screen built directly. It types digits into the pwd_input_box views and follows each
 * newly started screen with next. It then waits on ReplyHandler.runUntil for the wallet's replies
 * before asserting. The listener appends "succeed" or "fail" to calls, and wallet.server holds the
 * pay password that the screens read and write.
 */
package com.baidu.android.pay.ui;

import static com.baidu.android.pay.ui.PayScreens.next;
import static com.baidu.android.pay.ui.PayScreens.text;
import static com.baidu.android.pay.ui.PayScreens.type;
import static com.baidu.android.pay.ui.PayScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.pay.ReplyHandler;
import com.baidu.android.pay.WalletRule;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.PasswordUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay password screens: set (PwdSetActivity, PwdConfirmActivity), check (PwdCheckActivity)
 * and change, against the wallet stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdScreensTest {

    @Rule
    public WalletRule wallet = new WalletRule();

    /**
     * Callback log in call order; an empty list means the flow reported neither success nor
     * failure.
     */
    private final List<String> calls = new ArrayList<>();
    private final PasswordUtil.PwdListener listener = new PasswordUtil.PwdListener() {
        public void onSucceed() {
            calls.add("succeed");
        }

        public void onFail() {
            calls.add("fail");
        }
    };
    private Activity host;

    @Before
    public void openHost() {
        // A plain activity, fully set up, from which PasswordUtil launches the first password
        // screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Types the first entry on the set screen, which opens the confirm screen, then types the
     * second entry there and presses done. Returns the confirm screen so the caller can read its
     * result code or wait for it to finish.
     */
    private PwdConfirmActivity enterNew(PwdSetActivity set, String first, String second) {
        type(set, "pwd_input_box", first);
        PwdConfirmActivity confirm = next(set, PwdConfirmActivity.class);
        type(confirm, "pwd_input_box", second);
        view(confirm, "pwd_done").performClick();
        return confirm;
    }

    /**
     * Puts "123456" on the server as the current password, asks PasswordUtil to check a password
     * from the host, and returns the check screen it starts.
     */
    private PwdCheckActivity checkFromHost() {
        wallet.server.setPayPassword("123456");
        PasswordUtil.getPassWordInstance().checkPwd(host, listener);
        return next(host, PwdCheckActivity.class);
    }

    @Test
    public void newPasswordMustBeTypedTwiceAlike() {
        PasswordUtil.getPassWordInstance().setPwd(host, new Bundle(), listener);
        PwdSetActivity set = next(host, PwdSetActivity.class);

        // The entries differ only in the last digit, so the confirm screen must compare the whole
        // entry.
        PwdConfirmActivity mismatch = enterNew(set, "246810", "246811");
        assertEquals(PwdSetActivity.RESULT_CODE_RESET, shadowOf(mismatch).getResultCode());
        // Robolectric does not route the result back by itself; receiveResult hands RESET to the
        // set screen, which must then clear its input.
        shadowOf(set).receiveResult(mismatch.getIntent(), PwdSetActivity.RESULT_CODE_RESET, null);
        assertEquals("", set.getPwd());

        PwdConfirmActivity confirm = enterNew(set, "246810", "246810");
        // Saving goes through the server, and the confirm screen finishes only after the reply.
        ReplyHandler.runUntil(confirm::isFinishing);
        assertEquals("246810", wallet.server.payPassword());
        assertEquals(PwdSetActivity.RESULT_CODE_FINISH, shadowOf(confirm).getResultCode());
        // Exactly one entry: the mismatched first attempt reported neither success nor failure.
        assertEquals(List.of("succeed"), calls);
    }

    @Test
    public void checkShowsWrongPasswordThenPassesTheRightOne() {
        PwdCheckActivity check = checkFromHost();

        // Six digits complete the entry, so typing alone submits it; no button is pressed.
        type(check, "pwd_input_box", "111111");
        ReplyHandler.runUntil(() -> view(check, "error_tip").getVisibility() == View.VISIBLE);
        assertEquals("pay password is wrong", text(check, "error_tip"));
        assertEquals("", check.getPwd());
        view(check, "forget_pwd").performClick();
        Intent forgotten = shadowOf(check).getNextStartedActivity();
        assertEquals(BindFirstActivity.class.getName(), forgotten.getComponent().getClassName());
        // Forgotten password hands over to the bind flow with source 3.
        assertEquals(3, forgotten.getIntExtra("bind_base_from", -1));

        type(check, "pwd_input_box", "123456");
        ReplyHandler.runUntil(check::isFinishing);
        assertEquals(List.of("succeed"), calls);
    }

    @Test
    public void thirdWrongPasswordLocksIt() {
        PwdCheckActivity check = checkFromHost();

        for (String wrong : new String[] {"111111", "222222", "333333"}) {
            type(check, "pwd_input_box", wrong);
            // Waits for each reply, seen as the input being cleared, before typing the next entry,
            // so the server sees three separate attempts.
            ReplyHandler.runUntil(() -> check.getPwd().isEmpty());
        }

        assertEquals("pay password is locked", text(check, "error_tip"));
        // A locked password calls neither onSucceed nor onFail.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void changeSetsTheNewPasswordAfterTheOldOneIsChecked() {
        wallet.server.setPayPassword("123456");
        // With pwd_from 3 the check screen is in change mode, where a correct old password opens
        // the set screen for the new one.
        Intent change = new Intent(host, PwdCheckActivity.class).putExtra("pwd_from", 3);
        PwdCheckActivity check = Robolectric.buildActivity(PwdCheckActivity.class, change).setup().get();

        type(check, "pwd_input_box", "123456");
        PwdSetActivity set = next(check, PwdSetActivity.class);
        PwdConfirmActivity confirm = enterNew(set, "654321", "654321");
        ReplyHandler.runUntil(confirm::isFinishing);

        assertEquals("654321", wallet.server.payPassword());
        // The expected text comes from the app's own string resource, so the assertion does not
        // hang on the wording.
        assertEquals(ResourceUtil.getString(host, "ebpay_modify_success"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeRefusedByTheServerIsShown() {
        wallet.server.setPayPassword("123456");
        // Building the set screen directly with a session key skips the old-password check; the
        // server refuses this key.
        Intent change = new Intent(host, PwdSetActivity.class).putExtra("pwd_from", 3)
                .putExtra("pwd_session_key", "expired");
        PwdSetActivity set = Robolectric.buildActivity(PwdSetActivity.class, change).setup().get();

        PwdConfirmActivity confirm = enterNew(set, "654321", "654321");
        // The server's refusal message lands in mDialogMsg once the reply arrives.
        ReplyHandler.runUntil(() -> "session is not valid".equals(confirm.mDialogMsg));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refused change leaves the old password in place.
        assertEquals("123456", wallet.server.payPassword());
    }
}
