/*
 * Builds a gas station request for one city and sends it through a new DeviceServices, so the
 * result reaches the callback through one of its three outcomes.
 */
package com.zentalix.rock.gdtraffic.services;

import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.http.vo.GasstationReq;
import com.zentalix.zb.http.vo.GetbaseinfoResp;

/**
 * 加油站服务：按城市获取加油站列表
 */
public class GasServices {

    public void getGasStationByCity(String city, User user, GetbaseinfoResp baseinfo, ServicesCallBack callback) {
        GasstationReq vo = new GasstationReq();
        vo.setCity(city);
        new DeviceServices().send(HttpCmd.gasstation.getValue(), vo, user, baseinfo, callback);
    }
}
