/*
 * Request that adds a city to the base request fields.
 */
package com.zentalix.zb.http.vo;

public class GasstationReq extends Req {
    private String city;

    public void setCity(String city) {
        this.city = city;
    }
}
