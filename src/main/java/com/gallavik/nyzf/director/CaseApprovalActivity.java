/*
 * Shows the case approval menu; each of its four document buttons opens CommonTaskListActivity
 * with a type code and a display title as extras, so one list screen serves all four documents.
 */
package com.gallavik.nyzf.director;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gallavik.nyzf.ClickListener;
import com.gallavik.nyzf.R;

/**
 * 案件审批菜单：立案审批表、处理意见书、处罚决定书、结案报告，各自打开CommonTaskListActivity。
 */
public class CaseApprovalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_approvle);
		// findViewById only works after setContentView on the line above; called earlier it
		// returns null and the listener call fails.
		ImageView mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
	}

	/**
	 * 四个文书按钮的点击，由布局的android:onClick调用
	 */
	public void click(View v) {
		// The intent is built before the id is checked, and any id outside the four buttons leaves
		// through the default branch, so nothing is started.
		Intent intent = new Intent(this, CommonTaskListActivity.class);
		switch (v.getId()) {
		case R.id.imgbtn_liansp:
			intent.putExtra("type", "lian");
			intent.putExtra("title", "立案审批表");
			break;
		case R.id.imgbtn_chuliyijian:
			intent.putExtra("type", "chuli");
			intent.putExtra("title", "处理意见书");
			break;
		case R.id.imgbtn_chufajueding:
			intent.putExtra("type", "chufa");
			intent.putExtra("title", "处罚决定书");
			break;
		case R.id.imgbtn_jiean:
			intent.putExtra("type", "jiean");
			intent.putExtra("title", "结案报告");
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
