/*
 * Request that sends only the inherited username, password and access URL.
 */
package com.zentalix.zb.http.vo;

public class GetphonenumberReq extends Req {
}
