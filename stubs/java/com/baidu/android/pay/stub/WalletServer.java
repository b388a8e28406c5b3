/*
 * Stand-in for the wallet (payment) server that com.baidu.android.pay.request.* call through
 * cache.CacheManager and util.EbpayHttpClient. A plain HTTP server on 127.0.0.1 with in-memory
 * state: known cards (number, bank, kind, bound or not), the SMS codes it has "sent", orders and
 * the pay password. Requests are form posts; answers are JSON envelopes ({"ret":"0",...} or
 * {"ret":"<code>","msg":...}), gzip-compressed as the SDK's Downloader expects. A payment stays
 * unpaid (trans_state "1") until the test's own call markPaid(orderNo).
 *
 * Start it with WalletServer.start() and point the SDK at it with
 * System.setProperty(PayRequest.SERVER_PROPERTY, server.url()).
 */
package com.baidu.android.pay.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WalletServer {

    /** The SMS code does not match (the SDK shows it as an SMS verify error). */
    public static final int ERR_SMS_CODE = 38510;
    /** Wrong pay password. */
    public static final int ERR_PASSWORD = 100015;
    /** Unknown or unsupported card, or a card that is not bound where one must be. */
    public static final int ERR_CARD = 15001;
    /** Unknown order, or a pay token that is not the order's. */
    public static final int ERR_ORDER = 15002;
    /** A required field is empty. */
    public static final int ERR_PARAM = 15003;
    /** The pay password is locked after three wrong ones. */
    public static final int ERR_LOCKED = 100018;

    /** The key the SDK (SafePay) and the server share. */
    private static final byte[] SHARED_KEY = "wallet-sdk-key16".getBytes(StandardCharsets.UTF_8);

    /** One endpoint: reads the form fields and returns the answer's fields besides "ret". */
    private interface Endpoint {
        JSONObject answer(Map<String, String> form) throws WalletError, JSONException;
    }

    private static final class WalletError extends Exception {
        final int code;

        WalletError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Card {
        final String bank;
        final int kind;
        boolean bound;
        /** The holder's details given when the bound card was completed; null where not given. */
        String trueName;
        String certificateCode;
        String mobile;

        Card(String bank, int kind, boolean bound) {
            this.bank = bank;
            this.kind = kind;
            this.bound = bound;
        }
    }

    private static final class Order {
        final String payToken;
        boolean paid;

        Order(String payToken) {
            this.payToken = payToken;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private String payPassword;
    private int orderCount;
    private String trueName;
    private String certificateCode;
    private String mobile;
    private final Set<String> smsCards = new HashSet<>();
    private int wrongPasswords;
    private String sessionKey;

    private WalletServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint("/api/bind/card_info", this::cardInfo);
        endpoint("/api/bind/submit", this::bindSubmit);
        endpoint("/api/bind/sms_check", this::smsCheck);
        endpoint("/api/pay/direct", this::directPay);
        endpoint("/api/pwd/check", this::pwdCheck);
        endpoint("/api/pwd/set", this::pwdSet);
        endpoint("/api/pwd/edit", this::pwdEdit);
        endpoint("/api/user/info", this::userInfo);
        endpoint("/api/pay/query", this::query);
        endpoint("/api/bind/bind", this::bind);
        endpoint("/api/bind/bind_pay", this::bindPay);
        endpoint("/api/bind/complete_pay", this::completePay);
    }

    public static WalletServer start() throws IOException {
        WalletServer wallet = new WalletServer();
        wallet.server.start();
        return wallet;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the SDK, e.g. "http://127.0.0.1:41234". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a card the bank knows; kind 1 credit, 2 debit. */
    public synchronized void addCard(String cardNo, String bank, int kind, boolean bound) {
        cards.put(cardNo, new Card(bank, kind, bound));
    }

    public synchronized void setPayPassword(String password) {
        payPassword = password;
    }

    public synchronized String payPassword() {
        return payPassword;
    }

    /** The signed-in user; the bound cards are in the user's name and phone. */
    public synchronized void setUser(String trueName, String certificateCode, String mobile) {
        this.trueName = trueName;
        this.certificateCode = certificateCode;
        this.mobile = mobile;
    }

    /** Paying with this bound card needs the SMS code sent to the user's phone. */
    public synchronized void requireSms(String cardNo) {
        smsCards.add(cardNo);
    }

    /** The last SMS code sent to the phone, as the phone's owner would read it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The bank confirms the payment of the order. */
    public synchronized void markPaid(String orderNo) {
        orders.get(orderNo).paid = true;
    }

    // ---- endpoints

    private JSONObject cardInfo(Map<String, String> form) throws WalletError, JSONException {
        String cardNo = form.get("card_no");
        String boundCardNo = form.get("bound_card_no");
        // a forgotten password (bind type 4) is reset only through the bound card that was chosen
        if ("4".equals(form.get("bind_type")) && !isEmpty(boundCardNo) && !boundCardNo.equals(cardNo)) {
            throw new WalletError(ERR_CARD, "card is not supported");
        }
        Card card = knownCard(cardNo.isEmpty() ? boundCardNo : cardNo);
        return new JSONObject()
                .put("card_info", new JSONObject().put("bank_name", card.bank).put("card_type", card.kind))
                .put("channel_info", new JSONObject().put("channel_no", channelOf(card)));
    }

    private JSONObject bindSubmit(Map<String, String> form) throws WalletError, JSONException {
        Card card = knownCard(form.get("card_no"));
        String phone = required(form, "mobile");
        // a bound card's code goes only to the phone on record for it
        String onRecord = card.bound ? mobileOf(card) : null;
        if (onRecord != null) {
            phone = onRecord;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return content(new JSONObject().put("send_sms_by_bfb", true).put("channel_no", channelOf(card)));
    }

    private JSONObject smsCheck(Map<String, String> form) throws WalletError, JSONException {
        String code = smsCodes.get(required(form, "mobile"));
        if (code == null || !code.equals(form.get("sms_code"))) {
            throw new WalletError(ERR_SMS_CODE, "sms code is wrong");
        }
        return new JSONObject();
    }

    private JSONObject directPay(Map<String, String> form) throws WalletError, JSONException {
        Card card = knownCard(form.get("account_no"));
        if (!card.bound) {
            throw new WalletError(ERR_CARD, "card is not bound");
        }
        if (smsCards.contains(form.get("account_no"))) {
            smsCheck(form);
        }
        if (locked() || payPassword == null || !payPassword.equals(form.get("pay_pass"))) {
            throw wrongPassword();
        }
        wrongPasswords = 0;
        return newOrder();
    }

    /** Binds the card once the SMS code sent to the phone is given back. */
    private JSONObject bind(Map<String, String> form) throws WalletError, JSONException {
        Card card = knownCard(form.get("card_no"));
        smsCheck(form);
        card.bound = true;
        return new JSONObject();
    }

    private JSONObject bindPay(Map<String, String> form) throws WalletError, JSONException {
        bind(form);
        return newOrder();
    }

    /** Pays with a bound card whose missing details came with the SMS code. */
    private JSONObject completePay(Map<String, String> form) throws WalletError, JSONException {
        Card card = knownCard(form.get("card_no"));
        if (!card.bound) {
            throw new WalletError(ERR_CARD, "card is not bound");
        }
        smsCheck(form);
        card.mobile = form.get("mobile");
        if (!isEmpty(form.get("true_name"))) {
            card.trueName = form.get("true_name");
        }
        if (!isEmpty(form.get("certificate_code"))) {
            card.certificateCode = form.get("certificate_code");
        }
        return newOrder();
    }

    /** A new unpaid payment: its order number and the pay token to query it with. */
    private JSONObject newOrder() throws JSONException {
        String orderNo = "W" + (++orderCount);
        String payToken = Long.toHexString(random.nextLong());
        orders.put(orderNo, new Order(payToken));
        return content(new JSONObject().put("order_no", orderNo).put("bank_no", payToken));
    }

    /**
     * The SDK sends SHA-256 hex of (password + seed) and the seed encrypted with the key it shares
     * with the server; a passed check answers a session key.
     */
    private JSONObject pwdCheck(Map<String, String> form) throws WalletError, JSONException {
        String seed = decrypt(form.get("seed"));
        if (locked() || payPassword == null || seed == null || !sha256Hex(payPassword + seed).equals(form.get("pay_pass"))) {
            throw wrongPassword();
        }
        wrongPasswords = 0;
        sessionKey = Long.toHexString(random.nextLong());
        return content(sessionKey);
    }

    /** A new pay password, sent encrypted with the shared key. */
    private JSONObject pwdSet(Map<String, String> form) throws WalletError, JSONException {
        String password = decrypt(required(form, "pay_pass"));
        if (password == null || !password.matches("[0-9]{6}")) {
            throw new WalletError(ERR_PARAM, "pay password is not six digits");
        }
        payPassword = password;
        return new JSONObject();
    }

    /** A changed pay password: allowed once with the session key of the last passed check. */
    private JSONObject pwdEdit(Map<String, String> form) throws WalletError, JSONException {
        if (sessionKey == null || !sessionKey.equals(form.get("session_key"))) {
            throw new WalletError(ERR_PARAM, "session is not valid");
        }
        pwdSet(form);
        sessionKey = null;
        return new JSONObject();
    }

    /** Opens the payment of an order: the user, and the pay tools with the user's bound cards. */
    private JSONObject userInfo(Map<String, String> form) throws WalletError, JSONException {
        JSONArray bound = new JSONArray();
        for (Map.Entry<String, Card> entry : cards.entrySet()) {
            Card card = entry.getValue();
            if (card.bound) {
                bound.put(new JSONObject().put("account_no", entry.getKey()).put("bank_name", card.bank)
                        .put("card_type", card.kind)
                        .put("true_name", card.trueName != null ? card.trueName : trueName)
                        .put("certificate_code", card.certificateCode != null ? card.certificateCode : certificateCode)
                        .put("mobile", mobileOf(card))
                        .put("need_sms_code", smsCards.contains(entry.getKey()) ? 1 : 0));
            }
        }
        // a bind without a payment (BaiduPay.bindCard) comes with no order
        JSONObject postInfo = form.get("order_no") == null ? null
                : new JSONObject().put("order_no", required(form, "order_no"))
                .put("sp_no", required(form, "sp_no")).put("total_amount", required(form, "total_amount"));
        return new JSONObject()
                .put("user", new JSONObject().put("true_name", trueName).put("certificate_code", certificateCode)
                        .put("has_pwd", payPassword == null ? 0 : 1))
                .put("pay", new JSONObject().put("easypay",
                        new JSONObject().put("bind_card_arr", bound).put("post_info", postInfo)));
    }

    private JSONObject query(Map<String, String> form) throws WalletError, JSONException {
        Order order = orders.get(form.get("order_no"));
        if (order == null || !order.payToken.equals(form.get("pay_token"))) {
            throw new WalletError(ERR_ORDER, "no such order");
        }
        // a paid order carries the notice the merchant gets
        String notify = order.paid ? "order_no=" + form.get("order_no") + "&trans_state=0" : "";
        return content(new JSONObject().put("trans_state", order.paid ? "0" : "1").put("notify", notify));
    }

    // ---- helpers

    private boolean locked() {
        return wrongPasswords >= 3;
    }

    /** Counts a wrong pay password; the third in a row locks it. */
    private WalletError wrongPassword() {
        wrongPasswords++;
        return locked() ? new WalletError(ERR_LOCKED, "pay password is locked")
                : new WalletError(ERR_PASSWORD, "pay password is wrong");
    }

    private String mobileOf(Card card) {
        return card.mobile != null ? card.mobile : mobile;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private Card knownCard(String cardNo) throws WalletError {
        Card card = cardNo == null ? null : cards.get(cardNo);
        if (card == null) {
            throw new WalletError(ERR_CARD, "card is not supported");
        }
        return card;
    }

    /** Decrypts what the SDK encrypted with the shared key (AES, Base64 text); null if it cannot. */
    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SHARED_KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String channelOf(Card card) {
        return card.bank + "-" + card.kind;
    }

    private static String required(Map<String, String> form, String name) throws WalletError {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new WalletError(ERR_PARAM, name + " is empty");
        }
        return value;
    }

    private static JSONObject content(Object content) throws JSONException {
        return new JSONObject().put("content", content);
    }

    private void endpoint(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            JSONObject answer;
            try {
                Map<String, String> form = readForm(exchange);
                synchronized (this) {
                    answer = endpoint.answer(form).put("ret", "0");
                }
            } catch (WalletError e) {
                answer = error(e.code, e.getMessage());
            } catch (JSONException | RuntimeException e) {
                answer = error(ERR_PARAM, String.valueOf(e));
            }
            reply(exchange, answer.toString());
        });
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("ret", String.valueOf(code)).put("msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = zipped.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
