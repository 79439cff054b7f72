/*
 * Same record layout as DevicelistResp, inherited without additions, under its own class name.
 */
package com.zentalix.zb.http.vo;

public class MydevicelistResp extends DevicelistResp {
}
