/*
 * Loads reports from Constans.RESPORT once on a background thread, shows ReportTitle and
 * ReportTime in each row, and opens the detail screen with the tapped row.
 */
package com.gallavik.nyzf;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallavik.nyzf.service.AJSPService;
import com.gallavik.nyzf.utils.Constans;

import java.util.HashMap;
import java.util.List;

/**
 * 举报查询列表。点击一条打开JBCXDetailActivity查看举报详情。
 */
public class MessageSelectActivity extends ListActivity {
	List<HashMap<String, Object>> reportList;
	SimpleAdapter imageAdapter;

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
		((TextView) findViewById(R.id.title)).setText("举报查询");
		// The layout is shared with the notice list, which uses this button for adding; here it is
		// hidden.
		findViewById(R.id.addtz).setVisibility(View.GONE);
		// The list loads only in onCreate, so returning from the detail screen does not refresh
		// it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<HashMap<String, Object>> list = AJSPService.getJBCXDatas(Constans.RESPORT);
				handler.sendMessage(handler.obtainMessage(1000, list));
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// reportList stays null until this message arrives, and onListItemClick reads it by
			// position.
			reportList = (List<HashMap<String, Object>>) msg.obj;
			imageAdapter = new SimpleAdapter(getApplicationContext(), reportList,
					R.layout.common_lv_item, new String[] { "ReportTitle", "ReportTime" },
					new int[] { R.id.tv_list_title, R.id.tv_list_title_secondary });
			setListAdapter(imageAdapter);
		};
	};

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// 调用方可能留下别的type，这里固定为举报查询
		Intent intent = new Intent(this, JBCXDetailActivity.class);
		intent.putExtra("task", reportList.get(position));
		intent.putExtra("type", "举报查询");
		startActivity(intent);
	}
}
