/*
 * Two public mutable static flags, shared process-wide, both starting false.
 */
package com.zentalix.zb.device.control;

// 云台控制开关
public class ControlUtil {
    public static boolean usePtzRtsp = false;
    public static boolean enablePtz = false;
}
