// 地图 SDK 的简单替身（原 SDK 无法获得）：把系统 LocationManager 的定位转给地图的监听者
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager implements android.location.LocationListener {

	private final LocationManager lm;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	MKLocationManager(Context context) {
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (listeners.contains(listener))
			return;
		listeners.add(listener);
		if (listeners.size() == 1) {
			for (String provider : lm.getProviders(true)) {
				if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
					lm.requestLocationUpdates(provider, 5000, 0, this, Looper.getMainLooper());
			}
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty())
			lm.removeUpdates(this);
	}

	/** 一次定位结果，转给所有监听者 */
	public void onLocationChanged(Location location) {
		for (LocationListener l : new ArrayList<LocationListener>(listeners))
			l.onLocationChanged(location);
	}
}
