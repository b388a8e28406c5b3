package com.baidu.android.pay.cache;

import android.content.Context;

/**
 * Called on a download thread right before a request is sent. It may fill request.params (a List
 * of NameValuePair), which is all that is sent; it must not change the fields that make up the
 * request's hash or cache key.
 */
public interface CacheObserver {
	/**
	 * Runs off the main thread, so it must not touch any views.
	 */
	void onRequest(Context ctx, ResourceRequest request);
}
