// 地图 SDK 的简单替身（原 SDK 无法获得）：地图中心的控制
package com.baidu.mapapi;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** 替身不做动画，直接移到该点 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
