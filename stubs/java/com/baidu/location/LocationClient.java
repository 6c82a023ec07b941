/*
 * Plain stand-in for LocationClient of the Baidu location SDK, written for this project; not the
 * vendor's code. It has no GPS or network positioning: start() reports one fixed position (the
 * town, 30.90 N 121.16 E, 30 m accuracy) to every registered listener, posted to the main looper.
 * The scan span is kept but no repeated fixes follow; stop() drops a report not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	static final double FIXED_LATITUDE = 30.90;
	static final double FIXED_LONGITUDE = 121.16;
	static final float FIXED_RADIUS = 30f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation();
			location.setLatitude(FIXED_LATITUDE);
			location.setLongitude(FIXED_LONGITUDE);
			location.setRadius(FIXED_RADIUS);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		// 固定位置不需要 Context
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}
}
