/*
 * Shows a map centered on a stored location, fetches a list of people from Constans.DRIVERLIST on
 * a background thread, and passes it to a Handler that places one marker per person. The
 * BMapManager on Myapplication is created here if it is still absent. If parsing fails or the list
 * is empty, only a toast is shown.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.gallavik.nyzf.data.YyycData;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.YyycOverlayItem;

import java.util.ArrayList;

/**
 * 指挥调度：在地图上标出执法人员的位置，点击标注弹出气泡，点气泡打开InfoActivity（打电话、发短信）。
 */
public class MapsActivity extends Activity {
	private MapView mMapView;
	private ArrayList<YyycData> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 地图管理器由地图界面创建，YyycOverlayItem的搜索要用它
		Myapplication app = Myapplication.getInstance();
		// Created once and kept on the application object, so later map screens reuse the same
		// manager.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
		}
		setContentView(R.layout.activity_map);
		ImageView mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		((TextView) findViewById(R.id.title)).setText("指挥调度");
		mMapView = (MapView) findViewById(R.id.bmapsView);
		Util util = new Util(this);
		// The stored values are strings, and the defaults apply when nothing was saved under these
		// keys; a stored value that is not a number throws NumberFormatException here.
		double lat = Double.valueOf(util.getFromSp("latitude", "39.904963"));
		double lng = Double.valueOf(util.getFromSp("longitude", "116.327760"));
		mMapView.getController().setZoom(12);
		// GeoPoint takes microdegrees as ints, e.g. 39.904963 becomes 39904963.
		mMapView.getController().setCenter(new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6)));
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = UploadUtil.getOriginalJSON(Constans.DRIVERLIST);
				ArrayList<YyycData> data = null;
				try {
					data = (ArrayList<YyycData>) JsonPaser.getArrayDatas(YyycData.class, json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null list is sent when parsing throws, and handleMessage treats null the same
				// as an empty list.
				handler.sendMessage(handler.obtainMessage(0, data));
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the main thread, so the map can be changed here.
			list = (ArrayList<YyycData>) msg.obj;
			if (list == null || list.size() == 0) {
				Toast.makeText(MapsActivity.this, "暂无人员位置", Toast.LENGTH_SHORT).show();
				return;
			}
			YyycOverlayItem overlay = new YyycOverlayItem(getResources().getDrawable(
					android.R.drawable.ic_menu_mylocation), MapsActivity.this, list, mMapView);
			GeoPoint first = null;
			// 标注的顺序与list一致，onTap(int)按下标取人员
			for (YyycData d : list) {
				// Uses the same microdegree conversion as the initial center; the phone number
				// becomes the item's snippet.
				GeoPoint gp = new GeoPoint((int) (Double.valueOf(d.getLat()) * 1E6),
						(int) (Double.valueOf(d.getLng()) * 1E6));
				overlay.addItem(new OverlayItem(gp, d.getName(), d.getPhone()));
				if (first == null) {
					first = gp;
				}
			}
			mMapView.getOverlays().add(overlay);
			// first is non-null here because the list has at least one entry.
			mMapView.getController().setCenter(first);
			// Redraws the map so the newly added overlay appears.
			mMapView.refresh();
		}
	};
}
