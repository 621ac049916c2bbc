// Stand-in for the Baidu map SDK: an overlay that keeps its markers; nothing is drawn. Taps come
// through MapView.tapItem(int) (a marker) and MapView.tap(GeoPoint) (elsewhere on the map).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable marker;
	private final MapView mapView;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public void removeAll() {
		items.clear();
	}

	/** The marker at index was tapped; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** The map was tapped at pt (not on a marker); true when handled. */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
