/*
 * Shows the case-review screen by loading a server web page into a WebView for the current user.
 * onCreate sets the fixed title, attaches ClickListener to the back image, then calls viewInfo. If
 * NetHelper reports a network, viewInfo configures the WebView, shows a progress dialog and loads
 * the page built from the stored uid. Otherwise it shows a toast and leaves the WebView blank. The
 * progress field is shared between setWebViewConfig and the WebViewClient, which closes the dialog
 * when a page finishes.
 */
package com.gallavik.nyzf.regulations;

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

import com.gallavik.nyzf.ClickListener;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.utils.NetHelper;
import com.gallavik.nyzf.utils.StrictModeWrapper;
import com.gallavik.nyzf.utils.Util;

/**
 * ReviewCaseActivity
 * 案件审批
 * 
 */
public class ReviewCaseActivity extends Activity {
	
	private ImageView mImgback;
	private TextView tv_title;

	private Util util;
	
	public WebView mWebView;
	public ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nongzizf);
		// Runs before any view or network work so that the StrictMode setup applies to the page
		// load started later in onCreate.
		StrictModeWrapper.init(getApplicationContext());
		
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("案件审批");
		
		util = new Util(this);
		
		mWebView = (WebView) findViewById(R.id.webView1);
		
		// Must follow the findViewById for mWebView, because setWebViewConfig dereferences
		// mWebView directly.
		viewInfo();
	}
	
	public void viewInfo(){
		// The network check runs once, when the screen is created; a connection that comes back
		// later does not reload anything.
		if (NetHelper.checkNetwork(getApplicationContext())) {
			setWebViewConfig();
		} else {
			Toast.makeText(ReviewCaseActivity.this, R.string.network_disable, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 设置WebView的参数
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewConfig() {

		// Assigned before loading starts because onPageFinished reads progress without a null
		// check.
		progress = ProgressDialog.show(ReviewCaseActivity.this, null, "正在加载...");
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);

		mWebSettings.setBuiltInZoomControls(true);
		// Wide viewport plus overview mode makes the page lay out at its own width and then zoom
		// out to fit the screen.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		// The argument is a percentage, so the page starts at a quarter scale until the user zooms
		// with the built-in controls.
		mWebView.setInitialScale(25);
		mWebView.requestFocus();
		// ybcaseid is read only to be printed; it takes no part in the URL.
		String ybcaseid = util.getFromSp("ybcaseid", "");
		System.out.println("=========="+ybcaseid);
		String username = util.getFromSp("uid", "");
		System.out.println("username::::"+username);
		// The uid saved in shared preferences becomes the username query parameter, so a missing
		// uid sends "username=" with nothing after it.
		mWebView.loadUrl("http://portal.example/WsMethodlist.asp?n=2&username="+username);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this same view and returning true keeps every followed link
				// inside the activity instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);// 页面加载完成后关闭ProgressDialog
				// onPageFinished fires for every page and redirect, so the check keeps later calls
				// from dismissing an already closed dialog.
				if (progress.isShowing()) {
					progress.dismiss();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

	}
}
