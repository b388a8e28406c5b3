package com.baidu.android.pay.cache;

import com.baidu.android.pay.cache.exception.CacheException;

/**
 * Receives the outcome of {@link CacheManager#loadResource}. Both methods run on the looper of the
 * thread that made the first loadResource call, or directly on the producing thread when that
 * thread had no looper.
 */
public interface CacheListener {

	/**
	 * @param result what the fetcher returned; the response body as a String for api requests
	 */
	void onSuccess(int requestId, ResourceRequest request, Object result);

	/**
	 * For a failed load; e.getErrorCode() is negative for local failures, else the server's ret.
	 */
	void onError(int requestId, ResourceRequest request, CacheException e);
}
