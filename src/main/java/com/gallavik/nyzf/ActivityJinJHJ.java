/*
 * Offers an urgent contact: the back image is handled by ClickListener, and onClick opens either
 * the dialer or an SMS composer for the fixed number 12316.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 加急呼叫
 */
public class ActivityJinJHJ extends Activity {
	
	private ImageView mImgBack; //后退
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jjhj);
        mImgBack = (ImageView) findViewById(R.id.back);
        mImgBack.setOnClickListener(new ClickListener(this));
	}

	/**拨打电话或发送短信**/
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_comp_tel:
	        Intent intent = new Intent();
	        // ACTION_DIAL only fills in the dialer, so the user still has to press call.
	        intent.setAction(Intent.ACTION_DIAL);
	        intent.setData(Uri.parse("tel:12316"));
	        startActivity(intent);
			break;
		case R.id.ll_note:
			Intent send = new Intent();
			send.setAction(Intent.ACTION_SENDTO);
			send.setData(Uri.parse("smsto:12316"));
			send.putExtra("sms_body", "");
			ActivityJinJHJ.this.startActivity(send);
			break;
		}
	}
	
}
