package com.baidu.android.pay.model;

/**
 * The answer to a pay password check: the content is the session key.
 */
public class CheckMPwdResponse extends BaseResponse {
    /**
     * A plain string here, unlike the object content of the other answers.
     */
    public String content;
}
