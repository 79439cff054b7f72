/*
 * Response record for one group: id, name and image URL as strings, and an integer type that reads
 * 0 until set.
 */
package com.zentalix.zb.http.vo;

public class GrouplistResp extends Resp {
    private String id;
    private String name;
    private String imgurl;
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getType() {
        return type;
    }
}
