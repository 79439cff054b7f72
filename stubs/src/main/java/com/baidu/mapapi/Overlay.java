// 地图 SDK 的简单替身（原 SDK 无法获得）：地图覆盖物
package com.baidu.mapapi;

import android.graphics.Canvas;

public class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** 地图被点击时调用，返回 true 表示已处理 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
