package com.baidu.android.pay.cache.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.baidu.android.pay.cache.ResType;
import com.baidu.android.pay.cache.ResourceFetcher;
import com.baidu.android.pay.cache.ResourceRequest;
import com.baidu.android.pay.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The fetcher: reads a downloaded or cached file fully. Images become a Drawable, everything else
 * the body text (UTF-8). Any failure, or a uri that is not a file, gives null (error -5).
 */
public class DefaultCacheStrategy implements ResourceFetcher {

	public Object fetch(Context ctx, ResourceRequest request, Uri uri) {
		// Only local files are read; a content or http uri returns null (-5).
		if (!"file".equals(uri.getScheme())) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(uri.getPath());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// The whole file is read into memory before decoding, because it may be deleted once
			// fetch returns.
			byte[] data = out.toByteArray();
			if (request.resType == ResType.image) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// An image that does not decode gives null rather than an empty Drawable.
				return bitmap == null ? null : new BitmapDrawable(ctx.getResources(), bitmap);
			}
			return new String(data, "UTF-8");
		} catch (Exception e) {
			LogUtil.e("PayCache", "read failed: " + uri, e);
			return null;
		} finally {
			// A failed close is ignored, because the data has already been read.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
