/*
 * Request describing the phone through its model, OS version, IMSI and software version, each set
 * on its own. PhoneUtil.getPhoneImsiWillNull can return null, so the IMSI field may stay null.
 */
package com.zentalix.zb.http.vo;

public class SubmitPhoneinfoReq extends Req {
    private String model;
    private String osversion;
    private String imsi;
    private String softversion;

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setSoftversion(String softversion) {
        this.softversion = softversion;
    }
}
