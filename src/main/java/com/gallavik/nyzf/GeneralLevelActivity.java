/*
 * Shows a screen whose unit and personal rows both lead to YBZF_oneActivity, with the back image
 * handled by ClickListener.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GeneralLevelActivity extends Activity implements View.OnClickListener {
	private Intent intent=new Intent();
	private ImageView mImgback;
	private LinearLayout mLlunit;
	private LinearLayout mLlpersonal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generalforensicsleve_activity); 
		 mImgback = ( ImageView)findViewById(R.id.back);
	     mImgback.setOnClickListener(new ClickListener(this));
	}
	@Override
	public void onClick(View v) {
		// Both rows reuse the single intent field and only reset its target class, so either tap
		// opens the same screen.
		switch (v.getId()) {
		case R.id.ll_general_unit:
			intent.setClass(this, YBZF_oneActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_general_personal:
			intent.setClass(this, YBZF_oneActivity.class);
			startActivity(intent);
			break;
		}
	}

}
