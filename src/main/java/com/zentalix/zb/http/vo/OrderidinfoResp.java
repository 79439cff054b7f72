/*
 * Response record whose order id is read through its only getter.
 */
package com.zentalix.zb.http.vo;

public class OrderidinfoResp extends Resp {
    private String carnumber;
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
