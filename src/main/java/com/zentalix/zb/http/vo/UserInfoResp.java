/*
 * Response record exposing one integer, isptz, which reads 0 until set.
 */
package com.zentalix.zb.http.vo;

public class UserInfoResp extends Resp {
    private int isptz;

    public int getIsptz() {
        return isptz;
    }
}
