/*
 * One public mutable static flag, shared by the whole process and changeable anywhere.
 */
package com.zentalix.zb.defaulted.constant;

public class COMMON_CONSTANT {
    // 基础服务改用IP地址访问
    public static boolean USE_IP = false;
}
