/*
 * Response record holding one name and address pair, read through getters only.
 */
package com.zentalix.zb.http.vo;

public class GasstationResp extends Resp {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
