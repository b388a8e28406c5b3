package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.BaseResponse;

/**
 * Sets a new pay password, or changes it with the session key of a passed password check. The
 * password is sent encrypted with the key the SDK shares with the server (SafePay.encrypt).
 */
public class PwdSetRequest extends PayRequest {

    public PwdSetRequest(Context context) {
        super(context, BaseResponse.class);
    }

    /**
     * For a user who has no pay password yet, so no session key is sent.
     */
    public void setPwd(String encryptedPwd, Handler handler) {
        send("/api/pwd/set", handler, "pay_pass", encryptedPwd);
    }

    /**
     * Needs the session key from a passed PwdCheckRequest. The new password is sent as pay_pass.
     */
    public void editPwd(String sessionKey, String encryptedPwd, Handler handler) {
        send("/api/pwd/edit", handler, "session_key", sessionKey, "pay_pass", encryptedPwd);
    }
}
