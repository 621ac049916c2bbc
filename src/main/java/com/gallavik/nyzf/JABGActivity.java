/*
 * Lets a case officer submit the closing report for a case and shows a summary of the case beside
 * the form. onCreate reads caseId from the Intent and the user name and id from preferences,
 * records the current time, and, if the network is up, fetches the case detail on a worker thread.
 * handler code 2000 builds the summary from that reply. Pressing submit fills params and posts
 * them on another thread, and the reply's result code goes to handler: 0 updates the case status,
 * shows a toast and opens ISNext at step number4; any other code shows a failure toast.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.NetUtil;
import com.xt.nyzf.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JABGActivity extends Activity{//结案报告书编辑界面
	/**
	 * 办案队员提交 步骤结案报告书
	 * 
	 */
	private EditText bcsm_edit;// 补充说明编辑框
	private EditText sdsjText;// 制作时间编辑框
	/**
	 * Reused across presses; each submit overwrites every key, so a resubmission sends the latest
	 * form values.
	 */
	Map<String, String> params = new HashMap<String, String>();// 参数(向服务器传的信息)
	private String caseId = "";// 案件编号
	private String encodedCaseId = "";// 案件编号2
	private String uname = "";// 用户名字
	private String uid = "";//用户id
	/**
	 * Captured once in onCreate and sent as the signing time, so it records when the screen
	 * opened, not when the form was submitted.
	 */
	private String time = "";//时间
	private String bcsm = "";// 补充说明
	private String tjsj_time = "";// 时间
	private String url = Constans.JABGADD;// 连接地址
	/**
	 * The case summary is read from the CGJDSDETAIL endpoint, keyed by the encoded caseId.
	 */
	private String detailUrl = Constans.CGJDSDETAIL + "?zfxh=";//案件详情连接地址
	private String endurl;//目的地址
	private Util util;// 读取SP文件
	private Myapplication myapplication;
	private TextView xqTextView;// 案件详情
	StringBuilder builder = new StringBuilder();//案件详情文本
	private Intent intent;
	private String cs_url = Constans.YBCASESTATUS + "?zfxh=";
	private String TAG = "CLYJActivity";
	/**
	 * Checked once in onCreate; click reuses this value and does not notice a connection that
	 * drops or returns later.
	 */
	private boolean isnet;//判断网络

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jabg_ajsp);
		util = new Util(this);
		bcsm_edit = (EditText) findViewById(R.id.bcsm_edit);//补充说明 编辑框
		sdsjText = (EditText) findViewById(R.id.sdsj_edit);//时间 编辑框
		myapplication = Myapplication.getInstance();//获取MyApplication 单例对象
		xqTextView = (TextView) findViewById(R.id.ajxq_text);
		caseId = getIntent().getStringExtra("caseId");// 接受案件编号(Intent传来)
		uname = util.getFromSp("user_name", "");//从sp文件中获取用户名字
		uid = util.getFromSp("uid", "");//从SP文件中获取用户id
		time = TimeUtil.getTime();
		isnet = NetUtil.isNetworkConnected(this.getApplicationContext());
		
		// With no caseId, encodedCaseId stays "" and the detail URL ends in "?zfxh=".
		if(caseId!=null){
			try {
			encodedCaseId = URLEncoder.encode(caseId,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		}
		// Must be built before getAjItems starts, because its worker thread reads endurl.
		endurl = detailUrl + encodedCaseId;
		if(isnet){
			getAjItems();
		}
	}
	/**
	 * 获取案件详情
	 */
	private void getAjItems() {
		// Runs the network request off the main thread and hands the reply to handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = UploadUtil.getOriginalJSON(endurl);
				// Code 2000 sends the reply down the summary path in handleMessage.
				handler.sendMessage(handler.obtainMessage(2000, json));
				// 主线程刷新页面
			}
		}).start();
		
	}

	/**
	 * 描述：这是一个用于处理点击事件的方法，提交结案报告
	 * 
	 * @param v
	 *            ：the view that was clicked.
	 */
	public void click(View v) {
		switch (v.getId()) {
		//当点击提交按钮时
		case R.id.tj_button:
			// The edit texts are read on the main thread before the worker starts, so the thread
			// only touches params.
			bcsm = bcsm_edit.getText().toString();
			tjsj_time = sdsjText.getText().toString();
			params.put("JABGlawpersonTime", time);// 办案队员签章时间
			params.put("JABGlawpersonSign", uname);//签章
			params.put("JABGregisterTime", tjsj_time);// 填写时间
			params.put("cPsnCode", uid);//用户id
			params.put("JABGcontent", bcsm);// 补充说明
			params.put("YBZFXH", caseId);// 案件编号，作为关联
			if(isnet){
				new Thread(new Runnable() {
					private String TAG;
					// 提交到服务器
					@Override
					public void run() {
						String message = "";
						try {
							message = UploadUtil.post(url, params, null);
							// Only the first 14 characters are parsed. For example, {"result":"0"}
							// is exactly 14 characters. A longer result value, or a reply shorter
							// than 14 characters, throws; the exception is caught and reported as
							// a failure.
							String result = new JSONObject(message.substring(0, 14)).getString("result");
							// The result string must be an integer; a non-numeric value throws and
							// is reported as code 1.
							handler.sendEmptyMessage(Integer.parseInt(result));
						} catch (Exception e) {
							e.printStackTrace();
							// Code 1 falls to the default case, the failure toast.
							handler.sendEmptyMessage(1);
						}
						}
						
					}).start();
			
				
			}else{
				Toast.makeText(this.getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * 描述：用于处理提交结案报告的结果及案件详情的显示
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				new Thread(new Runnable() {
					@Override
					public void run() {
						//更新案件状态(即向服务器传递案件动态变化状态)
						String jsonString = UploadUtil.getOriginalJSON(cs_url+encodedCaseId);
						// The status reply is only logged; the success toast and navigation below
						// do not wait for it.
						Log.i(TAG, "jsonString------------------------>"+jsonString);
					}
				}).start();
				Toast.makeText(getApplication(),"提交成功", Toast.LENGTH_LONG).show();
				//跳转至审批状态界面
				intent = new Intent(JABGActivity.this, ISNext.class);
				// Step number4 makes ISNext show the closing-report approval state for this case.
				intent.putExtra("buzhou", "number4");
				intent.putExtra("caseId", caseId);
				startActivity(intent);
				break;
			case 2000:
				//刷新页面
				String json = msg.obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(json);
					// A fresh builder per reply stops repeated replies from adding to old text.
					builder = new StringBuilder();
					String year = jsonObj.getString("jdsyearGR");
					String dsr = null;
					// A non-empty jdsyearGR means the party is a person, so the name comes from
					// jdsnameGR; otherwise jdsnameDW is used. For example, a jdsyearGR of ""
					// selects jdsnameDW.
					if(year !=null&&!year.equals("")){
						dsr =jsonObj.getString("jdsnameGR");
					}else{
						dsr = jsonObj.getString("jdsnameDW");
					}
					String anyou = jsonObj.getString("YJSreasons");
					String lianTime = jsonObj.getString("YJSlawPersonTime");
					String cfjd =jsonObj.getString("jdscontent");
					builder.append("案         由:\t" + anyou + "\n");
					builder.append("当   事  人:\t" + dsr
							+ "\n");
					builder.append("立案时间:\t" + lianTime+ "\n");
					builder.append("处罚决定及执行情况:\t" + cfjd + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when parsing fails, showing whatever lines were appended before the
				// missing key, or an empty summary if the reply did not parse.
				xqTextView.setText(builder.toString());
				break;
			default:
				// Covers every submit result other than 0, including the 1 sent when posting or
				// parsing throws.
				Toast.makeText(getApplication(),"提交失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
