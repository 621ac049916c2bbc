/*
 * Shows the details of one case and submits a handling opinion for it. onCreate reads the case id
 * from the intent and the user id and name from shared preferences. When a network is connected,
 * it fetches the case detail on a background thread and posts it to the handler with code 2000,
 * which formats it into the text view. click sends the two edited fields, together with the user,
 * time and case id, on another thread and posts the server's numeric result to the same handler.
 * Code 0 fires a status request, shows success and opens ISNext with "buzhou" set to "number2",
 * while other codes show failure.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.NetUtil;
import com.xt.nyzf.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CLYJActivity extends Activity {
	/**
	 * time starts as the current time from TimeUtil but is overwritten by the detail response's
	 * sign time when that arrives, so a submit after loading sends that value as persontime.
	 */
	private String caseId = "", encodedCaseId = "", uname = "", time = "", uid = "",
			yj = "", jg = "";
	private String url = Constans.CLYJADD;
	private String url2 = Constans.LASPDETAIL + "?zfxh=";
	private String cs_url = Constans.YBCASESTATUS + "?zfxh=";
	private String endurl;
	private TextView xqTextView;
	private Intent intent;
	private EditText jg_edit, yj_edit;
	private Myapplication myapplication;
	private boolean isnet;
	private Util util;
	private String TAG = "CLYJActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clyjs_ajsp);

		util = new Util(this);
		jg_edit = (EditText) findViewById(R.id.dcjg_edit);
		yj_edit = (EditText) findViewById(R.id.dcjljyj_edit);

		myapplication = Myapplication.getInstance();
		xqTextView = (TextView) findViewById(R.id.ajxq_text);
		caseId = getIntent().getStringExtra("caseId");
		uid = util.getFromSp("uid", "");// 获取 存在 SharePreference 中的值
		uname = util.getFromSp("user_name", "");// 获取 存在 SharePreference 中的值
		time = TimeUtil.getTime();
		isnet = NetUtil.isNetworkConnected(getApplicationContext());
		// A missing "caseId" extra leaves encodedCaseId empty, so the detail URL ends in "?zfxh=" with
		// no value.
		if (caseId != null) {
			try {
				encodedCaseId = URLEncoder.encode(caseId, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		endurl = url2 + encodedCaseId;
		// Without a network at creation the detail is never requested, and nothing in this class
		// retries it later.
		if (isnet) {
			getAjItems();
		}

	}

	private void getAjItems() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The raw response string goes to the main thread as msg.obj, and parsing
						// happens in handleMessage, so the text view is only touched on the UI
						// thread.
						String datas = UploadUtil.getOriginalJSON(endurl);
						handler.sendMessage(handler.obtainMessage(2000, datas));
					}
				}).start();
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Result 0 from the submit reply counts as success; the status request runs on its own
			// thread and its response is ignored.
			case 0:
				new Thread(new Runnable() {
					@Override
					public void run() {
						UploadUtil.getOriginalJSON(cs_url + encodedCaseId);
					}
				}).start();
				Toast.makeText(getApplication(), "提交成功", Toast.LENGTH_LONG)
						.show();
				intent = new Intent(CLYJActivity.this, ISNext.class);
				intent.putExtra("buzhou", "number2");
				intent.putExtra("caseId", caseId);
				startActivity(intent);
				break;
			case 2000:
				String cldatas = (String) msg.obj;
				try {
					// Each getString throws JSONException when its key is missing, which skips the
					// whole display; several calls below discard their value, yet a missing key
					// among them still aborts it.
					JSONObject js = new JSONObject(cldatas);
					StringBuilder builder = new StringBuilder();
					time = js.getString("YJSaftersSigntime");
					String anyou = js.getString("YJSreasons");
					js.getString("YJScategory");
					String jyaq = js.getString("YJSafter");
					js.getString("YJSlawperson");
					js.getString("JanePenaltyNumber1");
					js.getString("JanePenaltyNumber2");
					js.getString("JanePenaltyNumber3");
					// A non-empty YJSyearGR selects the person layout; otherwise the unit layout
					// with name, phone, address and legal representative is built.
					if (js.getString("YJSyearGR") != null
							&& !js.getString("YJSyearGR").equals("")) {
						String name = js.getString("YJSnameGR");
						String tel = js.getString("YJStelGR");
						String address = js.getString("YJSaddGR");
						String sex = js.getString("YJSsexGR");
						String age = js.getString("YJSyearGR");
						String card = js.getString("YJStelGR");
						builder.append("姓名:\t" + name + "\n");
						builder.append("电话:\t" + tel + "\n");
						builder.append("地址:\t" + address + "\n");
						builder.append("年龄:\t" + age + "\n");
						builder.append("性别:\t" + sex + "\n");
						builder.append("身份证:\t" + card + "\n");
					} else {
						String name = js.getString("YJSnameDW");
						String tel = js.getString("YJStelDW");
						String address = js.getString("YJSaddDW");
						String frdb = js.getString("YJSlawDW");
						builder.append("单位名称:\t" + name + "\n");
						builder.append("电话:\t" + tel + "\n");
						builder.append("地 址:\t" + address + "\n");
						builder.append("法人代表:\t" + frdb + "\n");
					}
					builder.append("案由:\t" + anyou + "\n");
					builder.append("案件编号:\t" + caseId + "\n");
					builder.append("受案时间:\t" + time + "\n");
					builder.append("受案人:\t" + uname + "\n");
					builder.append("简要案情:\t" + jyaq + "\n");
					xqTextView.setText(builder.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Any other code, such as a parsed submit result other than 0 or 2000, shows the
			// failure toast.
			default:
				Toast.makeText(getApplication(), "提交失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * params is a field reused across taps; each submit overwrites the same six keys, so no
	 * entries from an earlier tap stay different.
	 */
	Map<String, String> params = new HashMap<String, String>();

	public void click(View v) {
		switch (v.getId()) {
		case R.id.tj_button:
			jg = jg_edit.getText().toString();
			yj = yj_edit.getText().toString();
			params.put("after", jg);
			params.put("lawperson", yj);
			params.put("personsign", uname);
			params.put("persontime", time);
			params.put("cpsncode", uid);
			params.put("zfxh", caseId);
			if (isnet) {
				new Thread(new Runnable() {
					private String TAG;

					@Override
					public void run() {
						try {
							String re = UploadUtil.post(url, params, null);
							// Only the first 14 characters of the reply are parsed as JSON, and
							// its "result" must be an integer string; for example {"result":"0"}
							// is exactly 14 characters and yields 0. Any exception here is only
							// printed and no message is sent, so the user sees no toast.
							String result = new JSONObject(re.substring(0,
									14)).getString("result");
							handler.sendEmptyMessage(Integer
									.parseInt(result));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG)
						.show();
			}

			break;
		}
	}

}
