/*
 * Top-title activity base for map pages; initMapActivity passes the given BMapManager to MapView
 * through its static setter.
 */
package com.zentalix.rock.gdtraffic.abs;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MapView;

/**
 * 地图页面的基类
 */
public abstract class SuperBMapTopTitleActivity extends SuperTopTitleActivity {

    public void initMapActivity(BMapManager mapManager) {
        MapView.setMapManager(mapManager);
    }
}
