/*
 * Fetches the approval list from Constans.XZSPLIST on every resume and shows applicant and
 * PersonTime in each row. On a tap, the row's map is wrapped in a SerializableMap and sent to
 * XzspShActivity.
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
import android.widget.SimpleAdapter;

import com.gallavik.nyzf.service.CLYJService;
import com.gallavik.nyzf.utils.Constans;
import com.xt.nyzf.util.SerializableMap;

import java.util.List;
import java.util.Map;

/**
 * 行政审批（审核人员）：申请列表，点击一条打开XzspShActivity审批。
 */
public class OtherXzspActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listview;
	private List<Map<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherxzsplist);
		findViewById(R.id.backimg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.xzsp_listview);
		// The activity itself is the listener; see onItemClick.
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 审批回来后重新加载
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(20,
						CLYJService.getXzspList(Constans.XZSPLIST)));
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each load replaces list, and onItemClick reads the row at the same position as the
			// adapter set here.
			list = (List<Map<String, Object>>) msg.obj;
			listview.setAdapter(new SimpleAdapter(OtherXzspActivity.this, list, R.layout.xzsp_list,
					new String[] { "applicant", "PersonTime" },
					new int[] { R.id.xzsp_title_tt, R.id.xzsp_date_tt }));
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, XzspShActivity.class);
		SerializableMap sm = new SerializableMap();
		// Map itself is not Serializable, so the row is wrapped before it goes into the Intent.
		sm.setMaps(list.get(position));
		intent.putExtra("map", sm);
		startActivity(intent);
	}
}
