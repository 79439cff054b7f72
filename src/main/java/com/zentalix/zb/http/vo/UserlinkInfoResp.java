/*
 * Response record giving a name and a phone string, read through getters only.
 */
package com.zentalix.zb.http.vo;

public class UserlinkInfoResp extends Resp {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
