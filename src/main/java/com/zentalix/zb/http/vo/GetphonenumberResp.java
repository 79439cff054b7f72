/*
 * Response record exposing a single phone string through a getter.
 */
package com.zentalix.zb.http.vo;

public class GetphonenumberResp extends Resp {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
