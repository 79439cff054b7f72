/*
 * Declares no fields, so HttpClient ignores every attribute of its element.
 */
package com.zentalix.zb.http.vo;

public class CalltaxiinfoResp extends Resp {
}
