/*
 * Request that adds an account to the base request fields.
 */
package com.zentalix.zb.http.vo;

public class MediaServerlistReq extends Req {
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }
}
