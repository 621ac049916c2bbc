/*
 * Holds the form for filing a penalty decision on one case, identified by the caseId intent extra.
 * When the device is connected, onCreate starts two background fetches. One is the case-filing
 * detail, whose category selects the list of violation facts to load (message 4000, then 1000).
 * The other is the handling detail, rendered into the summary text (2000). The 1000 result fills
 * two spinners, whose selections are kept in fields and in preferences. Submitting gathers the
 * edit boxes and selections into params, posts them, and turns the reply's numeric result into the
 * handler's message code: 0 reports success and opens the next activity, and 1 or any unhandled
 * code reports failure.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.pojo.Wfss;
import com.gallavik.nyzf.service.WfssService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.NetUtil;
import com.xt.nyzf.util.TimeUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 行政处罚决定书页面
 */
public class CFJDSActivity extends Activity {
	
	/**
	 * Reused on every submit; each submit overwrites the same nine keys.
	 */
	Map<String, String> params = new HashMap<String, String>();
	private String caseId = "";
	private String caseId2 = "";
	private String uname = "";
	private String time = "";
	private String uid = "";
	private String bcsm01 = "";
	private String bcsm02 = "";
	private String leibie = "";
	private String leibie2 = "";
	private ArrayList<String> wfss_list = new ArrayList<String>();
	private ArrayList<String> cfyj_list = new ArrayList<String>();

	private List<Wfss> wfsslist;

	/**
	 * Each URL prefix ends with its query key, so an encoded category or the caseId is appended
	 * directly.
	 */
	private String wfssUrl = Constans.WFSSLIST + "?title=";
	private String addUrl = Constans.CGJDSADD;
	private String clyjDetailUrl = Constans.CLYJDETAIL + "?zfxh=";
	private String laspDetailUrl = Constans.LASPDETAIL + "?zfxh=";

	private String cs_url = Constans.YBCASESTATUS + "?zfxh=";

	private String edit1 = "";
	private String payPlace = "";
	private String government = "";
	private String agriculture = "";
	private String court = "";
	private String cfjd = "";
	private String ajly = "";

	private Intent intent;

	private String endurl;

	private String endurl2;

	private String endurl3;

	private Util util;

	private String sdsj_time = "";

	private EditText payPlaceEdit;
	private EditText governmentEdit;
	private EditText agricultureEdit;
	private EditText courtEdit;
	private EditText cfjd_edit;// 处罚决定
	private EditText sdsjText;// 送达时间
	private TextView xq_textView;// 案件详情

	private String wfss_select = "";// 违法事实
	private String cfyj_select = "";// 处罚依据

	private Spinner wfss_spinner;

	private Spinner cfyj_spinner;
	MyArrayAdapter wfss_adapter;
	MyArrayAdapter cfyj_adapter;
	private EditText bcsm_edit01;// 补充说明
	private EditText bcsm_edit02;

	private Myapplication myapplication;

	private String TAG = "CFJDSActivity";

	private boolean isnet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView( R.layout.cfjds_ajsp );
		super.onCreate( savedInstanceState );
		util = new Util( this );
		myapplication = Myapplication.getInstance();
		caseId = getIntent().getStringExtra( "caseId" );
		uid = util.getFromSp( "uid", "" );
		uname = util.getFromSp( "user_name", "" );
		time = TimeUtil.getTime();
		// Connectivity is checked here for loading, and again when the form is submitted.
		isnet = NetUtil.isNetworkConnected( getApplicationContext() );

		payPlaceEdit = (EditText)findViewById( R.id.edit02 );
		governmentEdit = (EditText)findViewById( R.id.edit03 );
		agricultureEdit = (EditText)findViewById( R.id.edit04 );
		courtEdit = (EditText)findViewById( R.id.edit05 );
		cfjd_edit = (EditText)findViewById( R.id.cfjd_edit );
		xq_textView = (TextView)findViewById( R.id.ajxq_text );
		wfss_spinner = (Spinner)findViewById( R.id.wfss_spinner );
		cfyj_spinner = (Spinner)findViewById( R.id.cfyj_spinner );

		bcsm_edit01 = (EditText)findViewById( R.id.bcsm_edit01 );
		bcsm_edit02 = (EditText)findViewById( R.id.bcsm_edit02 );

		// Without a network, neither fetch starts, so the spinners stay empty and the summary
		// stays blank.
		if ( isnet ) {
			new Thread( new Runnable() {
				@Override
				public void run() {
					String js = UploadUtil.getOriginalJSON( laspDetailUrl + caseId );
					handler.sendMessage( handler.obtainMessage( 4000, js ) );
				}
			}).start();

			// Must be set before getClItems, because its thread reads this field.
			endurl2 = clyjDetailUrl + caseId;
			getClItems();
		}

	}// end onCreate

	// 点击事件
	public void click(View v) {
		// Connectivity is re-read on every click, so submitting depends on the state at that
		// moment.
		isnet = NetUtil.isNetworkConnected( getApplicationContext() );
		switch ( v.getId() ) {
			case R.id.tj_button:

				// 其他编辑框
				payPlace = payPlaceEdit.getText().toString();
				government = governmentEdit.getText().toString();
				agriculture = agricultureEdit.getText().toString();
				court = courtEdit.getText().toString();
				// 补充说明
				bcsm01 = bcsm_edit01.getText().toString();
				bcsm02 = bcsm_edit02.getText().toString();
				cfjd = cfjd_edit.getText().toString();
				params.put( "cpsncode", uid );
				params.put( "zfxh", caseId );
				// The selection and the supplementary text are joined with no separator; if
				// nothing was ever selected, only the supplementary text is sent.
				params.put( "law", wfss_select + bcsm01 );
				params.put( "reasons", cfyj_select + bcsm02 );
				params.put( "lawcontent", cfjd );
				params.put( "matterB", payPlace );
				params.put( "matterC", government );
				params.put( "matterD", agriculture );
				params.put( "matterE", court );

				if ( isnet ) {
					new Thread( new Runnable() {
						private String TAG;

						@Override
						public void run() {
							try {
								Log.i( TAG, "try------------------------------>" );
								String str = UploadUtil.post( addUrl, params, null );
								// The first 14 characters of the reply are parsed; a reply like
								// {"result":"0"} is exactly 14 characters and yields message code
								// 0.
								String result = new JSONObject(
										str.substring( 0, 14 ) )
										.getString( "result" );
								handler.sendEmptyMessage( Integer
										.parseInt( result ) );
							}
							catch (Exception e) {
								// Any exception in posting, parsing or number conversion is only
								// printed, so no message is sent and the user sees nothing.
								e.printStackTrace();
							}
						}
					}).start();

				}
				else {
					Toast.makeText( getApplicationContext(), "无网络",
							Toast.LENGTH_LONG ).show();
				}

				break;

			default:
				break;

		}// end switch

	}// end （click）

	// 详情请求
	private void getClItems() {

		// The outer thread only starts an inner thread, and that inner thread performs the fetch
		// and posts message 2000.
		new Thread( new Runnable() {
			@Override
			public void run() {
				new Thread( new Runnable() {
					@Override
					public void run() {
						String json = UploadUtil.getOriginalJSON( endurl2 );
						Log.i( TAG, "json---------------------------->" + json );
						handler.sendMessage( handler.obtainMessage( 2000,
								json ) );
					}
				}).start();
			}
		}).start();
	}

	// 添加网络请求
	private void getMessages(final String url) {
		new Thread( new Runnable() {
			@Override
			public void run() {
				// The parsed list itself travels as the message object and is read back in case
				// 1000.
				List<Wfss> nList = WfssService.getWfssDatas( url );
				Log.i( TAG, "nList---------------------" + nList.toString() );
				handler.sendMessage( handler.obtainMessage( 1000, nList ) );
			}
		}).start();
	}



	// 案件详细内容处理函数
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch ( msg.what ) {

				case 0:
					// The status query runs without waiting; its response is only logged.
					new Thread( new Runnable() {
						@Override
						public void run() {
							String jsonString = UploadUtil
									.getOriginalJSON( cs_url + caseId );
							Log.i( TAG, "jsonString+cf------------------------>"
									+ jsonString );
						}
					}).start();
					Toast.makeText( getApplication(), "提交成功", Toast.LENGTH_LONG )
							.show();
					// This activity stays on the back stack under the next one.
					intent = new Intent( CFJDSActivity.this, JABGActivity.class );
					intent.putExtra( "caseId", caseId );
					startActivity( intent );
					break;

				case 1:
					Toast.makeText( getApplication(), "提交失败", Toast.LENGTH_LONG )
							.show();
					break;




				// Entries are appended to the existing lists. onDestroy is what empties them.
				case 1000:
					wfsslist = (List<Wfss>)msg.obj;
					Log.i( TAG, "wfsslist-------------------------------->"
							+ wfsslist.toString() );
					// A null field is skipped independently in each list, so the two lists can
					// differ in length, and index i in one need not match index i in the other.
					if ( wfsslist.size() > 0 ) {
						for (int i = 0; i < wfsslist.size(); i++) {
							String wfss = wfsslist.get( i ).shortContent;
							String cfyj = wfsslist.get( i ).penaltiesBasedOn;
							// 不要忘记判空操作
							if ( wfss != null ) {
								wfss_list.add( wfss );
							}
							if ( cfyj != null ) {
								cfyj_list.add( cfyj );
							}
						}
					}

					// 为下拉框提供列表
					wfss_adapter = new MyArrayAdapter( CFJDSActivity.this,
							R.layout.spinner_checked_item, wfss_list );
					wfss_spinner.setAdapter( wfss_adapter );

					cfyj_adapter = new MyArrayAdapter( CFJDSActivity.this,
							R.layout.spinner_checked_item, cfyj_list );
					cfyj_spinner.setAdapter( cfyj_adapter );
					// 事件监控
					wfss_spinner
							.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

						// 条目选中时的回调，position代表选中的位置
						@Override
						public void onItemSelected(
								AdapterView<?> parent, View view,
								int position, long id) {
							// The position indexes the same list the adapter was built from, so
							// selection and stored value stay aligned.
							wfss_select = wfss_list.get( position );
							util.saveToSp( "wfss", wfss_select );
						}

						// 未选中像不点击一样
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					} );

					cfyj_spinner
							.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(
								AdapterView<?> parent, View view,
								int position, long id) {
							cfyj_select = cfyj_list.get( position );
							util.saveToSp( "cfyj", cfyj_select );
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					} );

					break;

				case 2000:

					StringBuilder builder = new StringBuilder();
					String js = (String)msg.obj;
					try {
						JSONObject ot = new JSONObject( js );
						Log.i( TAG, ot + "-------------ot----------------->" );
						// Overwrites the time taken in onCreate; this value is what the summary
						// shows as the filing time.
						time = ot.getString( "CLYJSorganTime" );
						String anyou = ot.getString( "CLYJSreasons" );
						// These values are discarded, but getString still throws if either key is
						// absent, which skips the rest of the summary.
						ot.getString( "CLYJSafter" );
						ot.getString( "CLYJSlawperson" );
						// An empty individual-age field selects the unit fields (name, phone,
						// address, legal representative); otherwise the individual's fields,
						// including sex and age, are shown.
						if ( ot.getString( "CLYJSyearGR" ) == null
								|| ot.getString( "CLYJSyearGR" ).equals( "" ) ) {
							String name = ot.getString( "CLYJSnameDW" );
							String tel = ot.getString( "CLYJStelDW" );
							String address = ot.getString( "CLYJSaddDW" );
							String frdb = ot.getString( "CLYJSlawDW" );
							builder.append( "单位名称:\t" + name + "\n" );
							builder.append( "电话:\t" + tel + "\n" );
							builder.append( "地址:\t" + address + "\n" );
							builder.append( "法人代表:\t" + frdb + "\n" );
						}
						else {
							String name = ot.getString( "CLYJSnameGR" );
							String tel = ot.getString( "CLYJStelGR" );
							String address = ot.getString( "CLYJSaddGR" );
							String sex = ot.getString( "CLYJSsexGR" );
							String age = ot.getString( "CLYJSyearGR" );
							builder.append( "姓名:\t" + name + "\n" );
							builder.append( "电话:\t" + tel + "\n" );
							builder.append( "地址:\t" + address + "\n" );
							builder.append( "年龄:\t" + age + "\n" );
							builder.append( "性别:\t" + sex + "\n" );
						}

						builder.append( "案 由:\t" + anyou + "\n" );
						builder.append( "案件编号:\t" + caseId + "\n" );
						builder.append( "立案时间:\t" + time + "\n" );
						builder.append( "受 案 人:\t" + uname + "\n" );

					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even after a JSON error, so the view shows whatever lines were appended
					// before the failure, possibly nothing.
					xq_textView.setText( builder.toString() );
					break;

				// 按立案类别加载违法事实列表
				case 4000:
					String js2 = (String)msg.obj;
					try {
						JSONObject data = new JSONObject( js2 );
						// The category is URL-encoded before being appended; this local shadows
						// the field of the same name.
						String leibie = URLEncoder.encode( data.getString( "YJScategory" ), "utf-8" );
						// Uses the connectivity read in onCreate or at the last click.
						if ( isnet ) {
							getMessages( wfssUrl + leibie );
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					break;




				default:
					// Any code not matched above, such as a result other than 0 or 1, shows a
					// short failure message.
					Toast.makeText( getApplication(), "提交失败", Toast.LENGTH_SHORT )
							.show();
					break;
			}
		}

	};



	@Override
	protected void onPause() {
		// Loading happens only in onCreate, so the spinner lists are kept until onDestroy.
		if ( wfsslist != null ) {
			wfsslist.clear();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// These lists back the spinner adapters, so they are emptied only when the activity is
		// destroyed.
		wfss_list.clear();
		cfyj_list.clear();
		super.onDestroy();
	}

}// end All
