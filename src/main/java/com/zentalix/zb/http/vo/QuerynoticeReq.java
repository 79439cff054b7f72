/*
 * Request that adds a last id and a type, both strings, to the base request fields.
 */
package com.zentalix.zb.http.vo;

public class QuerynoticeReq extends Req {
    private String lastid;
    private String type;

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
