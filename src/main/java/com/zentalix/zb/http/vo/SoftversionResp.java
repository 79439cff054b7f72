/*
 * Response record giving a version string and a URL, read through getters only.
 */
package com.zentalix.zb.http.vo;

public class SoftversionResp extends Resp {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
