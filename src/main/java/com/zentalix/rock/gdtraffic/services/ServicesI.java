/*
 * The common cancel and context setter shared by service classes such as DeviceServices and
 * ProductServices.
 */
package com.zentalix.rock.gdtraffic.services;

import android.content.Context;

/**
 * 业务服务接口
 */
public interface ServicesI {
    void cancel();

    void setContext(Context context);
}
