/*
 * Shows the notices screen: it sets the title, sends the back image's clicks to ClickListener, and
 * registers itself with the Myapplication singleton through addActivity.
 */
package com.gallavik.nyzf;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nyzf.utils.Myapplication;

public class TonggaoAct extends NormalActivity {
	public ImageView mainBg;
	public ImageView btnBack;
	private TextView tv_title;
	private Myapplication myapplication;
	public WebView mWebView;
	public ProgressDialog progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ycactivity);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("通知通告管理");
		btnBack = (ImageView) findViewById(R.id.back);
		btnBack.setOnClickListener(new ClickListener(this));
		// The cast requires the app's application class to be Myapplication; otherwise onCreate
		// throws ClassCastException.
		myapplication = (Myapplication) TonggaoAct.this
				.getApplication();
		Myapplication.getInstance().addActivity(this);
	}
}
