// 地图 SDK 的简单替身（原 SDK 无法获得）：在地图上画出我的位置
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private final MapView mapView;
	private Location myLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		MapView.manager.getLocationManager().requestLocationUpdates(this);
		return true;
	}

	public void disableMyLocation() {
		MapView.manager.getLocationManager().removeUpdates(this);
	}

	/** 替身没有罗盘 */
	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}

	public void onLocationChanged(Location location) {
		myLocation = location;
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (myLocation == null)
			return;
		Point p = mapView.toPixels(new GeoPoint((int) (myLocation.getLatitude() * 1E6), (int) (myLocation.getLongitude() * 1E6)), null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF1E88E5);
		canvas.drawCircle(p.x, p.y, 8, paint);
	}
}
