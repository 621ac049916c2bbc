/*
 * Login screen. On the very first launch it starts AppStartAct, then restores the last typed
 * credentials into the fields. A tap on the login button checks connectivity, saves the input and
 * runs the HTTP login on a background thread. That thread posts a result code to handler, which
 * stores the user's fields through Util and opens the home screen for the user's group. In
 * parallel, the user name is registered as the JPush alias, with a retry after 60 seconds on
 * timeout. Two back presses within 2 seconds exit the whole app through Myapplication.
 */
package com.gallavik.nyzf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gallavik.nyzf.battalion_chief.BattalionChiefHomeActiviity;
import com.gallavik.nyzf.director.DirectorHomePageActivity;
import com.gallavik.nyzf.regulations.LawHomeActivity;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.HttpConnection;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;
import com.gallavik.xxts.ExampleUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "LoginActivity";
	public String uid,user_group,user_name,phone;
	private String department;
	public String msg, token;
	private Intent intent = new Intent();
	private EditText mUser, mPassword;
	private SharedPreferences settings;

	private Button mBtn_login;
	public Myapplication myapplication;
	public Myapplication appInstance = Myapplication.getInstance();
	private ProgressDialog pdlogin;

	private String url = "";
	private Context context;
	private String registrationId;//极光推送用户唯一标识
	private Util util;
	private TelephonyManager tm;

	private static final int MSG_SET_ALIAS = 1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		SharedPreferences sp = getSharedPreferences("nyzf", MODE_PRIVATE);
		// The flag is cleared before AppStartAct starts, so the intro appears once. finish() does
		// not return, so the rest of onCreate still runs on that launch.
		if (sp.getBoolean("APP_FIRST", true)) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean("APP_FIRST", false);
			ed.commit();
			Intent intent = new Intent(this, AppStartAct.class);
			startActivity(intent);
			this.finish();
		} 
		util = new Util(this);
		context = this;
		// The JPush registration id is sent with the login request as RegistrationID.
		registrationId = JPushInterface.getRegistrationID(context);
		tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE); //标记设备
		token = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
		mUser = (EditText) findViewById(R.id.et_users);
		mPassword = (EditText) findViewById(R.id.et_password);
		mBtn_login = (Button) findViewById(R.id.btn_login);
		mBtn_login.setOnClickListener(this);
		myapplication = (Myapplication) getApplication();
		Myapplication.getInstance().addActivity(this);

		tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// "nzzf_config" holds the last typed user name and password. login_main rewrites it before
		// checking for empty input.
		settings = this.getSharedPreferences("nzzf_config", MODE_PRIVATE);
		mUser.setText(settings.getString("userName", ""));
		mPassword.setText(settings.getString("password", ""));

		SharedPreferences share = getSharedPreferences("userName", MODE_PRIVATE);
		String userName = share.getString("userName", "");
		
	}
	
	/**
	 * 通过极光推送服务设置用户别名
	 */
	public void setAlias() {
		// 检查 alias 的有效性
		if (TextUtils.isEmpty(user_name)) {
			// Empty aliases are refused. Otherwise a MSG_SET_ALIAS message carrying user_name is
			// queued, so the JPush call runs in handleMessage on the main thread.
			Toast.makeText(LoginActivity.this,"用户名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// 调用 Handler 来异步设置别名
			handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, user_name));
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// These keys are read by other screens: "usergroup" by LawEnforceActivity, "uid"
				// by LawOpinionActivity, and "user_name" by JBCXDetailActivity.
				util.saveToSp("user_name", user_name);
				util.saveToSp("tel", phone);
				util.saveToSp("uid", uid);
				util.saveToSp("usergroup",user_group);
				util.saveToSp("departemnt", department);
				System.out.println("username-------->"+user_name);
				// Constant-first equals tolerates a null group. When the request failed before any
				// user data arrived, user_group is still null, so the final else shows the error
				// toast.
				if ("队员".equals(user_group)) {
					// The same intent field is reused. setClass replaces the target, and the
					// extras are overwritten with the same keys.
					intent.setClass(LoginActivity.this, HomePageActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("user_name", user_name);
					intent.putExtra("phone", phone);
					startActivity(intent);
				}else if("局长".equals(user_group)){
					intent.setClass(LoginActivity.this, DirectorHomePageActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("user_name", user_name);
					intent.putExtra("phone", phone);
					startActivity(intent);
				}else if("大队长".equals(user_group)){
					intent.setClass(LoginActivity.this, BattalionChiefHomeActiviity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("user_name", user_name);
					intent.putExtra("phone", phone);
					startActivity(intent);
				}else if("法规科科长".equals(user_group)){
					intent.setClass(LoginActivity.this, LawHomeActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("user_name", user_name);
					intent.putExtra("phone", phone);
					startActivity(intent);
				}else if("法规科队员".equals(user_group)){
					intent.setClass(LoginActivity.this, LawHomeActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("user_name", user_name);
					intent.putExtra("phone", phone);
					startActivity(intent);
				}else{
					Toast.makeText(LoginActivity.this, "用户名密码或网络错误！",Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				Toast.makeText(LoginActivity.this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
				break;
			// 极光推送设置别名
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// Tags are passed as null, so only the alias is set. The result arrives in
				// mAliasCallback.
				JPushInterface.setAliasAndTags(getApplicationContext(),(String) msg.obj, null,mAliasCallback);
				break;
			default:
				Util.showMsg(LoginActivity.this, "用户名或密码错误");
				break;
			}
		}
	};

	/**
	 * A login only runs when ConnectivityManager reports an active network.
	 */
	public void login_main(View v) {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 有网络连接时登录，否则提示检查网络
		if (cwjManager.getActiveNetworkInfo() != null) {
			user_name = mUser.getText().toString();
			phone = mPassword.getText().toString();
			
			// 保存用户信息
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("userName", user_name);
			editor.putString("password", phone);
			editor.commit();
			if(user_name.equals("")||phone.equals("")){
				Toast.makeText(this, "账号密码不能为空！",Toast.LENGTH_SHORT).show();
			}else{
				// login returns at once after starting its thread, so setAlias uses user_name as
				// typed, before the response may overwrite it.
				login(user_name, phone);			
				setAlias();
			}
	
		} else {
			Toast.makeText(this, "请检查您的网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	private void login(final String uname, final String pwd) {

		// The dialog cannot be cancelled by the user. It stays until the thread's finally block
		// cancels it.
		pdlogin = new ProgressDialog(LoginActivity.this);
		pdlogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdlogin.setCancelable(false);
		pdlogin.setMessage("登录中,请稍后...");
		pdlogin.show();

		new Thread() {
			@Override
			public void run() {
				// Stays 0 if the request throws before "error" is parsed, which routes to case 0.
				int error = 0;
				Map<String, String> params = new HashMap<String, String>();

				params.put("uname", uname);
				params.put("upasswd", pwd);
				Log.i("aaaaa", registrationId);
				params.put("deviceid",tm.getSimSerialNumber());
				params.put("lng", util.getFromSp("longitude", ""));
				params.put("lat", util.getFromSp("latitude", ""));
				try {
					String strData = HttpConnection.httpConnString(Constans.LOGINURL
							+ "?uname="
							+ uname
							+ "&upasswd="
							+ pwd
							+ "&RegistrationID=" + registrationId, "GET", params);
					Log.i("返回登录信息", strData);
					JSONObject jsonObject = new JSONObject(strData);
					// getInt throws JSONException when "error" is missing, leaving the code at 0.
					error = jsonObject.getInt("error");
					
					if (jsonObject.has("msg")) {
						msg = jsonObject.getString("msg");
						Log.d("name", msg);
					}
					// The user fields are read only when "uid" is present. If one of them is
					// missing, getString throws and the code stays at the raw server value.
					if (jsonObject.has("uid")) {
						uid = jsonObject.getString("uid");
						user_name = jsonObject.getString("user_name");
						phone = jsonObject.getString("phone");
						user_group = jsonObject.getString("user_group");
						department = jsonObject.getString("department");
						System.out.println("uid = "+uid+"   username = "+user_name+"   phone = "+phone+"  usergroup = "+user_group);
					}
					// A server error of -1 becomes 1, which falls to the handler's default toast.
					// Any other value becomes 0 and routes by group; for example, error 0 with
					// user_group "局长" opens DirectorHomePageActivity.
					error = (error == -1) ? 1 : 0;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even after an exception, so the handler always receives one result
					// message per attempt.
					Message msg = handler.obtainMessage();
					msg.what = error;
					handler.sendMessage(msg);
					pdlogin.cancel();
				}
			}
		}.start();

	}
	/**
	 * Code 0 means success and needs no action. 6002 is a timeout: the alias request is queued
	 * again after 1000 * 60 = 60,000 ms if the network is up, matching the logged text. Any other
	 * code is logged and shown as a toast.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				ExampleUtil.showToast(logs, getApplicationContext());
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
				ExampleUtil.showToast(logs, getApplicationContext());
			}

		}

	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login_main(v);
			break;

		default:
			break;
		}
	}

	/**
	 * Holds the time of the last back press that showed the exit toast. Starting at 0 makes the
	 * first press always show it.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 判断是否有按下后退键
			// For example, a press at 10,000 ms shows the toast. A second press at 11,500 ms (gap
			// 1,500) exits, while one at 12,500 ms (gap 2,500) shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出应用。", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Myapplication.getInstance().exit();
			}
			// Consuming the key stops the first press from closing the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
