/*
 * Read-only response record exposing an order id and a time string; it declares no setters.
 */
package com.zentalix.zb.http.vo;

public class CheckorderResp extends Resp {
    private String carnumber;
    private String orderid;
    private String time;

    public String getOrderid() {
        return orderid;
    }

    public String getTime() {
        return time;
    }
}
