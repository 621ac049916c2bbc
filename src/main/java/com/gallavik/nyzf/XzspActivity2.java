/*
 * Runs a three-panel screen inside one container, swapping in a submitted-applications list, an
 * enforcement-market browser or a new-application form on each tab click. The list and the form
 * submission run on a MyThread worker, and the market pages are fetched through the xUtils
 * HttpUtils callback. Every result returns to the UI as a numbered message on mHandler, which
 * fills the adapters, shows toasts and always ends the pull-to-refresh. The market panel pages
 * through results: currentIndex, firstStr, secondStr and zfscList are shared by getData, the
 * spinner handler and the refresh listener.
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
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.adapter.MyListAdapter;
import com.gallavik.nyzf.custom.CustomListView;
import com.gallavik.nyzf.pojo.ZFSC;
import com.gallavik.nyzf.service.CLYJService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.SerializableMap;
import com.xt.nyzf.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XzspActivity2 extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener{

	//**********视图控件****************************
	private LinearLayout mainview,leftview,middleview,rightview; 
	
	private ImageView backimg;
	private RadioButton listbtn,addbtn;
	private Button ctbtn;
	private LinearLayout.LayoutParams param;
	private LayoutInflater Inflater;
	private CustomListView list_view;//添加不滚动列表控件
	
	//***********左侧控件*********************************
	private ListView listview;
	//*************中间控件*******************************
	private Spinner spfirst,spsecond;
	/**
	 * One-based page number sent to the market query; reset to 1 when a second-level category is
	 * picked and incremented on each pull-up.
	 */
	private int currentIndex = 1;
	private PullToRefreshScrollView pullToRefreshScrollView;
	//*************右侧控件*******************************
	private TextView cttt;
	private Spinner sxsr;
	private EditText utet;// 申请单位
	private EditText cjet, rket;// 处理意见//
	//****************************************
	private String  listurl = Constans.XZSPLIST,addurl =Constans.XZSPADD;
	//***************************************
	private String name;
	//****************************************
	private String sxselect;
	/**
	 * Application types for the form spinner; the spinner position is used directly as an index
	 * into this list, so order and content must match the adapter built from it.
	 */
	private ArrayList<String> sxlist = new ArrayList<String>();
	//***************************************
  	private SimpleAdapter adapter;
  	private MyArrayAdapter xzsp_adapter,fadapter,sadapter;
  	
	/**
	 * 参数
	 */
	private String unit, clyj, remark, time;
	/**
	 * Reused across submissions, so each put overwrites the previous value for the same key.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	//****************************************数据
	List<Map<String, Object>> list;
	
	
	/**
	 * 执法市场
	 */
	private String firstStr,secondStr;
	/**
	 * Accumulates every fetched market page; the adapter is built once on this same list, so
	 * appending and then notifying shows the new rows.
	 */
	List<ZFSC> zfscList = new ArrayList<ZFSC>();
	MyListAdapter myListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.xzsp_one2);
		initviews();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the market and form panels once and keeps them in fields, so switching tabs
	 * reattaches the same views with their entered text and loaded rows.
	 */
	private void initviews() {
		Inflater = LayoutInflater.from(this);
		mainview = (LinearLayout) findViewById(R.id.main_layout);
		
		backimg = (ImageView) findViewById(R.id.backimg);
		listbtn = (RadioButton) findViewById(R.id.xzsp_list_button);
		addbtn = (RadioButton) findViewById(R.id.xzsp_add_button);
		
		backimg.setOnClickListener(this);
		listbtn.setOnClickListener(this);
		addbtn.setOnClickListener(this);
		findViewById(R.id.xzsp_zfsc).setOnClickListener(this);
		
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		leftview = (LinearLayout) Inflater.inflate(R.layout.xzsp_left_list, null);
		listview = (ListView) leftview.findViewById(R.id.xzsp_listview);
		listview.setOnItemClickListener(this);
		leftview.setLayoutParams(param);
		/*****中间布局******************************/
		middleview = (LinearLayout) Inflater.inflate(R.layout.zfsc, null);
		list_view = (CustomListView) middleview.findViewById(R.id.list_view);
		/******spinner *******************/
		spfirst = (Spinner) middleview.findViewById(R.id.first_spinner);
		spsecond = (Spinner) middleview.findViewById(R.id.second_spinner);
		spfirst.setAdapter(new MyArrayAdapter(this,
				R.layout.spinner_checked_item, Arrays.asList(getResources()
						.getStringArray(R.array.sc_first))));
		spfirst.setOnItemSelectedListener(this);
		spsecond.setOnItemSelectedListener(this);
		list_view = (CustomListView) middleview.findViewById(R.id.list_view);
		/**********************************/
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Pull-to-refresh starts off and is switched to pull-up only while the market panel is
		// shown, so paging never fires on the other panels.
		pullToRefreshScrollView.setEnabled(false);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Loads the next page with the current categories, e.g. after page 1 a pull-up
				// requests page 2, whose rows are appended.
				currentIndex++;
				getData(firstStr, secondStr,currentIndex);
			}
		});
		
		
		/*******右侧布局*********************************/
		rightview =  (LinearLayout) Inflater.inflate(R.layout.xzsp_right_add, null);
		rightview.setLayoutParams(param);
		utet = (EditText) rightview.findViewById(R.id.xzsp_unit_et);
		cjet = (EditText) rightview.findViewById(R.id.xzsp_clyj_et);
		rket = (EditText) rightview.findViewById(R.id.xzsp_remark_et);
		sxsr = (Spinner) rightview.findViewById(R.id.xzsp_sqsx_sr);
		
		ctbtn = (Button) rightview.findViewById(R.id.xzsp_ct_btn);
		ctbtn.setOnClickListener(this);
		sxsr.setOnItemSelectedListener(this);
		
		sxlist.add( "植物检疫要求书");sxlist.add("农作物种子广告的发布");sxlist.add("杂交种子生产许可证");sxlist.add("代销或经营不再分装小包种子登记");
		sxlist.add( "常规农作物种子生产许可证");sxlist.add("农作物种子质量检验");sxlist.add("主要农作物常规种子经营许可证");sxlist.add("主要农作物杂交种子经营许可证");
		sxlist.add( "食用菌菌种生产经营许可证");sxlist.add("农业转基因生物标识");sxlist.add("农药经营上岗证");sxlist.add("农药经营许可证");
		sxlist.add( "占用农业用地堆放、贮存、处置固体废物");sxlist.add("国家重点保护野生植物采集证");sxlist.add("植物检疫证书");sxlist.add("农村能源工程设计施工方案审核");
		xzsp_adapter = new MyArrayAdapter(this, R.layout.spinner_checked_item, sxlist);
		sxsr.setAdapter(xzsp_adapter);
		
		// Opens on the list panel and loads it immediately, the same as tapping the list tab.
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
		case R.id.xzsp_list_button:
			pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);	
			mainview.removeAllViews();
			mainview.addView(leftview);
			new MyThread(1).start();
			break;
		case R.id.xzsp_add_button:
			pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			mainview.removeAllViews();
			mainview.addView(rightview);
			break;
		case  R.id.xzsp_zfsc://执法市场
			pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			mainview.removeAllViews();
			mainview.addView(middleview);
			break;
		case R.id.xzsp_ct_btn:
			// Applicant and opinion are required; the break leaves the switch without starting a
			// submission, so nothing is sent.
			unit = utet.getText().toString();
			clyj = cjet.getText().toString();
			remark = rket.getText().toString();
			name =  new Util(this).getFromSp("user_name", "");
			time = TimeUtil.getDates();
			if (TextUtils.isEmpty(unit)) {
				Toast.makeText(this, "申请人不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(clyj)) {
				Toast.makeText(this, "处理意见不能为空", Toast.LENGTH_SHORT).show();
				break;
			}	
			params.put("applicant", unit);
			params.put("application", sxselect);
			params.put("personOpinion", clyj);
			params.put("personSign", name);
			params.put("PersonTime", time);
			// The worker reads the shared params map, so all fields are put before it starts.
			new MyThread(0).start();
			break;

		}
		
	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		switch (parent.getId()) {
		case R.id.xzsp_sqsx_sr:
			// Valid because the spinner adapter was built from sxlist in the same order.
			sxselect = sxlist.get(position);
			break;
		case R.id.first_spinner:
			firstStr = parent.getItemAtPosition(position).toString();
			List<String> tempList = null;
			// Positions 0 to 3 each pick their own second-level array; any other position leaves
			// the second spinner's existing options in place.
			switch (position) {
			case 0:
				tempList = Arrays.asList(getResources().getStringArray(R.array.sc_second01));
				break;
			case 1:
				tempList = Arrays.asList(getResources().getStringArray(R.array.sc_second02));
				break;
			case 2:
				tempList = Arrays.asList(getResources().getStringArray(R.array.sc_second03));
				break;
			case 3:
				tempList = Arrays.asList(getResources().getStringArray(R.array.sc_second04));
				break;		
			}
			if (tempList!=null) {
				spsecond.setAdapter(new MyArrayAdapter(this,
						R.layout.spinner_checked_item, tempList));
			}	
			break;
		case R.id.second_spinner:
			// 获取spinner 相应id 数据
			secondStr = parent.getItemAtPosition(position).toString();
			// A new category starts over at page 1 and empties the old rows before fetching, so
			// results from different categories are not mixed.
			currentIndex=1;
			if (zfscList.size()>0) {
				zfscList.clear();
				if (myListAdapter!=null) {
					myListAdapter.notifyDataSetChanged();
				}
			}
			getData(firstStr, secondStr,currentIndex);
			break;
		default:
			break;
		}
		
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position indexes the same rows the adapter was built from, because both come
		// from the list stored by message 20.
		Intent intent = new Intent(this,XzspDetailActivity.class);
		SerializableMap sm = new SerializableMap(); 
		sm.setMaps(list.get(position));
		intent.putExtra("map", sm);
		startActivity(intent);
		
	}
	
	
	/**
	 * Type 0 submits the form and type 1 loads the application list; both report back only through
	 * mHandler messages rather than touching views.
	 */
	private class MyThread extends Thread {
		int type;

		public MyThread(int ttype) {
			this.type = ttype;
		}

		@Override
		public void run() {
			if (type == 0) {
				try {
					String str = UploadUtil.post(addurl, params, null);
					System.out.println("str------------>" + str);
					// Only the first 14 characters are parsed as the JSON object, so the reply
					// must open with a short result object. If it doesn't, parsing throws and the
					// catch reports a failure.
					String result = new JSONObject(str.substring(0, 14)).getString("result");
					mHandler.sendMessage(mHandler.obtainMessage(10,Integer.parseInt(result)));
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a non-numeric result, is reported as code 1, which
					// the handler shows as a failed submission.
					mHandler.sendMessage(mHandler.obtainMessage(10, 1));
				}
			}else if (type == 1) {		
				    // This local list is only passed in message 20; the field of the same name is
				    // set later by the handler.
				    List<Map<String, Object>> list =CLYJService.getXzspList(listurl);
					mHandler.sendMessage(mHandler.obtainMessage(20,list));
			}			
			super.run();
		}
	}
	
	
	/**
	 * 获取服务器端执法市场信息
	 * 
	 * @param type1
	 * @param type2
	 * @param pageindex
	 */
	private void getData(String type1, String type2,int pageindex) {
		// Requests one page of market records for the given first and second category names and
		// page number.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				String.format("http://203.0.113.10:8010/api/xzzfsc.ashx?Action=GetList&type=%s&ltype=%s&pageindex=%s", type1,type2,pageindex),
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
						String result = objectResponseInfo.result.toString();
						// Only a reply containing both these keys is parsed as a list of ZFSC;
						// anything else is sent as message 2.
						if (result.contains("Xkxm") && result.contains("Zfyj")) {
							// 解析json
							List<ZFSC> page = new Gson().fromJson(result,
									new TypeToken<List<ZFSC>>() {
									}.getType());
							
							// A non-empty page is appended and triggers a redraw; an empty page
							// means paging has reached the end and sends message 1.
							if (page.size() > 0) {
								zfscList.addAll(page);
								mHandler.sendEmptyMessage(0);//更新
							}else {
								mHandler.sendEmptyMessage(1);
							}
						} else {
							
							mHandler.sendEmptyMessage(2);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(
								XzspActivity2.this, "数据获取失败，请重试",
								Toast.LENGTH_SHORT).show();
						// Message 2 has no case in the handler, so its only effect is ending the
						// refresh spinner.
						mHandler.sendEmptyMessage(2);
					}
				});
	}
	
	/**
	 * Message codes: 0 redraws market rows, 1 reports the end of paging, 10 carries the submit
	 * result code, 20 carries list rows, and 2 only stops the refresh.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter is created on the first page and afterwards only notified, since it
				// holds a reference to zfscList.
				if (myListAdapter == null) {
					myListAdapter = new MyListAdapter(zfscList, XzspActivity2.this);
					list_view.setAdapter(myListAdapter);
				} else {
					myListAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				Toast.makeText(XzspActivity2.this, "数据加载完毕", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				int rt = (Integer) msg.obj;
				// A result of 0 means success; every other value, including the 1 sent on
				// exceptions, shows as a failure.
				if (rt == 0) {
					Toast.makeText(XzspActivity2.this, "提交成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(XzspActivity2.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 20:
				List<Map<String, Object>> rows = (List<Map<String, Object>>) msg.obj;
				// An empty or null result keeps the previous list and adapter on screen.
				if (rows != null && rows.size() > 0) {
					list = rows;
					adapter  = new SimpleAdapter(XzspActivity2.this, list, R.layout.xzsp_list, 
							new String[] { "applicant","PersonTime" }, new int[] {R.id.xzsp_title_tt,R.id.xzsp_date_tt });
					listview.setAdapter(adapter);
				}
				break;
			}
			// Runs for every message, so a pending pull-up refresh always stops whatever the
			// outcome.
			pullToRefreshScrollView.onRefreshComplete();
			super.handleMessage(msg);
		}
	};
}
