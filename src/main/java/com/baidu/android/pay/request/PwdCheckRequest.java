package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.CheckMPwdResponse;

/**
 * Checks the pay password; the answer is a CheckMPwdResponse holding a session key.
 */
public class PwdCheckRequest extends PayRequest {

    public PwdCheckRequest(Context context) {
        super(context, CheckMPwdResponse.class);
    }

    /**
     * The three values are sent as pay_pass, pw and seed, in that order, and the reply reaches the
     * handler.
     */
    public void checkPwd(String handledPwd, String pw, String encryptedSeed, Handler handler) {
        send("/api/pwd/check", handler, "pay_pass", handledPwd, "pw", pw, "seed", encryptedSeed);
    }
}
