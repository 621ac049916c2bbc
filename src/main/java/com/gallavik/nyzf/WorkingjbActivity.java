/*
 * Work-report screen. onCreate loads the people for the saved uid on a background thread to fill
 * the spinner. The add button shows the entry form, the check button shows the list and loads
 * reports, and next posts the form. Background threads only fetch and post messages; the handler
 * then updates the views on the main thread by message code: 10 for people, 20 for reports, and 0
 * or 1 for the submit result. personList and nameList are filled in step, so a spinner position
 * maps to a person code.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.service.AJSPService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.SerializableMap;
import com.xt.nyzf.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作简报页面
 */
public class WorkingjbActivity extends Activity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,View.OnClickListener{
	private Spinner personSpinner;
	private ScrollView scrollView;
	private ListView listView;
	private MyArrayAdapter adapter;
	private SimpleAdapter simpleadapter;
	private EditText ctEdit;
	private EditText bzEdit;
	private EditText titleEdit;
	private Intent intent = new Intent();
	/**
	 * The uid is appended to these query prefixes when the threads run.
	 */
	private String personUrl = Constans.PERSON+"?uid=";
	private String listUrl = Constans.WORKLIST+"?uname=";
	String addUrl = Constans.WORKADD;
	private String title = "";
	private String content = "";
	private String person_selected = "";
	private String bz = "";
	private String time = "";
	private String url = "";
	private String uid = "";
	private String uname = "";
	/**
	 * Reused for every submission; each click of next overwrites the same six keys.
	 */
	Map<String, String> params = new HashMap<String, String>();
	Myapplication myapplication = Myapplication.getInstance();
	private ImageView mImgBack;
	private Map<String, Object> map = new HashMap<String, Object>();
	private TextView spText;
	private TextView stText;
	private ArrayList<String> nameList = new ArrayList<String>();
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private ArrayList<String> personList = new ArrayList<String>();
	private Util util;
	LinearLayout gzhb,gzrw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzhb);
		util = new Util(this);
		uid = util.getFromSp("uid", "");
		findViewById(R.id.backimg).setOnClickListener(this);
		uname = util.getFromSp("user_name", "");
		scrollView = (ScrollView) findViewById(R.id.add_layout);
		personSpinner = (Spinner) findViewById(R.id.person_spinner);
		personSpinner.setOnItemSelectedListener(this);
		listView = (ListView) findViewById(R.id.gzhb_list);
		listView.setOnItemClickListener(this);
		ctEdit = (EditText) findViewById(R.id.content_edit);
		titleEdit = (EditText) findViewById(R.id.title_edit);
		bzEdit = (EditText) findViewById(R.id.bz_edit);
		// Taken once at creation, so it is both the time shown and the time submitted, however
		// long the screen stays open.
		time = TimeUtil.getDates();
		spText = (TextView) findViewById(R.id.send_person);
		spText.setText(uname);
		stText = (TextView) findViewById(R.id.send_time);
		stText.setText(time);
		new MyThread(0).start();
	}

	/**
	 * Dispatches on the clicked view's id; ids not listed do nothing.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.add_button:
			scrollView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case R.id.check_button:
			scrollView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			new MyThread(2).start();
			break;
		case R.id.next:
			title = titleEdit.getText().toString();
			content = ctEdit.getText().toString();
			bz = bzEdit.getText().toString();
			params.put("title", title);
			params.put("content", content);
			// Stays empty until the spinner reports a selection.
			params.put("reporter", person_selected);
			params.put("cPsnCode", uid);
			params.put("other", bz);
			params.put("time", time);
			// The post runs off the main thread, since Android rejects network calls there. Its
			// result reaches the UI only through the handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String str = UploadUtil.post(addUrl, params, null);
						// Only the first 14 characters are parsed. A short or null reply throws,
						// and the exception is only printed, so no toast appears.
						JSONObject mJsonObject = new JSONObject(
								str.substring(0, 14));
						String result = mJsonObject.getString("result");
						// Codes 0 and 1 show a toast. Any other number matches no case in the
						// handler and is ignored.
						handler.sendEmptyMessage(Integer.parseInt(result));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				try {
					String ob = (String) msg.obj;
					// The reply's "list" value is read as text and parsed again as a JSON array.
					String json2String = new JSONObject(ob).getString("list");
					JSONArray jsonArray = new JSONArray(json2String);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						// Code and name are appended together so both lists share indexes. This
						// case runs once, from onCreate, so entries are not repeated.
						personList.add(jsonObject.getString("cPsnCode"));
						nameList.add(jsonObject.getString("cPsnName"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter is built even after a parse error, using whatever names were read
				// before it.
				adapter = new MyArrayAdapter(WorkingjbActivity.this,
						R.layout.spinner_checked_item, nameList);
				personSpinner.setAdapter(adapter);
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 20:
				// The service result is taken as a list of maps. onItemClick later reads the
				// clicked entry from this same field.
				list = (List<Map<String, Object>>) msg.obj;
				simpleadapter = new SimpleAdapter(getApplicationContext(), list,
						R.layout.common_lv_item, new String[] { "title", "time" },
						new int[] { R.id.tv_list_title, R.id.tv_list_title_secondary });
				listView.setAdapter(simpleadapter);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Valid because personList holds the codes in the same order as the names the spinner
		// shows.
		person_selected = personList.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Runs one fetch chosen by type: 0 loads people and 2 loads reports. Any other type does
	 * nothing.
	 */
	private class MyThread extends Thread {
		int type;

		public MyThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			switch (type) {
			case 0:
				String js = UploadUtil.getOriginalJSON(personUrl + uid);
				handler.sendMessage(handler.obtainMessage(10, js));
				break;
			case 2:
				handler.sendMessage(handler.obtainMessage(20, AJSPService.getGZHBDatas(listUrl + uid)));
				break;
			}

			super.run();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ZjcxDetail.class);
		SerializableMap serializableMap = new SerializableMap();
		// When no reports are loaded, the detail screen still receives a SerializableMap with no
		// maps set.
		if (null != list && list.size() > 0) {
			serializableMap.setMaps(list.get(position));
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", serializableMap);
		intent.putExtras(bundle);
		// Tells ZjcxDetail which kind of record it is showing.
		intent.putExtra("type", "工作汇报");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so any call closes the screen.
		this.finish();
	}

}
