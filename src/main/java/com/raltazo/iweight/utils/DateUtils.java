/*
 * Formats the current date and time with US-locale SimpleDateFormat patterns, and maps an SQLite
 * week-of-year number back to a Monday-to-Sunday range. A new formatter is made per call because
 * SimpleDateFormat instances keep mutable state.
 */
package com.raltazo.iweight.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateUtils {

    // 当前日期 yyyy-MM-dd
    public static String getDate() {
        return format("yyyy-MM-dd", new Date());
    }

    // 当前时间 HH:mm
    public static String getTime() {
        return format("HH:mm", new Date());
    }

    // 当前秒数 ss
    public static String getTimeSecond() {
        return format("ss", new Date());
    }

    /**
     * SQLite STRFTIME('%W') 的周数对应的日期段 "MM/dd-MM/dd"（周一至周日）
     *
     * @param date yyyy/MM/dd，该周中的某一天
     * @param week 一年中的第几周，第一个周一所在的周为 1
     * @param year 年份
     */
    public static String getWeek(String date, int week, int year) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        // Steps forward from January 1 to the year's first Monday; if January 1 is a Thursday,
        // four days are added.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Week 1 starts at that Monday, so week 3 starts 14 days later; week 0 goes back 7 days to
        // a Monday in the previous year.
        calendar.add(Calendar.DAY_OF_MONTH, (week - 1) * 7);
        String begin = format("MM/dd", calendar.getTime());
        // The end is six days after the start, so the range can cross into the next month or year.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return begin + "-" + format("MM/dd", calendar.getTime());
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
