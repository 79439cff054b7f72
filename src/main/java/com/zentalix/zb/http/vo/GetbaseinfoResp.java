/*
 * Base information reply holding URLs, an IP and port kept as strings, an application id and an
 * application name. PhoneUtil.setApplicationId passes the first element of this reply to its
 * callback. The mobile URL, IP and port can be both read and overwritten, appid can only be set,
 * and phoneNumberUrl and applicationName can only be read.
 */
package com.zentalix.zb.http.vo;

public class GetbaseinfoResp extends Resp {
    private String mobileUrl;
    private String phoneNumberUrl;
    private String ip;
    private String port;
    private String appid;
    private String applicationName;

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getPhoneNumberUrl() {
        return phoneNumberUrl;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
