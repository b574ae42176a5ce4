/*
 * Turns a stored timestamp into a short label for display.
 */
package com.obdafen.qcloudsdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 显示为：今天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd；无法解析的原样返回
     */
    public static String parseDateTime(String dateTime) {
        if (StringUtils.isEmpty(dateTime)) {
            return "";
        }
        Date date;
        try {
            // A new formatter is created per call. parse accepts a valid prefix even when extra
            // text follows it.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
        } catch (ParseException e) {
            return dateTime;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // The year is compared first. A time earlier today gives HH:mm, while the same calendar
        // day a year ago gives yyyy-MM-dd, because the year differs even though DAY_OF_YEAR
        // matches.
        String pattern = then.get(Calendar.YEAR) != now.get(Calendar.YEAR) ? "yyyy-MM-dd"
                : then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) ? "MM-dd HH:mm" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
