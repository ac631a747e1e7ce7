/*
 * Creates the userinfos table the first time userinfos.db is opened, one row per profile holding
 * personal details, units and the latest body figures. The CREATE statement is public and uses IF
 * NOT EXISTS, so running it again on an existing database leaves its data untouched.
 */
package com.raltazo.iweight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户资料表 userinfos 所在的数据库。绑定设备表 device_info 和每个用户的测量数据表由 UserInfosSQLiteDAO 在用到时创建
 */
public class UserInfosSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "userinfos.db";
    // 5 起 userinfos 带 date、time 列
    public static final int userInfosDBVersion = 5;

    // height、weight 以文本保存，读取时用 Float.valueOf 解析，所以 weight 默认 "0"
    public static final String CreateUserInfosDB = "CREATE TABLE IF NOT EXISTS userinfos ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "name VARCHAR(20),"
            + "photo BLOB,"
            + "sex INTEGER,"
            + "birthday VARCHAR(20),"
            + "height VARCHAR(20),"
            + "weight VARCHAR(20) DEFAULT '0',"
            + "dataChartName VARCHAR(50),"
            + "email VARCHAR(50),"
            + "syncflag VARCHAR(20),"
            + "mubiao FLOAT,"
            + "weidanwei INTEGER,"
            + "tdanwei INTEGER,"
            + "bfr FLOAT,"
            + "sfr FLOAT,"
            + "uvi FLOAT,"
            + "rom FLOAT,"
            + "bmr FLOAT,"
            + "bm FLOAT,"
            + "vwc FLOAT,"
            + "bodyage FLOAT,"
            + "pp FLOAT,"
            + "number INTEGER,"
            + "adc FLOAT,"
            + "date VARCHAR(20),"
            + "time VARCHAR(20),"
            + "role INTEGER);";

    public UserInfosSQLiteOpenHelper(Context context) {
        // Android uses this version to call onCreate on a new database and onUpgrade when the
        // stored version is lower. The file itself is opened only on the first getReadableDatabase
        // or getWritableDatabase call.
        super(context, DB_NAME, null, userInfosDBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs inside the transaction Android opens for onCreate. If it throws, the version stays
        // unset and onCreate runs again on the next open.
        db.execSQL(CreateUserInfosDB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 第一个发布的版本即为 5，没有旧结构需要迁移；缺失的表由 DAO 在使用时创建
    }
}
