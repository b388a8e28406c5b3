package com.baidu.android.pay.model;

import com.baidu.android.pay.util.JsonUtil;

import java.io.Serializable;

/**
 * A pay result as the host receives it.
 */
public class PayStateModle implements Serializable {
    /**
     * The field names become the JSON keys (statecode, content) the host parses; renaming either
     * one changes the result.
     */
    private int statecode;
    private PayStateContent content;

    public void setStatecode(int statecode) {
        this.statecode = statecode;
    }

    public void setContent(PayStateContent content) {
        this.content = content;
    }

    /**
     * The JSON given to the host, e.g. {"statecode":0,"content":{"order_no":"1","notify":""}};
     * a null content is written as null.
     */
    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
