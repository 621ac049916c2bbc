/*
 * Second screen of the form. It shows the stored caseId, loads violation entries for the stored
 * "leibie" category, and offers their short texts and penalty bases in two spinners. onCreate
 * builds the query URL and fetches on a background thread, posting the list to handler as message
 * 1000. handler fills both spinners, and their listeners save each choice under "wfss" and "cfyj".
 * On R.id.next the two note boxes are saved and DCZF_three opens; DCZF_four later reads all four
 * keys.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.pojo.Wfss;
import com.gallavik.nyzf.service.WfssService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DCZF_two extends Activity{
	
	private Myapplication myapplication;
	private Intent intent;
	private EditText bcsm_edit01;
	private EditText bcsm_edit02;
	private TextView ajbh_textView;
	private Spinner wfss_spinner;
	private Spinner cfyj_spinner;
	/**
	 * These are filled separately from shortContent and penaltiesBasedOn, skipping nulls. The same
	 * index in the two lists therefore need not come from the same entry.
	 */
	private ArrayList<String> wfss_list = new ArrayList<String>();
	private ArrayList<String> cfyj_list = new ArrayList<String>();
	MyArrayAdapter wfss_adapter;
	MyArrayAdapter cfyj_adapter;
	private List<Wfss> wfsslist;
	private String leibie2;
	private String url = Constans.WFSSLIST+"?title=";
	private String leibie = "";
	private String TAG = "DCZF_two";
	private String endurl;
	private String wfss_select="";
	private String cfyj_select="";
	private Util util;
	private String caseId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dczf02);
		myapplication = Myapplication.getInstance();
	    util = new Util(this);
	    caseId = util.getFromSp("caseId", "");
	    wfss_spinner = (Spinner) findViewById(R.id.wfss_spinner);
		cfyj_spinner = (Spinner) findViewById(R.id.cfyj_spinner);
		bcsm_edit01 = (EditText) findViewById(R.id.bcsm_edit01);
		bcsm_edit02 = (EditText) findViewById(R.id.bcsm_edit02);
		
		ajbh_textView = (TextView) findViewById(R.id.ajbh_id);
		ajbh_textView.setText(caseId);
		
		
		leibie = util.getFromSp("leibie", "");
		if(leibie!=null){
			try {
				leibie2 = URLEncoder.encode(leibie,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// With leibie "a b", the encoded form is "a+b", so the request ends in "?title=a+b".
		endurl = url+leibie2;
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<Wfss> nList = WfssService.getWfssDatas(endurl);
				handler.sendMessage(handler.obtainMessage(1000, nList));
			}

		}).start();
	
		
		
	}
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The only message this file sends is 1000 with the fetched list as obj. The string
			// lists are not cleared here, so each message appends to them.
			wfsslist = (List<Wfss>) msg.obj;
			if (wfsslist.size() > 0) {
				for (int i = 0; i < wfsslist.size(); i++) {
					String wfss = wfsslist.get(i).shortContent;
					String cfyj = wfsslist.get(i).penaltiesBasedOn;
					if (wfss != null) {
						
						wfss_list.add(wfss);
					}
					if (cfyj != null) {
						cfyj_list.add(cfyj);
					}
				}
			}
			wfss_adapter = new MyArrayAdapter(DCZF_two.this, R.layout.spinner_checked_item,wfss_list);
			wfss_spinner.setAdapter(wfss_adapter);
			cfyj_adapter = new MyArrayAdapter(DCZF_two.this, R.layout.spinner_checked_item,cfyj_list);
			cfyj_spinner.setAdapter(cfyj_adapter);
			// Android typically reports position 0 once the adapter is set, so "wfss" and "cfyj"
			// receive the first entries even if the user never opens a spinner.
			wfss_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					wfss_select = wfss_list.get(position);
					util.saveToSp("wfss", wfss_select);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				
			});
			cfyj_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					cfyj_select = cfyj_list.get(position);
					util.saveToSp("cfyj", cfyj_select);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				
			});
			super.handleMessage(msg);
		}

	};
	public void click(View v){
		switch(v.getId()){
		
		case R.id.back:
			finish();
			break;
		case R.id.next:
			// The notes are saved before DCZF_three starts; the spinner choices were already saved
			// when selected.
			getDatas();
			intent = new Intent(DCZF_two.this, DCZF_three.class);
			startActivity(intent);
			break;
			
		}
	}
	private void getDatas(){    //保存两个补充说明输入框的内容
		String bcsm01 = bcsm_edit01.getText().toString();
		util.saveToSp("bcsm01",bcsm01);
		String bcsm02 = bcsm_edit02.getText().toString();
		util.saveToSp("bcsm02",bcsm02);
	}
	@Override
	protected void onPause() {
		// wfsslist stays null until the fetch result arrives, hence the check. Clearing it empties
		// the list the handler received, while the spinners keep their own string lists.
		if (wfsslist != null) {
			wfsslist.clear();
		}
		super.onPause();
	}
	
}
