package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu location's LocationClient (the SDK and a phone's position can't be had here):
 * each start() posts one fix to the main thread, for the registered listeners, whose city is the
 * system property standin.location.city (e.g. 成都市); with the property unset no fix arrives. A
 * stop() before the fix is delivered drops it.
 */
public class LocationClient {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		final String city = System.getProperty("standin.location.city");
		if (city == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						l.onReceiveLocation(new BDLocation(city));
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
