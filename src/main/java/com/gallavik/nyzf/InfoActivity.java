/*
 * Shows the name, phone and address from the serialized YyycData passed as the "driver" extra.
 * Button handlers go back, open the dialer, or open an SMS compose screen for that phone number.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallavik.nyzf.data.YyycData;

public class InfoActivity extends Activity {
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_addr;
	private String id;
	private String addr;
	private String name;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		tv_name = (TextView) findViewById(R.id.d_name);
		tv_phone = (TextView) findViewById(R.id.d_phone);
		tv_addr = (TextView) findViewById(R.id.d_addr);
		Intent intent = getIntent();
		//获取实体类数据
		YyycData driver = (YyycData) intent.getSerializableExtra("driver");
		// The "driver" extra must be present, because its getters are called without a null check.
		name = driver.getName();
		phone = driver.getPhone();
		addr = driver.getAddr();
		System.out.println(name+":name"+"addr:"+addr+"phone:"+phone);
		
		tv_name.setText(name);
		tv_phone.setText(phone);
		tv_addr.setText(addr);
	}
	/**
	 * The handler is chosen by view id; phone is set in onCreate, so dial and SMS use the number
	 * that is shown.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
			
		case R.id.call:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			intent.setData(Uri.parse("tel:"+phone));
			startActivity(intent);
			break;
			
		case R.id.send:
			Intent send = new Intent();
			send.setAction(Intent.ACTION_SENDTO);
			send.setData(Uri.parse("smsto:"+phone));
			// The empty sms_body opens the compose screen with no text.
			send.putExtra("sms_body", "");
			startActivity(send);
			break;
		}
	}
}
