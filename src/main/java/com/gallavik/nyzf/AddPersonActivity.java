/*
 * Adds a person with a name and phone number to the group whose id arrives as "groupid". submit
 * validates the input, then on a worker thread sends a GET to Constans.TXLADD with the values as
 * query parameters. It records "isupdate_daifa" in preferences and reports a result code to the
 * handler: 0 closes the screen, and anything else shows a failure and keeps the form open.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.HttpConnection;
import com.gallavik.nyzf.utils.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPersonActivity extends Activity implements OnClickListener{

	private ImageButton mImgBack;
	private EditText etName;
	private EditText etNumber;
	private Button mBtnSubmit;
	private Button mBtnCancel;
	private Util util;
	public String groupId,name,phone,add;
	
	private static final String TAG = "AddPersonActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_person);
		util = new Util(this);
		mImgBack = (ImageButton) findViewById(R.id.back);
		mImgBack.setOnClickListener(new ClickListener(this));
		etName = (EditText) findViewById(R.id.et_person_name);
		etNumber = (EditText) findViewById(R.id.et_person_number);
		
		mBtnSubmit = (Button) findViewById(R.id.btn_complete);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		groupId = getIntent().getStringExtra("groupid");
	}
	
	private void submit(){
		name = etName.getText().toString().trim();
		phone = etNumber.getText().toString().trim();
		try {
			// The name is encoded before the empty check; an empty name still encodes to "", so
			// the check holds. The length check below uses the untrimmed text, while the trimmed
			// phone is the value sent.
			name = URLEncoder.encode(name,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if("".equals(name)){
			Toast.makeText(this, "人员姓名不能为空！",Toast.LENGTH_SHORT).show();
		}else if(etNumber.getText().length() != 11){
			Toast.makeText(this, "请输入正确的手机号！",Toast.LENGTH_SHORT).show();
		}else{
			new Thread(){
				@Override
				public void run() {
					// Starts as failure, so any IO or JSON error keeps it at 1. The finally block
					// makes sure exactly one message is always sent.
					int result = 1;
					String url = Constans.TXLADD +"?" + "name="+ name+"&phone="+phone+"&groupid="+groupId;
					try {
						String strData = HttpConnection.httpConnString(url, "GET",null);
						System.out.println("响应结果:"+ strData);
						try {
							// The reply must be a JSON array whose first object has an integer
							// "result"; any value other than -1 counts as success.
							JSONObject jo = new JSONArray(strData).getJSONObject(0);
							int rs = jo.getInt("result");
							if(rs != -1){
								result = 0;
								util.saveToSp("isupdate_daifa", "true");
							}else{
								result = 1;
								util.saveToSp("isupdate_daifa", "false");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						Message msg = handler.obtainMessage();
						msg.what = result;
						System.out.println(result + "....................!!!!");
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}
	/**
	 * Created on the main thread during construction, so the toasts and finish run on the UI
	 * thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Util.showMsg(AddPersonActivity.this, "添加成功");
				finish();
				break;

			default:
				Util.showMsg(AddPersonActivity.this, "添加失败！");
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete://完成
			submit();
			break;
		case R.id.btn_cancel://取消
			finish();
			break;
		}
	}
}
