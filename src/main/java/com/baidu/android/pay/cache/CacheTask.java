/*
 * Queue item for CacheThread: a load when isLoad is true, carrying callback, or else a cancel
 * carrying request, listener, requestId and clearCache.
 */
package com.baidu.android.pay.cache;

final class CacheTask {
	final CacheManager cacheManager;
	
	boolean clearCache;
    int requestId;
    ResourceRequest request;
    CacheListener listener;
    CacheCallback callback;
    final CacheManager owner;
    final boolean isLoad;

    CacheTask(CacheManager cacheManager, boolean isLoad) {
    	this.cacheManager = cacheManager;
    	owner = cacheManager;
    	this.isLoad = isLoad;
    }
}
