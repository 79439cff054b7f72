/*
 * One media server address; MediaServerUtil treats ipaddress plus port as its identity when it
 * removes duplicates.
 */
package com.zentalix.zb.http.vo;

public class MediaServerlistResp extends Resp {
    private String ipaddress;
    private int port;

    public String getIpaddress() {
        return ipaddress;
    }

    public int getPort() {
        return port;
    }
}
