/*
 * Request that adds a system id; PhoneUtil sets it to the same application id it uses as username.
 */
package com.zentalix.zb.http.vo;

public class GetbaseinfoReq extends Req {
    private String systemid;

    public void setSystemid(String systemid) {
        this.systemid = systemid;
    }
}
