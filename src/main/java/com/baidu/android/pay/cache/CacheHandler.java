/*
 * Forwards each message to CacheManager.dispatchMessage on the thread whose looper the handler was
 * created on.
 */
package com.baidu.android.pay.cache;

import android.os.Handler;
import android.os.Message;

final class CacheHandler extends Handler {

	final CacheManager cacheManager;

	public final void handleMessage(Message m) {
		cacheManager.dispatchMessage(m);
	}

	CacheHandler(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}
}
