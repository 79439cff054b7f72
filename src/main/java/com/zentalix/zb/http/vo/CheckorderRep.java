/*
 * Its three fields go out through HttpClient.encode as carnumber, carcode and carengine; a null
 * value is sent as an empty string.
 */
package com.zentalix.zb.http.vo;

// checkorder 命令的请求
public class CheckorderRep extends Req {
    private String carnumber;
    private String carcode;
    private String carengine;

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public void setCarengine(String carengine) {
        this.carengine = carengine;
    }
}
