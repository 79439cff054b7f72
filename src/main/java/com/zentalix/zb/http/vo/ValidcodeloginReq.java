/*
 * Request for signing in with a code, carrying the account and the code as strings.
 */
package com.zentalix.zb.http.vo;

public class ValidcodeloginReq extends Req {
    private String account;
    private String validcode;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setValidcode(String validcode) {
        this.validcode = validcode;
    }
}
