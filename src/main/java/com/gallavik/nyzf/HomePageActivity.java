/*
 * Hosts the main screen. Six tab views are collected into an array, and showTab highlights the
 * chosen one and swaps a new fragment into content_frame. Clicks arrive through onClick from the
 * layout, which also handles two buttons inside the evidence tab by starting other activities. The
 * activity registers itself with Myapplication, and a second back press within two seconds calls
 * Myapplication.exit().
 */
package com.gallavik.nyzf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallavik.nyzf.fragment.HomeFragment;
import com.gallavik.nyzf.fragment.KJRKFragment;
import com.gallavik.nyzf.fragment.LawEnforcementFragment;
import com.gallavik.nyzf.fragment.MessageFragment;
import com.gallavik.nyzf.fragment.SceneEvidenceFragment;
import com.gallavik.nyzf.fragment.SetAFragment;
import com.gallavik.nyzf.utils.Myapplication;

/**
 * 队员的首页。底部六个标签（首页、执法、消息、取证、快捷、发现）在content_frame中切换Fragment。
 */
public class HomePageActivity extends FragmentActivity {

	private Fragment mContent;
	/**
	 * showTab matches tabs by view id, so the order of this array only affects iteration order.
	 */
	private LinearLayout[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		Myapplication.getInstance().addActivity(this);
		tabs = new LinearLayout[] { (LinearLayout) findViewById(R.id.ll_home),
				(LinearLayout) findViewById(R.id.ll_zf),
				(LinearLayout) findViewById(R.id.ll_xx),
				(LinearLayout) findViewById(R.id.ll_xccz),
				(LinearLayout) findViewById(R.id.ll_kjrk),
				(LinearLayout) findViewById(R.id.ll_fx) };
		// The first home fragment receives the tx_home string, while a later tap on the home tab
		// passes an empty string.
		showTab(R.id.ll_home, HomeFragment.newInstance(getResources().getString(R.string.tx_home)));
	}

	/**
	 * 底部标签的点击，由布局的android:onClick调用
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_home:
			// Every tap builds a fresh fragment, even for the tab already shown, so fragment state
			// is not kept between switches.
			showTab(R.id.ll_home, HomeFragment.newInstance(""));
			break;
		case R.id.ll_zf:
			showTab(R.id.ll_zf, LawEnforcementFragment.newInstance(""));
			break;
		case R.id.ll_xx:
			showTab(R.id.ll_xx, MessageFragment.newInstance(""));
			break;
		case R.id.ll_xccz:
			showTab(R.id.ll_xccz, SceneEvidenceFragment.newInstance(""));
			break;
		case R.id.ll_kjrk:
			showTab(R.id.ll_kjrk, KJRKFragment.newInstance(""));
			break;
		case R.id.ll_fx:
			showTab(R.id.ll_fx, SetAFragment.newInstance(""));
			break;
		// 取证标签里的存证上传、存证查询（布局的android:onClick调到这里），同SceneEvidenceActivity
		case R.id.pjsc:
			startActivity(new Intent(this, XCCZCSActivity.class));
			break;
		case R.id.cxcz:
			startActivity(new Intent(this, CXCZActivity.class).putExtra("type", ""));
			break;
		}
	}

	// 选中的标签换背景，其余透明，再用新的Fragment替换content_frame
	private void showTab(int id, Fragment fragment) {
		for (LinearLayout tab : tabs) {
			if (tab.getId() == id) {
				tab.setBackgroundResource(R.drawable.tab_shape_bg);
			} else {
				tab.setBackgroundResource(R.color.transparents);
			}
		}
		// mContent always holds the fragment last passed to showTab.
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();
	}

	/**
	 * Starting at zero means the first back press always takes the toast branch, because the
	 * elapsed time is far above 2000.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: presses at t and t+1500 ms exit the app; presses at t and t+2500 ms only
			// show the toast again and restart the two-second window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出应用。", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Myapplication.getInstance().exit();
			}
			// Back is consumed in both branches, so the default handling, which would finish the
			// activity, never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
