package com.baidu.android.pay.util;

import android.content.Context;

/**
 * The signed-in account: the login credential (type and value) and the session token the wallet
 * server hands out (token header, token cookie or JSON token field). Used from the download
 * threads and the UI thread, so every field is volatile and the instance is made under a lock.
 */
public final class Account {

    private static Account instance;

    /** 0 sends the value as BDUSS, 1 as access_token, anything else sends nothing. */
    private volatile int tokenType = -1;
    private volatile String tokenValue;
    private volatile String bfbToken;

    private Account() {
    }

    public static synchronized Account getInstance(Context context) {
        // Synchronized, so two threads cannot each create an instance. The context is not used.
        if (instance == null) {
            instance = new Account();
        }
        return instance;
    }

    /**
     * The second argument is not used (base.BasePayHandler passes null).
     */
    public static Account getInstance(Context context, Object unused) {
        return getInstance(context);
    }

    public String getBfbToken() {
        return bfbToken;
    }

    public void setBfbToken(String token) {
        bfbToken = token;
    }

    public int getTokenType() {
        return tokenType;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    /**
     * Forgets the credential and the session token.
     */
    public synchronized void logout() {
        // -1 matches the initial state, so no credential is sent after logout.
        tokenType = -1;
        tokenValue = null;
        bfbToken = null;
    }
}
