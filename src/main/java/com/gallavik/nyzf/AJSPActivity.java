/*
 * Shows one case-approval task, passed in as a serialized map under "task", and lets the current
 * user approve or reject it. onCreate reads the task, the user's role and name from preferences,
 * and the current time and year. If the task has a "cPsnCode", a background thread first looks up
 * that code's "uname" and posts it to the handler as message 10, which stores it in zf_person and
 * then calls setContent; otherwise setContent runs at once with zf_person empty. The "type" extra
 * decides which map keys are read, which check flags show the opinion and button areas, and which
 * parameters and endpoint save uses.
 */
package com.gallavik.nyzf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

//案件审批
@SuppressLint("SimpleDateFormat")
public class AJSPActivity extends Activity {
	// 当事人信息    名称   地址   。。。。
	private TextView ajxq_text;
	private EditText fa_edit;
	private EditText hao_edit;
	private EditText zfyj_edit;
	private RelativeLayout jfh_layout;
	private RelativeLayout btns_layout;
	/**
	 * Task fields keyed by server column names; values are read with toString or equals, so every
	 * key used for the current type must be present and non-null.
	 */
	private HashMap<String, Object> map;
	private String role;
	
	private Util util;
	private Myapplication myapplication;
	
	private TextView shzt_text;
	
	private String dz_state = "";// 定性的状态
	private String jz_state = "";// 举证的状态
	private String fa = "" ;
	private String kz_state = "";// 开展的状态
	private String hao = "" ;
	private String zfyj = "";//执法意见
	private String time = "";
	private String person = "";
	private String caseId = "";
	
	private String uname = "";
	private String zf_person = "";
	private String year = "";
	private String type = "";//区分业务类型   传送数据
	
	
	/**
	 * Set by click just before save; the handler reads it only to choose which success toast to
	 * show, because the server reply carries nothing but a result code.
	 */
	int decision = 1 ;
	/**
	 * Kept as a field and filled with put, so a second save overwrites the same keys rather than
	 * starting from an empty map.
	 */
	Map<String, String> params = new HashMap<String, String>();
	private String cs_url = "http://approval.example/api/approvalforcaptain.aspx";
	private String cl_url = "http://approval.example/api/clyjsreview.aspx";
	private String jd_url = "http://approval.example/api/jdsreview.aspx";
	private String ja_url = "http://approval.example/api/jabgrebiew.aspx";
	
	private String ck_url = "http://approval.example/api/user.aspx?uid=";
	private String TAG = "AJSPActivity";
	String code  = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ajsp);
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("task");
		util = new Util(AJSPActivity.this);
		code = (String) map.get("cPsnCode");
		Log.i(TAG, "code-------------------------->"+ code);
		type = getIntent().getStringExtra("type");
		Log.i(TAG, "type-------------------------->"+ type);
		
		myapplication = Myapplication.getInstance();
		// Decides which areas the type branches below reveal, and is sent as "role" by save for
		// every type except "chufa".
		role = util.getFromSp("usergroup", "");
		uname = util.getFromSp("user_name", "");
		time = TimeUtil.getTime();
		year = TimeUtil.getYear();
		
		// The lookup runs off the main thread and hands its result back through handler, so
		// setContent only ever touches views on the UI thread. An empty reply still sends message
		// 10, with an empty name. A reply that fails to parse ends the thread without sending
		// message 10, so the details text is never filled.
		if(code != null && !"".equals(code)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						//根据执法人员编号查询姓名
						String rs = UploadUtil.getOriginalJSON(ck_url+code);
						Log.i(TAG, "rs-----------"+ rs);
						if(rs !=null && !"".equals(rs)){
							JSONObject js = new JSONObject(rs);
							person = js.getString("uname");
						}
						Log.i(TAG, "执法人员\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002>"+ person);
						handler.sendMessage(handler.obtainMessage(10,person));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}).start();
		}else{
			setContent();
		}
		
		// Each type has its own check flags. The first role applies while the first flag is "0",
		// and the later roles only once it is "1" and their own flags match. For example, with
		// type "lian" and a role containing the third branch's string, both areas appear only when
		// the flags are "1", "0", "0"; that branch is the only one that also shows jfh_layout. If
		// nothing matches, the areas keep their layout visibility.
		if(type.equals("lian")){
			if(role.equals("大队长") && map.get("YJSlawCompanyIsCheck").equals("0")){
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
			}else if(role.equals("局长") && map.get("YJSlawCompanyIsCheck").equals("1") && map.get("YJSorganIsCheck").equals("0") && map.get("YJSlegalIsCheck").equals("1")){
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
			}else if(role.contains("法规科") && map.get("YJSlawCompanyIsCheck").equals("1") && map.get("YJSorganIsCheck").equals("0") && map.get("YJSlegalIsCheck").equals("0")){
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
				findViewById(R.id.jfh_layout).setVisibility(View.VISIBLE);
			}
		}else if(type.equals("chuli")){
			if(role.equals("大队长") && map.get("CLYJSlawCompanyIsCheck").equals("0")){
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
			}else if(role.equals("局长") && map.get("CLYJSlawCompanyIsCheck").equals("1") && map.get("CLYJSlegalIsCheck").equals("1") && map.get("CLYJSorganIsCheck").equals("0")){
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
			}else if(role.contains("法规科") && map.get("CLYJSlawCompanyIsCheck").equals("1") && map.get("CLYJSlegalIsCheck").equals("0")){
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
			}
		} else if(type.equals("chufa")){
			// For "chufa" only the buttons appear, never relative_shyj, and only while JSDsign is
			// empty.
			if(role.equals("局长") && map.get("JSDsign").equals("")){
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
			}
		} else if(type.equals("jiean")){
			if(role.equals("大队长") && map.get("JABGcontentIsCheck").equals("0")){
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
			}else if(role.equals("局长") && map.get("JABGcontentIsCheck").equals("1") && map.get("JABGorganIsCheck").equals("0")){
				findViewById(R.id.btns_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.relative_shyj).setVisibility(View.VISIBLE);
			}
		}
		// These are looked up after the visibility branches, and save reads all three whether or
		// not they were shown.
		fa_edit = (EditText) findViewById(R.id.fa_edit);
		hao_edit = (EditText) findViewById(R.id.hao_edit);
		zfyj_edit = (EditText) findViewById(R.id.zfyj_edit);
	}

	/**
	 * Builds one multi-line text from the map fields of the current type, plus zf_person, and puts
	 * it in ajxq_text. A non-empty personal name field (…nameGR) selects the personal fields;
	 * otherwise the unit fields (…DW) are shown. For example, YJSnameGR "" shows YJSnameDW,
	 * YJSlawDW, YJStelDW and YJSaddDW. It must run after zf_person is set for the staff name to
	 * appear.
	 */
	private void setContent(){
		StringBuffer sb = new StringBuffer();
		if(type.equals("lian")){
			Log.i(TAG, "111111111111111111111111111111111");
			sb.append("案件来源：" + map.get("YJSlawperson") + "\n受案时间：" +map.get("YJSlawPersonTime") + "\n案由：" + map.get("YJSreasons"));
			Log.i(TAG, "2222222222222222");
			String partyName = map.get("YJSnameGR").toString();
			Log.i(TAG, "333333333333333333333333333333333333");
			if(partyName !=null && !"".equals(partyName)){
				sb.append("\n当事人姓名：" + partyName + "\n性别:" + map.get("YJSsexGR") + "\n年龄：" + map.get("YJSyearGR") + "\n身份证号：" + map.get("YJStelGR") + "\n地址：" + map.get("YJSaddGR"));
			}else{
				sb.append("\n名称：" + map.get("YJSnameDW") + "\n法定代表人：" + map.get("YJSlawDW") + "\n电话：" + map.get("YJStelDW") + "\n地址：" + map.get("YJSaddDW"));
			}
			sb.append("\n简要案情：" + "\n\t\t" + map.get("YJSafter") + "\n受案人：" + zf_person);
		}else if(type.equals("chuli")){
			sb.append("案由：" + map.get("CLYJSreasons"));
			String partyName = map.get("CLYJSnameGR").toString();
			if(partyName !=null && !"".equals(partyName)){
				sb.append("\n当事人姓名：" + partyName + "\t性别:" + map.get("CLYJSsexGR") + "\t年龄：" + map.get("CLYJSyearGR") + "\n电话：" + map.get("CLYJStelGR") + "\n地址：" + map.get("CLYJSaddGR"));
			}else{
				sb.append("\n名称：" + map.get("CLYJSnameDW") + "\n法定代表人：" + map.get("CLYJSlawDW") + "\n电话：" + map.get("CLYJStelDW") + "\n地址：" + map.get("CLYJSaddDW"));
			}
			sb.append(  "\n案件调查经过：" + "\n\t\t" + map.get("CLYJSafter")  + "\n案件处理意见：" + "\n\t\t" + map.get("CLYJSlawperson") + "\n执法人员：" + zf_person + "\n时间：" + map.get("CLYJSlawPersonTime"));
		}else if(type.equals("chufa")){
			// The number is put together from the three JanePenaltyNumber parts, with fixed text
			// between them.
			sb.append("简罚号：" + map.get("JanePenaltyNumber1") + "罚(" + map.get("JanePenaltyNumber2") + ")" + map.get("JanePenaltyNumber3") + "号" );
			
			String partyName = map.get("jdsnameGR").toString();
			if(partyName !=null && !"".equals(partyName)){
				sb.append("\n当事人姓名：" + partyName + "\n 性别:" + map.get("jdssexGR") + "\n年龄：" + map.get("jdsyearGR") + "\n电话：" + map.get("jdstelGR") + "\n地址：" + map.get("jdsaddGR"));
			}else{
				sb.append("\n名称：" + map.get("jdsnameDW") + "\n法定代表人：" + map.get("jdslawDW") + "\n电话：" + map.get("jdstelDW") + "\n地址：" + map.get("jdsaddDW"));
			}
			// Fixed notice text, with the payment place, government, agency and court filled in
			// from the jds fields.
			sb.append(  "\n案由:" + map.get("jdssource") + "\n处罚依据:" + map.get("jdsreasons")  + "\n法条原文:" + map.get("jdsft") + "\n处罚决定:" + map.get("jdscontent")
					  + "\n告知事项:" + "当事人必须在收到本处罚法定书之日起15日内持本决定书到" + map.get("jdspayadd")
					  + "缴纳罚(没)款。逾期不按规定缴纳罚款的，每日按罚款数额的3%加以处罚款。\n\t\t当事人对本处罚决定不服的，可以在收到本处罚决定书之日起60日内向" + map.get("jdsgov") + "人民政府或" + map.get("jdsagriculture") + "申请 行政复议；或者三个月内 向" 
					  + map.get("jdscourt") + "人民法院提起行政诉讼，行政复议和行政诉讼期间，本处罚决定不停止执行。\n" +
					  "\t\t\u00a0当事人逾期不申请行政复议或提起行政诉讼，也不履行本行政处罚决定的，本机关将依据申请人民法院强制执行。");
		} else if(type.equals("jiean")){
			sb.append("案由：" + map.get("JABGreasons"));
			sb.append(  "\n当事人：" + map.get("JABGnameDSR") + "\n执法人员：" + zf_person + "\n立案时间：" + map.get("JABGregisterTime") + "\n处罚决定及执行情况:" + "\n\t\t" + map.get("JABGcontent"));
			
		}
		ajxq_text  = (TextView) findViewById(R.id.ajxq_text);
		ajxq_text.setText(sb.toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen for any reason closes it. A background reply that arrives later is
		// still handled, because the handler toasts through the application context.
		finish();
	}
	
	/**
	 * Records the decision before save so that the handler can pick the right toast.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.agree_button: //同意
			decision = 1;
			save(1);
			break;
		case R.id.unagree_button: //不同意
			decision = -1;
			save(-1);
			break;

		}
	}
	/**
	 * time is captured in onCreate, not at the moment of the click. "chufa" sends only the
	 * signer's name, time, YBZFXH as zfxh, and "through". The other types send the opinion, time,
	 * signer, "through", role and zfxh. "lian" also adds number1 to number3, where number2 is the
	 * current year taken in onCreate.
	 */
	private void save(final int state) {
		fa = fa_edit.getText().toString() ;
		hao = hao_edit.getText().toString();
		zfyj = zfyj_edit.getText().toString();
		if(type.equals("chufa")){
			params.put("scFileName", uname);
			params.put("jdstime", time);
			params.put("zfxh", map.get("YBZFXH").toString());
			params.put("through",String.valueOf(state));
		}else{
			params.put("option",zfyj );
			params.put("time",time );
			params.put("sign",uname );  //当前人员的姓名
			params.put("through",String.valueOf(state));
			params.put("role", role);
			params.put("zfxh", map.get("YBZFXH").toString());
			
			if(type.equals("lian")){
				params.put("number1", fa);
				params.put("number2", year);
				params.put("number3", hao);
			}
		}
		
		
		// Endpoint choice follows type; "lian" and any type not listed go to cs_url.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String str ;
					if(type.equals("chufa")){
						str = UploadUtil.post(jd_url, params,null );
					}else if(type.equals("chuli")){
						str = UploadUtil.post(cl_url, params,null );
					}else if(type.equals("jiean")){
						str = UploadUtil.post(ja_url, params,null );
					}else{
						str = UploadUtil.post(cs_url, params,null );
					}
					// Only the first 14 characters of the reply are parsed. For example,
					// {"result":"0"} is exactly 14 characters and yields message 0. Any exception,
					// such as a network error, a reply shorter than 14 characters or bad JSON,
					// sends 1 instead. Any number other than 0 or 1 reaches no case, so no toast
					// appears and the screen stays open.
					String result = new JSONObject(str.substring(0, 14)).getString("result");
					handler.sendEmptyMessage(Integer.parseInt(result));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	/**
	 * Created as a field during construction on the main thread, so handleMessage runs on the UI
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0://审批成功
				if(decision == 1){
					Toast.makeText(getApplicationContext(), "审批通过", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "审批不通过", Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			case 1://审批失败
				Toast.makeText(getApplicationContext(), "审批失败", Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Carries the looked-up staff name. The details text is built only here when a code is
			// present.
			case 10:
				zf_person = (String) msg.obj;
				setContent();
				Log.i(TAG, "zf_person--------------------->" + zf_person);
				break;
			}
		}
	};
}
