/*
 * Turns a stored language name into a Locale and applies it to the app's resources, so later
 * resource lookups through that context use it. setDefaultLanguage reads the current
 * Configuration, replaces its locale with the one getLocale picks by exact string match, and
 * writes it back through updateConfiguration.
 */
package com.raltazo.iweight.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用内语言设置：ChangeLanguageActivity 中的语言名称对应的 Locale，"auto" 跟随系统
 */
public class LocalReceiver {

    /**
     * The Configuration of the context's Resources is changed in place and then applied. Views
     * that are already inflated keep their text, which is why MyApplication.onCreate calls this
     * before any screen loads.
     */
    public static void setDefaultLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The match is exact, case and punctuation included, so these strings must stay identical to
     * the names the language screen stores. Where no Locale constant exists, a bare language code
     * is built with no country. Any unmatched name, such as the default "auto", yields the locale
     * from Resources.getSystem(), which follows the device setting rather than the app's
     * overridden configuration.
     */
    private static Locale getLocale(String language) {
        switch (language) {
            case "\u4e2d\u6587\uff08\u7b80\u4f53)":
                return Locale.SIMPLIFIED_CHINESE;
            case "\u4e2d\u6587\uff08\u7e41\u9ad4)":
                return Locale.TRADITIONAL_CHINESE;
            case "English":
                return Locale.ENGLISH;
            case "\ud55c\uad6d\uc5b4":
                return Locale.KOREAN;
            case "\u65e5\u672c\u8a9e":
                return Locale.JAPANESE;
            case "\u0440\u0443\u0441\u0441\u043a\u0438\u0439":
                return new Locale("ru");
            case "Le fran\u00e7ais":
                return Locale.FRENCH;
            case "Espa\u00f1ol":
                return new Locale("es");
            case "Portugu\u00eas":
                return new Locale("pt");
            case "lingua italiana":
                return Locale.ITALIAN;
            case "Deutsch":
                return Locale.GERMAN;
            case "Ti\u1ebfng vi\u1ec7t":
                return new Locale("vi");
            case "Polski":
                return new Locale("pl");
            case "\u0627\u0644\u0639\u0631\u0628\u064a\u0629":
                return new Locale("ar");
            case "Magyarorsz\u00e1g":
                return new Locale("hu");
            case "\u010cesky":
                return new Locale("cs");
            case "Slovensko":
                return new Locale("sk");
            case "Nederlands":
                return new Locale("nl");
            case "\u0e44\u0e17\u0e22":
                return new Locale("th");
            default:
                // auto：跟随系统语言
                return Resources.getSystem().getConfiguration().locale;
        }
    }
}
