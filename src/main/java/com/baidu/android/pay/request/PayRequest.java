package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.base.BasePayHandler;
import com.baidu.android.pay.cache.ResMethod;
import com.baidu.android.pay.cache.ResType;
import com.baidu.android.pay.cache.ResourceRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The common part of the wallet requests. A request posts name/value pairs to one path of the
 * wallet server and answers on the Handler given to send: -57344 with the answer read into the
 * request's model class under "extra_pay_result", -57348 when the answer does not fit that class,
 * the handleCacheError messages, or -57345 with the server's code (arg2) and text (obj).
 */
public abstract class PayRequest extends BasePayHandler {

    /** System property holding the wallet server's address; tests and examples set it. */
    public static final String SERVER_PROPERTY = "ebpay.server";

    private final Class<? extends Serializable> responseType;

    protected PayRequest(Context context, Class<? extends Serializable> responseType) {
        super(context);
        this.responseType = responseType;
    }

    /**
     * The wallet server's address, without a trailing slash.
     */
    public static String getServer() {
        return System.getProperty(SERVER_PROPERTY, "https://www.wallet.example");
    }

    /**
     * Posts the pairs (name1, value1, name2, value2, ...) to the path; replies go to the handler.
     */
    protected final void send(String path, Handler replyTo, String... namesAndValues) {
        // The handler is replaced on every send, so only the latest handler gets replies.
        handler = replyTo;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Stops at the last complete pair; an odd name at the end is dropped, so 5 arguments give
        // 2 pairs.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        ResourceRequest request = new ResourceRequest(ResType.api, getServer() + path);
        request.method = ResMethod.post;
        // priority 2 sends the login cookie and the session token
        request.priority = 2;
        // Stored in extraParams, which keys the cache; MemoryCacheStrategy copies it into params,
        // which is what gets sent.
        request.extraParams = params;
        cacheManager.loadResource(0, request, this);
    }

    public void onSuccess(int requestId, ResourceRequest request, Object result) {
        // For api requests the result is the body text, so the cast holds.
        Object model = JsonUtil.fromJson((String) result, responseType);
        if (model == null) {
            sendMessage(-57348, requestId, ResourceUtil.getString(context, "ebpay_resolve_error"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_pay_result", (Serializable) model);
        sendBundle(requestId, bundle);
    }

    public void onError(int requestId, ResourceRequest request, CacheException e) {
        if (!handleCacheError(requestId, e)) {
            // Only the errors that handleCacheError does not take reach the handler as -57345.
            sendMessageWithArg(-57345, requestId, e.getErrorCode(), e.getLocalizedMessage());
        }
    }
}
