/*
 * Requests the product list through a single DeviceServices instance that it keeps. cancel and
 * setContext pass straight through to that instance, so a cancel silences the pending callback.
 */
package com.zentalix.rock.gdtraffic.services;

import android.content.Context;

import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.http.vo.FindproductlistReq;
import com.zentalix.zb.http.vo.GetbaseinfoResp;

/**
 * 产品服务：获取产品（城市）列表
 */
public class ProductServices implements ServicesI {
    /**
     * Held for this object's whole life, so a cancel also silences the callbacks of any later
     * findProductlist call.
     */
    private final DeviceServices services = new DeviceServices();

    @Override
    public void cancel() {
        services.cancel();
    }

    public void findProductlist(User user, GetbaseinfoResp baseinfo, ServicesCallBack callback) {
        services.send(HttpCmd.findproductlist.getValue(), new FindproductlistReq(), user, baseinfo, callback);
    }

    @Override
    public void setContext(Context context) {
        services.setContext(context);
    }
}
