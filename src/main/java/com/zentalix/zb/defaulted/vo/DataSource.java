/*
 * Collects what a player needs to open one video source, set field by field; only cpuType,
 * username and rtspUrl can be read back here.
 */
package com.zentalix.zb.defaulted.vo;

import java.net.InetSocketAddress;

// 交给播放器的视频源: 设备类型, 帐号, 通道, RTSP 地址和媒体服务器
public class DataSource {
    private String cpuType;
    private String username;
    private String password;
    private String ch;
    private String rtspUrl;
    private InetSocketAddress[] rtspServers;
    private boolean streamUsingTCP;

    public String getCpuType() {
        return cpuType;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getRtspUrl() {
        return rtspUrl;
    }

    public void setRtspUrl(String rtspUrl) {
        this.rtspUrl = rtspUrl;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show through.
     */
    public void setRtspServers(InetSocketAddress[] rtspServers) {
        this.rtspServers = rtspServers;
    }

    /**
     * Stays false until this is called.
     */
    public void setStreamUsingTCP(boolean streamUsingTCP) {
        this.streamUsingTCP = streamUsingTCP;
    }
}
