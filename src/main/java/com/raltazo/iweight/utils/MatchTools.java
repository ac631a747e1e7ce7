package com.raltazo.iweight.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
        byte[] bytes = Transform.Bitmap2Bytes(bitmap);
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    // Base64 字符串转回头像，空字符串或无法解码时为 null
    public static Bitmap stringToBitmap(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
