/*
 * Shares one SQLiteDatabase among callers through a process-wide singleton, counting opens so the
 * connection closes only on the last release.
 */
package com.raltazo.iweight.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理：所有 DAO 共用同一个 SQLiteOpenHelper 打开的数据库。
 * openDatabase/closeDatabase 成对调用，计数归零时才真正关闭，所以嵌套调用拿到的是同一个连接。
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    // 尚未 closeDatabase 的 openDatabase 次数
    private int openCounter;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    // 在 Application.onCreate 中调用一次
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        // Returns null until initializeInstance has run.
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first of nested opens calls getWritableDatabase. After open, open, close, the
        // count is 1 and the database stays open.
        if (++openCounter == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // The guard turns a close with no matching open into a no-op instead of driving the count
        // negative.
        if (openCounter > 0 && --openCounter == 0) {
            database.close();
        }
    }
}
