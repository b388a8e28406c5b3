/*
 * Sends each request class to a local WalletServer and checks what reaches a ReplyHandler: the
 * what code, the error code in arg2, the message in obj and, on success, the parsed model under
 * extra_pay_result. setUp gives the server one card and a pay password. The tests cover a card
 * lookup and the SMS code check. They also cover a password check followed by a payment whose
 * state changes only once the server marks it paid, and the replies for server errors and for an
 * unreadable answer.
 */
package com.baidu.android.pay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.baidu.android.pay.ReplyHandler;
import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.WalletRule;
import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.model.CheckMPwdResponse;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.model.GetCardInfo;
import com.baidu.android.pay.model.QueryTransResponse;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.stub.WalletServer;
import com.baidu.android.pay.util.PasswordUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private static final String CARD = "6222000011112222";
    private static final String PHONE = "13800138000";

    @Rule
    public final WalletRule wallet = new WalletRule();
    private WalletServer server;
    private Context app;

    @Before
    public void setUp() {
        server = wallet.server;
        server.addCard(CARD, "Test Bank", 2, true);
        server.setPayPassword("123456");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cardLookupReachesTheHandlerAsModel() {
        ReplyHandler screen = new ReplyHandler();
        new BindCardRequest(app).send("2", CARD, "", "0", screen);

        Message msg = screen.await();
        // Every successful reply in these tests carries this what code, with the model in the
        // Bundle.
        assertEquals(-57344, msg.what);
        GetCardInfo info = (GetCardInfo) msg.getData().getSerializable("extra_pay_result");
        assertEquals("Test Bank", info.card_info.bank_name);
        // Matches the kind passed to addCard in setUp.
        assertEquals(2, info.card_info.card_type);
    }

    @Test
    public void smsCodeSentOnSubmitMustMatchOnCheck() {
        ReplyHandler screen = new ReplyHandler();
        new BindSubmitRequest(app).submit(CARD, "2", "", "", "Li Lei", PHONE, "110101199001011234", "", "1",
                "0", "", "", "", screen);
        Message submitted = screen.await();
        assertEquals(-57344, submitted.what);
        assertTrue(((CheckCardInfoResponse) submitted.getData().getSerializable("extra_pay_result"))
                .content.send_sms_by_bfb);

        String code = server.smsCode(PHONE);
        // Picks a code certain to differ from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        new SmsCheckRequest(app).submit(PHONE, wrong, "", "", "", screen);
        Message refused = screen.await();
        assertEquals(-57352, refused.what);
        // arg2 carries the server's own error code while what marks the refusal.
        assertEquals(WalletServer.ERR_SMS_CODE, refused.arg2);

        new SmsCheckRequest(app).submit(PHONE, code, "", "", "", screen);
        assertEquals(-57344, screen.await().what);
    }

    @Test
    public void paymentStaysUnpaidUntilTheServerMarksItPaid() {
        ReplyHandler screen = new ReplyHandler();
        // The same seed hashes the password and, encrypted, travels with it to the server.
        String seed = PasswordUtil.getSeed();
        new PwdCheckRequest(app).checkPwd(PasswordUtil.handlePwd("123456", seed), SafePay.getInstance().getpw(),
                SafePay.getInstance().encrypt(seed), screen);
        Message checked = screen.await();
        assertEquals(-57344, checked.what);
        assertFalse(((CheckMPwdResponse) checked.getData().getSerializable("extra_pay_result")).content.isEmpty());

        // Pays with the card and password from setUp; the order and bank numbers in the reply feed
        // the queries below.
        new DirectPayRequest(app).pay(CARD, "2", PHONE, "Li Lei", "123456", "", "", "TB", null, screen);
        FastPayResponse paid = (FastPayResponse) screen.await().getData().getSerializable("extra_pay_result");

        TransactionQuery query = new TransactionQuery(app);
        query.query(paid.content.order_no, paid.content.bank_no, screen);
        // Before markPaid the transaction state is anything but 0.
        assertNotEquals("0", transState(screen.await()));

        server.markPaid(paid.content.order_no);
        query.query(paid.content.order_no, paid.content.bank_no, screen);
        // After markPaid the same query reports state 0.
        assertEquals("0", transState(screen.await()));
    }

    @Test
    public void serverErrorsAndUnreadableAnswersBecomeScreenMessages() {
        ReplyHandler screen = new ReplyHandler();
        String seed = PasswordUtil.getSeed();
        new PwdCheckRequest(app).checkPwd(PasswordUtil.handlePwd("654321", seed), SafePay.getInstance().getpw(),
                SafePay.getInstance().encrypt(seed), screen);
        Message wrongPassword = screen.await();
        // A wrong password gives 100015 in both what and arg2, unlike the card error below.
        assertEquals(100015, wrongPassword.what);
        assertEquals(100015, wrongPassword.arg2);

        new BindCardRequest(app).send("2", "4000000000000000", "", "0", screen);
        Message unknownCard = screen.await();
        assertEquals(-57345, unknownCard.what);
        assertEquals(WalletServer.ERR_CARD, unknownCard.arg2);
        // Here obj holds a plain message text rather than a resource string.
        assertEquals("card is not supported", unknownCard.obj);

        // no such path: a plain 404 page, not a gzip JSON answer
        System.setProperty(PayRequest.SERVER_PROPERTY, server.url() + "/none");
        // WalletRule clears the changed property after the test, so it does not outlast this test.
        new BindCardRequest(app).send("2", CARD, "", "0", screen);
        Message unreadable = screen.await();
        assertEquals(-57353, unreadable.what);
        assertEquals(-5, unreadable.arg2);
        // The unreadable answer gives -5 in arg2, the same code the cache tests get for an error
        // status, and the resolve-error text in obj.
        assertEquals(ResourceUtil.getString(app, "ebpay_resolve_error"), unreadable.obj);
    }

    /**
     * Asserts the reply succeeded before reading trans_state from its model.
     */
    private static String transState(Message msg) {
        assertEquals(-57344, msg.what);
        return ((QueryTransResponse) msg.getData().getSerializable("extra_pay_result")).content.trans_state;
    }
}
