/*
 * Reads one map entry as text; for example, a PASSWORD entry of 654321 gives "654321".
 */
package com.zentalix.zb.util;

import java.util.Map;

public class MapUtil {

    // 取字符串值, 没有或为 null 时返回 ""
    public static String getString(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }
}
