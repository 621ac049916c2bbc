/*
 * Builds a home header from values saved in preferences through Util. These are the department,
 * user name and group, the "city" and "xian" values with the current date, and a line of weather,
 * wind and temperature. initViews fills these views, calls LocationUtils.getGpsMsg with the host
 * activity and starts MyThread. MyThread downloads the image whose address is saved under "bitmap"
 * and posts it to handler as message 1. The handler sets that bitmap on the weather image on the
 * main thread. newInstance ignores its argument and returns a plain new fragment.
 */
package com.gallavik.nyzf.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.HttpUtils;
import com.xt.nyzf.util.LocationUtils;
import com.xt.nyzf.util.NetUtil;
import com.xt.nyzf.util.TimeUtil;

public class BattalionHomeFragment extends Fragment {

	private TextView mTvname, mTvgroup, TmAdAdd;
	private ImageView wrImage;
	private TextView wrText;
	private Util util;

	private static final int UPDATE_TIME = 10000;
	private static int LOCATION_COUTNS = 0;
	private LocationClient locationClient = null;
	private boolean isnet;

	private String msg;
	private String json;

	private LinearLayout linearLayout;
	private String weather_url;
	private String JW_URL;
	Bitmap bitmap;
	private int hour;

	/**
	 * Receives the downloaded image from MyThread; only what == 1 is acted on, and every other
	 * code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msgs) {
			switch (msgs.what) {
			case 1:
				wrImage.setImageBitmap((Bitmap) msgs.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msgs);
		}
	};

	public static BattalionHomeFragment newInstance(String content) {
		BattalionHomeFragment fragment = new BattalionHomeFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		linearLayout = (LinearLayout) inflater.inflate(R.layout.battlionchiefhome, null);
		((TextView) linearLayout.findViewById(R.id.dpt))
				.setText(new Util(getActivity()).getFromSp("departemnt", ""));
		// util must be set before initViews, which reads every header value through it.
		util = new Util(getActivity());
		initViews();
		return linearLayout;
	}

	private void initViews() {
		mTvname = (TextView) linearLayout.findViewById(R.id.tv_head_name);
		mTvgroup = (TextView) linearLayout.findViewById(R.id.tv_group_name);
		TmAdAdd = (TextView) linearLayout.findViewById(R.id.tmadd);
		wrText = (TextView) linearLayout.findViewById(R.id.weather);
		wrImage = (ImageView) linearLayout.findViewById(R.id.weather_image);
		mTvname.setText(util.getFromSp("user_name", ""));
		mTvgroup.setText(util.getFromSp("usergroup", ""));
		isnet = NetUtil.isNetworkConnected(getActivity());
		TmAdAdd.setText(util.getFromSp("city", "") + " "
				+ util.getFromSp("xian", "") + "\t" + TimeUtil.getDates());
		// Weather, wind and temperature are joined with tabs, and missing keys fall back to empty
		// strings.
		wrText.setText(util.getFromSp("weather", "") + "\t"
				+ util.getFromSp("wind", "") + "\t"
				+ util.getFromSp("temperature", ""));
		/***
		 * 天气气象子线程-开始
		 */
		new LocationUtils().getGpsMsg(getActivity());
		new MyThread(0).start();
	}

	/**
	 * 获取动态图片的子线程
	 * 
	 */
	private class MyThread extends Thread {
		/**
		 * Only 0 triggers the image download; any other value makes run do nothing.
		 */
		int type;

		public MyThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			/***
			 * 天气气象子线程-加载图片开始
			 */
			if (type == 0) {
				// The download runs on this worker thread, and its result reaches the UI only
				// through handler, because views may only be touched on the main thread.
				handler.sendMessage(handler.obtainMessage(1,
						HttpUtils.getPic(util.getFromSp("bitmap", ""))));
			}
			super.run();
		}
	}
}
