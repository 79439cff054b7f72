/*
 * Request that adds a product code to the base request fields.
 */
package com.zentalix.zb.http.vo;

public class GrouplistReq extends Req {
    private String productcode;

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }
}
