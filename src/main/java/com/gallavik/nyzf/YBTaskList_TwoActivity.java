/*
 * Shows one case document from a task and lets the current user approve or reject it. onCreate
 * reads the task map and a type ("lian", "chuli", "chufa" or "jiean") from the intent, and reads
 * the user group and name from stored preferences. It shows the approval controls only when the
 * role matches the document's check flags, then setContent renders the document text from the same
 * map, keyed by type. A button press sets decision and calls save, which fills params and posts
 * them on a background thread to the URL for the type. The handler then reports the parsed result
 * on the UI thread and closes the screen.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YBTaskList_TwoActivity extends Activity {
	private TextView shzt_text, ajxq_text;
	private EditText zfyj_edit, fa_edit, hao_edit;
	private RelativeLayout btns_layout,jfh_layout;
	private Util util;
	private Myapplication myapplication;
	private HashMap<String, Object> map;
	private String dz_state = "", jz_state = "", fa = "", kz_state = "", hao = "", zfyj = "",
			time = "", person = "", caseId = "", uname = "", role, year = "", type = "";
	/**
	 * 1 for approve and -1 for reject; click sets it before save runs, and the handler reads it
	 * after the post returns.
	 */
	int decision = 1;
	Map<String, String> params = new HashMap<String, String>();
	/**
	 * Used for "lian" and for any type that save does not match to one of the other three URLs.
	 */
	private String cs_url = "http://service.example/api/approvalforcaptain.aspx";
	private String cl_url = "http://service.example/api/clyjsreview.aspx";
	private String jd_url = "http://service.example/api/jdsreview.aspx";
	private String ja_url = "http://service.example/api/jabgrebiew.aspx";
	private String TAG = "AJSPActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ajsp);
		// onCreate and setContent call equals and toString on these values, so the intent must
		// carry both a "task" map and a "type".
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("task");
		type = getIntent().getStringExtra("type");
		util = new Util(this);
		myapplication = Myapplication.getInstance();
		role = util.getFromSp("usergroup", "");
		uname = util.getFromSp("user_name", "");
		// Captured once at creation, so the submitted time is when the screen opened, not when a
		// button was pressed.
		time = TimeUtil.getTime();
		// Sent only for "lian", as number2 between the two numbers typed by the user.
		year = TimeUtil.getYear();
		// Each branch shows the controls only for one role and one combination of flag strings, so
		// roles act in turn. For example, with "lian", 局长 sees the buttons only after
		// YJSlawCompanyIsCheck and YJSlegalIsCheck are "1" while YJSorganIsCheck is still "0".
		// With no matching branch, the controls stay as the layout declares them.
		if (type.equals("lian")) {
			if (role.equals("大队长") && map.get("YJSlawCompanyIsCheck").equals("0")) {
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
			} else if (role.equals("局长") && map.get("YJSlawCompanyIsCheck").equals("1")
					&& map.get("YJSorganIsCheck").equals("0")
					&& map.get("YJSlegalIsCheck").equals("1")) {
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
			} else if (role.contains("法规科")
					&& map.get("YJSlawCompanyIsCheck").equals("1")
					&& map.get("YJSorganIsCheck").equals("0")
					&& map.get("YJSlegalIsCheck").equals("0")) {
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
				findViewById(R.id.jfh_layout).setVisibility(View.VISIBLE);
			}
		} else if (type.equals("chuli")) {
			if (role.equals("大队长") && map.get("CLYJSlawCompanyIsCheck").equals("0")) {
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
			} else if (role.equals("局长") && map.get("CLYJSlawCompanyIsCheck").equals("1")
					&& map.get("CLYJSlegalIsCheck").equals("1")
					&& map.get("CLYJSorganIsCheck").equals("0")) {
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
			} else if (role.contains("法规科")
					&& map.get("CLYJSlawCompanyIsCheck").equals("1")
					&& map.get("CLYJSlegalIsCheck").equals("0")) {
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
			}
		} else if (type.equals("chufa")) {
			// For "chufa", only 局长 gets the buttons, and only while JSDsign is empty; the opinion
			// area stays as the layout declares it, and save sends no opinion text for this type.
			if (role.equals("局长") && map.get("JSDsign").equals("")) {
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
			}
		} else if (type.equals("jiean")) {
			if (role.equals("大队长") && map.get("JABGcontentIsCheck").equals("0")) {
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
			} else if (role.equals("局长") && map.get("JABGcontentIsCheck").equals("1")
					&& map.get("JABGorganIsCheck").equals("0")) {
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
			}
		}
		// Looked up after the visibility step; save reads all three even when their layouts are
		// hidden.
		fa_edit = (EditText) findViewById(R.id.fa_edit);
		hao_edit = (EditText) findViewById(R.id.hao_edit);
		zfyj_edit = (EditText) findViewById(R.id.zfyj_edit);
		setContent();
	}

	/**
	 * Values are joined as strings, so a key missing from the map is shown as the text "null".
	 */
	private void setContent() {
		StringBuffer sb = new StringBuffer();
		if (type.equals("lian")) {
			sb.append("案件来源：" + map.get("YJSlawperson") + "\n受案时间："
					+ map.get("YJSlawPersonTime") + "\n案由："
					+ map.get("YJSreasons"));
			// A non-empty personal name selects the personal fields (GR); an empty one selects the
			// unit fields (DW) instead.
			String partyName = map.get("YJSnameGR").toString();
			if (partyName != null && !"".equals(partyName)) {
				sb.append("\n当事人姓名：" + partyName + "\n性别:"
						+ map.get("YJSsexGR") + "\n年龄："
						+ map.get("YJSyearGR") + "\n身份证号："
						+ map.get("YJStelGR") + "\n地址：" + map.get("YJSaddGR"));
			} else {
				sb.append("\n名称：" + map.get("YJSnameDW") + "\n法定代表人："
						+ map.get("YJSlawDW") + "\n电话：" + map.get("YJStelDW")
						+ "\n地址：" + map.get("YJSaddDW"));
			}
			sb.append("\n简要案情：\n\t\t" + map.get("YJSafter") + "\n受案人："
					+ map.get("YJSaftersSign"));
		} else if (type.equals("chuli")) {
			sb.append("案由：" + map.get("CLYJSreasons"));
			String partyName = map.get("CLYJSnameGR").toString();
			if (partyName != null && !"".equals(partyName)) {
				sb.append("\n当事人姓名：" + partyName + "\t性别:"
						+ map.get("CLYJSsexGR") + "\t年龄："
						+ map.get("CLYJSyearGR") + "\n电话："
						+ map.get("CLYJStelGR") + "\n地址："
						+ map.get("CLYJSaddGR"));
			} else {
				sb.append("\n名称：" + map.get("CLYJSnameDW") + "\n法定代表人："
						+ map.get("CLYJSlawDW") + "\n电话：" + map.get("CLYJStelDW")
						+ "\n地址：" + map.get("CLYJSaddDW"));
			}
			sb.append("\n案件调查经过：\n\t\t" + map.get("CLYJSafter")
					+ "\n案件处理意见：\n\t\t" + map.get("CLYJSlawperson") + "\n执法人员："
					+ map.get("CLYJSlawpersonSign") + "\n时间："
					+ map.get("CLYJSlawPersonTime"));
		} else if (type.equals("chufa")) {
			// The three parts are joined into one number: parts "x", "y" and "z" give
			// "简罚号：x罚(y)z号".
			sb.append("简罚号：" + map.get("JanePenaltyNumber1") + "罚("
					+ map.get("JanePenaltyNumber2") + ")"
					+ map.get("JanePenaltyNumber3") + "号");
			String partyName = map.get("jdsnameGR").toString();
			if (partyName != null && !"".equals(partyName)) {
				sb.append("\n当事人姓名：" + partyName + "\n 性别:"
						+ map.get("jdssexGR") + "\n年龄："
						+ map.get("jdsyearGR") + "\n电话：" + map.get("jdstelGR")
						+ "\n地址：" + map.get("jdsaddGR"));
			} else {
				sb.append("\n名称：" + map.get("jdsnameDW") + "\n法定代表人："
						+ map.get("jdslawDW") + "\n电话：" + map.get("jdstelDW")
						+ "\n地址：" + map.get("jdsaddDW"));
			}
			// Source, reasons, facts and content come first, followed by fixed notice text with
			// the payment place, government, agency and court fields inserted.
			sb.append("\n" + map.get("jdssource") + "\n"
					+ map.get("jdsreasons") + "\n" + map.get("jdsft") + "\n"
					+ map.get("jdscontent")
					+ "\n\t\t当事人必须在收到本处罚法定书之日起15日内持本决定书到"
					+ map.get("jdspayadd") + "缴纳罚(没)款。逾期不按规定缴纳罚款的，每日按罚款数额的3%加以处罚款。"
					+ "\n\t\t当事人对本处罚决定不服的，可以在收到本处罚决定书之日起60日内向"
					+ map.get("jdsgov")
					+ "人民政府或"
					+ map.get("jdsagriculture")
					+ "申请 行政复议；或者三个月内 向"
					+ map.get("jdscourt")
					+ "人民法院提起行政诉讼，行政复议和行政诉讼期间，本处罚决定不停止执行。"
					+ "\n\t\t\u00a0当事人逾期不申请行政复议或提起行政诉讼，也不履行本行政处罚决定的，本机关将依据申请人民法院强制执行。");
		} else if (type.equals("jiean")) {
			sb.append("案由：" + map.get("JABGreasons"));
			sb.append("\n当事人：" + map.get("JABGnameDSR") + "\n执法人员："
					+ map.get("JABGlawpersonSign") + "\n立案时间："
					+ map.get("JABGregisterTime") + "\n处罚决定送达时间："
					+ map.get("JABGclosedTime") + "\n处罚决定及执行情况:\n"
					+ map.get("JABGcontent"));
		}
		((TextView) findViewById(R.id.ajxq_text)).setText(sb.toString());
	}

	/**
	 * Created on the UI thread, so toasts and finish run there. A result of 0 means the call
	 * succeeded, and decision picks the message; 1 means it failed. Any other code is ignored and the
	 * screen stays open.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (decision == 1) {
					Toast.makeText(getApplicationContext(), "审批通过", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(), "审批不通过",
							Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "审批失败",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Finishing on pause closes the screen whenever it leaves the foreground, so returning to it
	 * needs a new launch.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	/**
	 * Only the two approval buttons act; any other view id is ignored.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.agree_button:
			// decision must be set before save, because the handler reads it later to pick the message.
			decision = 1;
			save(1);
			break;
		case R.id.unagree_button:
			decision = -1;
			save(-1);
			break;
		default:
			break;
		}
	}

	private void save(int state) {
		fa = fa_edit.getText().toString();
		hao = hao_edit.getText().toString();
		zfyj = zfyj_edit.getText().toString();
		// params is a field, so keys from an earlier press are overwritten, not cleared. chufa
		// sends "through" too, so the server can tell a rejection from a signature.
		if (type.equals("chufa"))
		{
			params.put("scFileName", uname);
			params.put("jdstime", time);
			// YBZFXH identifies the case in every request; toString needs the key to be present.
			params.put("zfxh", map.get("YBZFXH").toString());
			params.put("through", String.valueOf(state));
		}else{
			params.put("option", zfyj);
			params.put("time", time);
			params.put("sign", uname);
			params.put("through", String.valueOf(state));
			params.put("role", role);
			params.put("zfxh", map.get("YBZFXH").toString());
			// Only "lian" sends the document number: the typed prefix, the current year and the
			// typed sequence number.
			if (type.equals("lian")) {
				params.put("number1", fa);
				params.put("number2", year);
				params.put("number3", hao);
			}
		}
		// The post runs off the UI thread, and its outcome reaches the screen only through the
		// handler.
		new Thread(new Runnable() {
			String result;

			@Override
			public void run() {
				try {
					String response;
					if (type.equals("chufa")) {
						response = UploadUtil.post(jd_url, params, null);
					} else if (type.equals("chuli")) {
						response = UploadUtil.post(cl_url, params, null);
					} else if (type.equals("jiean")) {
						response = UploadUtil.post(ja_url, params, null);
					} else {
						response = UploadUtil.post(cs_url, params, null);
					}
					// the result object is read from the first 14 characters of the response
					result = new JSONObject(response.substring(0, 14))
							.getString("result");
					// A result of "0" sends message 0 (the success toast), and "1" sends the
					// failure toast. Other integers are ignored by the handler. A non-numeric
					// result throws and falls into the catch.
					handler.sendEmptyMessage(Integer.parseInt(result));
				} catch (Exception e) {
					// On any failure the handler shows the failure toast and closes the screen.
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
}
