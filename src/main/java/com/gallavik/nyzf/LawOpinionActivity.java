/*
 * Shows the "处理意见书" web page for the logged-in user in a WebView. onCreate binds the views and
 * calls viewInfo, which shows only a toast when there is no network. Otherwise it calls
 * setWebViewConfig, which shows a progress dialog, sets a zoomed-out wide viewport and loads the
 * page with the stored "uid" as a query value. Its WebViewClient keeps every navigation inside the
 * WebView and dismisses the dialog when a page finishes loading.
 */
package com.gallavik.nyzf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.utils.NetHelper;
import com.gallavik.nyzf.utils.StrictModeWrapper;
import com.gallavik.nyzf.utils.Util;

public class LawOpinionActivity extends Activity {

	private ImageView mImgback;
	private TextView tv_title;
	public ProgressDialog progress;
	public WebView mWebView;
	private String caseid;
	private Util util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nongzizf);
		StrictModeWrapper.init(this.getApplicationContext());
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(LawOpinionActivity.this));
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("处理意见书");
		util = new Util(this);
		caseid = util.getFromSp("caseid", "");
		mWebView = (WebView) findViewById(R.id.webView1);
		this.viewInfo();

	}

	/**
	 * Without a network the WebView is never configured or loaded and stays blank.
	 */
	public void viewInfo() {

		if (NetHelper.checkNetwork(this.getApplicationContext())) {
			setWebViewConfig();
		} else {
			Toast.makeText(this, R.string.network_disable, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 设置webview一些属性
	 */

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewConfig() {
		// The dialog is created here and is only dismissed in onPageFinished below.
		progress = ProgressDialog.show(this, null, "正在加载...");
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);

		// A wide viewport with overview mode fits the page to the screen width, and the initial
		// scale of 25 percent starts it zoomed out.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);

		mWebView.setInitialScale(25);
		mWebView.requestFocus();
		// The value sent as username is the "uid" preference saved by LoginActivity, not the user
		// name.
		String username = util.getFromSp("uid", "");
		System.out.println("username::::"+username);
		mWebView.loadUrl("http://app.server.example/WsMethodlist.asp?n=2&username="+username);
		
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is reloaded in this same WebView, and returning true stops the system
				// from opening another app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished fires for every page loaded, including followed links, so the
                // check avoids dismissing an already closed dialog.
                if(progress.isShowing()){
                progress.dismiss();
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
            		String description, String failingUrl) {
            	// Load errors get no handling beyond the default.
            	super.onReceivedError(view, errorCode, description, failingUrl);
            	
            }

		});

	}

}
