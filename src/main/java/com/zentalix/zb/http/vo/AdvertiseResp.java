/*
 * Filled by HttpClient from the attributes of an AdvertiseResp element; advertiseseqid is parsed
 * as an int, and the URLs stay strings.
 */
package com.zentalix.zb.http.vo;

public class AdvertiseResp extends Resp {
    private int advertiseseqid;
    private String relationurl;
    private String imageurl;

    public int getAdvertiseseqid() {
        return advertiseseqid;
    }

    public String getRelationurl() {
        return relationurl;
    }

    public String getImageurl() {
        return imageurl;
    }
}
