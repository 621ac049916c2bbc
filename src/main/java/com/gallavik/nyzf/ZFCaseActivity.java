/*
 * Menu for the two kinds of enforcement case. onCreate reads the stored uid through
 * Util.getFromSp, defaulting to an empty string, and onClick opens SpotActivity or GeneralActivity
 * with that uid as the "uid" extra.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallavik.nyzf.utils.Util;

/**
 * 执法案件
 * 
 * */

public class ZFCaseActivity extends Activity {

	private Intent intent;
	private Util util ;
	private String uid ;
	public ZFCaseActivity(){
		// One Intent is reused for every click; setClass and putExtra overwrite the previous
		// target and uid.
		this.intent = new Intent();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zfcase_activity);
		util = new Util(this);
		uid = util.getFromSp("uid", "");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 当场执法
		case R.id.ll_dczfaj:
			intent.setClass(this, SpotActivity.class);
			intent.putExtra("uid", uid);
			System.out.println("当场执法 uid = " + uid);
			startActivity(intent);
			break;
		// 一般执法
		case R.id.ll_ybzfaj:
			intent.setClass(this, GeneralActivity.class);
			intent.putExtra("uid", uid);
			System.out.println("一般执法 uid = " + uid);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
