/*
 * Walks one order through the pay screens as a host app would, against a WalletServer started on a
 * local URL, and prints each screen and what the PayCallBack receives. BaiduPay.pay starts the
 * first screen from the host, and each later screen is opened from the intent the previous one
 * started. The password is typed and submitted, and the run ends when confirming the dialog closes
 * the pay screen.
 */
package com.baidu.android.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.android.pay.request.PayRequest;
import com.baidu.android.pay.stub.WalletServer;
import com.baidu.android.pay.ui.PayScreens;
import com.baidu.android.pay.ui.PwdPayActivity;
import com.baidu.android.pay.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay host: a host app pays an order through BaiduPay against the wallet stand-in; prints
 * which screen shows and what reaches the PayCallBack. Run: mvn -q test -Dtest=PayHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class PayHostExample {

    @Test
    public void payAnOrder() throws Exception {
        WalletServer wallet = WalletServer.start();
        // Requests read the server address from this property, so it must be set before pay is
        // called; the finally block clears it and stops the server.
        System.setProperty(PayRequest.SERVER_PROPERTY, wallet.url());
        wallet.setUser("Zhang San", "110105491231002", "13812345678");
        wallet.addCard("6222000011112222", "ICBC", 2, true);
        wallet.setPayPassword("123456");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            BaiduPay.getInstance().pay(host, "SP-1", "1999", "book", "1001",
                    (code, json) -> System.out.println("PayCallBack.onPayResult: " + code + " " + json));
            // The intent the host started is taken from its shadow and built into a
            // WelcomeActivity here, since Robolectric does not launch started activities by
            // itself.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            System.out.println("screen: WelcomeActivity");

            PwdPayActivity pay = PayScreens.next(welcome, PwdPayActivity.class);
            System.out.println("screen: PwdPayActivity, " + PayScreens.text(pay, "pay_amount") + " for "
                    + PayScreens.text(pay, "goods_name"));
            // Must equal the pay password given to the wallet above.
            PayScreens.type(pay, "pwdInputBox", "123456");
            PayScreens.view(pay, "btn_pay").performClick();
            PayScreens.awaitPolling(pay);
            System.out.println("paid with the password; the wallet polls the bank, which has not confirmed");

            PayScreens.pass(pay, 21);
            System.out.println("screen: PwdPayActivity, dialog: accepted, result not known yet; user presses confirm");
            PayScreens.press(pay, "ebpay_confirm");
            System.out.println("PwdPayActivity closed: " + pay.isFinishing());
        } finally {
            System.clearProperty(PayRequest.SERVER_PROPERTY);
            wallet.stop();
        }
    }
}
