/*
 * Response record exposing a single city string through a getter.
 */
package com.zentalix.zb.http.vo;

public class ImeiloginResp extends Resp {
    private String city;

    public String getCity() {
        return city;
    }
}
