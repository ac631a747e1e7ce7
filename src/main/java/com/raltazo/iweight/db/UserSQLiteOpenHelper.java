/*
 * Opens user.db and creates its single user table the first time the file is created.
 */
package com.raltazo.iweight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录账号表 user（邮箱、密码、是否记住密码），由 UserDao 读写
 */
public class UserSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "user.db";
    /**
     * Raising this number sends existing databases to onUpgrade instead of onCreate.
     */
    private static final int DB_VERSION = 1;

    public UserSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id, and AUTOINCREMENT never reuses the ids of deleted rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS user (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "emailaddress VARCHAR(50), password VARCHAR(50), isremember INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有版本 1，没有需要迁移的结构
    }
}
