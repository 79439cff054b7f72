/*
 * Request that adds an application id to the base request fields.
 */
package com.zentalix.zb.http.vo;

public class SoftversionReq extends Req {
    private String appid;

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
