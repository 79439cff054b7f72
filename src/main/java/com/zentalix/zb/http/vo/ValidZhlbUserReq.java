/*
 * Request that adds a mobile number to the base request fields.
 */
package com.zentalix.zb.http.vo;

public class ValidZhlbUserReq extends Req {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
