/*
 * Sends the app's business requests and routes each result to a ServicesCallBack. The public
 * getters only build a request object and call send. send fills in the user's credentials and the
 * access URL, then queues a Task on HttpServices. The MessageHandler on that task picks one
 * callback by HTTP status first, then by XML status. The cancel flag silences every callback from
 * this instance once it is set.
 */
package com.zentalix.rock.gdtraffic.services;

import android.content.Context;
import android.os.Message;

import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.DevicelistReq;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.GrouplistReq;
import com.zentalix.zb.http.vo.MydevicelistReq;
import com.zentalix.zb.http.vo.Req;

/**
 * 设备服务：我的设备、产品的分组列表、产品的设备列表
 */
public class DeviceServices implements ServicesI {
    /**
     * Stored by setContext; send does not read it.
     */
    Context context;
    /**
     * Checked only when a result arrives, so cancelling does not remove a queued task; it only
     * drops the callback.
     */
    boolean cancel = false;

    @Override
    public void cancel() {
        cancel = true;
    }

    public void getMyDeviceList(User user, GetbaseinfoResp baseinfo, ServicesCallBack callback) {
        send(HttpCmd.mydevicelist.getValue(), new MydevicelistReq(), user, baseinfo, callback);
    }

    public void getProductGroupList(String productCode, User user, GetbaseinfoResp baseinfo, ServicesCallBack callback) {
        GrouplistReq vo = new GrouplistReq();
        vo.setProductcode(productCode);
        send(HttpCmd.grouplist.getValue(), vo, user, baseinfo, callback);
    }

    public void getProductDeviceList(String productCode, User user, GetbaseinfoResp baseinfo, ServicesCallBack callback) {
        DevicelistReq vo = new DevicelistReq();
        vo.setProductcode(productCode);
        send(HttpCmd.devicelist.getValue(), vo, user, baseinfo, callback);
    }

    /**
     * 以用户的账号密码向移动服务地址（请求已有地址时用它的）发送请求
     */
    public void send(String cmd, Req vo, User user, GetbaseinfoResp baseinfo, final ServicesCallBack callback) {
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // HTTP status is checked first, and any non-200 goes to shandleHttpNot200 without
                // looking at the XML status. For example, HTTP 200 with XML 500 gives
                // shandleXmlNot200(500).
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
        task.setCmd(cmd);
        // The given user's credentials always overwrite whatever the request object carried.
        vo.setUsername(user.getUsername());
        vo.setPassword(user.getPassword());
        // A request that already has an access URL, such as the phone number lookup in
        // LoginUserManager, keeps it; all others default to the mobile URL.
        if (vo.getAccessUrl() == null) {
            vo.setAccessUrl(baseinfo.getMobileUrl());
        }
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        // The task is only queued; the handler receives the outcome later.
        HttpServices.getInstance().tasksQueues.put(task);
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }
}
