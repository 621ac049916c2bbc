/*
 * Lists pesticide registration records fetched from a remote API ten at a time, and filters them
 * locally as the user types. Each fetch runs in a MyThread and posts its rows to handler on the
 * main thread: what 10 replaces the list and adapter, and what 20 appends a page and ends the
 * pull-to-refresh. filterdata builds a subset of list and swaps it into MyListAdapter without
 * changing list itself. Tapping a row passes that row to ZjcxDetail as a SerializableMap.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.custom.CustomListView;
import com.gallavik.nyzf.service.AJSPService;
import com.xt.nyzf.util.CharacterParser;
import com.xt.nyzf.util.ClearEditText;
import com.xt.nyzf.util.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 证件查询

public class ZjcxActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private CustomListView listview;
	/**
	 * Written by worker threads and handed to handler as the message object; the main thread works
	 * on the message's list rather than on this field.
	 */
	List<HashMap<String, Object>> nList;

	private ClearEditText searchEdit;

	private String allUrl = "http://data.nyzf.example/api/Pesticides.aspx";
	private String nameUrl = "http://data.nyzf.example/api/Pesticides.aspx?Companyname=";
	private String nameUrlTwo;
	private String cardUrl = "http://data.nyzf.example/api/Pesticides.aspx?Registrationnumber=";
	private String cardUrlTwo;
	private String nn = "";
	private List<Map<String, Object>> zjcxList = new ArrayList<Map<String, Object>>();

	private ProgressDialog pd;
	private PullToRefreshScrollView ptscroview;

	/**
	 * Every row loaded so far; new pages are appended here, and filterdata always searches this
	 * list, never the filtered subset.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	MyListAdapter adapter;
	MyArrayAdapter Auadapter;
	int i = 1;

	/**
	 * Offset of the next page; with a page size of 10, the first pull asks for start=10 and the
	 * second for start=20.
	 */
	int start = 0;
	// 生成汉语拼音的工具类
	private CharacterParser characterParser;

	private ArrayList<String> zjList = new ArrayList<String>();
	private ArrayList<String> gsNameList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rc_zjcx);
		((TextView) findViewById(R.id.title)).setText("证件查询");
		initViews();
	}

	private void initViews() {
		searchEdit = (ClearEditText) findViewById(R.id.search_edit);
		characterParser = CharacterParser.getInstance();
		listview = (CustomListView) findViewById(R.id.zfbz_listview);
		listview.setOnItemClickListener(this);
		findViewById(R.id.backimg).setOnClickListener(this);
		ptscroview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		ptscroview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		ptscroview.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
		ptscroview.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
		// 设置上拉加载更多
		ptscroview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Incremented before the thread starts, so the thread reads the new
						// offset; a pull that finds no rows still advances it.
						start += 10;
						new MyThread("loadmore").start();
					}
				});

		// 根据输入框输入值的改变来过滤搜索
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterdata(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The first page is requested as soon as the views exist; adapter stays null until it
		// arrives.
		new MyThread("all").start();
	}

	public void click(View v) {
		
		
		switch (v.getId()) {
		case R.id.nydj_button:
			// Resetting the offset makes the next pull ask for start=10 again after a fresh
			// reload.
			start = 0;
			new MyThread("all").start();
			break;
		case R.id.gfcx:
			Intent intent = new Intent();
			intent.setClass(this, GFCXActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(this, ZjcxDetail.class);
		SerializableMap serializableMap = new SerializableMap();
		// adapter.getItem reads the adapter's current list, so while a filter is active the
		// position refers to the filtered row.
		serializableMap.setMaps((Map<String, Object>) adapter.getItem(position));
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", serializableMap);
		intent.putExtras(bundle);
		intent.putExtra("type", "证件查询");
		startActivity(intent);
	}

	private class MyThread extends Thread {
		String type;

		public MyThread(String type) {
			this.type = type;
		}

		@Override
		public void run() {
			// "all" always asks for offset 0 whatever start holds, "loadmore" uses the current
			// start, and "search" fetches nameUrlTwo.
			if (type.equals("all")) {

				nList = AJSPService.getZJCXDatas(allUrl + "?start=0&strip="
						+ 10);

				// Message codes: 10 is a fresh first page, 20 a further page, 30 a search result.
				handler.sendMessage(handler.obtainMessage(10, nList));
			} else if (type.equals("search")) {
				nList = AJSPService.getZJCXDatas(nameUrlTwo);
				handler.sendMessage(handler.obtainMessage(30, nList));
			} else if (type.equals("loadmore")) {
				nList = AJSPService.getZJCXDatas(allUrl + "?start=" + start
						+ "&strip=" + 10);
				handler.sendMessage(handler.obtainMessage(20, nList));
			} else if (type.equals("zz")) {
			} else if (type.equals("hf")) {
			} else if (type.equals("sn")) {
			}
			super.run();
		}
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// A reload replaces list and builds a new adapter on it, dropping the earlier
				// pages and any filtered view.
				list = (List<Map<String, Object>>) msg.obj;
				adapter = new MyListAdapter(list);
				listview.setAdapter(adapter);
				break;
			case 20:
				List<Map<String, Object>> addlist = (List<Map<String, Object>>) msg.obj;

				// An empty page means the server has nothing past this offset, so only a toast is
				// shown.
				if (addlist.size() > 0) {

					// Rows go into list; while a filter is active the adapter holds a separate
					// filtered list, so matching new rows appear at the next filterdata call.
					list.addAll(addlist);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(ZjcxActivity.this, "已加载完毕", Toast.LENGTH_SHORT).show();
				}
				// The refresh indicator is closed on both branches so the pull gesture works
				// again.
				if (ptscroview.isRefreshing()) {
					ptscroview.onRefreshComplete();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		};
	};

	private class MyListAdapter extends BaseAdapter {
		private List<Map<String, Object>> list;

		public MyListAdapter(List<Map<String, Object>> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Points the adapter at another list without copying it; filterdata passes either list
		 * itself or a freshly built subset.
		 */
		public void updateListView(List<Map<String, Object>> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.common_lv_item, null);
				holder = new Holder();
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Each row must contain Companyname and Registrationnumber; a missing key makes
			// toString throw.
			Map<String, Object> row = list.get(position);

			holder.tvtitie = (TextView) convertView
					.findViewById(R.id.tv_list_title);

			holder.tvnumber = (TextView) convertView
					.findViewById(R.id.tv_list_title_secondary);
			holder.tvtitie.setText(row.get("Companyname").toString());

			holder.tvnumber.setText(row.get("Registrationnumber").toString());
			return convertView;

		}

		class Holder {
			private TextView tvtitie;
			private TextView tvnumber;
		}
	}

	
	private void filterdata(String filterStr) {
		List<Map<String, Object>> filterDateList = new ArrayList<Map<String, Object>>();
		
		// An empty query hands back the list object itself, so later appends to list show up at
		// once.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (Map<String, Object> row : list) {
				String name = row.get("Companyname").toString();
				String code = row.get("Registrationnumber").toString();
				// A row matches when the text occurs anywhere in the company name or registration
				// number, or when the getSelling form of either starts with it; for example "ab"
				// matches a name containing "ab" anywhere, but matches its getSelling form only as
				// a prefix.
				if (name.indexOf(filterStr.toString()) != -1
						|| code.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())
						|| characterParser.getSelling(code).startsWith(
								filterStr.toString())) {
					filterDateList.add(row);
				}
			}
		}
		// 数据未加载时还没有适配器
		if (adapter != null) {
			adapter.updateListView(filterDateList);
		}
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}
}
