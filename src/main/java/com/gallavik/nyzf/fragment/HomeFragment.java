/*
 * Home header fragment. It fills user, group, department, place-and-date and weather text from
 * preferences saved through Util, asks LocationUtils for location, and starts MyThread to download
 * the weather image, which handler then sets on the main thread. It also defines NewsAsyncTask,
 * which fetches a URL behind a progress dialog. That task turns the body into News items through
 * DataRoot and JsonPaser and binds them to listview with HomeAdapter. The fields pd, newresult and
 * homeAdapter are written by that task.
 */
package com.gallavik.nyzf.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.adapter.HomeAdapter;
import com.gallavik.nyzf.data.DataRoot;
import com.gallavik.nyzf.data.News;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.HttpUtils;
import com.xt.nyzf.util.LocationUtils;
import com.xt.nyzf.util.NetUtil;
import com.xt.nyzf.util.TimeUtil;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HomeFragment extends Fragment {

	private ListView listview;
	private TextView mTvname, mTvgroup, TmAdAdd;
	private ImageView wrImage;
	private TextView wrText;
	private Util util;

	
	private static final int UPDATE_TIME = 10000;
	private static int LOCATION_COUTNS = 0;
	private LocationClient locationClient = null;
	private boolean isnet;

	// 新闻
	private String url = Constans.HOTNEWS;
	private String msg;
	private String json;
	private ProgressDialog pd;
	private ArrayList<News> newresult;
	private HomeAdapter homeAdapter;
	private News news;
	private LinearLayout linearLayout;
	private String weather_url;
	private String JW_URL;
	Bitmap bitmap;
	Geocoder gc;
	private int hour;

	/**
	 * Receives the image from MyThread; only what == 1 is handled, and other codes pass through
	 * untouched.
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

	public static HomeFragment newInstance(String content) {
		HomeFragment fragment = new HomeFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		linearLayout = (LinearLayout) inflater.inflate(R.layout.home_hgs, null);
		// util must exist before initViews, since every header value is read through it.
		util = new Util(getActivity());
		initViews();
		return linearLayout;
	}

	private void initViews() {
		// TimeUtil.getHours() returns a string; Integer.valueOf throws NumberFormatException if it
		// is not a plain integer.
		hour = Integer.valueOf(TimeUtil.getHours());
		// Starts empty, so newresult is never null before a news load replaces it.
		newresult = new ArrayList<News>();
		mTvname = (TextView) linearLayout.findViewById(R.id.tv_head_name);
		mTvgroup = (TextView) linearLayout.findViewById(R.id.tv_group_name);
		TmAdAdd = (TextView) linearLayout.findViewById(R.id.tmadd);
		wrText = (TextView) linearLayout.findViewById(R.id.weather);
		wrImage = (ImageView) linearLayout.findViewById(R.id.weather_image);
		mTvname.setText(util.getFromSp("user_name", ""));
		mTvgroup.setText(util.getFromSp("usergroup", ""));
		((TextView) linearLayout.findViewById(R.id.dpt))
				.setText(new Util(getActivity()).getFromSp("departemnt", ""));
		isnet = NetUtil.isNetworkConnected(getActivity());
		// With "city" set to A and "xian" set to B, this shows "A B", a tab, then the current
		// date; missing keys leave empty parts.
		TmAdAdd.setText(util.getFromSp("city", "") + " "
				+ util.getFromSp("xian", "") + "\t" + TimeUtil.getDates());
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
	 * Only type 0 downloads the image saved under "bitmap"; other values make run a no-op. The
	 * download stays off the main thread, and the result goes back through handler.
	 */
	private class MyThread extends Thread {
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
				handler.sendMessage(handler.obtainMessage(1,
						HttpUtils.getPic(util.getFromSp("bitmap", ""))));
			}
			super.run();
		}
	}

	/**
	 * Uses getActivity() for both the dialog and the adapter, so it relies on the fragment still
	 * being attached when these callbacks run.
	 */
	public class NewsAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("正在加载数据,请稍等...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			try {
				client.execute(request);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			DataRoot newRoot = JsonPaser.getObjectDatas(
					DataRoot.class, result);
			newresult = (ArrayList<News>) JsonPaser.getArrayDatas(News.class,
					newRoot.getList());
			homeAdapter = new HomeAdapter(getActivity(), newresult);
			listview.setAdapter(homeAdapter);
			pd.dismiss();
		}
	}

}
