/*
 * Request that adds a single product code to the base request fields.
 */
package com.zentalix.zb.http.vo;

public class DevicelistReq extends Req {
    private String productcode;

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }
}
