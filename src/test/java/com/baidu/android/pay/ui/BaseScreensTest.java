/*
 * Tests WebViewActivity and the dialogs it shares with the other pay screens, driving them through
 * their Handler, their dialog buttons and the PayScreens helpers. A page opened with a URL and a
 * title name loads the URL, dials tel links and closes on back. The no-network dialog opens system
 * settings. The exit and abandon dialogs report state 2 to the PayCallBack only when the user
 * confirms. A screen started without extras can still pass them on, and the logout dialog drops
 * the stored token.
 */
package com.baidu.android.pay.ui;

import static com.baidu.android.pay.ui.PayScreens.press;
import static com.baidu.android.pay.ui.PayScreens.text;
import static com.baidu.android.pay.ui.PayScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.webkit.WebView;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.Account;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web page screen and the dialogs every pay screen has (BaseActivity): no network, exit,
 * abandon, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    /**
     * The page address that openPage passes and that the first test expects to be loaded.
     */
    static final String SAFE_TIPS = "https://www.wallet.example/content/mywallet/h5/safe_tips.html";

    private final List<Integer> results = new ArrayList<>();

    @After
    public void clear() {
        // PayDataManager is a singleton, so the data set in one test is cleared after it.
        PayDataManager.getInstance().clearData();
    }

    private WebViewActivity openPage() {
        // webview_title is a resource name, which the screen resolves to the title text.
        Intent page = new Intent().putExtra("jump_url", SAFE_TIPS).putExtra("webview_title", "ebpay_safe_tip");
        return Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
    }

    @Test
    public void webPageLoadsUrlUnderNamedTitleAndDialsPhoneLinks() {
        WebViewActivity page = openPage();
        WebView web = view(page, "webview");
        assertEquals(SAFE_TIPS, shadowOf(web).getLastLoadedUrl());
        assertEquals(ResourceUtil.getString(page, "ebpay_safe_tip"), text(page, "ebpay_title_text"));

        // Calls the page's WebViewClient directly as a tel link would; the next started activity
        // is then checked to be a dial intent for that link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:95188");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95188", dial.getDataString());

        view(page, "title_back").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void noNetworkDialogOpensSettings() {
        WebViewActivity page = openPage();

        page.mHandler.sendEmptyMessage(-57346);
        ShadowLooper.idleMainLooper();
        press(page, "ebpay_setting");

        assertEquals(Settings.ACTION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // The settings button also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitAndAbandonDialogsCancelThePaymentOnlyWhenConfirmed() {
        // Starts a payment so that the callback is stored; its state codes land in results.
        BaiduPay.getInstance().pay(RuntimeEnvironment.getApplication(), "SP-2", "100", "pen", "1001",
                (code, json) -> results.add(code));
        WebViewActivity page = openPage();

        page.confimExitClient();
        press(page, "ebpay_cancel");
        Message.obtain(page.mHandler, -57349, "order closed").sendToTarget();
        ShadowLooper.idleMainLooper();
        press(page, "ebpay_not_exit");
        // Cancel and not-exit leave the payment running, so no result is sent.
        assertTrue(results.isEmpty());

        page.mHandler.sendEmptyMessage(-57349);
        ShadowLooper.idleMainLooper();
        // Confirming exit sends state 2 and finishes the page.
        press(page, "ebpay_exit");
        assertEquals(List.of(2), results);
        assertTrue(page.isFinishing());

        page = openPage();
        page.confimExitClient();
        // Abandoning from the exit confirmation also sends 2, on a fresh page.
        press(page, "ebpay_abandon_pay");
        assertEquals(List.of(2, 2), results);
    }

    @Test
    public void screenLaunchedWithoutExtrasCanPassThemOn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Passing null extras still starts the target screen.
        login.startActivityWithExtras(null, WebViewActivity.class);

        assertEquals(WebViewActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutDialogForgetsTheAccount() {
        Account.getInstance(RuntimeEnvironment.getApplication()).setBfbToken("session-1");
        WebViewActivity page = openPage();

        // Dialog 9 is the one whose confirm button clears the account token.
        page.showDialog(9);
        press(page, "ebpay_confirm");

        assertNull(Account.getInstance(page).getBfbToken());
    }
}
