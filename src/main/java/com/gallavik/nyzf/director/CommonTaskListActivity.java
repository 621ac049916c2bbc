/*
 * Shows one kind of case record as a tappable list, where the kind comes from the "type" extra.
 * onCreate turns that type into a request URL: a per-type constant plus a department query read
 * from preferences. Each onResume fetches the rows on a background thread with the matching
 * AJSPService call and passes them to the handler, which binds two fields of each row into the
 * list. Tapping a row opens YBZFCXLB for "dc" and AJSPActivity for every other type, passing the
 * row map and the type. The same type string picks the URL, the fetch call and the row keys, so
 * those three if-chains must stay in step.
 */
package com.gallavik.nyzf.director;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallavik.nyzf.AJSPActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.YBZFCXLB;
import com.gallavik.nyzf.service.AJSPService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class CommonTaskListActivity extends ListActivity {
	protected String TAG = "CommonTaskListActivity";
	private String area = "";
	/**
	 * Rows currently on screen; only the handler assigns it, on the UI thread, and onListItemClick
	 * indexes it by adapter position.
	 */
	List<HashMap<String, String>> taskList;
	SimpleAdapter imageAdapter;
	private String url;
	private String type;
	private String dpt;
	Myapplication myapplication = Myapplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(getIntent()
				.getStringExtra("title"));
		((TextView) findViewById(R.id.addtz)).setVisibility(View.GONE);
		type = getIntent().getStringExtra("type");
		// The department name is stored under the key "departemnt", with an empty default.
		dpt = new Util(this).getFromSp("departemnt", "");
		try {
			// Encoding lets names with non-ASCII characters travel in a query string; if it
			// throws, area stays "" and dpt keeps its raw value.
			dpt = URLEncoder.encode(dpt, "utf-8");
			area = "?department=" + dpt;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// If type matches none of these strings, url stays null.
		if (type.equals("lian"))
			url = Constans.YBLASPLIST + area;
		else if (type.equals("chuli"))
			url = Constans.YBCLYJLIST + area;
		else if (type.equals("chufa"))
			url = Constans.YBCGJDSLIST + area;
		else if (type.equals("jiean"))
			url = Constans.YBJABGLIST + area;
		else if (type.equals("dc")) {
			// This branch builds its query from dpt directly rather than from area, so it still
			// gets a department parameter even when encoding failed.
			url = Constans.DCZFLIST + "?department=" + dpt;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running on every resume refreshes the list when the user comes back from a detail
		// screen; the fetch runs off the UI thread because it goes over the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This local shadows the field; the field changes only when the handler receives
				// the result.
				List<HashMap<String, String>> taskList = null;
				if (type.equals("lian"))
					taskList = AJSPService.getWfssDatas(url);
				else if (type.equals("chuli"))
					taskList = AJSPService.getCLYJDatas(url);
				else if (type.equals("chufa"))
					taskList = AJSPService.getCFJDDatas(url);
				else if (type.equals("jiean"))
					taskList = AJSPService.getJABGDatas(url);
				else if (type.equals("dc"))
					taskList = AJSPService.getDCZFDatas(url);
				handler.sendMessage(handler.obtainMessage(1000, taskList));
			}
		}).start();
	}

	/**
	 * A Handler built without a Looper binds to the creating thread, here the main thread, so
	 * handleMessage may touch views; it ignores msg.what.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			taskList = (List<HashMap<String, String>>) msg.obj;
			Log.i(TAG,
					"taskList-------------------------->" + taskList.toString());
			// Cleared first so that an unmatched type also ends with a null adapter, which empties
			// the list.
			imageAdapter = null;
			if (type.equals("lian")) {
				// On an empty result no adapter is built, so the list is emptied and no old row
				// is left to tap.
				if (taskList.size() > 0) {
					imageAdapter = new SimpleAdapter(getApplicationContext(),
							taskList, R.layout.common_lv_item, new String[] {
									"YJSreasons", "YJSaftersSigntime" },
							new int[] { R.id.tv_list_title,
									R.id.tv_list_title_secondary });
				}
			} else if (type.equals("chuli")) {
				if (taskList.size() > 0) {
					imageAdapter = new SimpleAdapter(getApplicationContext(),
							taskList, R.layout.common_lv_item, new String[] {
									"CLYJSreasons", "CLYJSlawPersonTime" },
							new int[] { R.id.tv_list_title,
									R.id.tv_list_title_secondary });
				}
			} else if (type.equals("chufa")) {
				if (taskList.size() > 0) {
					imageAdapter = new SimpleAdapter(getApplicationContext(),
							taskList, R.layout.common_lv_item, new String[] {
									"jdsreasons", "jdstime" }, new int[] {
									R.id.tv_list_title,
									R.id.tv_list_title_secondary });
				}
			} else if (type.equals("jiean")) {
				if (taskList.size() > 0) {
					imageAdapter = new SimpleAdapter(getApplicationContext(),
							taskList, R.layout.common_lv_item, new String[] {
									"JABGreasons", "JABGlawpersonTime" },
							new int[] { R.id.tv_list_title,
									R.id.tv_list_title_secondary });
				}
			} else if (type.equals("dc")) {
				if (taskList.size() > 0) {
					imageAdapter = new SimpleAdapter(getApplicationContext(),
							taskList, R.layout.common_lv_item, new String[] {
									"CASEname", "DCCFtime" }, new int[] {
									R.id.tv_list_title,
									R.id.tv_list_title_secondary });
				}
			}
			setListAdapter(imageAdapter);
		};
	};

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent;
		if (type.equals("dc"))
			intent = new Intent(CommonTaskListActivity.this, YBZFCXLB.class);
		else
			intent = new Intent(CommonTaskListActivity.this, AJSPActivity.class);
		// The whole row map goes along as the "task" extra, so the detail screen sees every key
		// the service returned, not just the two shown.
		intent.putExtra("task", taskList.get(position));
		intent.putExtra("type", type);
		startActivity(intent);
	}

}
