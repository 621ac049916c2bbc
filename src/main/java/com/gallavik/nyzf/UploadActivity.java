/*
 * Reads every stored location record from GpsDAO into a list, then uploads one record, plus the
 * user name and phone from the launching intent, to the location-add URL in an AsyncTask while a
 * progress dialog is shown. The task parses the start of the server response as JSON and sends its
 * "result" code to the handler as a toast. It returns the response only for code 0, and only then
 * does onPostExecute show the success text and close the screen.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.MapData;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.GpsDAO;
import com.gallavik.nyzf.utils.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadActivity extends Activity {
	private TextView title;
	private TextView text;
	private String time=null;
	private String latitude;
	private String longitude;
	private String address;
	private String username;
	private String phone;
	/**
	 * Filled in onCreate with one MapData per stored row.
	 */
	ArrayList<MapData> list = new ArrayList<MapData>();
	private String url = Constans.LOCATIONADD;
	private GpsDAO dao;
	String name = null;
	private MapData data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videocard);
		title = (TextView) findViewById(R.id.title);
		title.setText("存证上传");
		text = (TextView) findViewById(R.id.text);
		Intent intent = getIntent();
		username = intent.getStringExtra("user_name");
		name =username;
		phone = intent.getStringExtra("phone");
		System.out.println(username+":username+=======phone:"+phone);
		// Replaces the handler built by the field initializer below, because field initializers
		// run before onCreate, so upload results show these toasts.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(UploadActivity.this, "成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(UploadActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					break;
				}
			};
		};
		dao = new GpsDAO(getApplicationContext());
		Cursor cursor = dao.queryAll();
		// The inner loop visits every position and leaves the cursor on the last row, so the next
		// moveToNext fails and each row is added once. The time, latitude, longitude and address
		// fields keep the last row's values, and those are what doInBackground sends. With an
		// empty cursor they stay null.
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				time = cursor.getString(1);
				latitude = cursor.getString(2);
				longitude = cursor.getString(3);
				address = cursor.getString(4);
				System.out.println(time+"========="+latitude+"========"+longitude+"======"+address);
				data = new MapData();
				data.setTime(time);
				data.setLatitude(latitude);
				data.setLongitude(longitude);
				data.setAddress(address);
				list.add(data);
			}
		}
		new UploadgpsTask().execute(url);
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			text.setText("上传成功");
			Toast.makeText(UploadActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	};
	class UploadgpsTask extends AsyncTask<String, Void, String> {
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(UploadActivity.this);
			pd.setMessage("正在上传,请稍等...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}
		/**
		 * 在后台线程上传最后读取的定位记录
		 */
		@Override
		protected String doInBackground(String... params) {
			String response = null;
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("time", time);
			params1.put("latitude", latitude);
			params1.put("longtitude", longitude);
			params1.put("address", address);
			params1.put("name", username);
			params1.put("tel", phone);
			
			try {
				System.out.println(params[0]);
				System.out.println(params1);
				response = UploadUtil.post(params[0], params1, null);
				System.out.println("响应结果:" + response);
				// Only the first 14 characters are parsed. A null or shorter response throws, so
				// the catch below sends code 1 and returns null.
				JSONObject mJsonObject = new JSONObject(response.substring(0, 14));
				String result = mJsonObject.getString("result");
				Message msg = handler.obtainMessage();
				if (result != null) {
					// A result of "0" gives what 0, the success toast. A non-numeric result throws
					// a NumberFormatException and is handled by the catch.
					msg.what = Integer.parseInt(result);
				}
				// 服务器没有返回0时上传失败
				if (msg.what != 0) {
					// A null return makes onPostExecute skip the success text and finish().
					response = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
				return null;
			}
			return response;
		}

		// 上传结束后关闭进度框并提示
		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			if (result == null) {
				return;
			}
			text.setText("上传成功");
			Toast.makeText(UploadActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
