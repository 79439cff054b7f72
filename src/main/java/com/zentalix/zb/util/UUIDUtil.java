/*
 * Makes random version-4 UUIDs as 32 lowercase hex characters, hyphens removed.
 */
package com.zentalix.zb.util;

import java.util.UUID;

public class UUIDUtil {

    // 32 位无连字符的随机 UUID
    public static String uuid_Format() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
