/*
 * Response record exposing an order id and its status, with the status kept as text.
 */
package com.zentalix.zb.http.vo;

public class OrderstatusResp extends Resp {
    private String carnumber;
    private String orderid;
    private String status;

    public String getOrderid() {
        return orderid;
    }

    public String getStatus() {
        return status;
    }
}
