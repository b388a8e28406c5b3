package com.baidu.android.pay.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * Small SQL builders for the cache tables.
 */
public final class SQLUtil {

    private SQLUtil() {
    }

    /**
     * "c1=? AND c2=?": one bound argument per column.
     */
    public static String getSelectionAnd(String... columns) {
        // Example: ("id", "url") gives "id=? AND url=?". The selection arguments must follow the
        // same column order.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(columns[i]).append("=?");
        }
        return sb.toString();
    }

    public static void createTable(SQLiteDatabase db, String table, String columnDefs) {
        // The table and columnDefs go into the SQL as written. IF NOT EXISTS makes a repeated call
        // on an existing table do nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columnDefs + ")");
    }
}
