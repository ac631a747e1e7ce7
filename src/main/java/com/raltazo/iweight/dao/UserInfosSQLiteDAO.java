/*
 * Stores and reads a weighing app's local data in SQLite. A users table ("userinfos"), keyed by
 * email plus name, holds each profile and a copy of its latest measurement; each user also has a
 * measurement table named by that row's dataChartName; a device_info table lists the scales saved
 * per email. Most public methods take the shared database from
 * DatabaseManager.getInstance().openDatabase() into the sqLiteDatabase field and release it with
 * closeDatabase() before returning, and many call other methods here that run their own open/close
 * pair, so the field is reassigned mid-call. When a needed table is absent, most methods create it
 * and return an empty or default result instead of querying. Rows become FatData through
 * getBodyFatData, which also serves the averaging and maximum queries built as SQL text.
 */
package com.raltazo.iweight.dao;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.DataInfo;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.DateUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.ImageResizer;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.Transform;
import com.raltazo.iweight.utils.UtilsSundry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用户、测量数据和设备的数据库操作
 */
public class UserInfosSQLiteDAO {
    /**
     * Log tag passed to L for the messages of this class, except in getDataInfos and
     * deleteSingleData, which pass their own literal tags.
     */
    private static final String TAG = "TagDBUserInfosSQLiteDAO";

    /**
     * Not a long-lived handle: every method overwrites it from DatabaseManager on entry, and
     * nested calls into this class overwrite it again, so its value only means the database
     * returned by the latest openDatabase call.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Name of the users table. getCurrentUser, getUserList and queryCurrentUser write "userinfos"
     * directly into their SQL instead of reading this field, so renaming the table means changing
     * those queries as well.
     */
    private String usersTable = "userinfos";

    /**
     * Ignores every argument and sets no state; the database always comes from the DatabaseManager
     * singleton, so this behaves like the no-argument constructor.
     */
    public UserInfosSQLiteDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    }

    /**
     * No state is prepared here; each method obtains the database itself when it runs.
     */
    public UserInfosSQLiteDAO() {

    }

    /**
     * 查询某段时间段内所有数据
     *
     * @param tableName 表名或者名字
     * @param starttime 开始时间
     * @param endtime   结束时间
     * @return 某个用户的所有数据
     */
    public ArrayList<UserInfos> queryDateIntervalUserInfos(String tableName, String starttime, String endtime) {
        // Returns null rather than an empty list when the table is missing or holds no matching
        // row, so callers must check for null. The range is inclusive at both ends and compared as
        // text against the stored date column, so starttime and endtime must use the same format
        // as the stored dates for text order to match calendar order. Rows with weight 0 or below
        // are skipped.
        ArrayList<UserInfos> userInfosArrayList = null;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        if (tableIsExist) {
            String selections = "weight>0.0 AND date>=? AND date<=?";
            // Passing null as the column list selects every column; rows are ordered by date only,
            // so rows of the same date come back in whatever order SQLite yields.
            Cursor cursor = sqLiteDatabase.query(tableName, null, selections, new String[]{starttime, endtime}, null, null, "date");
            // moveToFirst is false when no row lies in the range, and the list then stays null.
            if (cursor.moveToFirst()) {
                userInfosArrayList = new ArrayList<UserInfos>();
                do {
                    UserInfos userInfos = new UserInfos();
                    userInfos.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    userInfos.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    userInfos.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    userInfos.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
                    userInfos.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
                    userInfos.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
                    userInfos.setSyncflag(cursor.getString(cursor.getColumnIndex("syncflag")));
                    userInfos.setAge(cursor.getFloat(cursor.getColumnIndex("age")));
                    userInfos.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
                    userInfos.setBfr(cursor.getFloat(cursor.getColumnIndex("bfr")));
                    userInfos.setSfr(cursor.getFloat(cursor.getColumnIndex("sfr")));
                    userInfos.setUvi(cursor.getFloat(cursor.getColumnIndex("uvi")));
                    userInfos.setRom(cursor.getFloat(cursor.getColumnIndex("rom")));
                    userInfos.setBmr(cursor.getFloat(cursor.getColumnIndex("bmr")));
                    userInfos.setBm(cursor.getFloat(cursor.getColumnIndex("bm")));
                    userInfos.setVwc(cursor.getFloat(cursor.getColumnIndex("vwc")));
                    userInfos.setBodyage(cursor.getFloat(cursor.getColumnIndex("bodyage")));
                    userInfos.setPp(cursor.getFloat(cursor.getColumnIndex("pp")));
                    userInfosArrayList.add(userInfos);
                } while (cursor.moveToNext());
            } else {
                // createNewTable issues CREATE TABLE IF NOT EXISTS, so on this table, which
                // already exists, it leaves schema and rows as they are; it also opens and closes
                // the database once more.
                createNewTable(tableName);
            }
            cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return userInfosArrayList;
    }

    /**
     * 查询有效数据的个数
     *
     * @param tableName 表名
     * @param starttime 开始日期
     * @param endtime   结束日期
     * @return 有效数据的数量
     */
    public int queryHasDate(String tableName, String starttime, String endtime) {
        // Counts rows with a positive weight whose date lies in the inclusive text range, and
        // returns 0 when the table is missing, after creating it empty. getUserInfos calls this
        // with the widest possible range to decide whether a user has any measurement at all, so a
        // table whose only rows have weight 0 counts as having none.
        int number = 0;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        if (tableIsExist) {
            // The table name is concatenated into the SQL, so it must be a plain identifier; the
            // two dates are bound as arguments.
            String sql = "SELECT COUNT(id) FROM " + tableName + " WHERE weight>0.0 AND date>=? AND date<=?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{starttime, endtime});
            if (cursor.moveToFirst()) {
                // The column is looked up by the name of column 0, which gives index 0, the single
                // COUNT value.
                number = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return number;
    }

    /**
     * 根据组的名称查询某组数据（避免查询到未来的日期数据）
     *
     * @param tableName 组的名称
     * @param position  某一个位置
     * @return 该组的userinfos列表
     */
    public ArrayList<UserInfos> queryUserInfos(String tableName, int position) {
        // position is used as the LIMIT, i.e. how many of the newest rows to return, not an
        // offset; setUserInfo passes 1 to get only the latest measurement. A negative value means
        // no limit in SQLite. Returns null when the table is missing or nothing qualifies.
        ArrayList<UserInfos> userInfosArrayList = null;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        if (tableIsExist) {

            // STRFTIME yields NULL for a date SQLite cannot parse, so such rows drop out through
            // strdate IS NOT NULL. strdate and today are both formatted as zero-padded
            // year/month/day, so comparing them as text keeps calendar order and excludes rows
            // dated after today in local time. Newest rows come first, ordered by date and then
            // time.
            String sql = "SELECT STRFTIME('%Y/%m/%d', date) AS strdate, * FROM " + tableName +
                    " WHERE weight > 0.0 AND strdate IS NOT NULL AND strdate <= STRFTIME('%Y/%m/%d', date('now', 'localtime'))" +
                    " ORDER BY date DESC, time DESC LIMIT " + position + ";";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                userInfosArrayList = new ArrayList<UserInfos>();
                do {
                    UserInfos userInfos = new UserInfos();
                    userInfos.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    userInfos.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    userInfos.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    userInfos.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
                    userInfos.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
                    userInfos.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
                    userInfos.setSyncflag(cursor.getString(cursor.getColumnIndex("syncflag")));
                    userInfos.setAge(cursor.getFloat(cursor.getColumnIndex("age")));
                    userInfos.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
                    userInfos.setBfr(cursor.getFloat(cursor.getColumnIndex("bfr")));
                    userInfos.setSfr(cursor.getFloat(cursor.getColumnIndex("sfr")));
                    userInfos.setUvi(cursor.getFloat(cursor.getColumnIndex("uvi")));
                    userInfos.setRom(cursor.getFloat(cursor.getColumnIndex("rom")));
                    userInfos.setBmr(cursor.getFloat(cursor.getColumnIndex("bmr")));
                    userInfos.setBm(cursor.getFloat(cursor.getColumnIndex("bm")));
                    userInfos.setVwc(cursor.getFloat(cursor.getColumnIndex("vwc")));
                    userInfos.setBodyage(cursor.getFloat(cursor.getColumnIndex("bodyage")));
                    userInfos.setPp(cursor.getFloat(cursor.getColumnIndex("pp")));
                    userInfosArrayList.add(userInfos);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return userInfosArrayList;
    }

    public String getLastUserName(String email) {
        // Returns the name on the last row the query yields for this email; no ORDER BY is given.
        // The result is null when there is no row, the name is NULL, or the users table had to be
        // created. updateUserInfosBySync returns this value when the email already holds eight
        // users.
        String name = null;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean exist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (exist) {
            L.e(TAG, "getLastUserName: email = " + email);
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"name"}, "email = ?", new String[]{email}, null, null, null);
            if (cursor.moveToLast()) {
                int index = cursor.getColumnIndex("name");
                if (!cursor.isNull(index)) {
                    name = cursor.getString(index);
                }
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return name;
    }

    /**
     * Builds a UserInfos from the current users-table row without moving the cursor. Sex 0 is
     * reported as 2. The height text is parsed with Float.valueOf, which throws on NULL or
     * non-numeric text, so every users row needs a numeric height. Age is derived from the
     * birthday string through HandleData.returnUserAge rather than read from a column.
     */
    private UserInfos getUserInfos(Cursor cursor) {
        UserInfos userInfos = new UserInfos();
        String birthday = "";
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));

        Bitmap photo = ImageResizer.decodeSampledBitmapForByteArray(cursor.getBlob(cursor.getColumnIndex("photo")));
        int sex = cursor.getInt(cursor.getColumnIndex("sex"));
        if (sex == 0) {
            sex = 2;
        }
        birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        String heightMaybe = cursor.getString(cursor.getColumnIndex("height"));
        String dataChartName = cursor.getString(cursor.getColumnIndex("dataChartName"));
        String email = cursor.getString(cursor.getColumnIndex("email"));
        String syncflag = cursor.getString(cursor.getColumnIndex("syncflag"));
        float mubiao = cursor.getFloat(cursor.getColumnIndex("mubiao"));
        int weiDanWei = cursor.getInt(cursor.getColumnIndex("weidanwei"));
        float height = Float.valueOf(heightMaybe);
        float age = HandleData.returnUserAge(birthday);

        //增加编号字段，支持8位用户
        int number = cursor.getInt(cursor.getColumnIndex("number"));

        // The role column is optional: getColumnIndex gives -1 when the users table has no such
        // column, and role then keeps its UserInfos default.
        int roleIndex = cursor.getColumnIndex("role");
        if (roleIndex != -1) {
            userInfos.setRole(cursor.getInt(roleIndex));
        }

        userInfos.setId(id);
        userInfos.setName(name);
        userInfos.setPhoto(photo);
        userInfos.setSex(sex);
        userInfos.setAge(age);
        userInfos.setBirthday(birthday);
        userInfos.setHeight(height);
        userInfos.setDataChartName(dataChartName);
        userInfos.setEmail(email);
        userInfos.setSyncflag(syncflag);
        userInfos.setMubiao(mubiao);
        userInfos.setWeidanwei(weiDanWei);
        userInfos.setNumber(number);

        // Measurement fields are filled only when queryHasDate finds rows of any date in the
        // user's data table; otherwise they keep the UserInfos defaults. queryHasDate opens and
        // closes the database itself, while this cursor is still open. It also creates the data
        // table if it is missing.
        if (queryHasDate(dataChartName, "0000-01-01", "9999-12-31") > 0) {
            // Weight is kept as text in the users table, hence the string read and the
            // Float.valueOf parse; as with height, a NULL here throws.
            String weightMaybe = cursor.getString(cursor.getColumnIndex("weight"));
            float weight = Float.valueOf(weightMaybe);
            float bmi = -1;
            int bmiStatus;
            int status = -1;
            // BMI and both status values are derived only when weight and height are both
            // positive; otherwise bmi, status and bmiStatus stay -1. Example: height 170 with
            // weight 0 gives bmi -1 and both statuses -1.
            if ((weight > 0.0f) && (height > 0.0f)) {
                bmi = HandleData.returnBmiValue(age, Float.valueOf(heightMaybe), Float.valueOf(weightMaybe));
                status = HandleData.returnWeiStatus(height, weight, sex, age);
                bmiStatus = HandleData.returnBmiStatus(sex, age, height, weight);
            } else {
                bmiStatus = -1;
            }
            float bfr = cursor.getFloat(cursor.getColumnIndex("bfr"));
            float sfr = cursor.getFloat(cursor.getColumnIndex("sfr"));
            float uvi = cursor.getFloat(cursor.getColumnIndex("uvi"));
            float rom = cursor.getFloat(cursor.getColumnIndex("rom"));
            float bmr = cursor.getFloat(cursor.getColumnIndex("bmr"));
            float bm = cursor.getFloat(cursor.getColumnIndex("bm"));
            float vwc = cursor.getFloat(cursor.getColumnIndex("vwc"));
            float bodyage = cursor.getFloat(cursor.getColumnIndex("bodyage"));
            float pp = cursor.getFloat(cursor.getColumnIndex("pp"));
            float adc = cursor.getFloat(cursor.getColumnIndex("adc"));
            String date = null;
            String time = null;
            // Date and time are read only from schema version 5 on, checked through the static
            // userInfosDBVersion of the open helper; below that they stay null.
            if (UserInfosSQLiteOpenHelper.userInfosDBVersion >= 5) {
                date = cursor.getString(cursor.getColumnIndex("date"));
                time = cursor.getString(cursor.getColumnIndex("time"));
            }
            userInfos.setWeight(weight);
            userInfos.setBmi(bmi);
            userInfos.setWei_status(status);
            userInfos.setBmi_status(bmiStatus);
            userInfos.setBfr(bfr);
            userInfos.setSfr(sfr);
            userInfos.setUvi(uvi);
            userInfos.setRom(rom);
            userInfos.setBmr(bmr);
            userInfos.setBm(bm);
            userInfos.setVwc(vwc);
            userInfos.setBodyage(bodyage);
            userInfos.setPp(pp);
            userInfos.setAdc(adc);
            userInfos.setDate(date);
            userInfos.setTime(time);
        }
        return userInfos;
    }

    /**
     * Reads a text column when the cursor has it and returns "" when it does not, so a missing
     * column and a stored empty text look the same to the caller.
     */
    private String getColumnIndexString(Cursor cursor, String column_name) {
        int index = cursor.getColumnIndex(column_name);
        if (index != -1) {
            return cursor.getString(index);
        }
        return "";
    }

    /**
     * Integer counterpart of getColumnIndexString: returns 0 when the column is absent, which
     * cannot be told apart from a stored 0.
     */
    private int getColumnIndexInt(Cursor cursor, String column_name) {
        int index = cursor.getColumnIndex(column_name);
        if (index != -1) {
            return cursor.getInt(index);
        }
        return 0;
    }

    /**
     * 查询某个用户是否存在
     *
     * @param name  用户名称
     * @param email
     * @return 存在为true， 否则为false
     */
    public boolean queryUserExist(String name, String email) {
        // Returns false without touching the database when either argument is null or empty.
        // Otherwise it scans every name stored under the email and compares them ignoring case, so
        // "ab" matches "AB"; isTheUserExist instead matches the name with SQL equality.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            return false;
        }
        L.i(TAG, "queryUserExist");
        boolean isExist = false;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            // The query runs before beginTransaction, so the transaction only wraps reading the
            // cursor that already exists.
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"name"}, "email=?", new String[]{email}, null, null, null);
            sqLiteDatabase.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    String name_judge = cursor.getString(cursor.getColumnIndex("name"));
                    // toUpperCase uses the device's default locale for both sides of the
                    // comparison.
                    if (name.toUpperCase().equals(name_judge.toUpperCase())) {//忽略大小写
                        isExist = true;
                        break;
                    }
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return isExist;
    }

    /**
     * 插入时为新增用户计算id值
     */
    public int getAIdForAddNewUser() {
        // Returns the id on the last row the query yields plus one, e.g. last id 7 gives 8; 1 when
        // the users table is empty; 0 when the table had to be created. No ORDER BY is given, so
        // the result depends on the order SQLite returns rows in. updateUserInfosBySync appends
        // this number to a new user's data table name to keep names distinct.
        L.i(TAG, "getAIdForAddNewUser");
        int updateAId = 0;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            updateAId = 1;
            Cursor queryCursor = sqLiteDatabase.query(usersTable, new String[]{"id"}, null, null, null, null, null);
            if (queryCursor.moveToLast()) {
                int id = queryCursor.getInt(queryCursor.getColumnIndex("id"));
                updateAId = id + 1;
            }
            queryCursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return updateAId;
    }

    /**
     * 创建一个新的表
     *
     * @param name
     * @return 创建成功或已经存在返回true，创建失败返回false
     */
    public boolean createNewTable(String name) {
        // Creates a user's measurement table when it does not exist and returns true; returns
        // false for a null or empty name. Methods here call it whenever a data table is missing
        // and also on tables that already exist, so it has to stay idempotent.
        L.i(TAG, "createNewTable");
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Every '^' is removed before the name goes into SQL, so "^a^b" creates table "ab". A name
        // made only of '^' becomes empty and falls to the false branch. The rest of the name is
        // concatenated into the statement, so it must be a valid SQLite identifier.
        name = name.replaceAll("\\^", "");//去掉创建表名称中的^
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean createSuccess;
        if (!TextUtils.isEmpty(name)) {
            // Schema of every measurement table. height and weight are VARCHAR, so SQLite gives
            // them text affinity; readers use getFloat or CAST to get numbers, and getMaxTypeSql
            // casts before MAX for that reason. weekname and weekserial are read back by
            // getDataInfos.
            String sql = "CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "date VARCHAR(20),"
                    + "time VARCHAR(20),"
                    + "weekname INTEGER,"
                    + "weekserial INTEGER,"
                    + "height VARCHAR(20),"
                    + "weight VARCHAR(20),"
                    + "bmi FLOAT decimal(3,1),"
                    + "syncflag INTEGER,"
                    + "age FLOAT,"
                    + "sex INTEGER,"
                    + "bfr FLOAT,"
                    + "sfr FLOAT,"
                    + "uvi FLOAT,"
                    + "rom FLOAT,"
                    + "bmr FLOAT,"
                    + "bm FLOAT,"
                    + "vwc FLOAT,"
                    + "bodyage FLOAT,"
                    + "pp FLOAT,"
                    + "adc FLOAT);";
            sqLiteDatabase.execSQL(sql);
            DatabaseManager.getInstance().closeDatabase();
            createSuccess = true;
        } else {
            createSuccess = false;
        }
        return createSuccess;
    }

    /**
     * 增加新用户
     *
     * @return true 则增加用户成功， 否则增加用户失败
     */
    public boolean addUser(String name, Bitmap image, int sex, String birthday, String height, String weight,
                           String dataChartName, String email, String syncflag, float mubiao, int weidanwei, int tdanwei, float bfr, float sfr, float uvi,
                           float rom, float bmr, float bm, float vwc, float bodyage, float pp, int number, float adc, String date, String time) {
        // Converts the bitmap to bytes first; the photo column is set only when that gives
        // non-null bytes, so a null image leaves it NULL. The syncflag argument is replaced by the
        // current time before the insert. Returns true only when insert reports a row id above 0;
        // insert gives -1 on failure.
        byte[] user_photo = Transform.Bitmap2Bytes(image);
        L.i(TAG, "addUser");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            sqLiteDatabase.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("name", name);
                if (user_photo != null) {
                    values.put("photo", user_photo);
                }
                values.put("sex", sex);
                values.put("birthday", birthday);
                values.put("height", height);
                values.put("weight", weight);
                values.put("dataChartName", dataChartName);
                values.put("email", email);
                syncflag = MatchTools.getCurrentTime();
                values.put("syncflag", syncflag);
                values.put("mubiao", mubiao);
                values.put("weidanwei", weidanwei);
                values.put("tdanwei", tdanwei);
                values.put("bfr", bfr);
                values.put("sfr", sfr);
                values.put("uvi", uvi);
                values.put("rom", rom);
                values.put("bmr", bmr);
                values.put("bm", bm);
                values.put("vwc", vwc);
                values.put("bodyage", bodyage);
                values.put("pp", pp);
                values.put("number", number);
                values.put("adc", adc);
                values.put("date", date);
                values.put("time", time);
                long insertStatus = sqLiteDatabase.insert(usersTable, null, values);
                sqLiteDatabase.setTransactionSuccessful();
                // Returning from inside try still runs the finally block, which ends the
                // transaction and closes the database, so the close at the end of the method is
                // reached only on the table-missing path.
                if (insertStatus > 0) {
                    L.i(TAG, "addusertrue");
                    return true;
                } else {
                    L.i(TAG, "adduserfalse");
                    return false;
                }
            } finally {
                sqLiteDatabase.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            // When the users table is missing it is only created; nothing is inserted and the
            // method returns false.
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return false;
    }

    /**
     * 获取当前用户
     *
     * @param name  用户的名字
     * @param email 用户的邮箱
     * @return 返回当前用户对象
     */
    public UserInfos getCurrentUser(String name, String email) {
        // Returns a fresh empty UserInfos, never null, when no row matches email and name; with
        // several matches the first row returned is used. String.valueOf turns a null argument
        // into the text "null", which is then matched literally.
        UserInfos userInfos = new UserInfos();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            String sql = "SELECT * FROM userinfos WHERE email = ? AND name = ?;";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(email), String.valueOf(name)});
            // getUserInfos reads this row and, through queryHasDate, opens and closes the database
            // again while this cursor is still open.
            if (cursor.moveToNext()) {
                userInfos = getUserInfos(cursor);
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return userInfos;
    }

    /**
     * Overlays the newest qualifying measurement from the user's own data table onto the object;
     * queryUserInfos with limit 1 skips zero-weight and future-dated rows. When there is no such
     * row the fields keep what getUserInfos copied from the users table. BMI passes through
     * UtilsSundry.baoLiuYiWei before it is stored.
     */
    private void setUserInfo(UserInfos currentUserInfos) {
        //查询当前账号下的用户数据，其中也不包括没有数据的用户
        if (null == currentUserInfos) {
            return;
        }
        List<UserInfos> infosList_flag = queryUserInfos(currentUserInfos.getDataChartName(), 1);
        if ((infosList_flag != null) && (infosList_flag.size() > 0)) {
            currentUserInfos.setDate(infosList_flag.get(0).getDate());
            currentUserInfos.setTime(infosList_flag.get(0).getTime());
            currentUserInfos.setWeight(infosList_flag.get(0).getWeight());
            currentUserInfos.setBmi(UtilsSundry.baoLiuYiWei(infosList_flag.get(0).getBmi()));
            currentUserInfos.setBfr(infosList_flag.get(0).getBfr());
            currentUserInfos.setSfr(infosList_flag.get(0).getSfr());
            currentUserInfos.setUvi(infosList_flag.get(0).getUvi());
            currentUserInfos.setRom(infosList_flag.get(0).getRom());
            currentUserInfos.setBmr(infosList_flag.get(0).getBmr());
            currentUserInfos.setBm(infosList_flag.get(0).getBm());
            currentUserInfos.setVwc(infosList_flag.get(0).getVwc());
            currentUserInfos.setBodyage(infosList_flag.get(0).getBodyage());
            currentUserInfos.setPp(infosList_flag.get(0).getPp());
            currentUserInfos.setAdc(infosList_flag.get(0).getAdc());
        }
    }

    /**
     * 获取所有的用户数据并值
     */
    public void initusers(ArrayList<UserInfos> userInfosArrayList, String email) {
        // Clears and refills the caller's list in place instead of returning one. Each user goes
        // through getUserInfos and then setUserInfo, so measurement values prefer the data table's
        // latest row over the copy in the users table; getAllUserInfos leaves out the second step.
        userInfosArrayList.clear();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            sqLiteDatabase.beginTransaction();
            try {
                // The cursor is opened inside the transaction, while getUserInfos and setUserInfo
                // open and close the database in nested calls for every row.
                Cursor cursorOfUsersTable = sqLiteDatabase.query(usersTable, null, "email=?", new String[]{email}, null, null, null);
                while (cursorOfUsersTable.moveToNext()) {
                    UserInfos userInfos = getUserInfos(cursorOfUsersTable);
                    setUserInfo(userInfos);
                    userInfosArrayList.add(userInfos);
                }
                cursorOfUsersTable.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }

        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 根据邮箱和名字从服务器上更新本地数据库的用户资料（包括服务器增加或删除用户）
     *
     * @param userInfosList 待更新的用户列表
     * @param email         邮箱
     * @return email对应的name
     */
    public String updateUserInfosBySync(List<UserInfos> userInfosList, String email, UserInfosSQLiteDAO userInfosDao) {
        // Merges users from the server into the users table one at a time: a row matching email
        // and name is updated, otherwise a new row is inserted with a freshly named data table.
        // The email argument decides the eight-user cap, while each update and insert matches the
        // entry's own email. The result starts as StringConstant.updateUserResult and becomes the
        // name of each user handled, so it ends as the last one merged. userInfosDao is used only
        // for getUserNumberLimit8.
        L.i(TAG, "updateOneUserInfos");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        String result = StringConstant.updateUserResult;
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            for (int i = 0; i < userInfosList.size(); i++) {
                UserInfos userInfos = userInfosList.get(i);
                ContentValues initialValues = new ContentValues();
                String name = userInfos.getName();
                L.i(TAG, "更新或插入的用户名为:" + name);
                // Null bytes leave photo out of the update, so a user without a picture in the
                // list keeps the stored one.
                byte[] userimage = Transform.Bitmap2Bytes(userInfos.getPhoto());
                if (userimage != null) {
                    initialValues.put("photo", userimage);
                }
                initialValues.put("sex", userInfos.getSex());
                initialValues.put("birthday", userInfos.getBirthday());
                initialValues.put("height", userInfos.getHeight() + "");
                // height and weight are written as text through + "", so a float 62.5 becomes
                // "62.5", matching the text parse in getUserInfos.
                initialValues.put("weight", userInfos.getWeight() + "");
                initialValues.put("mubiao", userInfos.getMubiao());//目标体重
                initialValues.put("weidanwei", userInfos.getWeidanwei());//体重单位
                initialValues.put("tdanwei", userInfos.getTdanwei());
                initialValues.put("syncflag", userInfos.getSyncflag());//更新最新的syncflag
                initialValues.put("role", userInfos.getRole());//用户角色
                L.i(TAG, "更新下来的该用户的syncflag为:" + userInfos.getSyncflag());
                // The update writes profile, goal, units, weight, syncflag and role; name, email,
                // dataChartName and the body-composition columns stay as stored.
                int updateResult = sqLiteDatabase.update(usersTable, initialValues, "email = ? AND name = ?",
                        new String[]{userInfos.getEmail(), userInfos.getName()});
                // update returns the number of changed rows, so 0 means no local row has this
                // email and name, and the entry is inserted instead.
                if (updateResult <= 0) {
                    L.i(TAG, "更新失败时，没有发现该用户:" + updateResult);
                    L.i(TAG, "插入的用户名为:" + name);
                    Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"name"}, "email = ?", new String[]{email}, null, null, null);
                    // Once this email already has 8 or more rows the method stops: entries after
                    // this one are not merged, and the last user name from getLastUserName is
                    // returned in place of the running result.
                    if (cursor.getCount() >= 8) {
                        cursor.close();
                        L.e(TAG, "updateUserInfosBySync: user size >= 8");
                        DatabaseManager.getInstance().closeDatabase();
                        return getLastUserName(email);
                    }
                    cursor.close();
                    //本地没有该用户时插入
                    initialValues.put("name", name);
                    initialValues.put("photo", userimage);
                    initialValues.put("sex", userInfos.getSex());
                    initialValues.put("birthday", userInfos.getBirthday());
                    initialValues.put("dataChartName", userInfos.getDataChartName());
                    initialValues.put("email", userInfos.getEmail());
                    initialValues.put("syncflag", userInfos.getSyncflag());
                    initialValues.put("height", userInfos.getHeight() + "");
                    initialValues.put("weight", userInfos.getWeight() + "");
                    int id = getAIdForAddNewUser();
                    // The data table name is "user", then the name with every character other than
                    // ASCII letters, digits and '^' removed, then the new id: name "a b-1" with id
                    // 5 gives "userab15". Inside the character class only the first '^' negates;
                    // the later ones are literal, so '^' survives in this name.
                    String dataTableName = "user" + name.replaceAll("[^a-z^A-Z^0-9]", "") + id;
                    // The entry itself receives the new table name too, so the caller's list sees
                    // it after the call.
                    userInfos.setDataChartName(dataTableName);
                    initialValues.put("dataChartName", dataTableName);
                    initialValues.put("email", userInfos.getEmail());
                    initialValues.put("mubiao", userInfos.getMubiao());
                    initialValues.put("weidanwei", userInfos.getWeidanwei());
                    initialValues.put("tdanwei", userInfos.getTdanwei());
                    initialValues.put("bfr", userInfos.getBfr());
                    initialValues.put("sfr", userInfos.getSfr());
                    initialValues.put("uvi", userInfos.getUvi());
                    initialValues.put("rom", userInfos.getRom());
                    initialValues.put("bmr", userInfos.getBmr());
                    initialValues.put("bm", userInfos.getBm());
                    initialValues.put("vwc", userInfos.getVwc());
                    initialValues.put("bodyage", userInfos.getBodyage());
                    initialValues.put("pp", userInfos.getPp());
                    // getUserNumberLimit8 picks the lowest free number from 1 to 8 for this email,
                    // or 8 when none is free.
                    int number = userInfosDao.getUserNumberLimit8(email);
                    initialValues.put("number", number);
                    initialValues.put("adc", userInfos.getAdc());
                    initialValues.put("date", userInfos.getDate());
                    initialValues.put("time", userInfos.getTime());

                    // The users row is inserted before its data table is created; createNewTable
                    // opens and closes the database on its own.
                    long saveStatus = sqLiteDatabase.insert(usersTable, null, initialValues);
                    createNewTable(dataTableName);
                    // On a failed insert the running result is returned at once, so later entries
                    // are skipped, while the data table created above stays.
                    if (saveStatus < 0) {//插入失败
                        DatabaseManager.getInstance().closeDatabase();
                        return result;
                    }
                    L.i(TAG, "插入成功时插入的位置:" + saveStatus);
                } else {
                    L.i(TAG, "更新成功时更新的位置:" + updateResult);
                }
                result = name;
            }

        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 根据邮箱，更新某个用户的目标数据
     *
     * @param email
     * @param name
     * @param mubiao
     * @param weidanwei
     */
    public void updateOneUserGoal(String email, String name, float mubiao, int weidanwei) {
        // Writes the goal weight for the one user matching email and name; when no row matches,
        // nothing changes. syncflag is refreshed to the current time, as in the other local edits
        // of the users table here.
        L.i(TAG, "updateOneUserMubiao");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("mubiao", mubiao);
            String syncflag = MatchTools.getCurrentTime();
            initialValues.put("syncflag", syncflag);
            sqLiteDatabase.update(usersTable, initialValues, "email = ? AND name = ?", new String[]{email, name});
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 根据时间查询当天的数据
     *
     * @param tablename
     * @param date_time
     * @param userCodesArrayList
     * @param ratio
     */
    public void queryDatasOfDay(String tablename, String date_time, ArrayList<UserCodes> userCodesArrayList, int ratio) {
        // Appends, without clearing, one UserCodes per distinct time value among rows whose date
        // matches date_time under LIKE, ordered by time ascending. Without '%' or '_' in date_time
        // the LIKE acts as an exact match apart from ASCII letter case. Because of GROUP BY time,
        // a time value that occurs on several rows yields only one of them.
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, tablename)) {
            Cursor cursor = sqLiteDatabase.query(tablename, null, "date LIKE ?", new String[]{date_time}, "time", null, "time asc");
            sqLiteDatabase.beginTransaction();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                FatData fatData = getBodyFatData(cursor);
                // syncflag is read with getInt and then turned into text, so the UserCodes flag
                // always has integer form whatever the column holds.
                String syncflag = cursor.getInt(cursor.getColumnIndex("syncflag")) + "";
                userCodesArrayList.add(new UserCodes(id, syncflag, fatData));
            }

            sqLiteDatabase.setTransactionSuccessful();
            cursor.close();
            // The transaction only wraps reading the cursor.
            sqLiteDatabase.endTransaction();
        } else {
            createNewTable(tablename);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 根据邮箱和昵称，从usersTable中查询该用户的体重
     *
     * @param email
     * @param name
     * @return
     */
    public float getWeightOfUser(String email, String name) {
        // Returns 0 when no user matches or the users table had to be created. The weight column
        // holds text, parsed with Float.valueOf. The finally block closes the database on the
        // table-exists path and the else branch closes it itself, so each path closes it once.
        float beforeWeight = 0;
        L.i(TAG, "getWeightOfUser");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            try {
                sqLiteDatabase.beginTransaction();
                Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"weight"}, "email=? AND name=?", new String[]{email, name}, null, null, null);
                if (cursor.moveToNext()) {
                    String currentWeightString = cursor.getString(cursor.getColumnIndex("weight"));
                    beforeWeight = Float.valueOf(currentWeightString);
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
            DatabaseManager.getInstance().closeDatabase();
        }
        return beforeWeight;
    }

    /**
     * 根据邮箱和昵称，从usersTable中查询该用户的体重单位
     *
     * @param email
     * @param name
     * @return
     */
    public int getWeiDanWeiOfUser(String email, String name) {
        // Returns 0 when no user matches or the users table had to be created, so 0 cannot be told
        // apart from a stored unit of 0.
        int beforeWeiDanWei = 0;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        L.i(TAG, "getWeiDanWeiOfUser");
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            try {
                sqLiteDatabase.beginTransaction();
                Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"weidanwei"}, "email=? AND name=?", new String[]{email, name}, null, null, null);
                if (cursor.moveToNext()) {
                    beforeWeiDanWei = cursor.getInt(cursor.getColumnIndex("weidanwei"));
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return beforeWeiDanWei;
    }

    /**
     * 获取所有的用户
     */
    public ArrayList<UserInfos> getAllUserInfos(String email) {
        // Returns a new list, empty when nothing matches. Unlike initusers, measurement fields
        // come straight from the users-table columns, since setUserInfo is not applied.
        ArrayList<UserInfos> list = new ArrayList<UserInfos>();
        L.i(TAG, "getAllUserInfos");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            //有用户时
            Cursor cursorOfUsersTable = sqLiteDatabase.query(usersTable, null, "email = ?", new String[]{email}, null, null, null);
            sqLiteDatabase.beginTransaction();
            try {
                while (cursorOfUsersTable.moveToNext()) {
                    UserInfos userInfos = getUserInfos(cursorOfUsersTable);
                    list.add(userInfos);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                // The cursor is closed in finally, so it is released even if getUserInfos throws.
                cursorOfUsersTable.close();
                sqLiteDatabase.endTransaction();
            }
        } else {
            //没有用户时
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return list;
    }

    /**
     * 更新数据库中的同步标志
     *
     * @param dataInfoList 带更新的表名和数据主键id列表
     * @param currentTime  更新的时间
     */
    public void updateFlag(List<DataInfo> dataInfoList, String currentTime) {
        // Stamps syncflag with currentTime on each listed row, found by its table name and primary
        // key id; getDataInfos builds such DataInfo entries. A missing table is created and its
        // entry skipped. An SQLException from any update skips setTransactionSuccessful, so
        // endTransaction rolls back every update of the batch and the exception is only printed.
        L.i(TAG, "updateFlag");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            for (DataInfo dataInfo : dataInfoList) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("syncflag", currentTime);
                L.i(TAG, "Tablename=" + dataInfo.getTablename());
                L.i(TAG, "id=" + dataInfo.getId());
                if (DAOUtils.tableIsExist(sqLiteDatabase, dataInfo.getTablename())) {
                    sqLiteDatabase.update(dataInfo.getTablename(), initialValues, "id = ?", new String[]{String.valueOf(dataInfo.getId())});
                } else {
                    createNewTable(dataInfo.getTablename());
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 根据名字和邮箱查询对应的数据表名（用于解决多个相同昵称问题）
     *
     * @param name  用户名
     * @param email 邮箱
     * @return 数据表名
     */
    public String getDataChartName(String name, String email) {
        // Returns the dataChartName of the last matching row, "" when none matches or the users
        // table had to be created, and null when reading throws SQLiteException. With duplicate
        // name and email rows the later one wins.
        L.i(TAG, "getDataTableName");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        String result = "";
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            sqLiteDatabase.beginTransaction();
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"dataChartName"}, "name = ? AND email = ?", new String[]{name, email}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex("dataChartName"));
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            } finally {
                cursor.close();
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 获取所有数据的数据表名（用于解决多个相同昵称问题）
     *
     * @param email 邮箱id
     * @return 数据表名
     */
    public List<String> getAllDataChartName(String email) {
        // One entry per users row of this email, in query order; a NULL dataChartName becomes a
        // null entry. Column 0 is dataChartName, the only column requested.
        L.i(TAG, "getAllDataChartName");
        List<String> result = new ArrayList<String>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            //有用户时
            Cursor cursorOfUsersTable = sqLiteDatabase.query(usersTable, new String[]{"dataChartName"}, "email = ?", new String[]{email}, null, null, null);
            sqLiteDatabase.beginTransaction();
            try {
                while (cursorOfUsersTable.moveToNext()) {
                    result.add(cursorOfUsersTable.getString(0));
                }
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                cursorOfUsersTable.close();
                sqLiteDatabase.endTransaction();
            }
        } else {
            //没有用户时
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 根据表名获取用户名
     *
     * @param dataTableName 表名
     * @return
     */
    public String getUserNameByDataChartName(String dataTableName) {
        // Returns the name of the last users row that points at this data table, or null when
        // there is none or the users table had to be created.
        L.i(TAG, "getUserNameByDataChartName");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        String result = null;
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            //有用户时
            Cursor cursorOfUsersTable = sqLiteDatabase.query(usersTable, new String[]{"name"}, "dataChartName = ?", new String[]{dataTableName}, null, null, null);
            sqLiteDatabase.beginTransaction();
            try {
                while (cursorOfUsersTable.moveToNext()) {
                    result = cursorOfUsersTable.getString(0);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                cursorOfUsersTable.close();
                sqLiteDatabase.endTransaction();
            }
        } else {
            //没有用户时
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Collects the distinct syncflag values of a data table; the leading true makes the query
     * DISTINCT. Returns an empty list when the table is missing, after creating it.
     */
    public List<String> getFlag(String dataTableName) {
        List<String> result = new ArrayList<String>();
        L.i(TAG, "getFlag");
        L.i(TAG, "TagDBUserInfosSQLiteDAO,开始获取同步时间");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, dataTableName);
        if (tableIsExist) {
            Cursor cursor = sqLiteDatabase.query(true, dataTableName, new String[]{"syncflag"}, null, null, null, null, null, null, null);
            sqLiteDatabase.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    String timeStamp = cursor.getString(0);
                    L.i(TAG, "TagDBUserInfosSQLiteDAO,获取到的同步时间=" + timeStamp);
                    result.add(timeStamp);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sqLiteDatabase.endTransaction();
                cursor.close();
            }
        } else {
            createNewTable(dataTableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Inserts a batch of measurements in one transaction; nothing is inserted when the table is
     * missing, since it is only created then. One ContentValues is reused, which works because
     * each pass puts the same sixteen keys and so overwrites every value of the previous row. An
     * SQLException rolls back the whole batch.
     */
    public void insertList(String tableName, List<UserCodes> userCodesList) {
        L.i(TAG, "insertList");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        if (tableIsExist) {
            ContentValues values = new ContentValues();
            sqLiteDatabase.beginTransaction();
            try {
                for (UserCodes userCodes : userCodesList) {
                    FatData fatData = userCodes.getFatData();
                    values.put("date", fatData.getDate());
                    values.put("time", fatData.getTime());
                    values.put("syncflag", userCodes.getSyncFlag());
                    values.put("weight", fatData.getWeight());
                    values.put("bmi", fatData.getBmi());
                    values.put("height", fatData.getHeight());
                    values.put("bfr", fatData.getBfr());
                    values.put("sfr", fatData.getSfr());
                    values.put("uvi", fatData.getUvi());
                    values.put("rom", fatData.getRom());
                    values.put("bmr", fatData.getBmr());
                    values.put("bm", fatData.getBm());
                    values.put("vwc", fatData.getVwc());
                    values.put("bodyage", fatData.getBodyAge());
                    values.put("pp", fatData.getPp());
                    values.put("adc", fatData.getAdc());
                    sqLiteDatabase.insert(tableName, null, values);
                }

                sqLiteDatabase.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 获取同步到服务器上的对应的数据表主键id和表名称
     *
     * @param userInfosList 该用户的数据表名
     * @return 包含表名称和主键的列表
     */
    public List<DataInfo> getDataInfos(List<UserInfos> userInfosList) {
        // Gathers, for every given user, rows of that user's data table with syncflag 0 and a date
        // later than a cutoff one year back, as DataInfo objects carrying both the user's name and
        // the table name. Everything runs in one transaction; missing tables are created and
        // contribute no rows.
        List<DataInfo> dataInfosList = new ArrayList<DataInfo>();
        L.i("TAG", "getDataInfos");
        // The cutoff is taken from Calendar.getInstance, so it follows the device's default time
        // zone.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; month and day are zero-padded to two digits,
        // so month 3 and day 7 become "03" and "07", giving a yyyy-MM-dd cutoff with the year
        // lowered by one. date>? compares text strictly, so a row dated exactly on the cutoff is
        // left out.
        int year = calendar.get(Calendar.YEAR) - 1;//最近一年的历史记录
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String youxiao = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            for (UserInfos u : userInfosList) {
                // userName holds the user's name, while tableName holds the data table. Both are
                // passed into DataInfo.
                String userName = u.getName();
                String tableName = u.getDataChartName();
                boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
                if (tableIsExist) {
                    // syncflag=0 matches rows saved with the default flag "0" by saveData; rows
                    // already stamped by updateFlag no longer match.
                    String selections = "syncflag=0 AND date>?";
                    Cursor cursor = sqLiteDatabase.query(tableName, null, selections, new String[]{youxiao}, null, null, null);
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));//1.用来更新数据库中的标志，最基本
                        String date = cursor.getString(cursor.getColumnIndex("date"));
                        String time = cursor.getString(cursor.getColumnIndex("time"));
                        int weekname = cursor.getInt(cursor.getColumnIndex("weekname"));
                        int weekserial = cursor.getInt(cursor.getColumnIndex("weekserial"));
                        float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                        float bmi = cursor.getFloat(cursor.getColumnIndex("bmi"));
                        // BMI passes through UtilsSundry.baoLiuYiWei before it is sent, and height
                        // is read as an int.
                        bmi = UtilsSundry.baoLiuYiWei(bmi);
                        int height = cursor.getInt(cursor.getColumnIndex("height"));
                        float bfr = cursor.getFloat(cursor.getColumnIndex("bfr"));
                        float sfr = cursor.getFloat(cursor.getColumnIndex("sfr"));
                        float uvi = cursor.getFloat(cursor.getColumnIndex("uvi"));
                        float rom = cursor.getFloat(cursor.getColumnIndex("rom"));
                        float bmr = cursor.getFloat(cursor.getColumnIndex("bmr"));
                        float bm = cursor.getFloat(cursor.getColumnIndex("bm"));
                        float vwc = cursor.getFloat(cursor.getColumnIndex("vwc"));
                        float bodyage = cursor.getFloat(cursor.getColumnIndex("bodyage"));
                        float pp = cursor.getFloat(cursor.getColumnIndex("pp"));
                        float adc = cursor.getFloat(cursor.getColumnIndex("adc"));
                        DataInfo dataInfo = new DataInfo(
                                id,
                                date,
                                time,
                                weekname,
                                weekserial,
                                weight,
                                bmi,
                                userName,
                                tableName,
                                height,
                                bfr,
                                sfr,
                                uvi,
                                rom,
                                bmr,
                                bm,
                                vwc,
                                bodyage,
                                pp,
                                adc);
                        dataInfosList.add(dataInfo);
                    }
                    cursor.close();
                } else {
                    createNewTable(tableName);
                }
            }

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return dataInfosList;
    }

    /**
     * 根据email和name判断当前用户名是否已经存在
     *
     * @param email
     * @param name
     * @return
     */
    public boolean isTheUserExist(String email, String name) {
        // Matches email and name with SQL equality, whereas queryUserExist compares names ignoring
        // case. Returns false when the users table had to be created.
        boolean exist = false;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"name"}, "email=? AND name=?", new String[]{email, name}, null, null, null);
            if (cursor.moveToNext()) {
                exist = true;
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
                return exist;
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return exist;
    }

    /**
     * 限制该email下的数据最多为8组，返回1到8中第一个未被占用的编号
     *
     * @param email
     * @return
     */
    public int getUserNumberLimit8(String email) {
        // Finds the lowest number from 1 to 8 that no users row of this email holds; stored
        // numbers 1, 2 and 4 give 3. Returns 8 when the email is null, the users table had to be
        // created, or all eight are taken, so a ninth user would share number 8.
        if (email == null) {
            return 8;
        }
        int number = 8;
        List<String> numberList = new ArrayList<String>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"number"}, "email=?", new String[]{email}, null, null, null);
            while (cursor.moveToNext()) {
                // Numbers are read as text and compared with i + "", so a stored integer 3 matches
                // "3".
                String sNumber = cursor.getString(0);
                L.i(TAG, "getUserNumberLimit8.已经存在的编号sNumber=" + sNumber);
                numberList.add(sNumber);
            }
            cursor.close();
            for (int i = 1; i < 9; i++) {
                if (!numberList.contains(i + "")) {
                    L.i(TAG, "getUserNumberLimit8.得到新的编号i=" + i);
                    DatabaseManager.getInstance().closeDatabase();
                    return i;
                }
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return number;
    }

    /**
     * 此时删除用户以后，更新该email下面其他用户的编号值，原来8人，其中一个编号为6，被删除以后，原来8编号依次递减
     *
     * @param email
     */
    public void updateUsersNumber(String email, int deleteNumber) {
        // Closes the gap left by a deleted user: every row of the email with a number above
        // deleteNumber is lowered by one. With numbers 1 to 8 and 6 deleted, 7 becomes 6 and 8
        // becomes 7. deleteUser does not call this, so the caller runs it after the user row is
        // gone.
        L.i(TAG, "updateUsersNumber被删除用户的编号=" + deleteNumber);
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            Cursor cursor = sqLiteDatabase.query(usersTable, null, "email=?", new String[]{email}, null, null, null);
            // The query fetches all columns of the email's rows; name is read only for the log
            // line.
            while (cursor.moveToNext()) {
                int number = cursor.getInt(cursor.getColumnIndex("number"));
                if (number > deleteNumber) {
                    L.i(TAG, "updateUsersNumber.temp_number=" + number + ",该编号对应用户名=" + cursor.getString(cursor.getColumnIndex("name")));//该用户所在的位置，编号无法与位置一一对应
                    number--;
                    ContentValues values = new ContentValues();
                    values.put("number", number);
                    String where = "id=?";
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String[] selectionArgs = new String[]{id + ""};
                    // Each row is updated by its primary key id while the cursor over the same
                    // table is still open.
                    sqLiteDatabase.update(usersTable, values, where, selectionArgs);
                }
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns only the newest row's FatData wrapped in a UserCodes, or null when the table is
     * empty or missing. Newest is decided by sorting date and then time as text, which follows
     * time order only while both use fixed-width, zero-padded formats.
     */
    public UserCodes getLastUserCodes(String tableName) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        UserCodes userCodes = null;
        if (tableIsExist) {
            String sql = "SELECT * FROM " + tableName + " ORDER BY date DESC,time DESC LIMIT 1";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            L.i(TAG, "getLastUserCodes");
            if (cursor.moveToNext()) {
                L.i(TAG, "下载历史记录之后，" + "tableName=" + tableName + ",获取最新的历史数据的时间为：" + cursor.getString(cursor.getColumnIndex("date")) + " " + cursor.getString(cursor.getColumnIndex("time")));
                FatData fatData = getBodyFatData(cursor);
                userCodes = new UserCodes();
                userCodes.setFatData(fatData);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return userCodes;
    }

    /**
     * Same newest-row query as getLastUserCodes, but returns the FatData itself, and an empty
     * FatData instead of null. Zero-weight rows are not filtered out here.
     */
    public FatData getLatestData(String tableName) {
        FatData fatData = new FatData();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        if (tableIsExist) {
            String sql = "SELECT * FROM " + tableName + " ORDER BY date DESC,time DESC LIMIT 1";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            L.i(TAG, "getLastUserCodes");
            if (cursor.moveToNext()) {
                L.i(TAG, "下载历史记录之后，" + "tableName=" + tableName + ",获取最新的历史数据的时间为：" + cursor.getString(cursor.getColumnIndex("date")) + " " + cursor.getString(cursor.getColumnIndex("time")));
                fatData = getBodyFatData(cursor);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return fatData;
    }

    /**
     * Returns the oldest row whose date text matches LIKE '20%', sorted by date and then time
     * ascending; rows with other date text are ignored. An empty FatData comes back when none
     * qualifies.
     */
    public FatData getOldestData(String tableName) {
        FatData fatData = new FatData();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        if (tableIsExist) {
            String sql = "SELECT * FROM " + tableName + " WHERE date LIKE '20%' ORDER BY date ,time  LIMIT 1";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            L.i(TAG, "getLastUserCodes");
            if (cursor.moveToNext()) {
                L.i(TAG, "下载历史记录之后，" + "tableName=" + tableName + ",获取最旧的历史数据的时间为：" + cursor.getString(cursor.getColumnIndex("date")) + " " + cursor.getString(cursor.getColumnIndex("time")));
                fatData = getBodyFatData(cursor);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return fatData;
    }

    /**
     * Maps the current row to FatData, setting only fields whose column exists and is non-NULL, so
     * the same method serves full data rows, the averaged rows of getAvg and the single aggregate
     * row of getMaxData. uvi, bmr, bodyage and adc are read with getInt; the first three are the
     * columns getAvgTypeSql rounds to 0 decimals and getMaxTypeSql casts to int.
     */
    @NonNull
    private FatData getBodyFatData(Cursor cursor) {
        FatData fatData = new FatData();
        if (hasColumn(cursor, "date")) {
            fatData.setDate(cursor.getString(cursor.getColumnIndex("date")));
        }
        if (hasColumn(cursor, "time")) {
            fatData.setTime(cursor.getString(cursor.getColumnIndex("time")));
        }
        if (hasColumn(cursor, "weight")) {
            // Weight is multiplied by 10 when it is read into FatData, so a stored 62.5 comes back
            // as 625. Before storing a FatData weight, saveData and updateOneUserInfosbyUserCodes
            // pass it through ZalvotiaBleConfig.getWeight. A change to either side must keep the two
            // in step.
            fatData.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")) * 10);
        }
        if (hasColumn(cursor, "bmi")) {
            fatData.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
        }
        if (hasColumn(cursor, "bfr")) {
            fatData.setBfr(cursor.getFloat(cursor.getColumnIndex("bfr")));
        }
        if (hasColumn(cursor, "sfr")) {
            fatData.setSfr(cursor.getFloat(cursor.getColumnIndex("sfr")));
        }
        if (hasColumn(cursor, "uvi")) {
            fatData.setUvi(cursor.getInt(cursor.getColumnIndex("uvi")));
        }
        if (hasColumn(cursor, "rom")) {
            fatData.setRom(cursor.getFloat(cursor.getColumnIndex("rom")));
        }
        if (hasColumn(cursor, "bmr")) {
            fatData.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
        }
        if (hasColumn(cursor, "bm")) {
            fatData.setBm(cursor.getFloat(cursor.getColumnIndex("bm")));
        }
        if (hasColumn(cursor, "vwc")) {
            fatData.setVwc(cursor.getFloat(cursor.getColumnIndex("vwc")));
        }
        if (hasColumn(cursor, "bodyage")) {
            fatData.setBodyAge(cursor.getInt(cursor.getColumnIndex("bodyage")));
        }
        if (hasColumn(cursor, "pp")) {
            fatData.setPp(cursor.getFloat(cursor.getColumnIndex("pp")));
        }
        if (hasColumn(cursor, "adc")) {
            fatData.setAdc(cursor.getInt(cursor.getColumnIndex("adc")));
        }
        return fatData;
    }

    /**
     * True when the cursor has this column and the current row holds a non-NULL value in it.
     * Fields are filled only in that case and otherwise keep their FatData defaults.
     */
    private boolean hasColumn(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index != -1 && !cursor.isNull(index);
    }

    /**
     * 根据用户对象和用户码表更新，更新最新的历史数据码表时，同步更新用户信息中的数据
     *
     * @param userCodes 待更新的最新的历史数据码表
     * @param email     email
     * @param name      name
     * @return
     */
    public int updateOneUserInfosbyUserCodes(UserCodes userCodes, String email, String name) {
        // Copies a measurement into the users-table row of email and name and returns how many
        // rows changed, 0 when none matches or the table had to be created. A null userCodes
        // resets every measurement column to 0 and date and time to "". adc is written only when
        // positive, so a reading with adc 0 keeps the stored value. The weight goes through
        // ZalvotiaBleConfig.getWeight with a null third argument.
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        int updateResult = 0;
        if (tableIsExist) {
            ContentValues initialValues = new ContentValues();
            if (userCodes != null) {
                FatData fatData = userCodes.getFatData();
                initialValues.put("weight", ZalvotiaBleConfig.getWeight(fatData.getWeight(), (byte) 0, null));
                initialValues.put("bfr", fatData.getBfr());
                initialValues.put("sfr", fatData.getSfr());
                initialValues.put("uvi", fatData.getUvi());
                initialValues.put("rom", fatData.getRom());
                initialValues.put("bmr", fatData.getBmr());
                initialValues.put("bm", fatData.getBm());
                initialValues.put("vwc", fatData.getVwc());
                initialValues.put("bodyage", fatData.getBodyAge());
                initialValues.put("pp", fatData.getPp());
                if (fatData.getAdc() > 0) {
                    initialValues.put("adc", fatData.getAdc());
                }
                initialValues.put("date", fatData.getDate());
                initialValues.put("time", fatData.getTime());
            } else {
                initialValues.put("weight", 0);
                initialValues.put("bfr", 0);
                initialValues.put("sfr", 0);
                initialValues.put("uvi", 0);
                initialValues.put("rom", 0);
                initialValues.put("bmr", 0);
                initialValues.put("bm", 0);
                initialValues.put("vwc", 0);
                initialValues.put("bodyage", 0);
                initialValues.put("pp", 0);
                initialValues.put("adc", 0);
                initialValues.put("date", "");
                initialValues.put("time", "");
            }
            updateResult = sqLiteDatabase.update(usersTable, initialValues, "email = ? AND name = ?", new String[]{email, name});
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return updateResult;
    }

    /**
     * 根据tableName, 删除单挑数据
     *
     * @param tableName
     * @param date
     * @param time
     * @return
     */
    public boolean deleteSingleData(String tableName, String date, String time) {
        // Deletes every row with exactly this date and time. Returns true whenever the table
        // exists, even if no row matched, and false when the table was missing and has just been
        // created.
        L.e("20151031", "删除本地单条数据");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        boolean deleteResult;
        if (tableIsExist) {
            String whereClause = "date = ? AND time = ?";
            String[] whereArgs = {date, time};
            sqLiteDatabase.delete(tableName, whereClause, whereArgs);
            deleteResult = true;
        } else {
            createNewTable(tableName);
            deleteResult = false;
        }
        DatabaseManager.getInstance().closeDatabase();
        return deleteResult;
    }

    /**
     * Public entry for period averages; tag chooses day, week, month or year grouping from
     * AvgType.
     */
    public List<UserCodes> getDataAvg(String tableName, @AvgType int tag) {
        return getAvg(tableName, tag);
    }

    /**
     * Builds the SQL before opening the database, then turns each group row into a UserCodes whose
     * FatData holds the averages. Because getBodyFatData multiplies weight by 10, averaged weights
     * also arrive ten times larger, e.g. an average of 62.5 comes back as 625. A group whose
     * values are all NULL leaves those FatData fields at their defaults.
     */
    private List<UserCodes> getAvg(String tableName, @AvgType int tag) {
        List<UserCodes> list = new ArrayList<UserCodes>();
        String sqlBuffer = getAvgSql(tableName, tag);
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        if (tableIsExist) {
            sqLiteDatabase.beginTransaction();
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(sqlBuffer, null);
                while (cursor.moveToNext()) {
                    UserCodes userCodes = new UserCodes();
                    setUserCodes(userCodes, cursor);

                    // disdate is year/month/day for day and week grouping, year/month for months
                    // and the year alone for years.
                    String date = cursor.getString(cursor.getColumnIndex("disdate"));
                    switch (tag) {
                        case AvgType.TYPE_DAY:
                            userCodes.getFatData().setDate(date);
                            break;
                        case AvgType.TYPE_WEEK:
                            int disweek = cursor.getInt(cursor.getColumnIndex("disweek"));
                            // The year is the text before the first '/', e.g. "yyyy" out of
                            // "yyyy/mm/dd"; DateUtils.getWeek combines it with the week number and
                            // the date to build the label stored as the date.
                            int weekYear = Integer.valueOf(date.split("/")[0]);
                            date = DateUtils.getWeek(date, disweek, weekYear);
                            userCodes.getFatData().setDate(date);
                            break;
                        case AvgType.TYPE_MONTH:
                        case AvgType.TYPE_YEAR:
                            userCodes.getFatData().setDate(date);
                            break;
                    }
                    list.add(userCodes);
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return list;
    }

    /**
     * For TYPE_MONTH the result reads: SELECT DISTINCT STRFTIME('%Y/%m', date) AS disdate,
     * ROUND(AVG(CASE WHEN weight > 0.0 THEN weight END), 1) AS weight, ... , ROUND(AVG(CASE WHEN
     * pp > 0.0 THEN pp END), 1) AS pp FROM table WHERE disdate IS NOT NULL AND disdate <= today
     * GROUP BY disdate ORDER BY disdate ASC. The table name is concatenated, so it must be a plain
     * identifier.
     */
    private String getAvgSql(String tableName, @AvgType int tag) {
        StringBuilder sqlBuffer = new StringBuilder();
        sqlBuffer.append("SELECT DISTINCT ");

        switch (tag) {
            case AvgType.TYPE_DAY:
                sqlBuffer.append("STRFTIME('%Y/%m/%d', date) AS disdate"); //格式化日期对日期分组
                sqlBuffer.append(", ");
                break;
            case AvgType.TYPE_WEEK:
                // %W gives SQLite's week of the year with Monday as first day, from 00 to 53.
                sqlBuffer.append("STRFTIME('%W', date) AS disweek"); //日期对应的星期数
                sqlBuffer.append(", ");
                sqlBuffer.append("STRFTIME('%Y/%m/%d', date) AS disdate"); //格式化日期
                sqlBuffer.append(", ");
                break;
            case AvgType.TYPE_MONTH:
                sqlBuffer.append("STRFTIME('%Y/%m', date) AS disdate"); //获取该日期的月份
                sqlBuffer.append(", ");
                break;
            case AvgType.TYPE_YEAR:
                sqlBuffer.append("STRFTIME('%Y', date) AS disdate"); //获取该日期的年份
                sqlBuffer.append(", ");
                break;
        }

        // Column order matters: getAvgTypeSql adds a trailing ", " after every column except pp,
        // so pp has to stay last for the column list to end before FROM.
        sqlBuffer.append(getAvgTypeSql("weight")); //体重
        sqlBuffer.append(getAvgTypeSql("bmi")); //BMI
        sqlBuffer.append(getAvgTypeSql("bfr")); //体脂率
        sqlBuffer.append(getAvgTypeSql("sfr")); //皮下脂肪
        sqlBuffer.append(getAvgTypeSql("uvi")); //内脏脂肪
        sqlBuffer.append(getAvgTypeSql("rom")); //肌肉率
        sqlBuffer.append(getAvgTypeSql("bmr")); //基础代谢
        sqlBuffer.append(getAvgTypeSql("bm")); //骨量
        sqlBuffer.append(getAvgTypeSql("vwc")); //体水分
        sqlBuffer.append(getAvgTypeSql("bodyage")); //体年龄
        sqlBuffer.append(getAvgTypeSql("pp")); //蛋白量

        sqlBuffer.append(" FROM ");
        sqlBuffer.append(tableName);
        sqlBuffer.append(" WHERE ");
        // disdate is compared as text with today's year/month/day. A month value yyyy/mm is a
        // prefix of every day of that month and so sorts before today, which keeps the current
        // month included; the same holds for the current year.
        sqlBuffer.append("disdate IS NOT NULL AND disdate <= STRFTIME('%Y/%m/%d', date('now', 'localtime'))"); //数据日期不为空，数据日期不能超过本机日期，注意大于的判断

        switch (tag) {
            case AvgType.TYPE_DAY:
            case AvgType.TYPE_MONTH:
            case AvgType.TYPE_YEAR:
                sqlBuffer.append(" GROUP BY disdate ");
                break;
            case AvgType.TYPE_WEEK:
                // Week rows are grouped by the Monday that starts their week, so each week of
                // each year is one group, a week across the new year included. The disdate of
                // such a row comes from one of the grouped rows, and getAvg reads the year from
                // it; with disweek that gives the same Monday for any row of the group.
                sqlBuffer.append(" GROUP BY DATE(date, '-6 days', 'weekday 1') ");
                break;
        }
        // Sorting by disdate text is chronological because every format here is zero-padded; for
        // weeks it uses the disdate each group reports.
        sqlBuffer.append("ORDER BY disdate ASC");
        return sqlBuffer.toString();
    }

    /**
     * Produces one averaged column, e.g. for bmi: ROUND(AVG(CASE WHEN bmi > 0.0 THEN bmi END), 1)
     * AS bmi, . Values of 0 or below become NULL and AVG skips NULL, so weights 60, 0 and 62
     * average to 61.0 rather than 40.7. A group without any positive value yields NULL.
     */
    private String getAvgTypeSql(String type) {
        StringBuilder sqlBuffer = new StringBuilder();
        sqlBuffer.append("ROUND(AVG(CASE WHEN ");
        sqlBuffer.append(type);
        sqlBuffer.append(" > 0.0 THEN ");
        sqlBuffer.append(type);
        sqlBuffer.append(" END), ");

        int decimal = 1; //表示返回的平均值保留的小数位数
        // bodyage, bmr and uvi are rounded to whole numbers; every other column keeps one decimal.
        if (type.equals("bodyage") || type.equals("bmr") || type.equals("uvi")) {
            decimal = 0;
        }
        sqlBuffer.append(decimal);
        sqlBuffer.append(") AS ");
        sqlBuffer.append(type);
        if (!type.equals("pp")) {
            sqlBuffer.append(", ");
        }
        return sqlBuffer.toString();
    }

    /**
     * Runs one aggregate query over the whole table with no date or weight filter, so the loop
     * sees a single row; for an empty table that row is all NULL and the FatData keeps its
     * defaults. Weight comes back multiplied by 10 through getBodyFatData. A fresh UserCodes is
     * returned even when the table is missing.
     */
    public UserCodes getMaxData(String tableName) {
        UserCodes userCodes = new UserCodes();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        if (tableIsExist) {
            String sqlBuffer = getMaxSql(tableName);
            Cursor cursor = sqLiteDatabase.rawQuery(sqlBuffer, null);
            while (cursor.moveToNext()) {
                setUserCodes(userCodes, cursor);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return userCodes;
    }

    /**
     * The FatData is replaced, not merged, so a second call keeps only the second row's values.
     */
    private void setUserCodes(UserCodes userCodes, Cursor cursor) {
        FatData fatData = getBodyFatData(cursor);
        userCodes.setFatData(fatData);
    }

    /**
     * Lists the same columns in the same order as getAvgSql, with pp last because getMaxTypeSql
     * appends no comma after it.
     */
    private String getMaxSql(String tableName) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("SELECT ");
        buffer.append(getMaxTypeSql("weight")); //体重
        buffer.append(getMaxTypeSql("bmi")); //BMI
        buffer.append(getMaxTypeSql("bfr")); //体脂率
        buffer.append(getMaxTypeSql("sfr")); //皮下脂肪
        buffer.append(getMaxTypeSql("uvi")); //内脏脂肪
        buffer.append(getMaxTypeSql("rom")); //肌肉率
        buffer.append(getMaxTypeSql("bmr")); //基础代谢
        buffer.append(getMaxTypeSql("bm")); //骨量
        buffer.append(getMaxTypeSql("vwc")); //体水分
        buffer.append(getMaxTypeSql("bodyage")); //体年龄
        buffer.append(getMaxTypeSql("pp")); //蛋白量
        buffer.append(" FROM ");
        buffer.append(tableName);
        return buffer.toString();
    }

    /**
     * The CAST matters because height and weight live in VARCHAR columns: MAX on text compares
     * characters, so "9.5" would beat "80.1", while after CAST AS float 80.1 wins. bodyage, bmr
     * and uvi are cast to int; the others are cast to float and rounded to one decimal.
     */
    private String getMaxTypeSql(String type) {
        StringBuilder sqlBuffer = new StringBuilder();
        switch (type) {
            case "bodyage":
            case "bmr":
            case "uvi":
                sqlBuffer.append("MAX(CAST(");
                sqlBuffer.append(type);
                sqlBuffer.append(" AS int)) AS ");
                break;
            case "kgDecimal":
            case "lbDecimal":
            case "stDecimal":
            case "sourceDecimal":
                sqlBuffer.append("MAX(");
                sqlBuffer.append(type);
                sqlBuffer.append(") AS ");
                break;
            default:
                int decimal = 1; //表示返回的最大值保留的小数位数
                sqlBuffer.append("ROUND(MAX(CAST(");
                sqlBuffer.append(type);
                sqlBuffer.append(" AS float)), ");
                sqlBuffer.append(decimal);
                sqlBuffer.append(") AS ");
                break;
        }
        sqlBuffer.append(type);
        if (!type.equals("pp")) {
            sqlBuffer.append(", ");
        }
        return sqlBuffer.toString();
    }

    /**
     * Returns every user of the email as UserInfo, each with the newest row of its data table
     * attached through getLatestData, which opens and closes the database while this cursor and
     * transaction are open. An empty list means no user or a users table that has just been
     * created.
     */
    public List<UserInfo> getUserList(String email) {
        List<UserInfo> list = new ArrayList<UserInfo>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            String sql = "SELECT * FROM userinfos WHERE email = ?;";
            sqLiteDatabase.beginTransaction();
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(email)});
                while (cursor.moveToNext()) {
                    UserInfo userInfo = getUserInfo(cursor, email);
                    // getLatestData is keyed by each user's dataChartName; a user whose data table
                    // is empty gets an empty FatData.
                    FatData fatData = getLatestData(userInfo.getDataTableName());
                    userInfo.setFatData(fatData);
                    list.add(userInfo);
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return list;
    }

    /**
     * Every double-quote character is removed from name before matching, while email is bound
     * through String.valueOf. When no row matches, an empty UserInfo is returned. query decides
     * whether the newest measurement is fetched and attached, and that fetch runs even when no row
     * was found.
     */
    public UserInfo queryCurrentUser(String name, String email, boolean query) {
        UserInfo userInfo = new UserInfo();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            String sql = "SELECT * FROM userinfos WHERE email = ? AND name = ?;";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(email), name.replaceAll("\"", "")});
            if (cursor.moveToNext()) {
                userInfo = getUserInfo(cursor, email);
            }
            if (query) {
                FatData fatData = getLatestData(userInfo.getDataTableName());
                userInfo.setFatData(fatData);
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return userInfo;
    }

    /**
     * Builds a UserInfo from the current users row. dataChartName and syncflag are set only when
     * non-NULL; height and age are whole numbers here, unlike the float height of getUserInfos;
     * sex 0 is reported as 2, as there. email comes from the argument, not from the row.
     */
    @NonNull
    private UserInfo getUserInfo(Cursor cursor, String email) {
        UserInfo userInfo = new UserInfo();
        if (!cursor.isNull(cursor.getColumnIndex("dataChartName"))) {
            String dataTableName = cursor.getString(cursor.getColumnIndex("dataChartName"));
            userInfo.setDataTableName(dataTableName);
        }
        if (!cursor.isNull(cursor.getColumnIndex("syncflag"))) {
            String flag = cursor.getString(cursor.getColumnIndex("syncflag"));
            userInfo.setFlag(flag);
        }
        String name = cursor.getString(cursor.getColumnIndex("name"));
        userInfo.setName(name);

        Bitmap photo = ImageResizer.decodeSampledBitmapForByteArray(cursor.getBlob(cursor.getColumnIndex("photo")));
        userInfo.setPhoto(photo);

        int sex = cursor.getInt(cursor.getColumnIndex("sex"));
        if (sex == 0) {
            sex = 2;
        }
        userInfo.setSex(sex);

        int columnIndex = cursor.getColumnIndex("role");
        if (columnIndex != -1) {
            userInfo.setRole(cursor.getInt(columnIndex));
        }

        String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        userInfo.setBirthday(birthday);
        int height = cursor.getInt(cursor.getColumnIndex("height"));
        userInfo.setHeight(height);


        float mubiao = cursor.getFloat(cursor.getColumnIndex("mubiao"));
        userInfo.setTarget(mubiao);

        int weiDanWei = cursor.getInt(cursor.getColumnIndex("weidanwei"));
        userInfo.setWeiUnit(weiDanWei);

        int age = HandleData.returnUserAge(birthday);
        userInfo.setAge(age);

        int number = cursor.getInt(cursor.getColumnIndex("number"));
        userInfo.setNumber(number);
        userInfo.setEmail(email);
        return userInfo;
    }

    /**
     * Inserts a users row for userInfo and then creates its data table. The users-table creation
     * statement runs on every call, not only when the table is missing, and syncflag is set to the
     * current time. No check for an existing email and name happens here; updateUserInfo calls
     * this only after its update changed no row.
     */
    public void saveUser(UserInfo userInfo) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);

        ContentValues initValues = new ContentValues();
        String user_name = userInfo.getName();
        initValues.put("name", user_name);

        byte[] user_photo = Transform.Bitmap2Bytes(userInfo.getPhoto());
        if (user_photo != null) {
            initValues.put("photo", user_photo);
        }

        initValues.put("role", userInfo.getRole());

        initValues.put("sex", userInfo.getSex());
        initValues.put("birthday", userInfo.getBirthday());


        initValues.put("email", userInfo.getEmail());

        String syncflag = MatchTools.getCurrentTime();
        initValues.put("syncflag", syncflag);

        initValues.put("height", userInfo.getHeight());
        initValues.put("dataChartName", userInfo.getDataTableName());
        initValues.put("mubiao", userInfo.getTarget());

        initValues.put("weidanwei", userInfo.getWeiUnit());

        initValues.put("number", userInfo.getNumber());

        sqLiteDatabase.insert(usersTable, null, initValues);
        createNewTable(userInfo.getDataTableName());
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Saves the FatData that userInfo already holds, through the two-argument overload.
     */
    public void saveData(UserInfo userInfo) {
        FatData fatData = userInfo.getFatData();
        saveData(userInfo, fatData);
    }

    /**
     * Appends one measurement to the user's data table, creating the table first if needed.
     * Readings with weight 0 or below are dropped without notice. Empty date or time fall back to
     * ParseData.getDate() and ParseData.getTime(), and an empty sync flag becomes "0", the value
     * getDataInfos selects as not yet synced. Height, sex and age come from the user, not from the
     * FatData.
     */
    public void saveData(UserInfo userInfo, FatData fatData) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();

        createNewTable(userInfo.getDataTableName());

        ContentValues initValues = new ContentValues();

        if (fatData.getWeight() > 0) {
            initValues.put("date", (TextUtils.isEmpty(fatData.getDate()) ? ParseData.getDate() : fatData.getDate()));
            initValues.put("time", (TextUtils.isEmpty(fatData.getTime()) ? ParseData.getTime() : fatData.getTime()));
            initValues.put("weight", ZalvotiaBleConfig.getWeight(fatData.getWeight(), (byte) 0, fatData.getDecInfo()));
            initValues.put("bmi", fatData.getBmi());
            initValues.put("bfr", fatData.getBfr());
            initValues.put("sfr", fatData.getSfr());
            initValues.put("uvi", fatData.getUvi());
            initValues.put("rom", fatData.getRom());
            initValues.put("bmr", fatData.getBmr());
            initValues.put("bm", fatData.getBm());
            initValues.put("vwc", fatData.getVwc());
            initValues.put("bodyage", fatData.getBodyAge());
            initValues.put("pp", fatData.getPp());
            initValues.put("adc", fatData.getAdc());
            initValues.put("height", userInfo.getHeight());
            initValues.put("sex", userInfo.getSex());
            initValues.put("age", userInfo.getAge());
            initValues.put("syncflag", TextUtils.isEmpty(fatData.getSyncFlag()) ? "0" : fatData.getSyncFlag());
            sqLiteDatabase.insert(userInfo.getDataTableName(), null, initValues);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Sets the weight unit for every user of this email at once, with a fresh syncflag on each
     * row. Returns before opening the database when email is null or empty.
     */
    public void updateWeightUnit(String email, int weightUnit) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            ContentValues values = new ContentValues();
            values.put("weidanwei", weightUnit);
            String syncflag = MatchTools.getCurrentTime();
            values.put("syncflag", syncflag);
            String whereClause = "email=?";
            String[] whereArgs = {email};
            sqLiteDatabase.update(usersTable, values, whereClause, whereArgs);
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Collects the editable profile fields; name and email are not written, since they identify
     * the row to update. A null photo leaves the stored picture as it is.
     */
    public void updateUserInfo(UserInfo userInfo) {
        byte[] user_photo;
        ContentValues initValues = new ContentValues();
        initValues.put("birthday", userInfo.getBirthday());
        initValues.put("sex", userInfo.getSex());
        initValues.put("height", userInfo.getHeight());
        initValues.put("mubiao", userInfo.getTarget());

        initValues.put("role", userInfo.getRole());

        user_photo = Transform.Bitmap2Bytes(userInfo.getPhoto());
        if (user_photo != null) {
            initValues.put("photo", user_photo);
        }
        updateUserInfo(initValues, userInfo);
    }

    /**
     * Adds a current-time syncflag and updates the row matching email and name. When no row
     * changed, saveUser inserts the user instead, which makes this an insert-or-update; saveUser
     * opens and closes the database again inside this call.
     */
    private void updateUserInfo(ContentValues initValues, UserInfo userInfo) {
        String syncflag = MatchTools.getCurrentTime();
        initValues.put("syncflag", syncflag);
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            String condition = "email=? AND name=?";
            int updateResult = sqLiteDatabase.update(usersTable, initValues, condition, new String[]{userInfo.getEmail(), userInfo.getName()});
            if (updateResult == 0) {
                saveUser(userInfo);
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Deletes the users row of email and name and, only when a row was removed and a data table
     * name is known, drops that data table as well. Null email or name are replaced by "" because
     * Android rejects null bind arguments. A missing users table is not created here, unlike in
     * the other methods.
     */
    public void deleteUser(UserInfo userInfo) {
        String condition;
        if (usersTable == null) {
            return;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
        if (tableIsExist) {
            condition = "email=? AND name=?";
            String user_email = userInfo.getEmail() == null ? "" : userInfo.getEmail();
            String user_name = userInfo.getName() == null ? "" : userInfo.getName();
            int deleteRow = sqLiteDatabase.delete(usersTable, condition, new String[]{user_email, user_name});
            if (deleteRow > 0) {
                if (userInfo.getDataTableName() != null) {
                    sqLiteDatabase.execSQL("DROP TABLE " + userInfo.getDataTableName());
                }
            }
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Table of saved scales, where a device is identified by deviceAddress together with
     * emailAddress.
     */
    private final static String deviceTableName = "device_info";
    /**
     * id INTEGER PRIMARY KEY is SQLite's rowid, so inserts that leave id out get the next value.
     * uploadFlag is 1 for rows written through saveDeviceList and 0 for devices added through
     * saveDevice.
     */
    private final static String createDeviceSql = "CREATE TABLE if not exists device_info (" +
            "id INTEGER PRIMARY KEY, deviceAddress VARCHAR(20), deviceName VARCHAR(20), customName VARCHAR(20), " +
            "deviceType INTEGER, emailAddress VARCHAR(20), deleteFlag INTEGER, uploadFlag INTEGER" +
            ");";

    /**
     * A null device counts as saved, and so does one already stored for the same address and
     * email; neither touches the table. New devices are inserted with uploadFlag 0, so
     * queryNotUploadDevices reports them. Returns false only when insert gives -1.
     */
    public boolean saveDevice(CustomDeviceData data) {
        if (data == null) {
            return true;
        }
        boolean added = isAdded(data);
        if (added) {
            return true;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        sqLiteDatabase.execSQL(createDeviceSql);
        long result = saveDevice(sqLiteDatabase, data, false);
        DatabaseManager.getInstance().closeDatabase();
        return result != -1;
    }

    /**
     * Writes through the database passed in, so saveDeviceList can insert inside its own
     * transaction.
     */
    private long saveDevice(SQLiteDatabase sqLiteDatabase, CustomDeviceData data, boolean isUpload) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("deviceAddress", data.getAddress());
        contentValues.put("deviceName", data.getName());
        contentValues.put("customName", data.getCustomName());
        contentValues.put("emailAddress", data.getEmailAddress());
        contentValues.put("deviceType", (int) data.getDeviceType());
        contentValues.put("uploadFlag", isUpload ? 0x01 : 0x00);
        return sqLiteDatabase.insert(deviceTableName, null, contentValues);
    }

    /**
     * Stores a device list with uploadFlag 1: known devices get their customName and flag updated,
     * unknown ones are inserted. The batch runs in one transaction, although isAdded and
     * updateDevice each open and close the database in nested calls.
     */
    public void saveDeviceList(List<CustomDeviceData> list) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        sqLiteDatabase.beginTransaction();
        for (CustomDeviceData customDeviceData : list) {
            boolean added = isAdded(customDeviceData);
            if (added) {
                updateDevice(customDeviceData, true);
            } else {
                // The create statement runs before each insert; with IF NOT EXISTS it changes
                // nothing once the table exists.
                sqLiteDatabase.execSQL(createDeviceSql);
                saveDevice(sqLiteDatabase, customDeviceData, true);
            }
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * True when a row with both the same address and the same email exists; creates the table and
     * returns false when it is missing.
     */
    private boolean isAdded(CustomDeviceData data) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, deviceTableName);
        if (tableIsExist) {
            String query_condition = "deviceAddress = ? AND emailAddress = ?";
            Cursor cursor = sqLiteDatabase.query(deviceTableName, null, query_condition, new String[]{data.getAddress(), data.getEmailAddress()}, null, null, null);
            if (cursor.moveToNext()) {
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
                return true;
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(createDeviceSql);
        }
        DatabaseManager.getInstance().closeDatabase();
        return false;
    }

    /**
     * Matches on deviceAddress alone, so a scale saved under several emails is renamed and flagged
     * for all of them. Only customName and uploadFlag change.
     */
    public void updateDevice(CustomDeviceData data, boolean uploadFlag) {
        if (data == null) {
            return;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, deviceTableName);
        if (tableIsExist) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("customName", data.getCustomName());
            contentValues.put("uploadFlag", uploadFlag ? 0x01 : 0x00);
            sqLiteDatabase.update(deviceTableName, contentValues, "deviceAddress = ? ", new String[]{data.getAddress()});
        } else {
            sqLiteDatabase.execSQL(createDeviceSql);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Removes the device by deviceAddress alone, for every email that saved it.
     */
    public void deleteDevice(CustomDeviceData data) {
        if (data == null) {
            return;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, deviceTableName);
        if (tableIsExist) {
            sqLiteDatabase.delete(deviceTableName, "deviceAddress = ? ", new String[]{data.getAddress()});
        } else {
            sqLiteDatabase.execSQL(createDeviceSql);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns every device saved for this email; emailAddress on each result is set from the
     * argument, since that column is not fetched.
     */
    public List<CustomDeviceData> queryDevices(String email) {
        List<CustomDeviceData> customDeviceDataList = new ArrayList<CustomDeviceData>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, deviceTableName);
        if (tableIsExist) {
            String selectionStr = "emailAddress = ? ";
            String selections[] = new String[]{email};
            Cursor cursor = sqLiteDatabase.query(deviceTableName, queryDeviceColumns(), selectionStr, selections, null, null, null);
            while (cursor.moveToNext()) {
                CustomDeviceData customDeviceData = getCustomDeviceData(email, cursor);
                customDeviceDataList.add(customDeviceData);
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(createDeviceSql);
        }
        DatabaseManager.getInstance().closeDatabase();
        return customDeviceDataList;
    }

    /**
     * Same as queryDevices but limited to rows with uploadFlag 0, i.e. added through saveDevice or
     * updated with uploadFlag false.
     */
    public List<CustomDeviceData> queryNotUploadDevices(String email) {
        List<CustomDeviceData> customDeviceDataList = new ArrayList<CustomDeviceData>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, deviceTableName);
        if (tableIsExist) {
            String selectionStr = "emailAddress = ? AND uploadFlag = ? ";
            String selections[] = new String[]{email, "0"};
            Cursor cursor = sqLiteDatabase.query(deviceTableName, queryDeviceColumns(), selectionStr, selections, null, null, null);
            while (cursor.moveToNext()) {
                CustomDeviceData customDeviceData = getCustomDeviceData(email, cursor);
                customDeviceDataList.add(customDeviceData);
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(createDeviceSql);
        }
        DatabaseManager.getInstance().closeDatabase();
        return customDeviceDataList;
    }

    /**
     * deviceType is narrowed back to byte, matching the int widening in saveDevice; added is set
     * to true because the object comes from the table.
     */
    @NonNull
    private CustomDeviceData getCustomDeviceData(String email, Cursor cursor) {
        CustomDeviceData customDeviceData;
        String deviceAddress = cursor.getString(cursor.getColumnIndex("deviceAddress"));
        String deviceName = cursor.getString(cursor.getColumnIndex("deviceName"));
        String customName = cursor.getString(cursor.getColumnIndex("customName"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        customDeviceData = new CustomDeviceData();
        customDeviceData.setAddress(deviceAddress);
        customDeviceData.setName(deviceName);
        customDeviceData.setCustomName(customName);
        customDeviceData.setDeviceType((byte) deviceType);
        customDeviceData.setEmailAddress(email);
        customDeviceData.setAdded(true);
        return customDeviceData;
    }

    /**
     * The column list both device queries fetch; getCustomDeviceData reads exactly these four by
     * name.
     */
    private String[] queryDeviceColumns() {
        return new String[]{"deviceAddress", "deviceName", "customName", "deviceType"};
    }

    /**
     * Returns up to count measurements, newest first by date and then time, with weight rounded to
     * one decimal in SQL and the date reformatted as year/month/day. Rows whose date SQLite cannot
     * parse give a NULL dateformate and are excluded. Unlike queryUserInfos, zero-weight and
     * future-dated rows are kept. count becomes the LIMIT text.
     */
    public List<HistoryCurveData> getCurveDataList(String tableName, int count) {
        List<HistoryCurveData> list = new ArrayList<HistoryCurveData>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
        if (tableIsExist) {
            // The aliases keep the names weight and dateformate, which the loop reads by name and
            // the selection refers to.
            String userColumnsName[] = new String[]{"ROUND(weight, 1) AS weight", "STRFTIME('%Y/%m/%d', date) AS dateformate", "time"}; //保留1位小数，获取格式化后的日期
            String selections = "dateformate IS NOT NULL";
            Cursor cursor = sqLiteDatabase.query(tableName, userColumnsName, selections, null, null, null, "date DESC, time DESC", String.valueOf(count));
            while (cursor.moveToNext()) {
                HistoryCurveData historyCurveData = new HistoryCurveData();
                float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                String date = cursor.getString(cursor.getColumnIndex("dateformate"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                historyCurveData.setWeight(weight);
                historyCurveData.setDate(date);
                historyCurveData.setTime(time);
                list.add(historyCurveData);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return list;
    }

    /**
     * Int constants for the tag of getDataAvg, getAvg and getAvgSql; with SOURCE retention the
     * annotation is not kept past the source. Each value selects one case in the switch
     * statements: 0 day, 1 week, 2 month, 3 year.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AvgType {
        int TYPE_DAY = 0;
        int TYPE_WEEK = 1;
        int TYPE_MONTH = 2;
        int TYPE_YEAR = 3;
    }
}
