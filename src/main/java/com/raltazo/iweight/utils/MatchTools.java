/*
 * Converts between app objects and strings: timestamps for sync flags, Base64 PNG avatars, and the
 * server's JSON lists of users and measurements. The parsers build UserInfos and UserCodes
 * objects. The user parser also consults the DAO so that only users missing locally or newer on
 * the server are returned. Parse errors are printed, and items read before the error are still
 * returned.
 */
package com.raltazo.iweight.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * 数据转换工具
 */
public class MatchTools {

    // 当前时间 yyyy-MM-dd HH:mm:ss，用作同步标志
    public static String getCurrentTime() {
        return new SimpleDateFormat(DataUtils.PATTERN_ALL_DATE, Locale.US).format(new Date());
    }

    // 头像转为 Base64 字符串（PNG），没有头像时为 ""
    public static String bitmapToString(Bitmap bitmap) {
        // Transform returns null for a null bitmap, which maps to the empty string here.
        byte[] bytes = Transform.Bitmap2Bytes(bitmap);
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    // Base64 字符串转回头像，空字符串或无法解码时为 null
    public static Bitmap stringToBitmap(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input; a string that decodes
            // but is not an image makes decodeByteArray return null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 邮箱格式
    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    // 6位随机数字，注册时的默认昵称
    public static String getRandom() {
        // nextInt(900000) gives 0 to 899999, so the result runs from 100000 to 999999 and always
        // has six digits.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /**
     * 解析服务器返回的该账号的全部用户（weightuser/getWeiUserList），返回本地没有或服务器上更新的用户
     */
    public static List<UserInfos> parseUsersJsonData(String json, String email, UserInfosSQLiteDAO dao) {
        List<UserInfos> list = new ArrayList<UserInfos>();
        // Local users are loaded once and matched by name against every server entry.
        List<UserInfos> locals = dao.getAllUserInfos(email);
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String name = object.getString("username");
                String updatedTime = object.optString("updated_time");
                UserInfos userInfos = new UserInfos();
                // The loop has no break, so the last local user with the same name is the one
                // reused.
                for (UserInfos local : locals) {
                    if (local.getName().equals(name)) {
                        userInfos = local;
                    }
                }
                // Both sides are timestamp strings compared character by character, which orders
                // them correctly only when they share one fixed-width format. A missing
                // updated_time reads as "", so any local user with a non-null flag is skipped. A
                // null flag always takes the server copy.
                if (userInfos.getSyncflag() != null && userInfos.getSyncflag().compareTo(updatedTime) >= 0) {
                    continue; // 本地的更新
                }
                // A reused local object is updated in place and returned in the list for saving.
                userInfos.setName(name);
                userInfos.setEmail(email);
                userInfos.setSex(object.getInt("sex"));
                userInfos.setBirthday(object.getString("birthday"));
                // A missing or empty photo gives a null bitmap.
                userInfos.setPhoto(stringToBitmap(object.optString("photo")));
                userInfos.setHeight((float) object.getDouble("height"));
                userInfos.setMubiao((float) object.optDouble("target", 0));
                userInfos.setWeidanwei(object.optInt("weightUnit"));
                // Storing the server time as the sync flag makes the next comparison skip this
                // user until the server copy changes.
                userInfos.setSyncflag(updatedTime);
                list.add(userInfos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析服务器返回的测量记录（weightdata/selectDatas），体重为kg
     */
    public static List<UserCodes> parseDataJsons(String json) {
        List<UserCodes> list = new ArrayList<UserCodes>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                FatData fatData = new FatData();
                // date, time and weight are required; if one is absent, the exception ends the
                // loop and only the earlier records are returned.
                fatData.setDate(object.getString("date"));
                fatData.setTime(object.getString("time"));
                fatData.setWeight((float) object.getDouble("weight"));
                // Optional metrics default to 0 when absent.
                fatData.setBmi((float) object.optDouble("bmi", 0));
                fatData.setHeight(object.optInt("height"));
                fatData.setBfr((float) object.optDouble("bfr", 0));
                fatData.setSfr((float) object.optDouble("sfr", 0));
                fatData.setUvi(object.optInt("uvi"));
                fatData.setRom((float) object.optDouble("rom", 0));
                fatData.setBmr(object.optInt("bmr"));
                fatData.setBm((float) object.optDouble("bm", 0));
                fatData.setVwc((float) object.optDouble("vwc", 0));
                fatData.setBodyAge(object.optInt("bodyage"));
                fatData.setPp((float) object.optDouble("pp", 0));
                fatData.setAdc(object.optInt("adc"));
                list.add(new UserCodes(object.optInt("id"), object.optString("syncflag"), fatData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析服务器返回的1年前的测量记录（weightdata/getWeightHistoryList），格式同 parseDataJsons
     */
    public static List<UserCodes> parseDataJsonsOld(String json) {
        return parseDataJsons(json);
    }
}
