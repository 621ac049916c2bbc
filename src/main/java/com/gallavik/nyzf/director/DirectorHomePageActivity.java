/*
 * Director home screen: fills its header from saved preferences (department, user name, group,
 * city, county, date and weather text), starts a location lookup, and downloads the weather icon
 * on a worker thread that hands the bitmap to the UI handler. onClick maps each tile's view id to
 * a screen and starts it through one shared Intent. The back key exits the whole app only when
 * pressed twice within two seconds. NewsAsyncTask fetches the URL passed to it, parses the body
 * into News items and binds them to listview behind a progress dialog.
 */
package com.gallavik.nyzf.director;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.gallavik.nyzf.AppSetActivity;
import com.gallavik.nyzf.BaoBiaoActivity;
import com.gallavik.nyzf.MessageNoticeActivity;
import com.gallavik.nyzf.OtherXzspActivity;
import com.gallavik.nyzf.PoliciesActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.ZjcxActivity;
import com.gallavik.nyzf.adapter.HomeAdapter;
import com.gallavik.nyzf.MapsActivity;
import com.gallavik.nyzf.data.DataRoot;
import com.gallavik.nyzf.data.News;
import com.gallavik.nyzf.fragment.MessageZfbzActivity;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;
import com.gallavik.nyzf.utils.Myapplication;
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

public class DirectorHomePageActivity extends Activity {

	private Context context;
	public Myapplication myapplication;
	private int hour;
	private Handler mHandler;
	/**
	 * One Intent is reused for every tile, and setClass only swaps the target, so an extra put in
	 * one case stays on the object for later launches.
	 */
	private Intent intent = new Intent();
	private HomeAdapter homeAdapter;
	private ArrayList<News> newresult;
	private News news;
	private String msg;
	private ProgressDialog pd;
	private String json;
	private ListView listview;
	private String url = Constans.HOTNEWS;
	private TextView wrText;
	private ImageView wrImage;
	private TextView TmAdAdd;
	private String weather_url;
	private Util util;
	Bitmap bitmap;
	private TextView mTvname;
	private TextView mTvgroup;
	private boolean isnet;
	private String JW_URL;
	private NetworkInfo networkInfo;// 判断是否有网络

	private LocationClient locationClient = null;
	private static int LOCATION_COUTNS = 0; // 已经定位次数
	private static final int UPDATE_TIME = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		util = new Util(this);
		setContentView(R.layout.activity_director_home_two);
		myapplication = (Myapplication) getApplication();
		// Registered with the application object, whose exit() is what the double-back handler
		// calls.
		Myapplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.dpt)).setText(new Util(this)
				.getFromSp("departemnt", ""));
		initViews();
	}

	public void initViews() {
		mTvname = (TextView) findViewById(R.id.tv_head_name);
		mTvgroup = (TextView) findViewById(R.id.tv_group_name);
		mTvname.setText(util.getFromSp("user_name", ""));
		mTvgroup.setText(util.getFromSp("usergroup", ""));
		TmAdAdd = (TextView) findViewById(R.id.tmadd);
		wrText = (TextView) findViewById(R.id.weather);
		wrImage = (ImageView) findViewById(R.id.weather_image);
		isnet = NetUtil.isNetworkConnected(this);
		// Header reads "city county", a tab, then the current date from TimeUtil.
		TmAdAdd.setText(util.getFromSp("city", "") + " "
				+ util.getFromSp("xian", "") + "\t" + TimeUtil.getDates());
		wrText.setText(util.getFromSp("weather", "") + "\t"
				+ util.getFromSp("wind", "") + "\t"
				+ util.getFromSp("temperature", ""));
		// Load the weather icon in the background
		new LocationUtils().getGpsMsg(this);
		// Type 0 is the only value MyThread acts on: it fetches the weather icon.
		new MyThread(0).start();
	}

	/**
	 * Every case only sets the target class on the shared intent and starts it; ids not listed
	 * fall to default and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ajtj:
			intent.setClass(this, BaoBiaoActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_ajsp:
			intent.setClass(this, CaseApprovalActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_zcfg:
			intent.setClass(this, PoliciesActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_zhtd:
			intent.setClass(this, MapsActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_fqrw:
			intent.setClass(this, MyTaskActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_zxzx:
			intent.setClass(this, ZjcxActivity.class);
			startActivity(intent);
			break;
		case R.id.tzgg:
			intent.setClass(this, MessageNoticeActivity.class);
			intent.putExtra("type", "通知公告");
			startActivity(intent);
			break;
		case R.id.zylcq:
			intent.setClass(this, MessageZfbzActivity.class);
			startActivity(intent);
			break;
		case R.id.xzsp:
			intent.setClass(this, OtherXzspActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_homeicon_set:
			intent.setClass(this, AppSetActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Built on the main thread, so setting the bitmap here is allowed; only what == 1 is handled
	 * and other messages pass through.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msgs) {
			switch (msgs.what) {
			case 1:
				wrImage.setImageBitmap((Bitmap) msgs.obj);
				break;
			}

			super.handleMessage(msgs);
		}

	};

	private class MyThread extends Thread {
		int type;

		public MyThread(int type) {
			this.type = type;
		}

		public void run() {

			if (this.type == 0) {
				// The download from the URL saved under "bitmap" happens here, off the UI thread,
				// and only the resulting object crosses to the handler.
				handler.sendMessage(handler.obtainMessage(1,
						HttpUtils.getPic(util.getFromSp("bitmap", ""))));

			}

			super.run();
		}

	}

	/**
	 * Starts at 0, so the first back press always shows the toast, because the current time minus
	 * 0 is far above 2000.
	 */
	private long exitTime = 0;
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a first press at t sets exitTime = t; a second at t+1500 calls exit(),
			// while one at t+2500 shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出应用。",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Myapplication.getInstance().exit();
			}
			// Returning true consumes the back key, so the default finish does not run on the
			// first press.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * The progress dialog is created and shown in onPreExecute and dismissed in onPostExecute,
	 * both on the UI thread, so pd is shared across those steps.
	 */
	public class NewsAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(DirectorHomePageActivity.this);
			pd.setMessage("正在加载数据,请稍等...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d("name", "begin doInbackground");

			String url = params[0];

			HttpClient client = new DefaultHttpClient();

			HttpGet request = new HttpGet(url);

			try {
				client.execute(request);
				HttpResponse response = client.execute(request);

				// Only a 200 status yields a body; any other status, like an exception, falls
				// through to return null.
				if (response.getStatusLine().getStatusCode() == 200) {
					Log.d("name", "response is ok");

					String result = EntityUtils.toString(response.getEntity(),
							"UTF-8");

					Log.d("name", "doinbackground result:" + result);

					return result;
				}

			} catch (Exception e) {
				Log.d("name", "fail with Exception");
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("name", "onPostExecute result:" + result);

			// The body is first parsed as a DataRoot wrapper, and its list field is then parsed
			// into News objects for HomeAdapter.
			DataRoot newRoot = JsonPaser.getObjectDatas(DataRoot.class,
					result);
			newresult = (ArrayList) JsonPaser.getArrayDatas(News.class, newRoot.getList());

			homeAdapter = new HomeAdapter(DirectorHomePageActivity.this,
					newresult);

			listview.setAdapter(homeAdapter);

			System.out.println("content**********" + result + "newresult **********" + newresult);
			pd.dismiss();

		}

	}
}
