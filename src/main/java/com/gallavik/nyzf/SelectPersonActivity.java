/*
 * Looks up a person by name or by phone number with a GET to Constans.TXLSEARCH and hands the raw
 * JSON reply back to the calling screen. The button calls selectPerson(), which does the network
 * work on a new thread and reports through a Handler message. handleMessage runs on the main
 * thread and shows a toast. On success it also puts the reply in the "list" extra and finishes
 * with result code 1. Exactly one of the two fields must be filled.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.HttpConnection;
import com.gallavik.nyzf.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPersonActivity extends Activity implements View.OnClickListener{

	private EditText etName;
	private EditText etNumber;
	private Button mBtnCha;
	private ImageView mImgback;
	private String groupId;
    /**
     * phone and name are written on the worker thread while the query URL is built.
     */
    public String phone,name,add;
    private static final String TAG = "SelectPersonActivity"; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cha_person);
		
		groupId = getIntent().getStringExtra("groupid");
		
		initViews();
	}
	
	private void initViews() {
		mImgback = (ImageView)findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		
		etName = (EditText)findViewById(R.id.et_person_name);
		etNumber = (EditText)findViewById(R.id.et_person_number);
		mBtnCha = (Button)findViewById(R.id.btn_complete);
		mBtnCha.setOnClickListener(this);
		
	}

	/**
	 * 根据姓名或电话号码查询
	 * 所需参数：姓名、电话号码
	 * */
	public void selectPerson(){
		// The HTTP request runs off the main thread. Outcomes go to the handler as what codes: 0
		// found, 1 not found, 2 both fields empty, 3 both fields filled, 4 request failed.
		new Thread(){
			public void run() {
				// Emptiness is tested on the untrimmed text, so a field of only spaces counts as
				// filled: a name of " " with a number typed gives case 3.
				if(etName.getText().toString().equals("")&&!etNumber.getText().toString().equals("")){
					//按电话号码查询时
					phone = etNumber.getText().toString().trim();
					/**
						 * 查询人物信息
						 * 
						 * 所需参数：电话
						 * 返回内容：{"list":[{"TXLid":"1","name":"...","phone":"..."}]}
						 */
						Message msg = handler.obtainMessage();
						String strData = null;
						// The trimmed number goes into the URL without URL encoding, unlike the
						// name below.
						String url = Constans.TXLSEARCH+"?phone="+phone;
						try {
							strData = HttpConnection.httpConnString(url, "GET", null);
							System.out.println("响应结果:"+strData);
							JSONArray json = new JSONObject(strData).getJSONArray("list");//转化为json形式
							System.out.println("按电话号码Phone查询成功！！！结果为=============="+strData);

							// Success needs a non-empty TXLid in the first entry. An empty list
							// makes getJSONObject(0) throw, and the catch turns that into 1
							// because a reply arrived.
							if(json.getJSONObject(0).getString("TXLid").equals("")){
								msg.what = 1;
							}else{
								msg.what = 0;
							}
							
						} catch (Exception e) {
							
							// strData is null only when the request itself threw, which gives 4; a
							// reply that fails to parse gives 1.
							msg.what = strData == null ? 4 : 1;
							e.printStackTrace();
						}finally{
							// Sent in finally, so the handler gets a message even after an
							// exception.
							msg.obj = strData;
							handler.sendMessage(msg);
						}						
				}else if(!etName.getText().toString().equals("")&&etNumber.getText().toString().equals("")){
					//按姓名查询时
					name = etName.getText().toString().trim();
					//对汉字进行URL编码
					try {
						// If encoding throws, name stays the trimmed raw text.
						name = URLEncoder.encode(name,"utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
					String nameurl = Constans.TXLSEARCH+"?name="+name;
					System.out.println("nameurl=============="+nameurl);
					/**
					 * 查询人物信息
					 * 
					 * 所需参数：姓名
					 * 返回内容：{"list":[{"TXLid":"1","name":"...","phone":"..."}]}
					 */
					Message msg = handler.obtainMessage();
					String strData = null;//返回的值
					
					try {
						strData = HttpConnection.httpConnString(nameurl, "GET", null);
						System.out.println("响应结果:"+strData);
						JSONArray json = new JSONObject(strData).getJSONArray("list");//转化为json形式
						System.out.println("按姓名的查询成功！！！结果为=============="+strData);

						if(json.getJSONObject(0).getString("TXLid").equals("")){
							msg.what = 1;
						}else{
							msg.what = 0;	
						}
						
					} catch (Exception e) {
						
						msg.what = strData == null ? 4 : 1;
						e.printStackTrace();
					}finally{
						msg.obj = strData;
						System.out.println("查询成功-finally，看看传之前的content。"+strData);
						handler.sendMessage(msg);
					}
				}else if(etName.getText().toString().equals("")&&etNumber.getText().toString().equals("")){
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				}else{
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			};
		}.start();		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete:
			//按钮点击事件
			selectPerson();
			break;


		default:
			break;
		}//switch
	}//onclick
	
	/**
	 * Created as a field on the main thread, so its messages run there and may show toasts and
	 * finish the activity.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Util.showMsg(SelectPersonActivity.this, "查询成功");
				//设置返回的参数
				Intent intent = getIntent();
				String content = (String)msg.obj;
				//将list传过去
				intent.putExtra("list", content);
				// Result code 1 is not RESULT_OK; the caller must test for 1 to read "list".
				setResult(1, intent);
				finish();
				break;
			case 1:
				Util.showMsg(SelectPersonActivity.this, "姓名或电话号码不存在，请重新输入!");
				break;
			case 2:
				Util.showMsg(SelectPersonActivity.this, "查询内容不能为空!");
				break;
			case 3:
				Util.showMsg(SelectPersonActivity.this, "请只填一项查询!");
				break;
			case 4:
				Util.showMsg(SelectPersonActivity.this, "网络异常");
				break;
			default:
				break;
			}
			
		};
	};

}//SelectPersonActivity
