/*
 * Lets the user pick an evidence method for a case, with the case number taken from the "ybzfbh"
 * extra. Picture opens QzActivity and record opens CXCZActivity.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * 移步工作之——巡查取证Activity
 */
public class YBCXQZActivity extends Activity{
	private String caseId;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybzfcxqz);
		Intent intent = getIntent();
		caseId = intent.getStringExtra("ybzfbh");
		type = intent.getStringExtra("type");
		Log.i("LUYIN",caseId + "");
	}
	
	/**
	 * 当取证方式被点击
	 * @param v
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.picture:
			Intent pictureActivity = new Intent(this,QzActivity.class);
			pictureActivity.putExtra("caseId", caseId);
			pictureActivity.putExtra("type", type);
			startActivity(pictureActivity);
			break;
			
		case R.id.record:
			Intent recordActivity = new Intent(this,CXCZActivity.class);
			recordActivity.putExtra("ybzfbh", caseId);
			// The record path sends the case number under "ybzfbh" with the fixed type "cxcz",
			// instead of "caseId" and the incoming type.
			recordActivity.putExtra("type", "cxcz");
			startActivity(recordActivity);
			break;

		default:
			break;
		}
	}
}
