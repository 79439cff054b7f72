/*
 * Request that adds an integer advertisement sequence id, which stays 0 until set.
 */
package com.zentalix.zb.http.vo;

public class SubmitAdvertiseClickeventReq extends Req {
    private int advertiseseqid;

    public void setAdvertiseseqid(int advertiseseqid) {
        this.advertiseseqid = advertiseseqid;
    }
}
