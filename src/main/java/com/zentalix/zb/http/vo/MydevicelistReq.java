/*
 * Request that sends only the inherited base fields.
 */
package com.zentalix.zb.http.vo;

public class MydevicelistReq extends Req {
}
