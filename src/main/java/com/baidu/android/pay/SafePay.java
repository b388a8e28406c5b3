package com.baidu.android.pay;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps what the safe keyboard typed, per input type, and encrypts what is sent to the wallet
 * server (AES with the key the server shares, Base64 text).
 */
public final class SafePay {

    /** The input type of the pay password: digits only (SafeEditText.checkInput). */
    private static final int TYPE_PASSWORD = 2;
    /**
     * Must stay 16, 24 or 32 bytes long; any other length makes init fail and encrypt return "".
     */
    private static final byte[] KEY = "wallet-sdk-key16".getBytes(Charset.forName("UTF-8"));

    private static final SafePay INSTANCE = new SafePay();

    /**
     * Keyed by input type and touched only inside the synchronized methods.
     */
    private final Map<Integer, String> mInputs = new HashMap<Integer, String>();

    private SafePay() {
    }

    public static SafePay getInstance() {
        return INSTANCE;
    }

    /** Forgets what was typed for that input type. */
    public synchronized void clearKeyboard(int type) {
        mInputs.remove(type);
    }

    /** The typed pay password, encrypted ("" encrypted when nothing was typed). */
    public synchronized String getpw() {
        String typed = mInputs.get(TYPE_PASSWORD);
        // Even an empty password encrypts to one padding block: 16 bytes, 24 Base64 characters.
        return encrypt(typed == null ? "" : typed);
    }

    /** Base64 of the AES encryption of the text, or "" if it cannot be encrypted. */
    public String encrypt(String text) {
        try {
            // A new Cipher on every call, because Cipher objects are not thread-safe and encrypt
            // is not synchronized.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] data = cipher.doFinal((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            // Only a failure gives "", since even empty text encrypts to a full block.
            return "";
        }
    }
}
