/*
 * Response record exposing one integer result, which reads 0 until set.
 */
package com.zentalix.zb.http.vo;

public class ValidZhlbUserResp extends Resp {
    private int result;

    public int getResult() {
        return result;
    }
}
