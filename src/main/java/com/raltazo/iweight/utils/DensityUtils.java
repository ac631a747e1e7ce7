/*
 * Converts dp and sp values to pixels using the display metrics of the given context, and reports
 * the screen width in pixels.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算工具
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        // The cast truncates, so at density 1.5 a value of 3 dp gives 4.5 and becomes 4 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
