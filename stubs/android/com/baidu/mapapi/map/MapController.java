// Stand-in for the Baidu map SDK: keeps the centre and zoom of its MapView; nothing moves.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	GeoPoint center;
	int zoom;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
}
