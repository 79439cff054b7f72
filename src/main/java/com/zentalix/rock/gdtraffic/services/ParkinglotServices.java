package com.zentalix.rock.gdtraffic.services;

import android.os.Message;

import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.ParkinglotReq;

/**
 * 停车场服务：按城市获取停车场列表
 */
public class ParkinglotServices {

    public void getPackinglotByCity(String city, User user, GetbaseinfoResp baseinfo, final ServicesCallBack callback) {
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (getHttpRespStatus()) {
                    case 200:
                        switch (getXmlRespStatus()) {
                            case 200:
                                callback.successCallback(getDatas());
                                break;
                            default:
                                callback.shandleXmlNot200(getXmlRespStatus());
                                break;
                        }
                        break;
                    default:
                        callback.shandleHttpNot200(getHttpRespStatus());
                        break;
                }
            }
        };

        Task task = new Task();
        task.setCmd(HttpCmd.parkinglot.getValue());
        ParkinglotReq vo = new ParkinglotReq();
        vo.setUsername(user.getUsername());
        vo.setPassword(user.getPassword());
        vo.setAccessUrl(baseinfo.getMobileUrl());
        vo.setCity(city);
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);
    }
}
