/*
 * Sent through HttpClient.encode as the newpassword and imei form parameters; an unset value goes
 * as empty.
 */
package com.zentalix.zb.http.vo;

public class BindimeiReq extends Req {
    private String newpassword;
    private String imei;

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
