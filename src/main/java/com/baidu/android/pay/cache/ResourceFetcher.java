package com.baidu.android.pay.cache;

import android.content.Context;
import android.net.Uri;

/**
 * Turns a downloaded or cached file (or a non-http uri) into the result object. null means no
 * result (-5), a Boolean a timeout (-8), a CacheException that error; anything else is a success.
 * Must not throw, and must read the file fully: it may be deleted right afterwards.
 */
public interface ResourceFetcher {
	/**
	 * Only a success value reaches onSuccess; null, a Boolean or a CacheException end in onError.
	 */
	Object fetch(Context ctx, ResourceRequest request, Uri uri);
}
