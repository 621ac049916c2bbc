/*
 * Shows the nongzizf layout titled "一般执法" and wires the back image to ClickListener;
 * StrictModeWrapper.init runs before any view is looked up.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nyzf.utils.StrictModeWrapper;
import com.gallavik.nyzf.utils.Util;

public class GeneralWriteRecordActivity extends Activity {

	private TextView tv_title;
	private ImageView mImgback;
	public ProgressDialog progress;
	private Util util;
	public WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nongzizf);
		StrictModeWrapper.init(getApplicationContext());

		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("一般执法");
	}
}
