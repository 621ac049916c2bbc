/*
 * Draws YyycData markers on a Baidu MapView and handles taps on them. Tapping item i inflates a
 * popup that shows the item's name, anchors the popup at the item's coordinates, animates the map
 * there and starts a reverse-geocode search. The inner listener writes the resulting address into
 * the selected item. Clicking the popup opens InfoActivity with that item as a serialized extra,
 * and tapping anywhere else removes the popup. The fields selectedItem and popView carry the
 * latest tap between these callbacks.
 */
package com.xt.nyzf.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.gallavik.nyzf.InfoActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.data.YyycData;
import com.gallavik.nyzf.utils.Myapplication;

import java.util.ArrayList;

/**
 * 在MapView上显示YyycData标注的覆盖物，点击标注弹出信息框
 * 
 */
public class YyycOverlayItem extends ItemizedOverlay<OverlayItem> {

	private Context mContext;

	private ArrayList<YyycData> arraylist;

	private MapView mMapView;

	private MKSearch mMKSearch;

	/**
	 * The search listener writes the address into whatever item this field holds when the result
	 * arrives, and the popup click sends that same item.
	 */
	private YyycData selectedItem;

	/**
	 * Only the newest popup is referenced, and it is the one that onTap(GeoPoint, MapView)
	 * removes.
	 */
	private View popView;

	/**
	 * The order of gpsPoints must match the overlay items, because onTap(int) uses the item index
	 * into this list.
	 */
	public YyycOverlayItem(Drawable marker, Context context,
			ArrayList<YyycData> gpsPoints, MapView mapView) {
		super(marker, mapView);
		mMapView = mapView;
		mContext = context;
		arraylist = gpsPoints;
		mMKSearch = new MKSearch();
		// The listener is an inner class so that it can reach selectedItem.
		mMKSearch.init(Myapplication.getInstance().mBMapManager, new MySearchListener());// 这里需要注意mBMapManager是否为空
	}

	@Override
	protected boolean onTap(int i) {

		System.out.println("item onTap: " + i);

		// 获取layout_id
		popView = LayoutInflater.from(mContext).inflate(R.layout.overlay_pop,
				null);
		// 获取title_id
		TextView title = (TextView) popView.findViewById(R.id.map_bubbleTitle);
		// 设置坐标
		selectedItem = arraylist.get(i);
		// Coordinates are stored as strings; text that is not numeric makes Double.valueOf throw
		// NumberFormatException.
		double Lat = Double.valueOf(selectedItem.getLat());
		double Lng = Double.valueOf(selectedItem.getLng());

		// GeoPoint takes microdegrees, so a latitude of 39.915 becomes 39915000; the cast
		// truncates any fraction beyond six decimal places.
		GeoPoint gp = new GeoPoint((int) (Lat * 1E6), (int) (Lng * 1E6));
		// The search is asynchronous, and its result arrives in onGetAddrResult.
		mMKSearch.reverseGeocode(gp);

		title.setText(selectedItem.getName());

		// 将view添加到MapView上，底部居中对齐坐标点
		MapView.LayoutParams geoLP = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, gp,
				81);
		mMapView.addView(popView, geoLP);

		LinearLayout mLayout = (LinearLayout) popView
				.findViewById(R.id.linearlayout_dialog);

		// 设置view的点击事件
		mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// InfoActivity has to read the item back under the key "driver".
				bundle.putSerializable("driver", selectedItem);
				intent.setClass(mContext, InfoActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		// 设置view点击事件时MapView的动画
		mMapView.getController().animateTo(gp);

		// Returning true reports that the item tap was handled.
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		super.onTap(pt, mapView);
		// 当点击别的位置的时候摧毁view
		if (popView != null) {
			mMapView.removeView(popView);
		}
		return false;
	}

	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {

			// A failed search gives a null result, which leaves the address unchanged; iError is
			// not checked.
			if (result != null) {//空判断
				selectedItem.setAddr(result.strAddr);
			}
		}

		/**
		 * The remaining callbacks are empty because this overlay only issues reverse-geocode
		 * searches.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {

		}

	}
}
