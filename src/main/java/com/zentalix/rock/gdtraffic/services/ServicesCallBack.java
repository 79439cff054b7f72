/*
 * DeviceServices calls at most one of these per request, chosen by the HTTP status and then the
 * XML status; after a cancel, it calls none.
 */
package com.zentalix.rock.gdtraffic.services;

import java.util.Vector;

/**
 * 业务服务的回调：成功（HTTP和XML都是200）、XML状态非200、HTTP状态非200
 */
public abstract class ServicesCallBack {
    public abstract void successCallback(Vector datas);

    public abstract void shandleXmlNot200(int status);

    public abstract void shandleHttpNot200(int status);
}
