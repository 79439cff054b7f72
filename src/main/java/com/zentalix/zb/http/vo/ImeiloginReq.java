/*
 * Request for signing in by device, carrying an account, an integer login type and an IMEI;
 * login_type stays 0 unless it is set.
 */
package com.zentalix.zb.http.vo;

public class ImeiloginReq extends Req {
    private String account;
    private int login_type;
    private String imei;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
