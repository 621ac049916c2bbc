// Stand-in for the Baidu map SDK's map view: no map is rendered. A plain FrameLayout that keeps
// its overlays and shows the views added to it (e.g. a marker's bubble) as children, placed by
// the gravity given in MapView.LayoutParams. Tests tap markers with tapItem(int) and the map
// elsewhere with tap(GeoPoint).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void refresh() {
		invalidate();
	}

	/** Taps marker index of the first ItemizedOverlay holding that many; true when handled. */
	public boolean tapItem(int index) {
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			if (o instanceof ItemizedOverlay && index < ((ItemizedOverlay<?>) o).size()) {
				return ((ItemizedOverlay<?>) o).onTap(index);
			}
		}
		return false;
	}

	/** Taps the map at pt away from the markers, topmost overlay first; true when handled. */
	public boolean tap(GeoPoint pt) {
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i) instanceof ItemizedOverlay
					&& ((ItemizedOverlay<?>) list.get(i)).onTap(pt, this)) {
				return true;
			}
		}
		return false;
	}

	public static class LayoutParams extends FrameLayout.LayoutParams {

		public GeoPoint point;

		/** alignment is a Gravity value, e.g. 81 = BOTTOM | CENTER_HORIZONTAL. */
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, alignment);
			this.point = point;
		}
	}
}
