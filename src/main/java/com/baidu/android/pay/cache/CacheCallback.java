/*
 * Binds one caller's request, id and listener to whether its result goes through the handler, and
 * carries that result until it is dispatched. Equality and hashing use the four final fields, so a
 * callback with the same request, id, listener and handler choice counts only once in a pending
 * callback set.
 */
package com.baidu.android.pay.cache;

import org.apache.http.util.LangUtils;

public final class CacheCallback {
	final ResourceRequest request;
	final int requestId;
    final CacheListener listener;
    final boolean postToHandler;
    /**
     * Written just before the result is sent: either the delivered object or the CacheException to
     * report.
     */
    Object result;

    CacheCallback(ResourceRequest resReq, int requestId, CacheListener listener, boolean postToHandler) {
        this.request = resReq;
        this.requestId = requestId;
        this.listener = listener;
        this.postToHandler = postToHandler;
    }
    
    public final boolean equals(Object o) {
    	if (this == o)// 对象同一或者对象地址同一。
			return true;
    	boolean equal = true;
    	// A null or non-CacheCallback argument makes the cast or a field access throw, and the
    	// catch turns that into false.
    	try{
    		CacheCallback cacheCallback = (CacheCallback)o;
    		equal = LangUtils.equals(request, cacheCallback.request);
    		if (!equal)
    			return false;
    		equal = requestId == cacheCallback.requestId;
    		if (!equal)
    			return false;
    		equal = postToHandler == cacheCallback.postToHandler;
    		if (!equal)
    			return false;
    		equal = LangUtils.equals(listener, cacheCallback.listener);
    		if (!equal)
    			return false;
    	}catch(Exception e){
    		equal = false;
    	}
    	return equal;
    }
    
    public final int hashCode() {
		// Built from the same fields as equals, so equal callbacks get equal hashes.
		int i = LangUtils.HASH_SEED;
		i = LangUtils.hashCode(i, request);
		i = LangUtils.hashCode(i, requestId);
		i = LangUtils.hashCode(i, postToHandler);
		i = LangUtils.hashCode(i, listener);
		return i;
	}

}
