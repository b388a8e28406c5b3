package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.BaseResponse;

/**
 * Sets a new pay password, or changes it with the session key of a passed password check.
 */
public class PwdSetRequest extends PayRequest {

    public PwdSetRequest(Context context) {
        super(context, BaseResponse.class);
    }

    public void setPwd(String handledPwd, String pw, String encryptedSeed, Handler handler) {
        send("/api/pwd/set", handler, "pay_pass", handledPwd, "pw", pw, "seed", encryptedSeed);
    }

    public void editPwd(String sessionKey, String handledPwd, String pw, String encryptedSeed,
            Handler handler) {
        send("/api/pwd/edit", handler, "session_key", sessionKey, "pay_pass", handledPwd, "pw", pw,
                "seed", encryptedSeed);
    }
}
