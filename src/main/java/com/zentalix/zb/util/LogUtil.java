/*
 * Logs at info level, tagged with the calling class's simple name.
 */
package com.zentalix.zb.util;

import android.util.Log;

public class LogUtil {

    public static void info(Class<?> clazz, String msg) {
        // String.valueOf turns a null message into the text null.
        Log.i(clazz.getSimpleName(), String.valueOf(msg));
    }
}
