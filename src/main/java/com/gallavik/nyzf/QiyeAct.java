/*
 * Shows the case query screen with a back button and sends its two case-type entries to their list
 * screens; it also registers itself with the shared Myapplication instance.
 */
package com.gallavik.nyzf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nyzf.director.CommonTaskListActivity;
import com.gallavik.nyzf.utils.Myapplication;

public class QiyeAct extends NormalActivity implements View.OnClickListener {
	/**
	 * One Intent is reused for every click, so the type and title extras put for the first entry
	 * stay on it when it later starts LawEnforceActivity.
	 */
	Intent intent = new Intent();
	public WebView mWebView;
	public ImageView mainBg;
	private Myapplication myapplication;
	private TextView tv_title;
	public ProgressDialog progress;
	public ImageView mImgback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_management);
		tv_title = (TextView) this.findViewById(R.id.title);
		tv_title.setText("案件查询");
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		myapplication = (Myapplication) this.getApplication();

		Myapplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Views other than the two entries fall to the default case and do nothing.
		switch (v.getId()) {
		case R.id.ll_dczfaj:
			intent.setClass(QiyeAct.this, CommonTaskListActivity.class);
			intent.putExtra("type", "dc");
			intent.putExtra("title", "当场执法");
			startActivity(intent);
			break;
		case R.id.ll_ybzfaj:
			intent.setClass(QiyeAct.this, LawEnforceActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
