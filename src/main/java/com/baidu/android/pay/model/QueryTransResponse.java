package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The answer to a transaction query.
 */
public class QueryTransResponse extends BaseResponse {
    /**
     * The typed content of the query answer; trans_state is text, not a number.
     */
    public TransState content;

    public static class TransState implements Serializable {
        /** "0" once the order is paid. */
        public String trans_state;
        public String notify;
    }
}
