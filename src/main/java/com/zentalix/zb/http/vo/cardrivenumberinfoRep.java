/*
 * Request that adds a single car number to the base request fields.
 */
package com.zentalix.zb.http.vo;

// cardrivenumberinfo 命令的请求
public class cardrivenumberinfoRep extends Req {
    private String carnumber;

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }
}
