/*
 * Answers whether a named table exists by counting matching rows in SQLite's sqlite_master schema
 * table.
 */
package com.raltazo.iweight.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class DAOUtils {

    /**
     * 查询数据库中是否存在该表，表名为空时不存在
     */
    public static boolean tableIsExist(SQLiteDatabase db, String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        // The name goes in as a bound argument, not as part of the SQL text, and count(*) always
        // returns exactly one row.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        boolean exist = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        return exist;
    }
}
