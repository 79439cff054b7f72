/*
 * Response record exposing a single password string through a getter.
 */
package com.zentalix.zb.http.vo;

public class ValidcodeloginResp extends Resp {
    private String password;

    public String getPassword() {
        return password;
    }
}
