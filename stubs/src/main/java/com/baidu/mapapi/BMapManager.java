// 地图 SDK 的简单替身（原 SDK 无法获得）：地图管理器；授权检查总是拒绝 key，地图照常运行
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	/** 授权检查：没有可用的 key，总是报告被拒绝 */
	public boolean init(String strKey, MKGeneralListener listener) {
		listener.onGetPermissionState(MKGeneralListener.PERMISSION_REFUSED);
		return false;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
