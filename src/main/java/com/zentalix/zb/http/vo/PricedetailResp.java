/*
 * Price detail record exposing an order id, a fine and a poundage, with both amounts kept as
 * strings rather than numbers.
 */
package com.zentalix.zb.http.vo;

public class PricedetailResp extends Resp {
    private String carnumber;
    private String orderid;
    private String fine;
    private String poundage;

    public String getOrderid() {
        return orderid;
    }

    public String getFine() {
        return fine;
    }

    public String getPoundage() {
        return poundage;
    }
}
