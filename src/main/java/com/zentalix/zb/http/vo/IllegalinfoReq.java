/*
 * Request carrying three vehicle identifiers, each set on its own; a setter left uncalled leaves
 * its field null.
 */
package com.zentalix.zb.http.vo;

public class IllegalinfoReq extends Req {
    private String carnumber;
    private String enginenumber;
    private String carcode;

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public void setEnginenumber(String enginenumber) {
        this.enginenumber = enginenumber;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }
}
