// Stand-in for the Baidu map SDK's search: there is no search service here, so a reverse
// geocode answers the listener on the main thread with no result and ERROR_NO_SERVICE.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	public static final int ERROR_NO_SERVICE = 2;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		final MKSearchListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(() -> l.onGetAddrResult(null, ERROR_NO_SERVICE));
		}
		return 0;
	}
}
