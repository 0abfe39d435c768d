/*
 * Formats the current time with any SimpleDateFormat pattern, in the default locale and time zone.
 */
package com.bravavik.android.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeHelper {

    // 按格式返回当前时间，例如 "MM月dd日" 得到 "12月16日"
    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
