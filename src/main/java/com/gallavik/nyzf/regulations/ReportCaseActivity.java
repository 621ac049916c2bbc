/*
 * Shows a case closing report page in a WebView. The page loads only when NetHelper reports a
 * network; otherwise a toast appears. The WebView is set up with JavaScript, zoom and overview
 * mode, then loaded with the stored "uid" preference as the username query parameter. A progress
 * dialog opens before loading and closes when the client reports the page finished.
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

public class ReportCaseActivity extends Activity {
	private TextView tv_title;
	private ImageView mImgback;
	public ProgressDialog progress;
	public WebView mWebView;
	private Util util;
	private String caseid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nongzizf);
		StrictModeWrapper.init(getApplicationContext());
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("结案报告");
		util = new Util(this);
		caseid = util.getFromSp("caseid","");
        mWebView = (WebView)findViewById(R.id.webView1 );
		// mWebView must be found first, because viewInfo configures and loads it.
		viewInfo();	
	}
	
	public void viewInfo() {
		if (NetHelper.checkNetwork(getApplicationContext())) {
			// viewInfo runs from onCreate, so the page reloads every time the activity is created.
			setWebViewConfig();// 每次进入重新装载
		} else {
			Toast.makeText(this, R.string.network_disable, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewConfig() {
	
	     // Shown before loading starts. Only onPageFinished below closes it.
	     progress = ProgressDialog.show(this, null, "正在加载...");
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true); // 支持js
		mWebSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		mWebSettings.setUseWideViewPort(true); // 支持双击缩放
		mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

		// An initial scale of 25 percent. Combined with the wide viewport and overview mode, the
		// page opens zoomed out.
		mWebView.setInitialScale(25);// 设置网页初始缩放比例
		mWebView.requestFocus();
		// The stored uid is appended to the query string as it is.
		String username = util.getFromSp("uid","");
		System.out.println("username::::"+username);
		mWebView.loadUrl("http://app.example/WsMethodlist.asp?n=2&username="+username);
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every followed link loads inside this WebView instead of an outside browser.
				// Returning true tells the WebView this method has handled it.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished can fire more than once, for example for a redirect or a followed
				// link. The check keeps later calls from dismissing an already closed dialog.
				if (progress.isShowing())
					progress.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		
	}

}
