/*
 * Shows the details of one enforcement-case step as a single block of text. The "type" extra picks
 * the path. For "dc", the fields arrive in a SerializableMap inside the launching intent and
 * setContents renders them at once. For any other type, a background thread fetches a JSON object
 * for the case number and posts it to the main-thread handler as message 2000. setContent then
 * formats that step's fields. showView uses the stored "states" and "caseStatus" values to choose
 * whether the check or over view is visible, and click opens ISNext for the current case.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.SerializableMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YBZFDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Case number taken from the intent. It is used in the fetch URL, in the "lian" text and as
	 * the "caseId" extra for ISNext.
	 */
	private String ybzfbh = "";
	TextView xqView;
	TextView titleView;
	/**
	 * Chosen in onCreate before the fetch thread starts. It stays empty when type matches none of
	 * the four step names.
	 */
	private String url = "";
	private String uname;
	private Util util;
	/**
	 * Built once in onCreate. Extras are added there and in click, and putExtra overwrites an
	 * earlier value under the same key.
	 */
	Intent intent;
	String type;
	Myapplication myapplication = Myapplication.getInstance();
	private String states = "";
	private String caseStatus = "";
	/**
	 * Replaced by the map from the intent on the "dc" path. Otherwise it stays empty.
	 */
	Map<String, String> maps = new HashMap<String, String>();
	String state;
	String title;
	private String TAG = "YBZFDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commondetail);
		xqView = (TextView) findViewById(R.id.ajxq_text);
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.backimg).setOnClickListener(this);
		util = new Util(YBZFDetailActivity.this);
		
		// Every later branch calls equals on type, so the launching intent is expected to carry
		// this extra.
		type = getIntent().getStringExtra("type");
		uname = util
				.getFromSp("user_name", "");
		intent = new Intent(YBZFDetailActivity.this, ISNext.class);

		if (!type.equals("dc")) {

			states = util
					.getFromSp("states", "");
			title = getIntent().getStringExtra("title");
			ybzfbh = getIntent().getStringExtra("ybzfbh");
			// Set here so that click can pass the case id to ISNext. The "dc" path never sets it.
			intent.putExtra("caseId", ybzfbh);

			caseStatus = util
					.getFromSp("caseStatus", "");
			showView(states, caseStatus, type);
			titleView.setText(title);

			if (type.equals("lian")) { // 立案
				url = "http://app.example/api/approvalforxh.aspx?zfxh="
						+ ybzfbh;
			} else if (type.equals("chuli")) {// 案件处理
				url = " http://app.example/api/clyjsforxh.aspx?zfxh="
						+ ybzfbh;
			} else if (type.equals("chufa")) {// 处罚
				url = "http://app.example/api/jdsforxh.aspx?zfxh="
						+ ybzfbh;
			} else if (type.equals("jiean")) {// 结案
				url = "http://app.example/api/jabgfroxh.aspx?zfxh="
						+ ybzfbh;
			}
			// The fetch runs off the main thread. Its result, possibly null or empty, reaches the
			// views only through the handler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String json = UploadUtil.getOriginalJSON(url);
					handler.sendMessage(handler.obtainMessage(2000, json));
				}
			}).start();

		} else {
			// The "dc" path needs an "orderinfo" extra holding a SerializableMap and makes no
			// network call.
			SerializableMap serializableMap = (SerializableMap) getIntent()
					.getExtras().get("orderinfo");
			maps = serializableMap.getMap();
			setContents();
		}

	}

	/**
	 * Only the states values "2", "6" and "1" change anything; for any other value both views keep
	 * their layout visibility. Inside that group, over is shown unless the case status matches the
	 * step. For example, states "2", caseStatus "1" and type "chuli" show check and hide over,
	 * while caseStatus "7" with "chuli" shows over only.
	 */
	public void showView(String states, String caseStatus, String types) {
		TextView checkView = (TextView) findViewById(R.id.check);
		TextView overView = (TextView) findViewById(R.id.over);

		if (states.equals("2") || states.equals("6") || states.equals("1")) {

			overView.setVisibility(View.VISIBLE);
			if ((caseStatus.equals("1") && types.equals("chuli"))) {

				checkView.setVisibility(View.VISIBLE);
				overView.setVisibility(View.GONE);

			} else if (caseStatus.equals("7") && types.equals("jiean")) {

				checkView.setVisibility(View.VISIBLE);
				overView.setVisibility(View.GONE);

			} else if (caseStatus.equals("0") && types.equals("lian")) {
				checkView.setVisibility(View.VISIBLE);
				overView.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread and may
	 * update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				String json = (String) msg.obj;
				// A null or empty response leaves the detail text unchanged. A parse failure is
				// only printed.
				if (json != null && !"".equals(json)) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						setContent(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each getString throws JSONException if a key is missing. That aborts the whole method before
	 * setText, so a single absent field means no text is shown.
	 */
	private void setContent(JSONObject jsonObject) {
		StringBuffer sb = new StringBuffer();
		try {
			if (type.equals("lian")) {// 立案:

				sb.append("案由 :" + jsonObject.getString("YJSreasons") + "\n案件编号:"
						+ ybzfbh + "\n案件来源:" + jsonObject.getString("YJSlawperson"));
				// A non-empty age field marks a person, whose personal fields are shown; otherwise
				// the unit fields (…DW) are used. For example, "YJSyearGR":"35" selects the person
				// branch and "" selects the unit branch. The other steps repeat this rule with
				// their own prefixes.
				String  userType = jsonObject.getString("YJSyearGR");
				
				if (userType != null && !"".equals(userType)) {
					sb.append("\n当事人姓名:" + jsonObject.getString("YJSnameGR")
							+ "\n性别:" + jsonObject.getString("YJSsexGR") + "\n年龄:"
							+ jsonObject.getString("YJSyearGR") + "\n电话:"
							+ jsonObject.getString("YJStelGR") + "\n地址:"
							+ jsonObject.getString("YJSaddGR"));
				} else {
					sb.append("\n名称:" + jsonObject.getString("YJSnameDW")
							+ "\n法定代表人:" + jsonObject.getString("YJSlawDW")
							+ "\n电话:" + jsonObject.getString("YJStelDW") + "\n地址:"
							+ jsonObject.getString("YJSaddDW"));
				}

				sb.append("\n简要案情:\n\t\t" + jsonObject.getString("YJSafter")
						+ "\n受案人:" + uname);
			} else if (type.equals("chuli")) {
				sb.append("案由:" + jsonObject.getString("CLYJSreasons"));

				String userType = jsonObject.getString("CLYJSyearGR");
				if (userType != null && !"".equals(userType)) {
					sb.append("\n当事人姓名:" + jsonObject.getString("CLYJSnameGR")
							+ "\n性别:" + jsonObject.getString("CLYJSsexGR") + "\n年龄:"
							+ jsonObject.getString("CLYJSyearGR") + "\n电话:"
							+ jsonObject.getString("CLYJStelGR") + "\n地址:"
							+ jsonObject.getString("CLYJSaddGR"));
				} else {
					sb.append("\n名称:" + jsonObject.getString("CLYJSnameDW")
							+ "\n法定代表人:" + jsonObject.getString("CLYJSlawDW")
							+ "\n电话:" + jsonObject.getString("CLYJStelDW") + "\n地址:"
							+ jsonObject.getString("CLYJSaddDW"));
				}
				sb.append("\n案件调查经过:\n\t\t" + jsonObject.getString("CLYJSafter") + "\n案件处理意见:\n\t\t"
						+ jsonObject.getString("CLYJSlawperson") + "\n执法人员:"
						+ uname + "\n时间:" + jsonObject.getString("CLYJSlawPersonTime"));

			} else if (type.equals("chufa")) {
				Log.i(TAG, "chufa----------------------------->");
				Log.i(TAG, "map----------------------------->"+jsonObject.toString());
				// The penalty number is built from three server parts in the form
				// part1罚(part2)part3号.
				sb.append("简罚号:" + jsonObject.getString("JanePenaltyNumber1") + "罚("
						+ jsonObject.getString("JanePenaltyNumber2")
						+ ")"
						+ jsonObject.getString("JanePenaltyNumber3")
						+ "号");
				
				
				String userType = jsonObject.getString("jdsyearGR");
				Log.i(TAG, "userType----------------------------->"+userType);
				if (userType != null && !"".equals(userType)) {
					sb.append("\n当事人姓名:" + jsonObject.getString("jdsnameGR")
							+ "\n性别:" + jsonObject.getString("jdssexGR") + "\n年龄:"
							+ jsonObject.getString("jdsyearGR") + "\n电话:"
							+ jsonObject.getString("jdstelGR") + "\n地址:"
							+ jsonObject.getString("jdsaddGR"));
					Log.i(TAG, "个人----------------------------->");
				} else {
					sb.append("\n名称:" + jsonObject.getString("jdsnameDW")
							+ "\n法定代表人:" + jsonObject.getString("jdslawDW")
							+ "\n电话:" + jsonObject.getString("jdstelDW") + "\n地址:"
							+ jsonObject.getString("jdsaddDW"));
					Log.i(TAG, "单位----------------------------->");
				}

				// Fixed legal notice text with the payment place, government, agriculture body and
				// court names from the response inserted. The payment period here is always 15
				// days.
				sb.append("\n案由:" + jsonObject.getString("jdssource")
							   + "\n案件调查经过:\n\t\t" + jsonObject.getString("jdsreasons")
							   + "\n处罚依据:\n\t\t" + jsonObject.getString("jdsft") 
							   + "\n处罚内容:\n\t\t" + jsonObject.getString("jdscontent")
							   + "\n告知事项:\n\t\t当事人必须在收到本处罚法定书之日起15日内持本决定书到"
							   + jsonObject.getString("jdspayadd")
							   + "缴纳罚(没)款。逾期不按规定缴纳罚款的，每日按罚款数额的3%加以处罚款。\n\t\t当事人对本处罚决定不服的，可以在收到本处罚决定书之日起60日内向"
							   + jsonObject.getString("jdsgov")
							   + "人民政府或"+jsonObject.getString("jdsagriculture")+"申请 行政复议；或者三个月内 向"+jsonObject.getString("jdscourt")+"人民法院提起行政诉讼，行政复议和行政诉讼期间，本处罚决定不停止执行。\n\t\t\u00a0当事人逾期不申请行政复议或提起行政诉讼，也不履行本行政处罚决定的，本机关将依据申请人民法院强制执行。");

			} else if (type.equals("jiean")) {
				sb.append("案由:" + jsonObject.getString("JABGreasons"));
				sb.append("\n当事人:" + jsonObject.getString("JABGnameDSR") + "\n执法人员；"
						+ uname + "\n立案时间:"
						+ jsonObject.getString("JABGregisterTime") + "\n处罚决定送达时间；"
						+ jsonObject.getString("JABGclosedTime") + "\n处罚决定及执行情况:\n\t\t"
						+ jsonObject.getString("JABGcontent"));

			} else {
				// Fallback text for any type that has no formatter.
				sb.append("正在取证.....");
			}

			TextView tv = (TextView) findViewById(R.id.ajxq_text);
			tv.setText(sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Map lookups for absent keys return null, and string concatenation prints them as "null"
	 * rather than failing.
	 */
	public void setContents() {
		StringBuilder sb = new StringBuilder();
		sb.append("简罚号；"
				+ maps.get("DCCFtop")
				+ "\n案件编号:" + maps.get("XZXH"));

		// Same person-or-unit rule as setContent. A null or empty DCCFyearGR selects the unit
		// fields.
		String userType = maps.get("DCCFyearGR");
		if (userType != null && !"".equals(userType)) {
			sb.append("\n当事人姓名；" + maps.get("DCCFnameGR")
					+ "\n 性别:" + maps.get("DCCFsexGR")
					+ "\n年龄；"   + maps.get("DCCFyearGR")
					+ "\n电话:" + maps.get("DCCFtelGR")
					+ "\n地址:" + maps.get("DCCFaddGR"));
		} else {
			sb.append("\n名称:" + maps.get("DCCFnameDW")
					+ "\n法定代表人:" + maps.get("DCCFlegalDW")
					+ "\n电话:" + maps.get("DCCFtelDW") + "\n地址:"
					+ maps.get("DCCFaddDW"));
		}

		sb.append("\n违法事实:\n\t\t" + maps.get("DCCFlaw")
				+ "\n处罚依据及内容:\n\t\t"
				+ maps.get("DCCFlawcontent")
				+ "\n告知事项:\n\t\t当事人必须在收到本处罚法定书之日起"+maps.get("DCCFmatterA")+"日内持本决定书到"
				+ maps.get("DCCFmatterB")
				+ "缴纳罚(没)款。逾期不按规定缴纳罚款的，每日按罚款数额的3%加以处罚款。\n\t\t当事人对本处罚决定不服的，可以在收到本处罚决定书之日起60日内向"
				+ maps.get("DCCFmatterC") + "人民政府或"
				+ maps.get("DCCFmatterD")
				+ "申请 行政复议；或者三个月内 向"+maps.get("DCCFmatterE")+"人民法院提起行政诉讼，行政复议和行政诉讼期间，本处罚决定不停止执行。\n\t\t\u00a0当事人逾期不申请行政复议或提起行政诉讼，也不履行本行政处罚决定的，本机关将依据申请人民法院强制执行。");
		sb.append("\n执法人员基本情况:"
				+ "\n姓名:"
				+ maps.get("DCCFpersonA") + "\n执法证件号:"
				+ maps.get("DCCFpersonNumA") + "\n当时人签收:"
				+ maps.get("DCCFsignDSR") + "\n是否当场执行:"
				+ maps.get("DCCFexecution") + "\n执法日期:"
				+ maps.get("DCCFtime")
				+ "\n案件状态:" + maps.get("DCCFstatus"));
		TextView tv = (TextView) findViewById(R.id.ajxq_text);
		tv.setText(sb.toString());
	}

	/**
	 * Only the check view is handled. Each step except "chufa" gets its own "buzhou" marker before
	 * ISNext starts. For "chufa" no marker is added, so ISNext receives only the extras already in
	 * the intent.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.check:
			if (type.equals("lian")) {
				intent.putExtra("buzhou", "number1");
			} else if (type.equals("chuli")) {
				intent.putExtra("buzhou", "number2");
			} else if (type.equals("jiean")) {
				intent.putExtra("buzhou", "number4");
			}

			startActivity(intent);
			break;
		}
	}

	/**
	 * In the shown code this listener is registered only on the back image, so any click it
	 * receives closes the activity.
	 */
	@Override
	public void onClick(View view) {
		finish();
	}
}
