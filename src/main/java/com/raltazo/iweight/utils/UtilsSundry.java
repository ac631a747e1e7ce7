/*
 * Collects small helpers: one-decimal rounding, deleting the temporary crop image, and locale
 * checks against the current configuration. It also shows an avatar with a default fallback and
 * converts a kilogram weight into the user's chosen unit together with its label.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.MyApplication;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

import zalvotia.net.cn.iweightlibrary.utils.ParseData;

/**
 * 杂项工具
 */
public class UtilsSundry {

    // 保留一位小数（四舍五入）
    public static float baoLiuYiWei(float value) {
        // Going through Float.toString rounds the printed decimal rather than the binary value:
        // 1.05f becomes 1.1, while new BigDecimal(1.05f) would start from 1.0499… and give 1.0.
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // 删除裁剪头像用的临时图片
    public static void deleteimg() {
        // The file lives under the app's external cache directory.
        File file = new File(MyApplication.getInstance().getExternalCacheDir() + "/photo.png");
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean isInChina(Context context) {
        // Country and language codes are compared exactly: "CN" tests the region, and "en" matches
        // any English variant.
        return "CN".equals(getLocale(context).getCountry());
    }

    public static boolean isEN(Context context) {
        return "en".equals(getLocale(context).getLanguage());
    }

    public static boolean isAu(Context context) {
        return "AU".equals(getLocale(context).getCountry());
    }

    public static boolean isKo(Context context) {
        return "ko".equals(getLocale(context).getLanguage());
    }

    // 用户头像，没有时显示默认头像
    public static void setUserPhoto(ImageView imageView, Bitmap photo) {
        if (photo != null) {
            imageView.setImageBitmap(photo);
        } else {
            imageView.setImageResource(R.mipmap.iv_default_man);
        }
    }

    /**
     * kg 体重换算为用户单位
     *
     * @param unit 0 kg，1 lb，2 st，3 斤
     * @return {数值, 单位}
     */
    public static String[] unitConversion_cwArr(Context context, int unit, float kgWeight) {
        float value;
        switch (unit) {
            case 1:
                // 70 kg gives 154.32 lb here, 11.02 st at 6.3502932 kg per stone, or 140 jin,
                // before formatting to one decimal.
                value = kgWeight * 2.2046226f;
                break;
            case 2:
                value = kgWeight / 6.3502932f;
                break;
            case 3:
                value = kgWeight * 2;
                break;
            // Any other unit code, negative ones included, leaves the value in kg.
            default:
                value = kgWeight;
                break;
        }
        // The label comes from the same unit code, narrowed to a byte.
        return new String[]{ParseData.keepDecimal(value, 1), DataUtils.getWeiUnitStr(context, (byte) unit)};
    }

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }
}
