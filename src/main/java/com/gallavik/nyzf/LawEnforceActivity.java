/*
 * Menu screen whose three buttons each open YBTaskListActivity with a "state" extra. The value
 * depends on the "usergroup" preference written at login: "队员" gets 2, 1 and 3 for buttons one to
 * three, and every other group gets 4, 6 and 5. Each tap also writes a "states" preference.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;

public class LawEnforceActivity extends Activity {
	
	private ImageView mImgback;
	private TextView tv_title;
	private Intent intent;
	public ProgressDialog progress;
	public WebView mWebView;
	Myapplication myapplication = Myapplication.getInstance();
	private Util util;
	private String user_group = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybzf_cx);
		util = new Util(this);
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(LawEnforceActivity.this));
		tv_title = (TextView) findViewById(R.id.title);
		// Read once here, so a later change to the stored group only takes effect when the
		// activity is recreated.
		user_group = util.getFromSp("usergroup",  "");
		tv_title.setText("一般执法");
		
	}
	/**
	 * Dispatches on the view id. Ids other than the three buttons fall through to default and do
	 * nothing.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.btnone:
			Intent intent = new Intent(LawEnforceActivity.this,YBTaskListActivity.class);
			if(user_group.equals("队员")){
				intent.putExtra("state", "2");
				startActivity(intent);
			}else{
				intent.putExtra("state", "4");
				startActivity(intent);
			}
			// The saved "states" is "2" for either group, even when the extra is "4".
			util.saveToSp("states", "2");
			break;
		case R.id.btntwo:
			Intent intent2 = new Intent(LawEnforceActivity.this,YBTaskListActivity.class);
			if(user_group.equals("队员")){
				intent2.putExtra("state", "1");
				startActivity(intent2);
				util.saveToSp("states", "1");
			}else{
				intent2.putExtra("state", "6");
				startActivity(intent2);
				// For this button the saved "states" always matches the extra that was sent.
				util.saveToSp("states", "6");
			}
			
			break;

		case R.id.btnthree:
			Intent intent3 = new Intent(LawEnforceActivity.this,YBTaskListActivity.class);
			if(user_group.equals("队员")){
				intent3.putExtra("state", "3");
				startActivity(intent3);
			}else{
				intent3.putExtra("state", "5");
				startActivity(intent3);
			}
			// Saved as "3" for both groups, even when the extra is "5".
			util.saveToSp("states", "3");
			
			break;

		default:
			break;
		}
	}
}
