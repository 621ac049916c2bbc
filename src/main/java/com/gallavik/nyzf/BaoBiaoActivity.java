/*
 * Shows a report of five counts for a chosen period, fetched as JSON from a fixed base URL with
 * the user's department as a query parameter. onCreate reads the department from stored
 * preferences, URL-encodes it, builds the daily-period URL and starts a fetch, and each period
 * button then swaps the period token and fetches again. Each fetch runs on a new thread and posts
 * the raw response to the handler, which parses it on the main thread and writes the counts into
 * text views. The back image finishes the activity.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报表分析
 *
 */
public class BaoBiaoActivity extends Activity implements View.OnClickListener {

	private ImageView mImgback;

	JSONObject reportJson;
	private Util util;
	public WebView mWebView;
	public ProgressDialog progress;

	private String TAG = "BaoBiaoActivity";

	/**
	 * The base already ends in "time=", so the period token appended later becomes that
	 * parameter's value.
	 */
	private String url = Constans.BBFXURL + "?time=";

	private String reportUrl = "";

	private String departmentParam = "";

	private String department = "";
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.bbfx );

		util = new Util( this );
		department = util.getFromSp( "departemnt", "" );
		findViewById( R.id.backimg ).setOnClickListener( this );
		try {
			// If encoding fails, department keeps its raw, unencoded value.
			department = URLEncoder.encode( department, "utf-8" );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		departmentParam = "&department=" + department;
		// For example, a department "A B" gives base + "?time=ri&department=A+B", the daily
		// report.
		reportUrl = url + "ri" + departmentParam;

		getCounts();
	}

	/**
	 * Each period button rebuilds reportUrl with the same encoded department and reloads. Other ids are
	 * ignored.
	 */
	public void click(View v) {
		switch ( v.getId() ) {
			case R.id.ri_button:
				reportUrl = url + "ri" + departmentParam;
				getCounts();
				break;
			case R.id.zhou_button:
				reportUrl = url + "zhou" + departmentParam;
				getCounts();
				break;
			case R.id.yue_button:
				reportUrl = url + "yue" + departmentParam;
				getCounts();
				break;
			case R.id.ji_button:
				reportUrl = url + "ji" + departmentParam;
				getCounts();
				break;
			case R.id.nian_button:
				reportUrl = url + "nian" + departmentParam;
				getCounts();
				break;
			default:
				break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String oj = (String)msg.obj;

			try {
				// A null or empty response leaves reportJson unchanged, so the previous report's
				// values are written again.
				if ( oj != null && !"".equals( oj ) ) {
					reportJson = new JSONObject( oj );
				}
				// Reached when the very first fetch returns nothing; no view is touched.
				if ( reportJson == null ) {
					return;
				}

				// All five reads happen before any view is set, so one missing key throws and
				// leaves every view as it was.
				String zhiwu = reportJson.getString( "zhiwu" );
				String yuye = reportJson.getString( "yuye" );
				String zhongzi = reportJson.getString( "zhongzi" );
				String huafei = reportJson.getString( "feiliao" );
				String count = reportJson.getString( "count" );
				((TextView)findViewById( R.id.zhiwu )).setText( zhiwu );
				((TextView)findViewById( R.id.zhongzi )).setText( zhongzi );
				((TextView)findViewById( R.id.yuye )).setText( yuye );
				((TextView)findViewById( R.id.feiliao )).setText( huafei );
				((TextView)findViewById( R.id.zonghe )).setText( count );
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			super.handleMessage( msg );
		}
	};

	private void getCounts() {
		// The fetch runs off the main thread. reportUrl is read when the thread runs, so a quick later
		// click can change which period it loads. The handler was created with the activity, and
		// it applies the result to the views.
		new Thread( new Runnable() {
			@Override
			public void run() {
				String js = UploadUtil.getOriginalJSON( reportUrl );
				handler.sendMessage( handler.obtainMessage( 100, js ) );
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Registered only on the back image, so every call here closes the screen.
		finish();
	}

}
