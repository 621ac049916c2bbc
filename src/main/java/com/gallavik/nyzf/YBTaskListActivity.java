/*
 * Lists cases ten at a time from the YBLIST endpoint, with pull-up to load more. onCreate reads
 * the user's uid, group and department from preferences. It then starts MyThread(0) for the first
 * page behind a progress dialog, and each pull-up advances start and runs MyThread(1). MyThread
 * builds the query from the shared start, state, uid or department fields and passes the list to
 * handler. There, what 10 replaces taskList and its adapter and what 20 appends to it. Tapping a
 * row opens YBZFCXLB with that row's map.
 */
package com.gallavik.nyzf;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gallavik.nyzf.service.AJSPService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.NetUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class YBTaskListActivity extends ListActivity{

	SimpleAdapter imageAdapter;
	List<HashMap<String, Object>> taskList ;
	Intent intent;
	private boolean isnet;
	private String url=Constans.YBLIST;
	private String uid="";
	private String user_group="";
	private String department="";
	private String state;
	
	protected String TAG = "CommonTaskListActivity";
	Myapplication myapplication = Myapplication.getInstance();
	private ProgressDialog pd;
	private Util util;
	private PullToRefreshScrollView ptscroview;
	/**
	 * Offset of the first requested row; each request covers start to start+10.
	 */
	private int start=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		// Created once and reused for every row tap, so each tap overwrites the same extras.
		intent = new Intent(this,YBZFCXLB.class);
		util = new Util(this);
		

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		isnet=NetUtil.isNetworkConnected(YBTaskListActivity.this);
		((TextView) findViewById(R.id.title)).setText("案件列表");
		((TextView) findViewById(R.id.addtz)).setVisibility(View.GONE);
		state= getIntent().getStringExtra("state");
		uid =util.getFromSp("uid","");
		user_group = util.getFromSp("usergroup","");
		department = util.getFromSp("departemnt",""); 
		//对中文数据进行编码防止出现乱码
		try {
			// The department goes into a query string, so it is URL-encoded. If encoding fails it
			// stays unencoded.
			department = URLEncoder.encode(department, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
		// Without a network only a toast appears, and no first page or progress dialog is created.
		if (isnet) {
			start=0;
			new MyThread(0).start();
			pd = new ProgressDialog(this);
			pd.setMessage("正在加载数据,请稍等...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		} else {
			Toast.makeText(this, "无网路", Toast.LENGTH_SHORT).show();
		}
		ptscroview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		ptscroview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		ptscroview.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
		ptscroview.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
		ptscroview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				 // start is advanced before the thread reads it. For example, the second pull sets
				 // start to 20 and requests start=20&over=30.
				 start=start+10;
				 new MyThread(1).start();
			}    
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions index taskList directly, because the adapter is built over that same list.
		intent.putExtra("task", taskList.get(position));
		intent.putExtra("type", "yb");//移步办案的类型
		startActivity(intent);
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				taskList = (List<HashMap<String, Object>>) msg.obj;
				// An empty first page leaves imageAdapter at its previous value, which is null on
				// first load, and that value is what gets set.
				if (taskList.size() > 0) {
					imageAdapter = new SimpleAdapter(getApplicationContext(), taskList, R.layout.common_lv_item, new String[] { "YBCasename","AddTime"},new int[] { R.id.tv_list_title,R.id.tv_list_title_secondary});
				}
				YBTaskListActivity.this.setListAdapter(imageAdapter);
				// Message 10 comes only from MyThread(0), which runs only on the path that creates
				// pd.
				pd.dismiss();
				break;
			case 20:
				List<HashMap<String, Object>> addlist = (List<HashMap<String, Object>>) msg.obj;
				if (addlist!=null&&addlist.size()>0) {
					// Rows are appended to the same list object the SimpleAdapter holds, so
					// notifyDataSetChanged is enough to show them.
					taskList.addAll(addlist);
					if (imageAdapter!=null) {
						imageAdapter.notifyDataSetChanged();
					}
				}else {
					// A null or empty page is treated as the end of data, although start has
					// already been advanced.
					Toast.makeText(YBTaskListActivity.this, "已加载完毕", Toast.LENGTH_SHORT).show();
				}
				// Ends the pull gesture whether or not rows arrived.
				if (ptscroview.isRefreshing()) {
					ptscroview.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		}
	};
	private class MyThread extends Thread {
		int type;
		public MyThread(int ttype) {
			super();
			this.type=ttype;
		}

		@Override
		public void run() {
			// "队员" users are filtered by uid, everyone else by department. For example, start=10
			// gives "&start=10&over=20&status=" plus state.
			if( user_group.equals("队员") ){
				url = Constans.YBLIST+"?uid="+uid+"&start="+start+"&over="+(start+10)+"&status="+state;
     		}else{
     			url= Constans.YBLIST+"?department="+department+"&start="+start+"&over="+(start+10)+"&status="+state;
     		}
			
			// Type 0 goes to what 10 and replaces the list; type 1 goes to what 20 and appends.
			if (type==0) {
				List<HashMap<String, Object>> list = AJSPService.getYBZFDatas(url);
				handler.sendMessage(handler.obtainMessage(10,
						list
						));
			}else if (type==1) {
				handler.sendMessage(handler.obtainMessage(20, AJSPService.getYBZFDatas(url)));
			}
			
			
			super.run();
		}
	}
}
