/*
 * Shows an approval record passed in as a SerializableMap extra, lets the user type an opinion and
 * pick agree or disagree, and posts that decision to the server. initview builds the record text
 * from the map and picks how many approval sections to show from the usergroup stored through
 * Util. onClick fills params and starts MyThread, which posts off the main thread and sends the
 * parsed result code to mHandler. A code of 0 closes the page. The "through" value comes from the
 * spinner callback.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.SerializableMap;
import com.xt.nyzf.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 详情审批页面
 * 实现与服务器交互
 */
public class XzspShActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	private String addurl=Constans.XZSPSP;
	private ImageView backimg;
	private TextView cttt;
	private Button ctbtn;
	private EditText cjet;
	private String clyj;
	private Spinner sgsr;
	private MyArrayAdapter adapter;
	private ArrayList<String> list=new ArrayList<String>();
	private String gtype;
	private String headstring;
	private String dstring;
	private String fstring;
	/**
	 * Holds "1" or "0", written only by onItemSelected, matching the 1/0 codes that getresult
	 * reads back.
	 */
	private String selected;
	/**
	 * One map is reused for every submit, so each press overwrites the same six keys.
	 */
	private Map<String ,String>params=new HashMap<String, String>();
	private Map<String ,Object>map;
	private String id;
	private Util util;
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.xzspsh);
		initview();
		super.onCreate(savedInstanceState);
	}
	
	private void initview() {
		util=new Util(XzspShActivity.this);
		backimg=(ImageView) findViewById(R.id.backimg);
		backimg.setOnClickListener(this);
		cttt=(TextView) findViewById(R.id.xzspdetail_content_tt);
		// The launching intent must carry a SerializableMap under "map", since everything shown
		// and the submitted id come from it.
		SerializableMap sMap=(SerializableMap) getIntent().getSerializableExtra("map");
		map=sMap.getMaps();
		cjet=(EditText) findViewById(R.id.xzsp_clyj_et);
		sgsr=(Spinner) findViewById(R.id.xzsp_sftg_sr);
		ctbtn=(Button) findViewById(R.id.xzsp_ct_btn);
		ctbtn.setOnClickListener(this);
		list.add("同意");
		list.add("不同意");
		adapter=new MyArrayAdapter(XzspShActivity.this, R.layout.spinner_checked_item, list);
		sgsr.setAdapter(adapter);
		sgsr.setOnItemSelectedListener(this);
		gtype=util.getFromSp("usergroup", "");
			// Keys read with toString() must be present and non-null; the others are concatenated
			// directly and show as null when absent.
			headstring="事件详情"+"\n\t\t事件编号:"+map.get("id").toString()
					+"\n\t\t申请单位:"+map.get("applicant").toString()+"\n\t\t申请事项:"+map.get("application")
					+"\n\t\t受理意见:"+map.get("personOpinion").toString()+"\n\t\t受理人:"+map.get("personSign")
					+"\n\t\t申请时间:"+map.get("PersonTime").toString();
			dstring="\n\n队长审批"+"\n\t\t队长意见:"+map.get("managementOpinion").toString()
					+"\n\t\t队长签名:"+map.get("managementSign").toString()
					+getresult("managementIsCheck")+"\n\t\t审批时间:"+map.get("managementtime");
			fstring="\n\n法规科审批"+"\n\t\t法规科意见:"+map.get("administrativeOpinion").toString()
					+"\n\t\t法规科签名:"+map.get("administrativeSign")+getresult("administrativeIsCheck")
					+"\n\t\t审批时间:"+map.get("administrativetime");
			// "大队长" sees only the request, "局长" also sees both approval sections, and any other
			// group sees the request plus the captain's section.
			if (gtype.equals("大队长")) {
				cttt.setText(headstring);
			}else if (gtype.equals("局长")) {
				cttt.setText(headstring+dstring+fstring);
			}else {
				cttt.setText(headstring+dstring);
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimg:
			finish();
			break;
		case R.id.xzsp_ct_btn:
			clyj=cjet.getText().toString();
			params.put("option",clyj);
	        params.put("time",TimeUtil.getDates());
	        params.put("sign",util.getFromSp("user_name", ""));
	        // The submitted id is the record's own id, taken from the intent map.
	        params.put("id",map.get("id").toString());
	        params.put("through",selected);
	        params.put("role",gtype);
	        new MyThread(0).start();
			break;
		default:
			break;
		}
	}
	private class MyThread extends Thread{
		int type;
		public MyThread(int ttype) {
			super();
			this.type=ttype;
		}
		@Override
		public void run() {
			if (type==0) {
				try {
					String str = UploadUtil.post(addurl, params, null);
					System.out.println("str------------>"+str);
					// Only the first 14 characters are parsed as a JSON object. A shorter reply,
					// bad JSON or a non-numeric result throws, is printed, and no message reaches
					// mHandler.
					String result = new JSONObject(str.substring(0, 14)).getString("result");
					mHandler.sendMessage(mHandler.obtainMessage(10, Integer.parseInt(result)));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
		
	}
	
	private Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				int rt=(Integer) msg.obj;
				// Result 0 means accepted and closes the page; any other code keeps it open so the
				// user can submit again.
				if (rt==0) {
					Toast.makeText(XzspShActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else {
					Toast.makeText(XzspShActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}			
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Turns a stored check flag into a display line, for example "1" gives "审核通过". Any other value
	 * returns null, which concatenation renders as "null".
	 */
	private String getresult(String type){
		String ckrt=map.get(type).toString();
		String head="\n\t\t审核结果:";
		if (ckrt.equals("1")) {
			return head+="审核通过";
		}else if (ckrt.equals("0")) {
			return head+="审核不通过";
		}else if (ckrt.equals("2")) {
			return head+="未审核";
		}
		return null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the "同意" entry maps to "1"; every other position sends "0".
		if (list.get(position).equals("同意")) {
			selected="1";
		}else {
			selected="0";
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}


}
