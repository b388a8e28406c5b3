package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The envelope of a wallet server answer: {"ret":..., "msg":..., "content":...}. Subclasses add
 * their typed content.
 */
public class BaseResponse implements Serializable {
    /** "0" is success; the cache layer turns any other code into an error before a model is made. */
    public int ret;
    /**
     * The field names match the answer's JSON keys, ret and msg.
     */
    public String msg;
}
