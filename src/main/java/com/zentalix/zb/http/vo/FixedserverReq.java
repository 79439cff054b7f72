/*
 * Request that adds an application id to the base request fields.
 */
package com.zentalix.zb.http.vo;

public class FixedserverReq extends Req {
    private String appID;

    public void setAppID(String appID) {
        this.appID = appID;
    }
}
