/*
 * Lists items for the current user and opens a detail screen for the one tapped. With type "cxcz"
 * it loads the document list for the case given by the "ybzfbh" extra once, with pull-to-refresh
 * disabled. Otherwise it loads ten entries for the user id and fetches the next ten on each
 * pull-up. Network calls run in MyThread and hand their results to the handler, where code 10
 * replaces the list and adapter and code 20 appends to the existing list.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gallavik.nyzf.service.ZfbzService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CXCZActivity extends Activity implements AdapterView.OnItemClickListener {

	private String ckurl = Constans.CXCZLIST + "?uid=";
	private String lyurl = Constans.SOUND + "?zfxh=";
	SimpleAdapter adapter;
	List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private ListView listView;
	private String type;
	private String uid;
	private Util util;
	private String jjson;
	private String caseId;// 查询文书列表用的参数
	/**
	 * start is shared with MyThread: the UI thread raises it before starting a fetch thread, which
	 * then reads it to build the range, e.g. after one pull start=10 and over=20.
	 */
	private int start = 0;// 分页加载的起始位置

	private PullToRefreshScrollView ptscroview;// 刷新的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cxqz);
		type = getIntent().getStringExtra("type");
		util = new Util(this);
		ptscroview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		ptscroview.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
		ptscroview.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
		uid = util.getFromSp("uid", "");// 获取 存在 SharePreference 中的值
		listView = (ListView) findViewById(R.id.cxcz_listview);
		listView.setOnItemClickListener(this);
		// type must be present in the intent; its value fixes both the loading mode and which
		// detail screen onItemClick opens.
		if (type.equals("cxcz")) {
			caseId = getIntent().getStringExtra("ybzfbh");
			new MyThread(1).start();
			ptscroview.setEnabled(false);// 当再查询文书时禁止刷新；
		} else {
			new MyThread(2).start();
			ptscroview.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			ptscroview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					start += 10;
					new MyThread(3).start();
				}
			});

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		if (type.equals("cxcz")) {// 查询文书
			intent = new Intent(this, RecordQzActivity.class);
			// position indexes list, which both handler branches keep as the adapter's data, and
			// the row map is passed as a serializable extra.
			intent.putExtra("map", list.get(position));
		} else {
			intent = new Intent(this, CXCZDetail.class);
			intent.putExtra("map", list.get(position));
			intent.putExtra("type", type);
		}
		startActivity(intent);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.backimg:
			finish();
			break;

		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		JSONObject jb;

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				// Replacing list and building a new adapter on it makes list the adapter's backing
				// data, which the append branch relies on when it calls notifyDataSetChanged.
				list = (List<HashMap<String, String>>) msg.obj;
				adapter = new SimpleAdapter(CXCZActivity.this, list,
						R.layout.cxcz_list, new String[] { "name" },
						new int[] { R.id.filename });
				listView.setAdapter(adapter);
				break;
			case 20:
				List<HashMap<String, String>> addlist = (List<HashMap<String, String>>) msg.obj;
				// A null or empty page means no more entries; start has still been advanced, so
				// the next pull asks for the page after it.
				if (addlist != null && addlist.size() > 0) {
					list.addAll(addlist);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(CXCZActivity.this, "已加载完毕", Toast.LENGTH_SHORT)
							.show();
				}
				// 停止刷新
				if (ptscroview.isRefreshing()) {
					ptscroview.onRefreshComplete();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private class MyThread extends Thread {

		int id;

		public MyThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			// id 1 fetches the case's documents, id 2 the first page and any other id the next
			// page; only that last branch posts code 20, so its result is appended rather than
			// replacing the list.
			if (id == 1) {
				handler.sendMessage(handler.obtainMessage(10, ZfbzService.getCxcz(lyurl
						+ caseId)));
			} else if (id == 2) {
				String url = ckurl + uid + "&start=" + start + "&over="
						+ (start + 10);
				handler.sendMessage(handler.obtainMessage(10, ZfbzService.getCxcz(url)));
			} else {
				String url = ckurl + uid + "&start=" + start + "&over="
						+ (start + 10);
				List<java.util.Map<String, String>> addlist = ZfbzService.getCxcz(url);
				handler.sendMessage(handler.obtainMessage(20, addlist));
			}

			super.run();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
