/*
 * Stores saved login entries (an email address with its password and a remember-password flag) in
 * a local SQLite table named user, and reads them back. Each method opens the database from the
 * helper built in the constructor and runs one insert, update, delete or query keyed by email
 * address. It then closes the database, so no connection stays open between calls. Nothing
 * enforces one row per email, so a caller that calls add without first checking find can store
 * duplicates.
 */
package com.raltazo.iweight.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltazo.iweight.db.UserSQLiteOpenHelper;
import com.raltazo.iweight.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

    private UserSQLiteOpenHelper helper;
    public UserDao(Context context){
        this.helper = new UserSQLiteOpenHelper(context);
    }

    //添加
    public void add(String emailaddress,String password,boolean isremember){
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("emailaddress",emailaddress);
        values.put("password",password);
        // ContentValues stores the boolean, and SQLite keeps it as 1 or 0; the readers below rely
        // on that by comparing the column to 1.
        values.put("isremember",isremember);

        database.insert("user", null, values);
        database.close();
    }

    //查询
    public boolean find(String emailaddress){
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("user", null, "emailaddress = ?", new String[]{emailaddress}, null, null, null);
        boolean result = false;
        // Stops at the first row, because the answer is only whether any row matches, so
        // duplicates change nothing.
        while (cursor.moveToNext()) {
            result = true;
            break;
        }
        cursor.close();
        database.close();
        return result;
    }

    //更新
    public void update(String emailaddress,String password,boolean isremember){
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("password",password);
        values.put("isremember",isremember);

        // Only password and flag change; an email with no row updates nothing and reports no
        // error.
        database.update("user",values,"emailaddress = ?", new String[]{emailaddress});
        database.close();
    }

    //删除
    public void delete(String emailaddress){
        SQLiteDatabase database = helper.getWritableDatabase();
        database.delete("user", "emailaddress = ?", new String[]{emailaddress});
        database.close();
    }

    //查询全部
    public List<User> findAll(){
        // Returns an empty list, not null, when the table is empty.
        List<User> ulist = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("user", null, null, null, null, null, null);
        while (cursor.moveToNext()){
            // Column indexes are looked up by name, so the table must have id, emailaddress,
            // password and isremember columns.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String sql_email = cursor.getString(cursor.getColumnIndex("emailaddress"));
            String sql_psw = cursor.getString(cursor.getColumnIndex("password"));
            boolean sql_ism = 1 == cursor.getInt(cursor.getColumnIndex("isremember"));
            ulist.add(new User(id,sql_email,sql_psw,sql_ism));
        }
        cursor.close();
        database.close();
        return ulist;
    }

    //查询密码
    public String findPassword(String emailaddress){
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("user", new String[]{"password"},"emailaddress = ?",new String[]{emailaddress}, null, null, null);

        String password = null;

        // Keeps overwriting, so with duplicate rows the last one returned wins; with no match the
        // result stays null.
        while (cursor.moveToNext()){
            password = cursor.getString(cursor.getColumnIndex("password"));
        }
        cursor.close();
        database.close();
        return password;
    }

    //查询是否记住密码
    public Boolean findIsRemember(String emailaddress){
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("user", new String[]{"isremember"},"emailaddress = ?",new String[]{emailaddress}, null, null, null);

        // Stays false when no row matches, so an unknown email reads as not remembered.
        boolean isremember = false;

        while (cursor.moveToNext()){
            isremember = cursor.getInt(cursor.getColumnIndex("isremember")) == 1;
        }
        cursor.close();
        database.close();
        return isremember;
    }

    //查询
    public int findId(String emailaddress){
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("user",new String[]{"id"}, "emailaddress = ?", new String[]{emailaddress}, null, null, null);
        // Stays 0 when no row matches; as with the password lookup, the last duplicate row wins.
        int id = 0;
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        database.close();
        return id;
    }

    //查询记住密码的用户
    public List<User> findUsers(){
        List<User> ulist = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // The string argument "1" selects the rows that add or update stored with the flag true.
        Cursor cursor = database.query("user", null, "isremember = ?", new String[]{"1"}, null, null, null);
        while (cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String sql_email = cursor.getString(cursor.getColumnIndex("emailaddress"));
            String sql_psw = cursor.getString(cursor.getColumnIndex("password"));
            boolean sql_ism = 1 == cursor.getInt(cursor.getColumnIndex("isremember"));
            ulist.add(new User(id,sql_email,sql_psw,sql_ism));
        }
        cursor.close();
        database.close();
        return ulist;
    }
}
