/*
 * Home screen that shows the logged-in user's name, group, department, place and weather, all read
 * from shared preferences. It then fetches a weather picture on a background thread and posts it
 * to the UI through a Handler. Taps on menu entries go through onClick, which reuses one Intent to
 * start the matching screen. A back press shows a toast, and only a second press within two
 * seconds exits through the application object. NewsAsyncTask fetches a JSON list over HTTP and
 * fills the list adapter, showing a progress dialog while it runs.
 */
package com.gallavik.nyzf.regulations;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.gallavik.nyzf.AppSetActivity;
import com.gallavik.nyzf.MessageNoticeActivity;
import com.gallavik.nyzf.MessageSelectActivity;
import com.gallavik.nyzf.OtherXzspActivity;
import com.gallavik.nyzf.PoliciesActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.ZjcxActivity;
import com.gallavik.nyzf.adapter.HomeAdapter;
import com.gallavik.nyzf.data.DataRoot;
import com.gallavik.nyzf.data.News;
import com.gallavik.nyzf.director.CaseApprovalActivity;
import com.gallavik.nyzf.BaoBiaoActivity;
import com.gallavik.nyzf.director.MyTaskActivity;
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

public class LawHomeActivity extends FragmentActivity {
	private HomeAdapter	homeAdapter;
	private  TextView mTvname, mTvgroup;
	private ListView listview;
	private Context	context;
	private TextView TmAdAdd ;
	private TextView wrText ;
	private ImageView wrImage;
	/**
	 * Every onClick branch reuses this single Intent. setClass replaces the target each time, but
	 * an extra put on it by one branch stays on it for later launches.
	 */
	private Intent	intent=new Intent();
	private String url=Constans.HOTNEWS;
	private ProgressDialog pd;
	private ArrayList<News> newresult;
	Bitmap bitmap;
	private LocationClient locationClient = null;
	private boolean isnet;
	private String json;
	private String msg;
	private String JW_URL;
	private static int LOCATION_COUTNS = 0;
	private static final int UPDATE_TIME = 10000;
	private int hour;
	private String weather_url;
	private Myapplication myapplication;
	private Util util;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because onClick and the Util built just below both use context.
		context = this;
		setContentView(R.layout.fagui_home);
		myapplication=(Myapplication)getApplication();
		// Registers this activity with the application instance, which onKeyDown later asks to
		// exit.
		Myapplication.getInstance().addActivity(this);
		TextView depart=(TextView) findViewById(R.id.dpt);
		Util sp = new Util(this.context);
		depart.setText(sp.getFromSp("departemnt", ""));
		util=new Util(this);
		// initViews reads util, so util must be created before it.
		initViews();
	
	}
   
	private void initViews() {
		mTvname = (TextView) findViewById(R.id.tv_head_name);
		mTvgroup = (TextView) findViewById(R.id.tv_group_name);
		mTvname.setText(util.getFromSp("user_name",""));
		mTvgroup.setText(util.getFromSp("usergroup", ""));
		TmAdAdd = (TextView) findViewById(R.id.tmadd);
		wrText = (TextView) findViewById(R.id.weather);
		wrImage = (ImageView) findViewById(R.id.weather_image);
		isnet=NetUtil.isNetworkConnected(LawHomeActivity.this);
		// Missing preferences default to empty strings, so the view shows blanks instead of null.
		// The line reads: the "city" value, a space, the "xian" value, a tab, then TimeUtil's
		// date.
		TmAdAdd.setText(new StringBuilder(String.valueOf(util.getFromSp("city", ""))).append(" ").append(util.getFromSp("xian", ""))
				.append("\t").append(TimeUtil.getDates()).toString());

		// The weather, wind and temperature preferences joined by tabs. Stored values A, B and C
		// show as A, tab, B, tab, C.
		wrText.setText(new StringBuilder(String.valueOf(util.getFromSp(
				"weather", ""))).append("\t").append(util.getFromSp("wind", ""))
				.append("\t").append(util.getFromSp("temperature", ""))
				.toString());
		new LocationUtils().getGpsMsg(this);
		// Type 0 is the only type MyThread acts on. It loads the image named by the "bitmap"
		// preference off the main thread.
		new MyThread(0).start();
	}

	/**
	 * Worker that keeps the network image fetch off the main thread and hands the result to
	 * handler instead of touching views itself.
	 */
	private class MyThread extends Thread {
		int type;

		public MyThread(int type) {
			this.type = type;
		}

		public void run() {
			// Any other type does nothing. The Bitmap from getPic goes into obj under what 1.
			if (type == 0)
				handler.sendMessage(handler.obtainMessage(1,
						HttpUtils.getPic(util.getFromSp("bitmap", ""))));
			super.run();
		}
	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The cast relies on MyThread putting a Bitmap in obj. Any other sender of what 1
				// must do the same.
				wrImage.setImageBitmap((Bitmap) msg.obj);
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		};
	};
	/**
	 * Public and takes a View, so the layout's onClick attributes can bind to it. An id without a
	 * case does nothing.
	 */
	public void onClick(View v) {
		  switch(v.getId()){
		  	//办案审批
		  case R.id.ll_ajsp:
			  intent.setClass(context, CaseApprovalActivity.class);
			  startActivity(intent);
			  break;
			//政策法规
		   case 	R.id.ll_zcfg:
			  intent.setClass(context, PoliciesActivity.class);
			  startActivity(intent);
			  break;
		 //我的任务
		   case R.id.ll_fqrw:
			   intent.setClass(context, MyTaskActivity.class);
			   startActivity(intent);
			   break;
		
		//通知公告
		   case R.id.tzgg:
			   intent.setClass(context, MessageNoticeActivity.class);
			   // The only branch that adds an extra. The notice screen reads its heading type from
			   // it.
			   intent.putExtra("type", "通知公告");
			   startActivity(intent);
			   break;
		   //执法标准
		   case R.id.zylcq:
			   intent.setClass(context, MessageZfbzActivity.class);
			   startActivity(intent);
			   break;
			   //相关审批
		   case R.id.xzsp:
			   intent.setClass(context, OtherXzspActivity.class);
			   startActivity(intent);
			   break;
			   //网上执法资格查询
		   case R.id.zjcx:
			   intent.setClass(context, ZjcxActivity.class);
			   startActivity(intent);
			   break;
			   //系统设置
		   case R.id.lL_xtsz:
			   intent.setClass(context, AppSetActivity.class);
			   startActivity(intent);
			   break;
			   //超满结案统计
		   case R.id.ll_clyjs://超满结案
			   intent.setClass(context, BaoBiaoActivity.class);
			   startActivity(intent);
			   break;
			   //违规举报
		   case R.id.ll_wgjb:
			   intent.setClass(context, MessageSelectActivity.class);
			   startActivity(intent);
			   break;
		  
		  }
	}

	// 双击退出程序
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of Back is handled here. Both branches return true, so the default
		// finish never runs for Back.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: exitTime starts at 0, so the first press always shows the toast and sets
			// exitTime to t. A second press at t+1500 is within 2000 ms and exits. A press at
			// t+2500 shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出应用。", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Myapplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Must be executed with the URL as the first parameter, because params[0] is read without a
	 * check.
	 */
	public class NewsAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the pd field so that onPostExecute, on the main thread, can dismiss it.
			pd = new ProgressDialog(LawHomeActivity.this);
			pd.setMessage("正在加载数据,请稍等...");
			pd.setCanceledOnTouchOutside(false);// 设置窗体之外不可以点击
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
				// A body is returned only for status 200. Any other status, and any exception,
				// ends in null.
				if (response.getStatusLine().getStatusCode() == 200) {
					Log.d("name", "response is ok");
					// EntityUtils uses UTF-8 only when the response declares no charset of its
					// own.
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
			// Parsing happens in two stages: first the outer DataRoot, then its list field into
			// News items.
			DataRoot newRoot = JsonPaser.getObjectDatas(DataRoot.class, result);
			newresult = (ArrayList) JsonPaser.getArrayDatas(News.class,
					newRoot.getList());
			homeAdapter = new HomeAdapter(LawHomeActivity.this, newresult);
			// Runs on the main thread, so replacing the adapter here updates the list directly.
			listview.setAdapter(homeAdapter);
			System.out.println("content**********" + result
					+ "newresult **********" + String.valueOf(newresult));
			// Dismissed only after the adapter is in place.
			pd.dismiss();

		}

	}

}
