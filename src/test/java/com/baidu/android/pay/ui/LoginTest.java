/*
 * Runs BaiduPay.login with a LoginCallBack that records each call as text in calls. It then opens
 * the LoginActivity that login started, taken from the application's shadow. One test feeds the
 * page's WebViewClient the callback address and expects execute with the fragment after the hash.
 * The other sends the back key and expects cancel. Both check that the activity is finishing and,
 * by comparing whole lists, that no other callback method ran.
 */
package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.LoginCallBack;
import com.baidu.android.pay.resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's sign-in: BaiduPay.login opens the passport page; the page's callback address or the
 * back key end it at the host's LoginCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Keeps the callback calls in order. Comparing against a one-entry list proves that exactly
     * one method ran, and which one.
     */
    private final List<String> calls = new ArrayList<>();

    private LoginActivity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        BaiduPay.getInstance().login(app, new LoginCallBack() {
            public void cancel() {
                calls.add("cancel");
            }

            public void execute(String fragment) {
                calls.add("execute " + fragment);
            }

            public void success(String token) {
                calls.add("success " + token);
            }
        });
        // login only starts the activity. The test builds it from the started intent and runs
        // setup so the web view exists.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void pageCallbackReachesLoginCallback() {
        LoginActivity login = openLogin();
        WebView page = (WebView) login.findViewById(ResourceUtil.getResId(login, "id", "cust_webview"));
        // The first URL loaded targets the /passport/login path.
        assertEquals("/passport/login", Uri.parse(shadowOf(page).getLastLoadedUrl()).getPath());

        // the passport page redirects to its callback address once the user has signed in
        assertTrue(shadowOf(page).getWebViewClient()
                .shouldOverrideUrlLoading(page, "app://jifen/callback#bduss=abc&uid=7"));

        // execute receives the fragment unchanged, bduss=abc&uid=7, and the redirect also finishes
        // the screen.
        assertEquals(List.of("execute bduss=abc&uid=7"), calls);
        assertTrue(login.isFinishing());
    }

    @Test
    public void backCancelsLogin() {
        LoginActivity login = openLogin();

        // Only the ACTION_DOWN event is dispatched, and that alone reports cancel and finishes the
        // screen.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(List.of("cancel"), calls);
        assertTrue(login.isFinishing());
    }
}
