package com.zentalix.rock.gdtraffic.services;

import android.content.Context;
import android.os.Message;

import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.FindproductlistReq;
import com.zentalix.zb.http.vo.GetbaseinfoResp;

/**
 * 产品服务：获取产品（城市）列表
 */
public class ProductServices implements ServicesI {
    Context context;
    boolean cancel = false;

    @Override
    public void cancel() {
        cancel = true;
    }

    public void findProductlist(User user, GetbaseinfoResp baseinfo, final ServicesCallBack callback) {
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (getHttpRespStatus()) {
                    case 200:
                        switch (getXmlRespStatus()) {
                            case 200:
                                if(!cancel)
                                callback.successCallback(getDatas());
                                break;
                            default:
                                if(!cancel)
                                callback.shandleXmlNot200(getXmlRespStatus());
                                break;
                        }
                        break;
                    default:
                        if(!cancel)
                        callback.shandleHttpNot200(getHttpRespStatus());
                        break;
                }
            }
        };

        Task task = new Task();
        task.setCmd(HttpCmd.findproductlist.getValue());
        FindproductlistReq vo = new FindproductlistReq();
        vo.setUsername(user.getUsername());
        vo.setPassword(user.getPassword());
        vo.setAccessUrl(baseinfo.getMobileUrl());
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }
}
