/*
 * Bundles one command call: run hands the whole task to its HttpClient, which reads cmd and the
 * request and then sends the result to the handler.
 */
package com.zentalix.zb.http.services;

import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.vo.Req;

// 一次接口调用: 命令, 请求对象, 执行它的 HttpClient 和接收结果的 MessageHandler
public class Task implements Runnable {
    private String cmd;
    private Req reqVo;
    private HttpClient httpClient;
    private MessageHandler handler;

    /**
     * httpClient, cmd, reqVo and handler must all be set first; a null httpClient throws
     * NullPointerException here.
     */
    public void run() {
        httpClient.execute(this);
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Req getReqVo() {
        return reqVo;
    }

    public void setReqVo(Req reqVo) {
        this.reqVo = reqVo;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public MessageHandler getHandler() {
        return handler;
    }

    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }
}
