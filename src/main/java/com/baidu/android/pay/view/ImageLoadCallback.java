package com.baidu.android.pay.view;

import android.graphics.drawable.Drawable;

import com.baidu.android.pay.cache.CacheListener;
import com.baidu.android.pay.cache.ResourceRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.util.LogUtil;

/**
 * Sets a loaded image on its view; on an error the view keeps what it shows.
 */
final class ImageLoadCallback implements CacheListener {
    private final RemoteImageView view;

    ImageLoadCallback(RemoteImageView view) {
        this.view = view;
    }

    public void onSuccess(int requestId, ResourceRequest request, Object result) {
        // The cache result must be a Drawable; any other type throws ClassCastException here.
        view.setImageDrawable((Drawable) result);
    }

    public void onError(int requestId, ResourceRequest request, CacheException e) {
        // This is only logged, and the view keeps its current image.
        LogUtil.d("RemoteImageView#load failed#" + request.url + "#" + e.getErrorCode());
    }
}
