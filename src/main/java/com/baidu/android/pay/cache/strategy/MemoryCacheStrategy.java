package com.baidu.android.pay.cache.strategy;

import android.content.Context;

import com.baidu.android.pay.cache.CacheObserver;
import com.baidu.android.pay.cache.ResourceRequest;

/**
 * The observer: the requests keep their parameters in extraParams, which also keys the response
 * cache but is never sent; this copies them into params, which is what the download sends.
 */
public class MemoryCacheStrategy implements CacheObserver {

	public void onRequest(Context ctx, ResourceRequest request) {
		// Params set earlier are kept; extraParams fill in only when none were given.
		if (request.params == null) {
			request.params = request.extraParams;
		}
	}
}
