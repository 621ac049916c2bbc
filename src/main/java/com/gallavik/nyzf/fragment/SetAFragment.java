/*
 * Shows the discovery screen: four clickable views either open another activity or start a version
 * check. The check runs in VersionTask, which fetches a version document off the UI thread, parses
 * it with JsonPaser and compares its code with the installed package's versionCode. The task
 * writes the update notes into upcontent before it returns, and onPostExecute then reads them
 * through getDialog, so the prompt text depends on that order. The background step reads the
 * context field, so the view must be created before a check can run.
 */
package com.gallavik.nyzf.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.LoginActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.SetFragmentUpdateActivity;
import com.gallavik.nyzf.director.ZXZXActivity;
import com.gallavik.nyzf.pojo.Version;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;
import com.gallavik.nyzf.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 设置
 * 
 */
public class SetAFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "SetFragment";

	private Button mBtn_xgfw; 
	private Button mBtn_changeuser;
	private Button mBtn_kjrk;

	/**
	 * Host activity, stored when the view is created; VersionTask uses it to look up the installed
	 * package's versionCode.
	 */
	private Context context;
	private Util util;
	public SharedPreferences app_config;
	private TextView tv_title;
	public static TextView login_state;
	public static TextView login_number;
	public static TextView login_username;
	private NetworkInfo networkInfo;
	/**
	 * Written by VersionTask.doInBackground and appended to the update prompt's message.
	 */
	private String upcontent;
	private RelativeLayout mRl;
	private TextView mTv_version;
	private TextView mTv_about;
	private TextView mTv_check_update;
	private RelativeLayout mSetLogin;

	/**
	 * One Intent is shared by every navigation click; each case calls setClass first, which
	 * replaces the previous click's target.
	 */
	private Intent intent = new Intent();
	public ImageView btnBack;
	private String uid = "";
	private RelativeLayout ck_layout;
	private RelativeLayout about_rj;
	private RelativeLayout logout_layout;

	public Myapplication myapplication;

	/**
	 * The content argument is not read, so the fragment is created without arguments.
	 */
	public static SetAFragment newInstance(String content) {
		SetAFragment fragment = new SetAFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Reads the stored user id each time the view is created, with an empty string when
		// nothing is stored.
		uid = new Util(getActivity()).getFromSp("uid", "");
		util = new Util(getActivity());
		mRl = (RelativeLayout) inflater.inflate(R.layout.faxian_fragement, null);
		tv_title = (TextView) mRl.findViewById(R.id.title);
		tv_title.setText("发  现");
		ck_layout = (RelativeLayout) mRl.findViewById(R.id.jcgx);
		about_rj = (RelativeLayout) mRl.findViewById(R.id.about_rj);
		logout_layout = (RelativeLayout) mRl.findViewById(R.id.zxdl);
		ck_layout.setOnClickListener(this);
		about_rj.setOnClickListener(this);
		logout_layout.setOnClickListener(this);
		mBtn_xgfw = (Button) mRl.findViewById(R.id.btn_xgfw);
		mBtn_xgfw.setOnClickListener(this);
		return mRl;
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the id of the clicked view; the four views registered in onCreateView lead
		// here.
		switch (v.getId()) {
		case R.id.btn_xgfw:

			intent.setClass(getActivity(), ZXZXActivity.class);
			
			startActivity(intent);
			break;
		case R.id.about_rj:
			intent.setClass(getActivity(), SetFragmentUpdateActivity.class);
			startActivity(intent);
			break;
		case R.id.jcgx:
			// 检测更新软件
			checkUpdate();
			break;
		case R.id.zxdl:
			// 跳转到登录界面
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 检查更新
	private void checkUpdate() {
		// Only whether an active network exists is checked; with none, a toast is shown and no
		// task starts.
		ConnectivityManager cwjManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = cwjManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			// 验证版本更新
			VersionTask versionTask = new VersionTask(getActivity());
			versionTask.execute(Constans.VERSIONURL);
		} else {
			Toast.makeText(getActivity(), "无网络！", Toast.LENGTH_SHORT).show();
		}
	}

	// 对话框 更新提示
	public synchronized AlertDialog.Builder getDialog() {
		// Builds the update prompt without showing it. The upgrade button opens Constans.APKURL
		// with ACTION_VIEW, so another app handles the download. The other button has an empty
		// handler and only lets the dialog close.
		return new AlertDialog.Builder(getActivity())
				.setTitle("软件更新")
				.setMessage("发现程序有更新的版本" + upcontent)
				.setPositiveButton("升级",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								Uri uri = Uri.parse(Constans.APKURL);
								Intent web = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(web);
							}
						})
				.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
							}

						});
	}

	// 下载版本号 更新提示
	class VersionTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Both numbers start at 0 on each new task and are set only inside doInBackground.
		 */
		private int newVersion;
		private int curVersion;

		ProgressDialog dialog;

		public VersionTask(Context context) {
			// The indeterminate, cancelable progress dialog appears when the task is constructed
			// on the UI thread, before execute runs, and onPostExecute dismisses it.
			dialog = ProgressDialog.show(context, null, "请稍候...", true, true);
		}

		protected void onPostExecute(Boolean result) {
			dialog.dismiss();
			// The fragment may have been detached while the request ran, and without an activity
			// no toast or dialog can be built.
			if (getActivity() == null) {
				return;
			}
			// A null result signals failure, true means a newer version exists, and false means
			// the installed one is current.
			if (result == null) {
				Toast.makeText(getActivity(), "网络超时，请重新获取！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (result) {
					getDialog().show();
				} else {
					Toast.makeText(getActivity(),
							"此版本为最新版本！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {

				URL updateURL = new URL(params[0]);
				URLConnection conn = updateURL.openConnection();
				// Connecting and reading each stop after 8000 ms; a timeout comes up as an
				// IOException and so as a null result.
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				final ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// Copies the response byte by byte until the end of the stream, in a buffer that
				// starts at 50 bytes and grows.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				// The body is decoded as GBK before it is parsed, so the server must send that
				// encoding for non-ASCII update text to read correctly.
				String s = new String(baf.toByteArray(), "GBK");
				Version vs = JsonPaser.getVersionContent(s);

				String versoncode = vs.getVersioncode();
				upcontent = vs.getUpdatecontent();
				curVersion = context
						.getPackageManager()
						.getPackageInfo(
								Utils.getPackageName(context), 0).versionCode;
				// For example, a code of "12" against an installed versionCode of 10 gives 12 >
				// 10, so the result is true and the prompt appears. A code of "abc" throws
				// NumberFormatException and yields null.
				newVersion = Integer.valueOf(versoncode);

			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return null;
			} catch (PackageManager.NameNotFoundException e) {
				// The package lookup comes before the parse, so if it fails, neither number is
				// set, 0 > 0 is false, and the "latest version" toast is shown.
				e.printStackTrace();
			}
			return newVersion > curVersion ? true : false;
		}
	}

}
