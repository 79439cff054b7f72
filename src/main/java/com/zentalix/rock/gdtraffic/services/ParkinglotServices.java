/*
 * Builds a parking lot request for one city and sends it through a new DeviceServices; the result
 * arrives through one of the callback's three outcomes.
 */
package com.zentalix.rock.gdtraffic.services;

import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.ParkinglotReq;

/**
 * 停车场服务：按城市获取停车场列表
 */
public class ParkinglotServices {

    public void getPackinglotByCity(String city, User user, GetbaseinfoResp baseinfo, ServicesCallBack callback) {
        ParkinglotReq vo = new ParkinglotReq();
        vo.setCity(city);
        new DeviceServices().send(HttpCmd.parkinglot.getValue(), vo, user, baseinfo, callback);
    }
}
