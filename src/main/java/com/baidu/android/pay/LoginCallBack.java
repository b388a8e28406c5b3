package com.baidu.android.pay;

/**
 * The app's callback for the wallet sign-in page.
 */
public interface LoginCallBack {

    /** The user left the sign-in page. */
    void cancel();

    /** The page reached its callback address; the fragment is what follows it. */
    void execute(String fragment);

    /** The user signed in; the token is the session token the page set. */
    void success(String token);
}
