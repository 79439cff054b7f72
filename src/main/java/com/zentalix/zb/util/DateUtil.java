/*
 * Formats a date as yyyy-MM-dd HH:mm:ss in the default time zone, for example 2013-06-01 10:00:00.
 */
package com.zentalix.zb.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getFormatString(Date date) {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
