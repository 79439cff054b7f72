/*
 * Receives one HttpClient result per message on the main thread and copies it into fields.
 */
package com.zentalix.zb.defaulted.msghandler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentalix.zb.http.vo.Resp;

import java.util.Vector;

// 在主线程接收 HttpClient 的结果: handleMessage 取出状态码和数据, 子类随后用 getter 读取
public class MessageHandler extends Handler {
    private int httpRespStatus;
    private int xmlRespStatus;
    private Vector<Resp> datas = new Vector<Resp>();
    private String respCmd;
    private String carEngineLen;
    private String carCodeLen;

    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        httpRespStatus = data.getInt("httpStatus");
        xmlRespStatus = data.getInt("xmlStatus");
        respCmd = data.getString("cmd");
        carEngineLen = data.getString("carEngineLen");
        carCodeLen = data.getString("carCodeLen");
        datas = msg.obj instanceof Vector ? (Vector<Resp>) msg.obj : new Vector<Resp>();
    }

    public int getHttpRespStatus() {
        return httpRespStatus;
    }

    public int getXmlRespStatus() {
        return xmlRespStatus;
    }

    public Vector<Resp> getDatas() {
        return datas;
    }

    public String getRespCmd() {
        return respCmd;
    }

    public String getCarEngineLen() {
        return carEngineLen;
    }

    public String getCarCodeLen() {
        return carCodeLen;
    }
}
