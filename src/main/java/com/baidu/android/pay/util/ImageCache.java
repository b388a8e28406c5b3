package com.baidu.android.pay.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.baidu.android.pay.cache.CacheListener;
import com.baidu.android.pay.cache.CacheManager;
import com.baidu.android.pay.cache.ResType;
import com.baidu.android.pay.cache.ResourceRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.cache.strategy.DefaultCacheStrategy;
import com.baidu.android.pay.cache.strategy.MemoryCacheStrategy;

/**
 * Remote images: the last ones loaded are kept in memory; the others are loaded through the
 * CacheManager (kept in the file cache too) and handed to the listener when they arrive.
 */
public final class ImageCache {

    /**
     * Holds at most 20 images, counted per entry rather than by size. The least recently used
     * image is dropped first.
     */
    private static final LruCache<String, Drawable> images = new LruCache<String, Drawable>(20);

    private ImageCache() {
    }

    /**
     * Returns the image if it is in memory; otherwise starts loading it and returns null.
     */
    public static Drawable get(Context context, final String url, final CacheListener listener) {
        Drawable drawable = images.get(url);
        if (drawable != null) {
            return drawable;
        }
        // The application context is passed, so no activity is handed to the shared manager.
        CacheManager manager = CacheManager.getInstance(context.getApplicationContext());
        // The observer and fetcher are set again on every call that misses memory.
        manager.setObserver(new MemoryCacheStrategy());
        manager.setFetcher(new DefaultCacheStrategy());
        ResourceRequest request = new ResourceRequest(ResType.image, url);
        request.keepFile = true;
        // Every load uses request id 0, so callers tell requests apart by the request, not by the
        // id.
        manager.loadResource(0, request, new CacheListener() {
            public void onSuccess(int requestId, ResourceRequest request, Object result) {
                // Stored before the caller is told, so get() called from inside the callback
                // already finds the image in memory.
                images.put(url, (Drawable) result);
                listener.onSuccess(requestId, request, result);
            }

            public void onError(int requestId, ResourceRequest request, CacheException e) {
                listener.onError(requestId, request, e);
            }
        });
        // null means loading has started. Calling get() again before the image arrives starts
        // another load.
        return null;
    }
}
