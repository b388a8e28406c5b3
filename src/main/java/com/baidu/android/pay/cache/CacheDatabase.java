/*
 * Keeps one process-wide SQLite helper for the cache_content table and pairs each row with a file
 * on disk. Reads touch a row's access_time, updates swap in a new file and delete the file the row
 * pointed to before, and deletes remove each row's file before the row. The public methods all
 * lock the same instance. updateCache calls queryCache, which calls updateCache again with only
 * access_time, so the nesting stops after one level.
 */
package com.baidu.android.pay.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.baidu.android.pay.util.LogUtil;

import java.io.File;

public final class CacheDatabase{

	private static volatile CacheDatabase instance = null;
	private static Object lock = new Object();
	/**
	 * Set once in the constructor and cleared only by finalize.
	 */
	private SQLiteOpenHelper dbHelper;
	
	private CacheDatabase(Context context){
		if(dbHelper == null){
			dbHelper = new  CacheDbHelper(context);
		}
	}
	
	/**
	 * get the instance of CacheDatabase
	 * @param context the Context
	 * @return CacheDatabase
	 */
	public static CacheDatabase getInstance(Context context){
		// Double-checked locking; the field is volatile, so no thread sees a half-built instance.
		if(instance == null){
			synchronized(lock){
				if(instance == null){
					instance = new CacheDatabase(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 释放数据库连接
	 */
	protected final void finalize() throws Throwable {
		if(dbHelper!=null){
	        dbHelper.close();
	        dbHelper = null;
		}
        super.finalize();
    }
	
	/**
	 * query cache
	 * @param selection 
	 * @param selectionArgs
	 * @return Cursor
	 */
	public synchronized Cursor queryCache(String selection, String[] selectionArgs){
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
	    sqLiteQueryBuilder.setTables("cache_content");
	    Cursor cur = null;
	    try{
	    	// The writable database is used even for reading because a hit is followed by a write
	    	// to access_time.
	    	cur = sqLiteQueryBuilder.query(dbHelper.getWritableDatabase(), null, selection,
		            selectionArgs, null, null, null);
			// Only a non-empty result refreshes access_time; that updateCache call carries no
			// file_path, so it skips the file-swap branch and does not query again. The caller
			// owns the returned cursor and must close it; it is null if the query threw.
			if (cur != null && cur.getCount() > 0) {
				ContentValues values = new ContentValues();
				long now = System.currentTimeMillis();
				values.put("access_time", now);
				updateCache(values,selection,selectionArgs);
			}
	    }catch(Exception e){
	    	
	    }
		return cur;
	}
	
	/**
	 * Update the cache file for selection where given selectionArgs
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return the number of rows affected
	 */
	public synchronized int updateCache(ContentValues values,
			String selection, String[] selectionArgs){
		// A fresh set is built, so keys other than the ones copied below are dropped.
		ContentValues c = new ContentValues();
		String strURL = values.getAsString("URL");
		if(strURL!=null){
			c.put("URL",strURL);
		}
		
		String filePath = values.getAsString("file_path");
		// Metadata is replaced only when the new file exists; otherwise only URL and access_time
		// are written. A missing post_hash, expires or auth_level becomes 0.
		if(filePath!=null && new File(filePath).exists()){
			c.put("file_path",filePath);
			c.put("update_time",System.currentTimeMillis());
			
			Integer postHash = values.getAsInteger("post_hash");
			if(postHash!=null){
				c.put("post_hash",postHash);
			}else{
				c.put("post_hash",0);
			}
			
			Long expires = values.getAsLong("expires");
			if(expires!=null){
				c.put("expires",expires);
			}else{
				c.put("expires",0);
			}

			Integer authLevel = values.getAsInteger("auth_level");
			if(authLevel!=null){
				c.put("auth_level",authLevel);
			}else{
				c.put("auth_level",0);
			}
			// This nested query also bumps access_time; its cursor is read here and closed in the
			// finally block.
			Cursor oldCache = queryCache(selection,selectionArgs);
			if(oldCache != null){
				String expiredPath = null;
				int pathColumn = oldCache.getColumnIndex("file_path");
				try{
					// Reads the last matching row; with no rows the position is -1, getString
					// throws, and the error is logged with expiredPath left null.
					oldCache.moveToPosition(oldCache.getCount() - 1); 
					expiredPath = oldCache.getString(pathColumn);
				}catch(Exception e){
					LogUtil.e("PayCache", "Unknow error:", e);
				}finally{
					oldCache.close();
				}
				// The old file is deleted only when its path differs from the new one, so
				// rewriting a row with the same file keeps that file.
				if(expiredPath!=null && !filePath.equals(expiredPath)){
					try{
						new File(expiredPath).delete();
					}catch(Exception e){
						LogUtil.e("CacheLib" ,"Meet some error when delete expired file.", e);
					}
				}
			}
		}
		c.put("access_time", System.currentTimeMillis());
	    return dbHelper.getWritableDatabase().update("cache_content", c, selection, selectionArgs);
	}
	
	/**
     * insert a cache file to the data
     * @param values
     */
    public synchronized void insertCache(ContentValues values){  
    	// Unlike updateCache, this inserts a row even when the file is missing and then leaves
    	// file_path out. A null path makes the File constructor throw, which is logged.
    	ContentValues cv  = new ContentValues();
    	cv.put("URL",values.getAsString("URL"));
    	String filePath = values.getAsString("file_path");
    	try{
	    	if(new File(filePath).exists()){//检测下文件是否存在
	    		cv.put("file_path",filePath);
	    	}
    	}catch(Exception e){
    		LogUtil.e("PayCache", "Cached File path is null.", e);
    	}
    	Integer postHash = values.getAsInteger("post_hash");
    	if(postHash == null){
    		cv.put("post_hash",0);
    	}else{
    		cv.put("post_hash",postHash);
    	}

    	Long expires = values.getAsLong("expires");
    	if(expires == null){
    		cv.put("expires",0);
    	}else{
    		cv.put("expires",expires);
    	}
    	
    	long now = System.currentTimeMillis();
    	cv.put("update_time", now);
    	cv.put("access_time", now);
    	
    	Integer authLevel = values.getAsInteger("auth_level");
    	if(authLevel == null){
    		cv.put("auth_level",0);
    	}else{
    		cv.put("auth_level",authLevel);
    	}
		try{
			// SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException, as does
			// any exception it throws.
			long newId = dbHelper.getWritableDatabase().insert("cache_content", null,cv);
			if (newId > 0) {
			}else{
		    	throw new SQLException("Failed to insert into");
		    }
		}catch(Exception e){
			throw new SQLException("Failed to insert into");
		}
    }

	/**
	 * delete cache file
	 * @param selection
	 * @param selectionArgs
	 * @return the number of rows deleted
	 */
	public synchronized int deleteCache(String selection, String[] selectionArgs){
		// Paths are read through queryCache first so the files can be deleted before their rows
		// disappear.
		Cursor used = queryCache(selection,selectionArgs);//首先查询，获取所有需要删除的文件
        if(used!=null && used.moveToFirst()){
            int pathColumn = used.getColumnIndex("file_path");
            int count = used.getCount();
            for(int i =0; i < count; i++){
            	// 指定定位到哪一行
            	used.moveToPosition(i);

            	String fileName = used.getString(pathColumn);
            	if(fileName!=null){//删除file
            		try{
            			new File(fileName).delete();
            		}catch(Exception e){
            			LogUtil.e("PayCache", "Meet some error when delete expired file.", e);
            		}
            	}
            }
        }
        if(used!=null){
            used.close();
        }
        int result = 0;
        try { 
        	// Errors from the delete are swallowed and reported as 0 rows.
        	result = dbHelper.getWritableDatabase().delete("cache_content", selection, selectionArgs);
		} catch (Exception e) {

		}
        return result;
	}
}
