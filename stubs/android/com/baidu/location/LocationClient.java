// Stand-in for the Baidu location SDK: no location service; start() and requestLocation() take
// Android's last known location (GPS provider, then network) and hand it to the registered
// listeners on the main thread. Nothing is delivered when there is no known location. With a
// scan span of 1000 ms or more the fix is handed on again every span until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		deliver();
		repeat();
	}

	public void stop() {
		started = false;
	}

	private void repeat() {
		if (option.scanSpan >= 1000) {
			handler.postDelayed(() -> {
				if (started) {
					deliver();
					repeat();
				}
			}, option.scanSpan);
		}
	}

	/** Returns 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		// Only 0 or 1 comes back here; the Baidu SDK has further codes, such as one for requests
		// made too often.
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	// Posted, so listeners registered right after start() still get the fix.
	private void deliver() {
		handler.post(() -> {
			Location last = lastKnown();
			if (last == null) {
				return;
			}
			BDLocation location = new BDLocation();
			// Coordinates pass through as Android gives them, with no conversion to the GCJ-02 or
			// BD-09 systems the Baidu SDK reports in.
			location.setLatitude(last.getLatitude());
			location.setLongitude(last.getLongitude());
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		});
	}

	private Location lastKnown() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location loc = null;
		try {
			if (option.openGps) {
				loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (loc == null) {
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		return loc;
	}
}
