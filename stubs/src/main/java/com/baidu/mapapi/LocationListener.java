// 地图 SDK 的简单替身（原 SDK 无法获得）：定位回调
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
