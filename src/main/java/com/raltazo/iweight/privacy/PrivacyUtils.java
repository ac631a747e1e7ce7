/*
 * Turns a four-part, newline-separated consent text into a SpannableString whose second and fourth
 * parts are colored, clickable links. getPrivacyString builds that format from a prefix and string
 * resources: prefix, service terms, "and", privacy.
 */
package com.raltazo.iweight.privacy;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.MyApplication;

/**
 * 隐私工具类
 */

public class PrivacyUtils {

    public static final String PRIVACY_SPLIT = "\n";

    /**
     * 获取隐私协议SpannableString
     *
     * @param s            隐私协议文本，其中使用"\n"分割，如："前缀\n《用户协议》\n和\n《隐私协议》"
     * @param colorFgResId 前景颜色资源id
     * @return SpannableString
     */
    public static SpannableString getPrivacySpan(String s, @ColorRes int colorFgResId) {
        int colorFg = MyApplication.getInstance().getApplicationContext().getResources().getColor(colorFgResId);
        // Each one-character separator becomes one space, so character offsets in s and in the
        // displayed text are the same.
        SpannableString spannableString = new SpannableString(s.replace(PRIVACY_SPLIT, " "));
        String[] pt = s.split(PRIVACY_SPLIT);
        // Worked example: for s = "A\nBB\nC\nDDD" the text is "A BB C DDD". index1 is 1 + 1 = 2,
        // so the span is [2, 4) = "BB". index2 is 6 + 1 = 7, so the span is [7, 10) = "DDD". s
        // needs at least four parts, or reading pt[3] throws. lastIndexOf means the fourth part
        // must contain no further newline.
        int index1 = s.indexOf(PRIVACY_SPLIT) + 1;//《用户协议》
        int index2 = s.lastIndexOf(PRIVACY_SPLIT) + 1;//《隐私协议》
        spannableString.setSpan(new UrlClickSpan(new UrlClickListener(UrlClickListener.UrlType.TYPE_AGREEMENT)),
                index1, index1 + pt[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorFg),
                index1, index1 + pt[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UrlClickSpan(new UrlClickListener(UrlClickListener.UrlType.TYPE_PRIVACY)),
                index2, index2 + pt[3].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorFg),
                index2, index2 + pt[3].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String getPrivacyString(Context context, String prefix) {
        return prefix + PRIVACY_SPLIT + context.getString(R.string.software_service)
                + PRIVACY_SPLIT + context.getString(R.string.and) + PRIVACY_SPLIT
                + context.getString(R.string.privacy);
    }
}
