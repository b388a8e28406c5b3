package com.baidu.android.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.pay.ui.PwdCheckActivity;
import com.baidu.android.pay.ui.PwdSetActivity;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * The pay password flows (set, check, change) report to the listener of the flow in progress,
 * and the password is prepared for sending.
 */
public final class PasswordUtil {

    /** The caller of a password flow. */
    public interface PwdListener {
        void onSucceed();

        void onFail();
    }

    /**
     * There is one shared instance, so the screen that finishes a flow reports through the
     * mListener set by the screen that started it.
     */
    private static PasswordUtil sInstance;

    /** The listener of the flow in progress; it is told once. */
    private PwdListener mListener;

    private PasswordUtil() {
    }

    public static synchronized PasswordUtil getPassWordInstance() {
        if (sInstance == null) {
            sInstance = new PasswordUtil();
        }
        return sInstance;
    }

    /** Sets a new pay password: the extras go to PwdSetActivity, the outcome to the listener. */
    public void setPwd(Activity activity, Bundle extras, PwdListener listener) {
        // A new flow replaces any listener still waiting, and that earlier listener is then never
        // told.
        mListener = listener;
        activity.startActivity(new Intent(activity, PwdSetActivity.class).putExtras(extras));
    }

    /** Asks for the pay password (PwdCheckActivity); a right one is told to the listener. */
    public void checkPwd(Activity activity, PwdListener listener) {
        mListener = listener;
        activity.startActivity(new Intent(activity, PwdCheckActivity.class));
    }

    public void checkPwdSucceed(String pwd) {
        notifyListener(true);
    }

    public void setPwdSucceed() {
        notifyListener(true);
    }

    public void editPwdSucceed() {
        notifyListener(true);
    }

    public void editPwdFail() {
        notifyListener(false);
    }

    private void notifyListener(boolean succeeded) {
        // The listener is cleared before it is called. Each flow is reported at most once, and a
        // listener that starts a new flow from onSucceed keeps the new listener.
        PwdListener listener = mListener;
        mListener = null;
        if (listener == null) {
            return;
        }
        if (succeeded) {
            listener.onSucceed();
        } else {
            listener.onFail();
        }
    }

    /** A fresh random seed: 16 hex digits. */
    public static String getSeed() {
        // 8 random bytes give 16 hex digits, two per byte.
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return toHex(bytes);
    }

    /**
     * The password as sent: hex SHA-256 of the password followed by the seed, so the password
     * itself never travels. The server, given the seed, computes the same.
     */
    public static String handlePwd(String pwd, String seed) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Example: pwd "123456" and seed "a1b2" hash the UTF-8 bytes of "123456a1b2". The
            // result is always 64 hex digits. The order, password then seed, must match the
            // server's.
            return toHex(digest.digest((pwd + seed).getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            LogUtil.e("PasswordUtil", "handlePwd", e);
            // On failure the caller gets "" rather than null or an exception.
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The mask & 0xff gives 0..255, so each byte becomes exactly two digits: 10 gives "0a"
            // and -1 gives "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
