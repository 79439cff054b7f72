/*
 * Decodes BASE64 text into a UTF-8 string, so "aGk=" becomes "hi"; malformed input throws
 * IllegalArgumentException.
 */
package com.zentalix.zb.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {

    // 解码 BASE64 字符串 (UTF-8)
    public static String getFromBASE64(String s) {
        return new String(Base64.decode(s, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
