/*
 * Builds a task form. It loads selectable receivers from Constans.PERSON for the saved uid, fills
 * a level spinner, and lets the end time be picked from a date dialog. On submit, the required
 * fields are checked, params are filled and posted to Constans.TASKADD on a background thread, and
 * the handler shows success and closes when the result is 0, or reports failure otherwise.
 * personList and nameList are appended together per row, so a spinner position maps to the
 * receiver code at the same index.
 */
package com.gallavik.nyzf.director;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.gallavik.nyzf.ClickListener;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布任务：标题、内容、接收人、紧急程度、结束时间，提交到TASKADD。
 */
public class AddTaskActivity extends Activity implements View.OnClickListener {
	private EditText titleEdit, contentEdit, endtimeEdit;
	private Spinner jsSpinner, jjcdSpinner;
	/**
	 * Receiver codes, indexed in step with nameList, which is what the spinner shows.
	 */
	private ArrayList<String> personList = new ArrayList<String>();
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> levelList = new ArrayList<String>();
	/**
	 * The same map is reused across submits; each submit overwrites every key, so no value from an
	 * earlier attempt stays.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private Util util;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtask);
		util = new Util(this);
		// Empty when no uid was stored, and still sent in the query string and as cPsnCode.
		uid = util.getFromSp("uid", "");
		ImageView mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		titleEdit = (EditText) findViewById(R.id.title_edit);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		endtimeEdit = (EditText) findViewById(R.id.endtime_edit);
		endtimeEdit.setOnClickListener(this);
		jsSpinner = (Spinner) findViewById(R.id.js_spinner);
		jjcdSpinner = (Spinner) findViewById(R.id.jjcd_spinner);
		levelList.add("一般");
		levelList.add("紧急");
		levelList.add("特急");
		jjcdSpinner.setAdapter(new MyArrayAdapter(this, R.layout.spinner_checked_item, levelList));
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		// 接收人列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Code 10 keeps the receiver list apart from submit results, which arrive as 0 or
				// another code.
				handler.sendMessage(handler.obtainMessage(10,
						UploadUtil.getOriginalJSON(Constans.PERSON + "?uid=" + uid)));
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				try {
					// Expects an object with a "list" array whose entries carry cPsnCode and
					// cPsnName.
					JSONArray jsonArray = new JSONArray(new JSONObject((String) msg.obj).getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						personList.add(jsonObject.getString("cPsnCode"));
						nameList.add(jsonObject.getString("cPsnName"));
					}
				} catch (Exception e) {
					// A parse error is only logged; the spinner is still set, possibly with no
					// items, and a later submit then asks for a receiver.
					e.printStackTrace();
				}
				jsSpinner.setAdapter(new MyArrayAdapter(AddTaskActivity.this,
						R.layout.spinner_checked_item, nameList));
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.endtime_edit:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months start at 0, hence the +1; %02d pads both parts, so month
					// index 8 and day 7 become 09 and 07.
					endtimeEdit.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btnSubmit:
			String title = titleEdit.getText().toString();
			String content = contentEdit.getText().toString();
			if (TextUtils.isEmpty(title)) {
				Util.showMsg(this, "标题不能为空");
				return;
			}
			if (TextUtils.isEmpty(content)) {
				Util.showMsg(this, "内容不能为空");
				return;
			}
			int position = jsSpinner.getSelectedItemPosition();
			// Catches -1 when the spinner has no items, and any position beyond the loaded codes.
			if (position < 0 || position >= personList.size()) {
				Util.showMsg(this, "请选择接收人");
				return;
			}
			params.put("tasktitle", title);
			params.put("taskcontent", content);
			params.put("taskaccept", personList.get(position));
			params.put("cPsnCode", uid);
			params.put("taskstate", "未查看");
			// The level is sent as its displayed text, e.g. 紧急.
			params.put("tasklevel", (String) jjcdSpinner.getSelectedItem());
			params.put("supervision", util.getFromSp("user_name", ""));
			params.put("sendtime", TimeUtil.getDates());
			// The end time may be empty; only the title, content and receiver are checked.
			params.put("endtime", endtimeEdit.getText().toString());
			params.put("taskreply", "");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String str = UploadUtil.post(Constans.TASKADD, params, null);
						// Only the first 14 characters of the reply are parsed, so the reply must
						// begin with a complete object holding "result"; {"result":"0"} is exactly
						// 14 characters.
						String result = new JSONObject(str.substring(0, 14)).getString("result");
						// A result of 0 reaches the success case, and any other number falls to
						// default as a failure; a non-numeric result throws and lands in the
						// catch.
						handler.sendEmptyMessage(Integer.parseInt(result));
					} catch (Exception e) {
						e.printStackTrace();
						// 1 is simply a nonzero code, so any exception shows the failure toast.
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
			break;
		}
	}
}
