/*
 * Shows the page at Constans.GFSEARCH inside a WebView with JavaScript and zoom enabled, but only
 * when NetHelper reports a network; otherwise a toast appears and the WebView stays blank. A
 * progress dialog opened just before loading is dismissed by the WebViewClient when a page
 * finishes.
 */
package com.gallavik.nyzf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.NetHelper;

/**
 * 规范查询网页（Constans.GFSEARCH）
 */
public class GFCXActivity extends Activity {

	private ImageView mImgback;
	private TextView tv_title;
	public ProgressDialog progress;
	public WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(GFCXActivity.this));
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("规范查询");
		mWebView = (WebView) findViewById(R.id.webview);
		// setWebViewConfig both configures the view and starts the load, so with no network no
		// page is requested and progress stays null.
		if (NetHelper.checkNetwork(this.getApplicationContext())) {
			setWebViewConfig();
		} else {
			Toast.makeText(this, R.string.network_disable, Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewConfig() {
		// Shown before loadUrl so that onPageFinished always finds a dialog to check.
		progress = ProgressDialog.show(this, null, "正在加载...");
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished runs for every page, including followed links, so the isShowing
				// check avoids dismissing the dialog a second time.
				if (progress.isShowing()) {
					progress.dismiss();
				}
			}
		});
		mWebView.loadUrl(Constans.GFSEARCH);
	}
}
