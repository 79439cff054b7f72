/*
 * Client configuration record with a title, type id, client code and web URL as text, plus
 * showlocaltion, an int that reads 0 until set.
 */
package com.zentalix.zb.http.vo;

public class MobileclientcfgResp extends Resp {
    private String title;
    private String typeid;
    private String clientcode;
    private String weburl;
    private int showlocaltion;

    public String getTitle() {
        return title;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getClientcode() {
        return clientcode;
    }

    public String getWeburl() {
        return weburl;
    }

    public int getShowlocaltion() {
        return showlocaltion;
    }
}
