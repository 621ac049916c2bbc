/*
 * Shows the tasks loaded for the saved user and for the status passed in the launching intent, and
 * opens a detail screen for the tapped row. onCreate reads the "Statue" extra and the saved uid,
 * then starts a background thread that builds the query URL, loads the rows and posts them to
 * handler as message 1000, while a progress dialog that cannot be dismissed by touching outside it
 * stays up. The handler runs on the main thread: it stores the rows in taskList, binds them and
 * dismisses the dialog. Row clicks read taskList, so they depend on the handler having run first.
 */
package com.gallavik.nyzf.director;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallavik.nyzf.R;
import com.gallavik.nyzf.service.AJSPService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;

import java.util.HashMap;
import java.util.List;

public class TaskListActivity extends ListActivity {
	/**
	 * Rows from the background load; each map is bound by its "Tasktitle" and "Sendtime" keys and
	 * passed whole to the detail screen.
	 */
	List<HashMap<String, Object>> taskList;
	private ProgressDialog pd;
	String state = "";
	private String url = Constans.TASK;
	private String uid = "";
	SimpleAdapter imageAdapter;
	Intent intent;
	protected String TAG = "CommonTaskListActivity";
	Myapplication myapplication = Myapplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		// Created once and reused for every row click; the "task" and "state" extras are
		// overwritten on each tap.
		intent = new Intent(this, TaskDetail.class);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("任务列表");
		((TextView) findViewById(R.id.addtz)).setVisibility(View.GONE);
		state = getIntent().getStringExtra("Statue");
		uid = new Util(this).getFromSp("uid", "");
		new Thread(new Runnable() {
			public void run() {
				// For uid "7" and state "1" this gives Constans.TASK + "?Uid=7&statue=1", with
				// both values appended as they are.
				url += "?" + "Uid=" + uid + "&" + "statue=" + state;

				List<HashMap<String, Object>> list = AJSPService
						.getTaskDatas(url);

				handler.sendMessage(handler.obtainMessage(1000, list));
			};
		}).start();
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载数据,请稍等...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			taskList = (List<HashMap<String, Object>>) msg.obj;
			// On an empty list no new adapter is built, so setListAdapter gets the previous one
			// (null on the first load), and the dialog is still dismissed.
			if (taskList.size() > 0) {
				imageAdapter = new SimpleAdapter(getApplicationContext(),
						taskList, R.layout.common_lv_item, new String[] {
								"Tasktitle", "Sendtime" },
						new int[] { R.id.tv_list_title,
								R.id.tv_list_title_secondary });
			}
			setListAdapter(imageAdapter);
			pd.dismiss();
		};
	};

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes taskList directly because the adapter was built over that same list.
		intent.putExtra("task", taskList.get(position));
		intent.putExtra("state", state);
		startActivity(intent);
	};

}
