/*
 * Handles administrative approval records with two panes that are swapped inside main_layout: a
 * list of records fetched from the server, and a form for submitting a new one. MyThread does the
 * network work off the main thread, type 1 loading the list and type 0 posting the form. Each
 * thread reports to mHandler, which alone updates the views. The list is shown and loaded on
 * create and again on each press of the list button, and tapping a row opens XzspDetailActivity
 * with that row's map. params and the list field are shared between the threads, the handler and
 * the click handlers.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.service.CLYJService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.SerializableMap;
import com.xt.nyzf.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行政审批
 */
public class XzspActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener{

	private ImageView backimg;
	private RadioButton listbtn,addbtn;
	private LinearLayout mainview,leftview,rightview;
	private LayoutInflater Inflater;
	private LinearLayout.LayoutParams param;
	private EditText utet,cjet,rket;
	private TextView cttt;
	private String time,unit,clyj,remark,name;
	private Spinner sxsr;
	private ListView listview;
	private SimpleAdapter adapter;
	private MyArrayAdapter xzsp_adapter;
	private Button ctbtn;
	private String listurl=Constans.XZSPLIST;
	private String addurl=Constans.XZSPADD;
	private ArrayList<String> sxlist=new ArrayList<String>();
	/**
	 * Set only by onItemSelected and sent as "application"; null until the spinner reports a
	 * selection.
	 */
	private String sxselect;
	
	/**
	 * Reused by every submission, which overwrites the same keys; MyThread(0) reads it on its own
	 * thread.
	 */
	private Map<String, String> params=new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.xzsp_one);
		initviews();
		super.onCreate(savedInstanceState);
	}
	
	private void initviews() {
		Inflater=LayoutInflater.from(this);
		mainview=(LinearLayout) findViewById(R.id.main_layout);
		backimg=(ImageView) findViewById(R.id.backimg);
		listbtn=(RadioButton) findViewById(R.id.xzsp_list_button);
		addbtn=(RadioButton) findViewById(R.id.xzsp_add_button);
		backimg.setOnClickListener(this);
		listbtn.setOnClickListener(this);
		addbtn.setOnClickListener(this);
		param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Both panes are inflated once and kept, so swapping them with removeAllViews and addView
		// preserves typed form text and the list.
		leftview=(LinearLayout) Inflater.inflate(R.layout.xzsp_left_list, null);
		listview=(ListView) leftview.findViewById(R.id.xzsp_listview);
		listview.setOnItemClickListener(this);
		
		leftview.setLayoutParams(param);
		rightview=(LinearLayout) Inflater.inflate(R.layout.xzsp_right_add, null);
		rightview.setLayoutParams(param);
		utet=(EditText) rightview.findViewById(R.id.xzsp_unit_et);
		cjet=(EditText) rightview.findViewById(R.id.xzsp_clyj_et);
		rket=(EditText) rightview.findViewById(R.id.xzsp_remark_et);
		sxsr=(Spinner) rightview.findViewById(R.id.xzsp_sqsx_sr);
		ctbtn=(Button) rightview.findViewById(R.id.xzsp_ct_btn);
		ctbtn.setOnClickListener(this);
		sxsr.setOnItemSelectedListener(this);
		// This order is the spinner order, since onItemSelected maps a position straight back into
		// sxlist; position 0 gives 植物检疫要求书.
		sxlist.add("植物检疫要求书");
		sxlist.add("农作物种子广告的发布");
		sxlist.add("杂交种子生产许可证");
		sxlist.add("代销或经营不再分装小包种子登记");
		sxlist.add("常规农作物种子生产许可证");
		sxlist.add("农作物种子质量检验");
		sxlist.add("主要农作物常规种子经营许可证");
		sxlist.add("主要农作物杂交种子经营许可证");
		sxlist.add("食用菌菌种生产经营许可证");
		sxlist.add("农业转基因生物标识");
		sxlist.add("农药经营上岗证");
		sxlist.add("农药经营许可证");
		sxlist.add("占用农业用地堆放、贮存、处置固体废物");
		sxlist.add("国家重点保护野生植物采集证");
		sxlist.add("植物检疫证书");
		sxlist.add("农村能源工程设计施工方案审核");
		xzsp_adapter=new MyArrayAdapter(this, R.layout.spinner_checked_item, sxlist);
		sxsr.setAdapter(xzsp_adapter);
		
		mainview.removeAllViews();
		mainview.addView(leftview);
		new MyThread(1).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimg:
			finish();
			break;
		case  R.id.xzsp_list_button:
			Toast t=Toast.makeText(this, "list show",Toast.LENGTH_SHORT );
			t.show();
			mainview.removeAllViews();
			mainview.addView(leftview);
			// Each press starts a new load thread, and its rows replace the shown ones in
			// mHandler.
			new MyThread(1).start();
			break;
		case R.id.xzsp_add_button:
			mainview.removeAllViews();
			mainview.addView(rightview);
			break;
		case R.id.xzsp_ct_btn:
			unit=utet.getText().toString();
			clyj=cjet.getText().toString();
			remark=rket.getText().toString();
			// The signer is the "user_name" saved preference, or an empty string if it is unset.
			name=new Util(this).getFromSp("user_name", "");
			time=TimeUtil.getDates();
			// Only the applicant and the opinion are validated; the spinner value is sent as it
			// stands.
			if(TextUtils.isEmpty(unit)){
				Toast t2=Toast.makeText(this, "申请人不能为空",Toast.LENGTH_SHORT );
				t2.show();
				return;
			}
			if (TextUtils.isEmpty(clyj)) {
				Toast t2=Toast.makeText(this, "处理意见能为空",Toast.LENGTH_SHORT );
				t2.show();
				return;
			}
			// "applicant" and "PersonTime" are also the keys the list adapter displays for each
			// row.
			params.put("applicant", unit);
			params.put("application", sxselect);
			params.put("personOpinion", clyj);
			params.put("personSign", name);
			params.put("PersonTime", time);
			new MyThread(0).start();
			
			break;
			
		default:
			break;
		}
		
	}

	//选择spinner
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		sxselect=sxlist.get(position);
	}

	//未选择spinner
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	boolean isfirstloadlistview=true;
	List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				List<Map<String, Object>> rows=(List<Map<String, Object>>) msg.obj;
				// A null or empty result leaves the previous rows on screen.
				if(rows==null||rows.size()<=0){
				}else{
					// The adapter keeps this one list, so a load refills it.
					list.clear();
					list.addAll(rows);
					// The adapter is created on the first non-empty load and only notified
					// afterwards; it binds each row's "applicant" to the title view and
					// "PersonTime" to the date view.
					if(adapter==null){
						adapter=new SimpleAdapter(XzspActivity.this, list, R.layout.xzsp_list, 
								new String[]{"applicant","PersonTime"}, new int[]{R.id.xzsp_title_tt,R.id.xzsp_date_tt});
						listview.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}
				
				break;
			case 10:
				// MyThread sends 1 on any exception, so only a reply parsed as 0 shows success.
				int rt=(Integer)msg.obj;
				if(rt==0){
					   Toast t3=Toast.makeText(XzspActivity.this, "提交成功", Toast.LENGTH_SHORT);
					   t3.show();
				}else{
					   Toast t3=Toast.makeText(XzspActivity.this, "提交失败", Toast.LENGTH_SHORT);
					   t3.show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	
	private class MyThread extends Thread{
		int type;
		public MyThread(int ttype){
			this.type=ttype;
		}
		@Override
		public void run() {
			if(type==0){
				try {
					// No attachment map is passed, so the form goes as plain parameters.
					String response = UploadUtil.post(addurl, params, null);
					System.out.println("str------------>" + response);
					// 判断提交情况 0成功，1失败
					JSONObject l_json = new JSONObject(response.substring(0, 14));
					String result = l_json.getString("result");
					mHandler.sendMessage(mHandler.obtainMessage(10, Integer.parseInt(result)));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(10, 1));
				}
			}else if(type==1){
				// This local list shadows the field; the rows reach the field only through
				// mHandler on the main thread.
				List<Map<String, Object>> list=CLYJService.getXzspList(listurl);
				System.out.println( "list str------>"+list.toString());
				mHandler.sendMessage(mHandler.obtainMessage(20, list));
			}
			super.run();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the list field from the last non-empty load.
		System.out.println("list  to string------>" + list.get(position).toString());
		// SerializableMap wraps the row map so it can travel as the "map" extra.
		Intent intent = new Intent(this, XzspDetailActivity.class);
		SerializableMap sm = new SerializableMap();
		sm.setMaps(list.get(position));
		intent.putExtra("map", sm);
		startActivity(intent);
	}
}
