// 地图 SDK 的简单替身（原 SDK 无法获得）：管理器的事件回调
package com.baidu.mapapi;

public interface MKGeneralListener {

	/** key 授权被拒绝 */
	int PERMISSION_REFUSED = 300;

	void onGetPermissionState(int iError);
}
