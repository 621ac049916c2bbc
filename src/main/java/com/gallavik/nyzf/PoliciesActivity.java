/*
 * Shows policies chosen through two linked spinners: the first lists categories from the server,
 * picking one fills the second with policy names, and picking a name fills the list view with that
 * policy's content. Each fetch runs on a new MyThread, which picks its URL from the shared type
 * field and posts the reply to handler with what 10, 20 or 30. handler parses the reply's "list"
 * array on the main thread and fills listOne, listTwo or list. Network state is checked once, in
 * onCreate.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;
import com.xt.nyzf.util.NetUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoliciesActivity extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener{
	private MyArrayAdapter adapterOne,adapterTwo;
	private Spinner spinnerOne,spinnerTwo,spinnerThree;
	/**
	 * Index 0 of each spinner list holds the placeholder, so a selection at position 0 is ignored
	 * and server entries start at index 1.
	 */
	private ArrayList<String> listOne=new ArrayList<String>();
	private ArrayList<String> listTwo=new ArrayList<String>();
	/**
	 * nameUrl and contentUrl end in "=" so that the URL-encoded selection can be appended directly.
	 */
	private String categoryUrl=Constans.POLICY+"?fenlei=1",nameUrl=Constans.POLICY+"?fenlei=2&type=",contentUrl=Constans.POLICYNAME+"?name=";
	/**
	 * type picks the URL MyThread fetches (0 categories, 1 names, 2 content); spinnerOneState
	 * becomes 1 after the first real category pick, and only then are name picks acted on.
	 */
	private int type=0,spinnerOneState=0;
	private boolean isnet;
	private String selectedOne="",selectedTwo="";
	private String urlTwo,urlThree;
	private ListView listView;
	private List<Map<String, String>> list=new ArrayList<Map<String,String>>();
	private ProgressDialog pd;
	private ImageView mImgback;
	public WebView mWebView;
	public ProgressDialog progress;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_zcfg);
		((TextView)findViewById(R.id.title)).setText("政策法规");
		listView=(ListView)this.findViewById(R.id.zcfg_listview);
		 
		 findViewById(R.id.backimg).setOnClickListener(this);
		spinnerOne=(Spinner) findViewById(R.id.lb_spinner1);
		spinnerTwo=(Spinner) findViewById(R.id.lb_spinner2);
		// Checked once here; isnet is not updated when connectivity later changes.
		isnet=NetUtil.isNetworkConnected(getApplicationContext());
		spinnerOne.setOnItemSelectedListener(this);
		spinnerTwo.setOnItemSelectedListener(this);
		listOne.add("--请选择--");
		listTwo.add("--请选择--");
		adapterTwo=new MyArrayAdapter(PoliciesActivity.this, R.layout.spinner_checked_item, listTwo);
		spinnerTwo.setAdapter(adapterTwo);
		if(isnet){
			// type is still 0 here, so this first fetch loads the categories.
			new MyThread().start();
		}
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lb_spinner1:
			// listTwo is reset even when the placeholder is picked; spinnerTwo only gets a new
			// adapter when the names arrive in handler case 20.
			listTwo.clear();
			listTwo.add("--请选择--");
			if(position!=0){
				type=1;
				spinnerOneState=1;
				spinnerTwo.setSelection(0);
				selectedOne=listOne.get(position);
				try {
					// Encoding lets the text be appended straight to nameUrl: for example "a b&c"
					// becomes "a+b%26c".
					selectedOne=URLEncoder.encode(selectedOne, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				urlTwo=nameUrl+selectedOne;
				
				if(isnet){
					// type and urlTwo are set before start because the thread reads those fields
					// when it runs.
					new MyThread().start();
				}
			}
			
			break;
		case R.id.lb_spinner2:
			if(spinnerOneState==1){
				if(position!=0){
					selectedTwo=listTwo.get(position);
					type=2;
					try {
						selectedTwo=URLEncoder.encode(selectedTwo, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					urlThree=contentUrl+selectedTwo;
					if(isnet){
						new MyThread().start();
						// The dialog is created after start, but handler case 30 can only run
						// after this method returns to the main looper, so pd is already set when
						// it is dismissed.
						pd=new ProgressDialog(PoliciesActivity.this);
						pd.setMessage("正在加载数据,请稍等...");
						pd.setCanceledOnTouchOutside(false);
						pd.show();
					}else{
						Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
					}
					// The old content is cleared on the main thread before the new rows arrive;
					// the thread itself never touches list.
					list.clear();
					if(listAdapter!=null){
						listAdapter.notifyDataSetChanged();
					}
				}
			}
			
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	private class MyThread extends Thread{
		@Override
		public void run() {
			String json;
			// Any type other than 0, 1 or 2 fetches nothing and posts no message.
			if(type==0){
				json=UploadUtil.getOriginalJSON(categoryUrl);
				handler.sendMessage(handler.obtainMessage(10, json));
			}else if (type==1) {
				json=UploadUtil.getOriginalJSON(urlTwo);
				handler.sendMessage(handler.obtainMessage(20, json));
			}else if (type==2) {
				json=UploadUtil.getOriginalJSON(urlThree);
				handler.sendMessage(handler.obtainMessage(30, json));
			}
			// Thread.run does nothing here, since no Runnable was passed in.
			super.run();
		}
	}
	private SimpleAdapter listAdapter;
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may update the
	 * views.
	 */
	private Handler handler=new Handler(){
		// object is the parsed reply being handled. A null or empty reply leaves it empty, so reading
		// "list" fails and no earlier response is read again.
		JSONObject object;
		String json2String;
		@Override
		public void handleMessage(Message msg) {
			JSONArray jsonArray;
			object=new JSONObject();
			switch (msg.what) {
			case 10:
				try {
					String jbOne=(String) msg.obj;
					// "".endsWith(jbOne) is true only for an empty reply, so this test matches the
					// equals check in cases 20 and 30.
					if(jbOne!=null&&!"".endsWith(jbOne)){
						object=new JSONObject(jbOne);
					}
					json2String=object.getString("list");
					jsonArray=new JSONArray(json2String);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jb=(JSONObject) jsonArray.get(i);
						listOne.add(jb.getString("ZCfenlei"));
					}
					adapterOne=new MyArrayAdapter(PoliciesActivity.this, R.layout.spinner_checked_item, listOne);
					spinnerOne.setAdapter(adapterOne);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 20:
				try {
					String jbOne=(String) msg.obj;
					if(jbOne!=null&&!"".equals(jbOne)){
						object=new JSONObject(jbOne);
					}
					json2String=object.getString("list");
					jsonArray=new JSONArray(json2String);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jb=(JSONObject) jsonArray.get(i);
						// Names are appended after the placeholder that the category pick put
						// back.
						listTwo.add(jb.getString("ZCname"));
					}
					adapterTwo=new MyArrayAdapter(PoliciesActivity.this, R.layout.spinner_checked_item, listTwo);
					spinnerTwo.setAdapter(adapterTwo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 30:
				try {
					String jbOne=(String) msg.obj;
					if(jbOne!=null&&!"".equals(jbOne)){
						object=new JSONObject(jbOne);
					}
					json2String=object.getString("list");
					jsonArray=new JSONArray(json2String);
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each row is a one-key map that SimpleAdapter binds to R.id.zcfg_text.
						Map<String,String> map=new HashMap<String, String>();
						JSONObject jb=(JSONObject) jsonArray.get(i);
						map.put("content", jb.getString("content"));
						list.add(map);
					}
					listAdapter=new SimpleAdapter(getApplicationContext(), list,
							R.layout.zcfg_list, new String[]{"content"}, new int[]{R.id.zcfg_text});
					listView.setAdapter(listAdapter);
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	@Override
	protected void onPause() {
		// The lists are emptied on every pause. The placeholders are added back in onCreate, on a
		// category selection and in onResume.
		listOne.clear();
		listTwo.clear();
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// After a pause the emptied lists get their placeholders back and the categories load again.
		if(listOne.isEmpty()){
			listOne.add("--请选择--");
			listTwo.add("--请选择--");
			spinnerOne.setAdapter(adapterOne);
			spinnerTwo.setAdapter(adapterTwo);
			// type goes back to 0 so the thread fetches categories, not the last request. On the
			// first resume, the placeholder added in onCreate keeps listOne non-empty, so this
			// block is skipped.
			type=0;
			if(isnet){
				new MyThread().start();
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so any click closes the screen.
		finish();
		
	}
	
	
}
