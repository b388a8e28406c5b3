/*
 * Stores and looks up cached response files in the cache_content table, keyed by URL, hash of the
 * extra params and request priority (kept in auth_level). getCacheFile returns the file for a
 * request while it exists and is fresh, refreshing its access time, and deletes the row otherwise.
 * saveCacheFile inserts or updates the row after a download. Both build the same three selection
 * arguments, so a row is found only when url, params hash and priority all match.
 */
package com.baidu.android.pay.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.NetworkUtil;
import com.baidu.android.pay.util.SQLUtil;

import java.io.File;

/**
 * api 面向Cache 的表CacheContent表 的访问
 * 
 */
public final class CacheFiles implements BaseColumns{
	
	/**
	 * Selection over the three key columns; the args arrays below must list the values in this
	 * same order.
	 */
	private static final String selectionByUrl = SQLUtil.getSelectionAnd(new String[]{"URL", "post_hash", "auth_level"});
	private static final String selectionById = SQLUtil.getSelectionAnd(new String[]{_ID});

	/**
	 * 查询缓存文件；文件不存在或缓存已过期(且网络可用)时删除记录并返回null
	 */
	public static File getCacheFile(Context ctx, ResourceRequest request) {		
		File ret = null;
		String[] args = new String[3];
		args[0] = request.url;
		if (request.extraParams != null) {
			// Params are identified only by their hashCode. Without params the key is "0", which
			// is also the column default.
			args[1] = String.valueOf(request.extraParams.hashCode());
		} else {
			args[1] = "0";
		}
		args[2] = String.valueOf(request.priority);
		CacheDatabase db = CacheDatabase.getInstance(ctx);
		Cursor cursor = db.queryCache(selectionByUrl, args);		
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					String path = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
					long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow("expires"));
					long startTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
					ret = new File(path);
					if (ret.exists()) {
						// An expires value of -2 skips the freshness check: the file is returned
						// and only its access time is updated.
						if (expireTime == -2L) {
							// 缓存永不过期，更新访问时间
							ContentValues values = new ContentValues();
							values.put("access_time", System.currentTimeMillis());
							db.updateCache(values, selectionByUrl, args);									
						} else {
							long current = System.currentTimeMillis();
							// Freshness is measured from update_time plus the stored lifetime. For
							// example, update_time 1000 and expires 500 make the entry stale once
							// the clock passes 1500.
							long expire = expireTime + startTime;
							// A stale entry is deleted only when the network is available; while
							// offline it is kept and returned like a fresh one.
							if (current - expire > 0 && NetworkUtil.isNetworkAvailable(ctx)) {
								// 缓存已过期,并且网络正常
								db.deleteCache(selectionByUrl, args);
								ret = null;
							} else {
								// 缓存没有过期,有效期内 
								ContentValues values = new ContentValues();
								values.put("access_time", current);
								db.updateCache(values, selectionByUrl, args);
							}							
						}
					} else {
						// A row whose file no longer exists is deleted, so later lookups miss
						// instead of returning a dead path.
						db.deleteCache(selectionByUrl, args);
						ret = null;
					}
				}
			} catch (Exception e) {
				// On any failure the error is logged and whatever ret holds at that point is
				// returned, which may be a non-null file.
				LogUtil.e("PayCache", e.getLocalizedMessage(), e);
			} finally {
				try {
					if (!cursor.isClosed()) {
						cursor.close();
					}
				} catch (Exception e) {
					
				}
			}
		}			
		return ret;
	}
	
	static void saveCacheFile(Context ctx, ResourceRequest request, File file) {
		String[] args = new String[3];
		args[0] = request.url;
		if (request.extraParams != null) {
			args[1] = String.valueOf(request.extraParams.hashCode());
		} else {
			args[1] = "0";
		}
		args[2] = String.valueOf(request.priority);
		CacheDatabase db = CacheDatabase.getInstance(ctx);
		ContentValues values = new ContentValues();
		values.put("URL", request.url);
		values.put("file_path", file.getAbsolutePath());
		// The request's expireTime is stored as the lifetime that getCacheFile adds to
		// update_time.
		values.put("expires", request.expireTime);
		values.put("post_hash", args[1]);
		values.put("auth_level", request.priority);
		Cursor cursor = db.queryCache(selectionByUrl, args);
		// An existing row for the same key is updated in place, so saving again does not add a
		// second row.
		if (cursor == null || !cursor.moveToFirst()) {
			db.insertCache(values);			
		} else {
			db.updateCache(values, selectionByUrl, args);
		} 
		if (cursor != null) {
			cursor.close();
		}			
	}
	

	 /**
     * Helper function to create the cache in a database.
     */
    final static void createCacheTable(SQLiteDatabase db) {
        // post_hash defaults to 0, the key used for requests without extra params.
        SQLUtil.createTable(db, "cache_content", 
        		"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "URL TEXT NOT NULL, " +
                "file_path TEXT NOT NULL, " +
                "update_time LONG NOT NULL, " +
                "expires LONG NOT NULL, " +
                "access_time LONG NOT NULL, " +
                "post_hash INTEGER NOT NULL DEFAULT 0, " +
                "auth_level INTEGER NOT NULL DEFAULT 0");
    }
}
