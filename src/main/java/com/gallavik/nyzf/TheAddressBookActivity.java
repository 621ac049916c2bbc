/*
 * Lists the contacts of the group named by the "groupid" extra. MyAsyncTask sends a GET request to
 * Constans.TXL with that group id, parses the body into a DataRoot and then into a list of
 * TXLData, and sets a new MyAdapter on the list view. The task runs once in onCreate and again in
 * onResume whenever the "isupdate_daifa" preference reads "true". Screens started for a result can
 * hand back a "list" JSON string, which replaces the shown contacts in the same way without a
 * network call.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.nyzf.adapter.MyAdapter;
import com.gallavik.nyzf.data.DataRoot;
import com.gallavik.nyzf.data.TXLData;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;
import com.gallavik.nyzf.utils.StrictModeWrapper;
import com.gallavik.nyzf.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class TheAddressBookActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout mLlAddperson;
	private Inflater inflater;
	private ImageView mImgback, mBtnCha;
	private TextView tv_title;
	private ProgressDialog pd;
	String name, phones, groupId;
	ListView listview;
	private Util util;
	/**
	 * groupId is appended in onCreate, once the intent is readable; for example, groupid "7" gives
	 * Constans.TXL + "?groupid=7". A missing extra is concatenated as the text "null".
	 */
	private String baseUrl = Constans.TXL+"?groupid=";
	private String url = "";
	private List<TXLData> list = new ArrayList<TXLData>();
	ArrayList<TXLData> contacts = new ArrayList<TXLData>();
	TXLData contact = null;
	private MyAdapter adapter = new MyAdapter(TheAddressBookActivity.this,contacts,groupId);
	public ProgressDialog progress;
	String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txl_activity);
		util = new Util(this);
		groupId = getIntent().getStringExtra("groupid");
		url = baseUrl+groupId;
		StrictModeWrapper.init(getApplicationContext());
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("通讯录");
		mLlAddperson = (LinearLayout) findViewById(R.id.ll_add_person);
		mLlAddperson.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.txl_list);
		listview.setOnItemClickListener(TheAddressBookActivity.this);
		mBtnCha = (ImageView) findViewById(R.id.btn_chaperson);
		mBtnCha.setOnClickListener(this);
		// Initial load; the progress dialog blocks the screen until onPostExecute.
		new MyAsyncTask().execute(url);
	}

	/**
	 * 控件被点击执行的方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sendMsg:
				Intent intent = new Intent(TheAddressBookActivity.this,
						LoginActivity.class);
				intent.putExtra("groupid", groupId);
				// Both screens use request code 0, and onActivityResult checks neither the request
				// code nor the result code, so any returned intent is read as a "list" payload.
				startActivityForResult(intent, 0);
				break;
			case R.id.ll_add_person:
				Intent intent2 = new Intent(TheAddressBookActivity.this,
						AddPersonActivity.class);
				intent2.putExtra("groupid", groupId);
				startActivity(intent2);
				break;
			case R.id.btn_chaperson:
				Intent i = new Intent(TheAddressBookActivity.this,
						SelectPersonActivity.class);
				i.putExtra("groupid", groupId);
				startActivityForResult(i, 0);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the started screen finishes without a result intent, for example on
		// back press; the current list then stays as it is.
		if (data != null) {
			String listJson = data.getStringExtra("list");
			DataRoot dataRoot = JsonPaser.getObjectDatas(DataRoot.class, listJson);
			contacts = (ArrayList) JsonPaser.getArrayDatas(TXLData.class,
					dataRoot.getList());
			adapter = new MyAdapter(TheAddressBookActivity.this,contacts,groupId);
			listview.setAdapter(adapter);
		}
	}

	/**
	 * AddPersonActivity sets isupdate_daifa after a contact is added; the group is then reloaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before reloading, so one add triggers exactly one reload. onResume
		// also runs right after onCreate, but it reloads only when the flag is "true".
		if ("true".equals(util.getFromSp("isupdate_daifa", ""))) {
			util.saveToSp("isupdate_daifa", "false");
			new MyAsyncTask().execute(url);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public class MyAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Touching outside does not close the dialog; only onPostExecute dismisses it.
			pd = new ProgressDialog(TheAddressBookActivity.this);
			pd.setMessage("正在加载数据,请稍等...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d("name", "begin doInbackground");
			String url = params[0];
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			try {
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == 200) {
					Log.d("name", "response is ok");
					String result = EntityUtils.toString(response.getEntity(),
							HTTP.UTF_8);
					Log.d("name", "doinbackground result:" + result);
					return result;
				}
			} catch (Exception e) {
				Log.d("name", "fail with Exception");
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * s 是jsonObject字符串 result
		 */
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.d("name", "onPostExecute result:" + s);
			DataRoot dataRoot = JsonPaser
					.getObjectDatas(DataRoot.class, s);
			contacts = (ArrayList) JsonPaser.getArrayDatas(TXLData.class,
					dataRoot.getList());
			MyAdapter adapter = new MyAdapter(TheAddressBookActivity.this,
					contacts);
			listview.setAdapter(adapter);
			pd.dismiss();
		}

	}

}
