/*
 * Request that adds a user number to the base request fields.
 */
package com.zentalix.zb.http.vo;

public class GetmyinfoReq extends Req {
    private String usernumber;

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }
}
