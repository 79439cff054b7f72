/*
 * Response record giving a server URL, an IP and a port, with the port kept as text rather than a
 * number.
 */
package com.zentalix.zb.http.vo;

public class FixedserverResp extends Resp {
    private String url;
    private String ip;
    private String port;

    public String getUrl() {
        return url;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
