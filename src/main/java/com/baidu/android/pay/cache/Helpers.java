/*
 * Static helpers for the cache code. createSaveFile makes a uniquely named empty file in the app
 * cache directory for a download. parseCacheError turns a JSON response into a CacheError, or null
 * when the result code is "0", and first saves any non-empty token the response carries into the
 * account.
 */
package com.baidu.android.pay.cache;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.android.pay.cache.exception.CacheError;
import com.baidu.android.pay.util.Account;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class Helpers {
	/**
	 * Synchronized so two threads calling it cannot both choose the same free name between the
	 * existence check and createNewFile.
	 */
	static synchronized File createSaveFile(Context context, ResType resType) throws GenerateSaveFileError, IOException {
		File parent = context.getCacheDir();
		// The name is the resource type, a dash and the current milliseconds, for example
		// image-<millis>, and a numeric suffix is appended below.
		String path = new StringBuilder().append(resType.name()).append("-").append(System.currentTimeMillis()).toString();
		path = new StringBuilder().append(parent.getPath()).append(File.separator).append(path).toString();

		path = generateUniqueFileName(path);
		File dest = new File(path);
		File parentDest = dest.getParentFile();

		if (null != parentDest && !parentDest.exists()) {
			parentDest.mkdirs();
		}
		dest.createNewFile();
		return dest;
	}

	private static String generateUniqueFileName(String path) throws GenerateSaveFileError {

		int index = 1;
		// Tries at most 81 names: nine for each i = 1, 10, ..., 10^8, each step advancing the
		// suffix by a random amount from 1 to i. The first nine tries are suffixes 1 to 9, because
		// nextInt(1) is always 0.
		for (int i = 1; i < 1000000000; i *= 10) {
			for (int j = 0; j < 9; j++) {
				String newPath = path + index;
				File newFile = new File(newPath);
				if (!newFile.exists()) {
					return newPath;
				}
				Random random = new Random(SystemClock.uptimeMillis());
				int sequence = random.nextInt(i);
				index += sequence + 1;
			}
		}
		throw new GenerateSaveFileError(492, "failed to generate an unused filename on internal download storage");
	}

	static CacheError parseCacheError(Context appContext, String response) {

		try {

			JSONObject jo = new JSONObject(response);

			String msg = "";

			// msg and ret each fall back to result_info and result when the first key is missing
			// or null.
			if (!jo.isNull("msg")) {
				msg = jo.getString("msg");
			} else if (!jo.isNull("result_info")) {
				msg = jo.getString("result_info");
			}

			String rt = "";
			if (!jo.isNull("ret")) {
				rt = jo.getString("ret");
			} else if (!jo.isNull("result")) {
				rt = jo.getString("result");
			}
			
			if (jo.has("token")) {
				String token = jo.getString("token");
				if (!TextUtils.isEmpty(token)) {
					Account.getInstance(appContext).setBfbToken(token);
				}
			}
			
			// A response with neither code key is reported as code -9 with a system error message.
			if (TextUtils.isEmpty(rt)) {
				return new CacheError(-9, "系统错误", response);
			}

			if (!TextUtils.equals(rt, "0")) {

				// A non-zero code becomes the error code; for example, ret "5003" gives CacheError
				// 5003 with msg. A non-numeric code throws NumberFormatException, which the last
				// catch rethrows as RuntimeException.
				return new CacheError(Integer.valueOf(rt), msg, response);

			} else {
				// correct
				return null;
			}

		} catch (JSONException e) {
			// Unparseable JSON gives code -2 with no response attached.
			return new CacheError(-2, "数据解析出错", null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public static class GenerateSaveFileError extends Exception {
		private static final long serialVersionUID = 536740899724816864L;

		int mStatus;

		String mMessage;

		public GenerateSaveFileError(int mStatus, String mMessage) {
			this.mStatus = mStatus;
			this.mMessage = mMessage;
		}
	}

}
