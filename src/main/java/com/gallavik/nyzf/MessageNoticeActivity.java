/*
 * Lists notices fetched from Constans.TZGG on a background thread each time the screen resumes,
 * binding ZDAJtitle and ZDAJtime to the two text rows. A tapped row and the screen type are passed
 * on to the detail screen.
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
 * 通知公告列表。点击一条打开JBCXDetailActivity，右上角"添加"打开AddTzActivity。
 */
public class MessageNoticeActivity extends ListActivity {
	List<HashMap<String, Object>> noticeList;
	SimpleAdapter imageAdapter;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		type = getIntent().getStringExtra("type");
		// The type extra sets both the title and what the detail screen receives; this default
		// applies when the extra is absent.
		if (type == null) {
			type = "通知公告";
		}
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(type);
		findViewById(R.id.addtz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MessageNoticeActivity.this, AddTzActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重新加载，新加的通知随即出现
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<HashMap<String, Object>> list = AJSPService.getTZGGDatas(Constans.TZGG);
				// The handler ignores the 1000 code and reads only obj.
				handler.sendMessage(handler.obtainMessage(1000, list));
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each load replaces noticeList, and onListItemClick indexes into this latest list, so
			// positions match the adapter set just below.
			noticeList = (List<HashMap<String, Object>>) msg.obj;
			// A new adapter is built for each load instead of updating the old one.
			imageAdapter = new SimpleAdapter(getApplicationContext(), noticeList,
					R.layout.common_lv_item, new String[] { "ZDAJtitle", "ZDAJtime" },
					new int[] { R.id.tv_list_title, R.id.tv_list_title_secondary });
			setListAdapter(imageAdapter);
		};
	};

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, JBCXDetailActivity.class);
		// The whole HashMap row travels as a Serializable extra.
		intent.putExtra("task", noticeList.get(position));
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
