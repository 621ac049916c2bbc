/*
 * Lets the user pick a category from the first spinner and a kind of entry from the second, then
 * downloads and lists the matching entries. Choosing a category builds the request URL and sets
 * spinnerOneState; choosing a kind once a category is set stores it in type, starts myThread and
 * shows a progress dialog. The thread fetches through ZfbzService and posts the rows to handler,
 * which on the main thread binds them to the list by one map key chosen from type and dismisses
 * the dialog. Tapping a row opens ZfbzDetail with that row's map and the type.
 */
package com.gallavik.nyzf.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.nyzf.R;
import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.service.ZfbzService;
import com.gallavik.nyzf.utils.Constans;
import com.xt.nyzf.util.SerializableMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageZfbzActivity extends Activity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private Spinner spinner_one, spinner_two;

	private ArrayAdapter<String> adapterOne, adapterTwo;
	private ListView listview;
	private ProgressDialog pd; // 加载数据时的进度提示
	SimpleAdapter simpleAdapter;
	/**
	 * Base of the request; onItemSelected appends the encoded category title to it to form url.
	 */
	private String uri = Constans.WFSSLIST + "?title=";
	private String url = "";
	private String encodedTitle = "";
	private ArrayList<String> listOne = new ArrayList<String>();
	private ArrayList<String> listTwo = new ArrayList<String>();
	private List<Map<String, String>> wfssList = new ArrayList<Map<String, String>>();

	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Becomes 1 once any real category has been picked and is never set back to 0; the second
	 * spinner starts no fetch until then.
	 */
	int spinnerOneState = 0;
	/**
	 * Mirrors the listTwo position: 1 lists by "shortContent", 2 by "lawTitle".
	 */
	int type = 0;// 用来判断具体是哪个条目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_zfbz);
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("自由量裁权");
		initViews();
	}

	// 对View的初始化
	private void initViews() {
		spinner_one = (Spinner) findViewById(R.id.lb_spinner1);
		spinner_two = (Spinner) findViewById(R.id.lb_spinner2);

		View backimg = findViewById(R.id.backimg);
		backimg.setOnClickListener(this);
		spinner_one.setOnItemSelectedListener(this);
		spinner_two.setOnItemSelectedListener(this);
		listview = (ListView) findViewById(R.id.zfbz_listview);
		listview.setOnItemClickListener(this);
		listTwo.add("--请选择--");
		listTwo.add("违法事实");
		listTwo.add("处罚依据");
		listOne.add("--请选择--");
		listOne.add("种子管理");
		listOne.add("植物保护");
		listOne.add("肥料管理");
		listOne.add("渔业管理");
		adapterOne = new MyArrayAdapter(MessageZfbzActivity.this,
				R.layout.spinner_checked_item, listOne);
		adapterTwo = new MyArrayAdapter(MessageZfbzActivity.this,
				R.layout.spinner_checked_item, listTwo);

		spinner_one.setAdapter(adapterOne);
		spinner_two.setAdapter(adapterTwo);

	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lb_spinner1:
			// Resetting the second spinner to its first entry means a new category needs a fresh
			// kind choice before anything is fetched.
			spinner_two.setSelection(0);
			// Position 0 is the placeholder entry added first in initViews; a Spinner also reports
			// its initial selection, which arrives here as position 0 and is ignored.
			if (position > 0) {
				spinnerOneState = 1;
				String title = listOne.get(position);
				try {
					// The title is percent-encoded from its UTF-8 bytes so non-ASCII text is valid
					// in the query string; if encoding failed, encodedTitle would keep its
					// previous value.
					encodedTitle = URLEncoder.encode(title, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url = uri + encodedTitle;
			}
			break;
		case R.id.lb_spinner2:
			if (position > 0 && spinnerOneState == 1) {
				// type is stored before the thread starts so that handler reads the kind that
				// triggered this fetch.
				type = position;
				list.clear();
				new myThread().start();
				// The dialog is created after the thread starts, but handler runs on the main
				// thread, so its dismiss can only run after this callback has returned and the
				// dialog is shown.
				pd = new ProgressDialog(MessageZfbzActivity.this);
				pd.setMessage("正在加载数据,请稍等...");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}
			break;

		default:
			break;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(MessageZfbzActivity.this, ZfbzDetail.class);
		SerializableMap serializableMap = new SerializableMap();
		// position indexes wfssList directly, because the adapter was built over that same list.
		serializableMap.setMap(wfssList.get(position));
		Bundle bundle = new Bundle();
		bundle.putSerializable("wfss", serializableMap);
		intent.putExtras(bundle);
		// type travels as a string, e.g. position 2 in the second spinner is sent as "2".
		intent.putExtra("type", String.valueOf(type));
		startActivity(intent);
	}

	private class myThread extends Thread {

		@Override
		public void run() {
			// Network work stays off the main thread; the rows are handed over as message 10 so
			// that only handler touches the views.
			List<Map<String, Object>> nList = ZfbzService.getZfbzDatas(url);
			handler.sendMessage(handler.obtainMessage(10, nList));
			super.run();
		}

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the main looper;
	 * message 10 replaces wfssList with the fetched rows and fills zfbz_text in each row from the
	 * one key that type selects.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				wfssList = (List<Map<String, String>>) msg.obj;
				if (type == 1) {
					simpleAdapter = new SimpleAdapter(getApplicationContext(),
							wfssList, R.layout.zfbz_list,
							new String[] { "shortContent" },
							new int[] { R.id.zfbz_text });
				} else if (type == 2) {
					simpleAdapter = new SimpleAdapter(getApplicationContext(),
							wfssList, R.layout.zfbz_list,
							new String[] { "lawTitle" },
							new int[] { R.id.zfbz_text });
				}
				listview.setAdapter(simpleAdapter);
				pd.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		// The back image is the only view given this listener, so any click that reaches here
		// closes the screen.
		MessageZfbzActivity.this.finish();
	}
}
