/*
 * Final screen of a multi-screen form. It shows the logged-in officer, the current time and a
 * picker for a second officer, then uploads everything earlier screens saved through Util.saveToSp
 * to Constans.PUNISHMENT. onCreate reads "uid" and "user_name", fetches the person list on a
 * background thread and passes it to handler as message 1000. handler stores that list and fills
 * the name spinner and the two yes/no spinners, and their listeners copy each choice into fields.
 * click with R.id.scwd builds params from the store plus those fields, and the upload status comes
 * back to the same handler as 0 or 1.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.pojo.ZFPerson;
import com.gallavik.nyzf.service.ZFPersonService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DCZF_four extends Activity{
	private Myapplication myapplication;
	private Intent intent;
	private TextView zfr01_text;
	private TextView zfzjh01_text;
	private TextView zfrq_text;
	private TextView zfzjh02_text;
	private Spinner zfr02_spinner;
	private Spinner sfdc_spinner;
	private Spinner sfqs_spinner;
	/**
	 * Certificate number of the logged-in user. handler sets it when a fetched person's cPsnCode
	 * equals uid, it stays null when none matches, and click sends it as personNumA.
	 */
	private String zjh01;
	private String uname;
	private String uid;
	private String uid2;
	private String zfrq;
	/**
	 * Display names for zfr02_spinner. They are cleared and refilled on every handler message, so
	 * their positions match the adapter built right after.
	 */
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> zjList = new ArrayList<String>();
	private ArrayList<String> sfList = new ArrayList<String>();
	private List<ZFPerson> personList = new ArrayList<ZFPerson>();
	/**
	 * Base of the person query; onCreate appends the URL-encoded uid to form endurl.
	 */
	private String url = Constans.PERSON+"?uid=";
	private String endurl;
	private String uri = Constans.PUNISHMENT;
	private MyArrayAdapter nameAdapter;
	private MyArrayAdapter zjAdapter;
	private MyArrayAdapter sfAdapter;
	private String TAG = "DCZF_four";
	/**
	 * The spinner listeners set these selections, and click reads them directly. Until a listener
	 * fires they keep their empty defaults.
	 */
	String zfzj02="";
	String zfr_select="";
	String dc_select="";
	String qs_select="";
	String type="";    //type是处罚对象的类别
	String leibie="";  //leibie是案件的类别
	String pici="";  
	String jfh="";  
	String gr_name="";  //gr_name是处罚个人时的个人名字
	String gr_phone=""; //gr_phone是处罚个人时的个人电话
	String gr_age="";   //gr_age是处罚个人时的个人年龄
	String sex = "";  //sex是处罚个人时的个人性别
	String gr_address = "";  //gr_address是处罚个人时的个人地址
	
	String dw_name="";  //dw_name是处罚单位时的单位名字
	String frdb="";   //frdb是处罚单位时的法定代表人
	String dw_phone="";   //dw_phone是处罚单位时的单位电话
	String card ="";    //card是处罚个人或单位时的组织机构号(个人为身份证号)
	String dw_address = "";  //dw_address是处罚单位时的单位地址
	
	String wfss="";
	String bcsm01="";
	String cfyj="";
	String bcsm02="";
	
	String edit1="";
	String edit2="";
	String edit3="";
	String edit4="";
	String edit5="";
	
	String ajbh="";

	
	
	private Util util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dczf04);
		myapplication = Myapplication.getInstance();
		util = new Util(this);
		
		zfr01_text = (TextView) findViewById(R.id.zfr_name);
		zfzjh01_text = (TextView) findViewById(R.id.zfzjh_text01);
		zfrq_text = (TextView) findViewById(R.id.zfrq_text);
		zfr02_spinner = (Spinner) findViewById(R.id.zfr_spinner02);
		sfqs_spinner = (Spinner) findViewById(R.id.dsr_spinner);
		zfzjh02_text = (TextView) findViewById(R.id.zfzjh_spinner02);
		sfdc_spinner = (Spinner) findViewById(R.id.sfzf_spinner);
		
		uname = util.getFromSp("user_name", "");
		
		// Captured once at creation, and the same value is shown and later sent as "time". It
		// therefore reflects when the screen opened, not when upload is pressed.
		zfrq = TimeUtil.getTime();
		zfrq_text.setText(zfrq);
	
		
		uid = util.getFromSp("uid", "");
		sfList.add("是");
		sfList.add("否");
		
		if(uid!=null){
			try {
				uid2 = URLEncoder.encode(uid,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		// With uid "ab c", the encoder yields "ab+c", so endurl ends in "?uid=ab+c".
		endurl = url+uid2;
		if(uname!=null){
			zfr01_text.setText(uname);
			// The fetch runs off the main thread, and its result is posted to handler, which does
			// all view work on the main thread.
			new Thread(new Runnable(){

				@Override
				public void run() {
					List<ZFPerson> nList = ZFPersonService.getZFpersonDatas(endurl);
					handler.sendMessage(handler.obtainMessage(1000,nList));
				}
				
			}).start();
		}
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// This runs for every message, including upload results 0 and 1, so the spinners and
			// listeners are rebuilt each time. nameList is cleared first so names are not listed
			// twice.
			nameList.clear();
			switch(msg.what){
			case 1000:
				personList = (List<ZFPerson>) msg.obj;
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "上传成功", 5).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "上传失败", 5).show();
				break;
				
			
			}
			// For each fetched person, an exact cPsnCode match with uid sets zjh01, and empty
			// names or certificate numbers are skipped. nameList positions therefore need not line
			// up with personList indexes, which is why the listener searches by name.
			if(personList.size()>0){
				for(int i=0;i<personList.size();i++){
						String yhId = personList.get(i).cPsnCode;	
						String zjh = personList.get(i).cMemo;
						String dyname = personList.get(i).cPsnName;	
						if(yhId!=null&&yhId.equals(uid)){
							zjh01 = zjh;
						}						
						if(zjh!=null&&!zjh.equals("")){
							zjList.add(zjh);
						}
						if(dyname!=null&&!dyname.equals("")){
							nameList.add(dyname);
						}
				}
			}
			zfzjh01_text.setText(zjh01);

			nameAdapter =  new MyArrayAdapter(DCZF_four.this,R.layout.spinner_checked_item,nameList);
			zfr02_spinner.setAdapter(nameAdapter);

			sfAdapter = new MyArrayAdapter(DCZF_four.this, R.layout.spinner_checked_item, sfList);
			sfdc_spinner.setAdapter(sfAdapter);
			// Both yes/no spinners share one adapter over sfList, so index 0 is "是" and index 1 is
			// "否" in each.
			sfqs_spinner.setAdapter(sfAdapter);
			// Android typically reports position 0 once the adapter is set, so zfr_select and
			// zfzj02 hold the first name even if the user never touches the spinner.
			zfr02_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					zfr_select = nameList.get(position);
					
					// Finds the chosen name in personList to get its cMemo. The loop does not stop
					// early, so if several people share the name, the last match wins.
					for(int i=0;i<personList.size();i++){
						if(personList.get(i).cPsnName.equals(zfr_select)){
							zfzj02 = personList.get(i).cMemo;
							if(zfzj02!=null){
								util.saveToSp("zjbh02", zfzj02);
								zfzjh02_text.setText(zfzj02);
							}
						}
					}
					// Besides being kept in zfr_select for click, the choice is saved under
					// "zfr02" and the number under "zjbh02".
					util.saveToSp("zfr02", zfr_select);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				
			});
			
			sfdc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					dc_select = sfList.get(position);
					util.saveToSp("is_dczf", dc_select);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				
			});
			sfqs_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if(sfList!=null && sfList.size()>0){
						qs_select = sfList.get(position);
						util.saveToSp("is_brqs",qs_select );
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				
			});
			super.handleMessage(msg);
		}
		
	};
	/**
	 * Handles R.id.back and R.id.scwd; any other view id does nothing.
	 */
	public void click(View v){
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.scwd:
			// DCZF_two stores "wfss", "cfyj", "bcsm01" and "bcsm02", and DCZF_three stores "edit1"
			// to "edit5". The other keys here are set elsewhere, and a missing key yields the
			// empty default.
			type = util.getFromSp("type","");
			ajbh = util.getFromSp("caseId", "");
			leibie = util.getFromSp("leibie","");
			params.put("category",leibie);
			params.put("xzxh",ajbh);
			params.put("stamp","");
			params.put("cpsncode",uid);
			pici = util.getFromSp("pici","");
			params.put("batch", pici);
			jfh = util.getFromSp("hao", "");
			params.put("top",jfh);
			if(type.equals("1")){  //如果处罚对象类别是组织时，需要获取单位的信息
				dw_name = util.getFromSp("dw_name", "");
				frdb = util.getFromSp("frdb", "");//法定代表人
				dw_phone = util.getFromSp("dw_phone", "");//单位电话
				dw_address = util.getFromSp("dw_address", "");
				card = util.getFromSp("card", "");//组织机构号
			
				params.put("dsr","单位");
				params.put("add",dw_address);
				params.put("legal",frdb);
				params.put("name",dw_name);
				params.put("tel", dw_phone);
				params.put("num", card);
				
			}else if(type.equals("2")){  //当时处罚对象类别是个人时，需要获取个人的信息
			
				gr_address = util.getFromSp("gr_address", "");
				card = util.getFromSp("card", "");  //身份证号
				sex = util.getFromSp("sex", "");   //性别
				gr_name = util.getFromSp("gr_name", "");
				gr_phone = util.getFromSp("gr_phone", "");
				gr_age = util.getFromSp("gr_age", "");
				params.put("dsr",gr_name);
				params.put("add",gr_address);
				params.put("name",gr_name);
				params.put("sex",sex);
				params.put("year",gr_age);
				params.put("tel", gr_phone);
				params.put("num", card);
				
			}else{
				
				// For any other type nothing is read from the store. The individual fields and
				// frdb keep values from an earlier press or their empty defaults.
				params.put("dsr","个人");
				params.put("add",gr_address);
				params.put("name",gr_name);
				params.put("sex",sex);
				params.put("year",gr_age);
				params.put("legal", frdb);
				
			}
			
			wfss = util.getFromSp("wfss","");
			bcsm01 = util.getFromSp("bcsm01","");   //补充说明一
			// The violation text and its note are joined with no separator, so "A" and "B" become
			// "AB"; lawcontent is built the same way.
			params.put("law",wfss+bcsm01);  
			
			cfyj = util.getFromSp("cfyj","");
			bcsm02 = util.getFromSp("bcsm02","");   //补充说明二
			params.put("lawcontent",cfyj+bcsm02);
			
			edit1 = util.getFromSp("edit1","");
			params.put("matterA",edit1);  
			
			edit2 = util.getFromSp("edit2","");
			params.put("matterB",edit2);
			
			edit3 = util.getFromSp("edit3","");
			params.put("matterC",edit3);  
			
			edit4 = util.getFromSp("edit4","");
			params.put("matterD",edit4);
			
			edit5 = util.getFromSp("edit5","");
			params.put("matterE",edit5);
			
			// personA and personNumA are the logged-in officer, and personB and personNumB are the
			// second officer picked in the spinner. signDSR and execution carry the 是/否 choices.
			params.put("personA",uname);
			params.put("personNumA",zjh01);
			params.put("personB",zfr_select);//执法人2
			params.put("personNumB",zfzj02);//执法证号2
			params.put("signDSR",qs_select);
			params.put("execution",dc_select);
			params.put("time",zfrq);
			// The post runs off the main thread, and only the status reaches the UI through
			// handler.
			new Thread(new Runnable(){

				@Override
				public void run() {
					try {
						String str =  UploadUtil.post(uri, params, null);
						// Only the first 14 characters are parsed as JSON. The "result" value
						// becomes the message what, where 0 or 1 shows a toast. A network or parse
						// failure is caught below and reported as 1.
						String result = new JSONObject(str.substring(0, 14)).getString("result");
						handler.sendEmptyMessage(Integer.parseInt(result));  //如果上传成功则handler中msg为0，否则msg为1
					}catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}}).start();
			break;
		
		}
	
	}
	/**
	 * One map serves the whole life of the activity. Each press overwrites keys, but keys put by
	 * an earlier press under a different type stay in it.
	 */
	Map<String,String> params = new HashMap<String,String>();
	@Override
	protected void onPause() {
		// After a pause personList is empty until another 1000 message arrives. Any handler
		// message in the meantime rebuilds the name spinner from that empty list.
		personList.clear();
		super.onPause();
	}
}
