/*
 * Uses the int "type" extra to choose which of two text views stays visible and what the title
 * says.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 设置里的其他页面：type 1 关于，type 2 当前版本。
 */
public class OtherAct extends Activity {
	private ImageView mImgback;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_other);
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		title = (TextView) findViewById(R.id.act_title_other);
		TextView about = (TextView) findViewById(R.id.tv_about0);
		TextView version = (TextView) findViewById(R.id.tv_version1);
		// A missing extra gives 0, which falls to the last branch and hides both views.
		int type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			title.setText("关于");
			version.setVisibility(View.GONE);
		} else if (type == 2) {
			title.setText("当前版本");
			about.setVisibility(View.GONE);
			try {
				// Joins the current_version string, "V", and the versionName read from this app's
				// own package info.
				version.setText(getString(R.string.current_version) + "V"
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			title.setText("其他");
			about.setVisibility(View.GONE);
			version.setVisibility(View.GONE);
		}
	}
}
