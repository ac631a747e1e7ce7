/*
 * Builds a language tag from the current resource configuration: the language alone when there is
 * no country, else language and country joined by a hyphen.
 */
package com.raltazo.iweight.utils;

import android.content.Context;

/**
 * 应用信息工具
 */
public class AppUtils {

    /**
     * 当前界面语言，如 "en"、"zh-CN"
     */
    public static String getLanguage(Context context) {
        java.util.Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
