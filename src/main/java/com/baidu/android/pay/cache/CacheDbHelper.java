/*
 * Opens cache.db at schema version 1 and leaves table creation to CacheFiles. On any version
 * change it drops cache_content and recreates it, which loses every cached row.
 */
package com.baidu.android.pay.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.android.pay.util.LogUtil;

final class CacheDbHelper extends SQLiteOpenHelper {
	
	CacheDbHelper(Context context) {
		super(context, "cache.db", null,
				1);
	}

	public final void onCreate(SQLiteDatabase db) {
		CacheFiles.createCacheTable(db);
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		LogUtil.w("PayCache", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS cache_content");
        onCreate(db);
	}
}
