/*
 * Describes one device entry of a device list reply: string identifiers, a name, a stream URL,
 * login credentials, network and relay addresses, two integer ports, a float angle and double map
 * coordinates. Some fields have only getters and others only setters, so a value put in through a
 * setter can be read back only where a matching getter exists. MydevicelistResp inherits this
 * whole layout unchanged.
 */
package com.zentalix.zb.http.vo;

public class DevicelistResp extends Resp {
    private String id;
    private String name;
    private String url;
    private String type;
    private String ch;
    private String device_username;
    private String device_password;
    private String imgurl;
    private String ipaddress;
    private String tutk_uid;
    private String ipcammac;
    private String rtsp_server;
    private String groupid;
    /**
     * port and rtsp_port are primitives, so until they are set they read 0, never null.
     */
    private int port;
    private int rtsp_port;
    private float angle;
    /**
     * Latitude and longitude read 0.0 until set, which looks the same as a real zero coordinate.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getCh() {
        return ch;
    }

    public String getDevice_username() {
        return device_username;
    }

    public String getDevice_password() {
        return device_password;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getGroupid() {
        return groupid;
    }

    public int getRtsp_port() {
        return rtsp_port;
    }

    public float getAngle() {
        return angle;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDevice_username(String device_username) {
        this.device_username = device_username;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setTutk_uid(String tutk_uid) {
        this.tutk_uid = tutk_uid;
    }

    public void setIpcammac(String ipcammac) {
        this.ipcammac = ipcammac;
    }

    public void setRtsp_server(String rtsp_server) {
        this.rtsp_server = rtsp_server;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRtsp_port(int rtsp_port) {
        this.rtsp_port = rtsp_port;
    }
}
