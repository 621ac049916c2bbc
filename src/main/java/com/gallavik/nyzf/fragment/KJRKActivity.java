/*
 * Shows the dy_kjrk shortcut screen as a standalone activity and turns clicks on its tiles into
 * launches of other screens. onCreate sets the layout and reads the stored uid once, with an empty
 * string as the default when none is saved. onClick switches on the clicked view's id and launches
 * the matching activity through one Intent field that every branch shares. That Intent is reused,
 * and setClass never clears extras, so an extra such as "type" or "uid" put by one click stays
 * attached to every later launch from this activity.
 */
package com.gallavik.nyzf.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.gallavik.nyzf.ActivityJinJHJ;
import com.gallavik.nyzf.AddressListActivity;
import com.gallavik.nyzf.AgriculturalMerchantsTwoActivity;
import com.gallavik.nyzf.BaoBiaoActivity;
import com.gallavik.nyzf.GeneralActivity;
import com.gallavik.nyzf.MapsActivity;
import com.gallavik.nyzf.MessageSelectActivity;
import com.gallavik.nyzf.MessageNoticeActivity;
import com.gallavik.nyzf.PoliciesActivity;
import com.gallavik.nyzf.QiyeAct;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.SpotActivity;
import com.gallavik.nyzf.director.MyTaskActivity;
import com.gallavik.nyzf.ZjcxActivity;
import com.gallavik.nyzf.utils.Util;

public class KJRKActivity extends Activity implements View.OnClickListener{

	

	private LinearLayout mLltzgg;
	private LinearLayout mLlwdrw;
	private LinearLayout mLltxl;
	private LinearLayout mLlgzjb;
	private LinearLayout mLlbgoa;
	private LinearLayout mLlwgjl;
	private LinearLayout mLlnzsh;
	private LinearLayout mLlgps;
	private LinearLayout mLljbcx;
	private LinearLayout mLlajcx;
	private LinearLayout mLlbbfx;
	private LinearLayout mLlzfaj;
	/**
	 * Empty until onCreate reads it, and only the ll_dczf and ll_ybzf branches forward it.
	 */
	private String uid="";
	/**
	 * One Intent is reused for every launch. Each branch only retargets it with setClass, so the
	 * target class changes per click while the extras bundle keeps growing.
	 */
	Intent intent = new Intent();
	private ScrollView scrollView;
	private LinearLayout mLlsmbd;
	private LinearLayout mLljjhj;
	private LinearLayout mLlzcfg;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_kjrk);
		// Read after setContentView and before any click can arrive, so both uid-forwarding
		// branches see either the saved value or the empty default.
		uid = new Util(KJRKActivity.this)
				.getFromSp("uid", "");
		
		
	}
	
	@Override
	public void onClick(View v) {
		// Any id without a case below reaches default and launches nothing.
		switch (v.getId()) {

		case R.id.ll_zcfg:
			intent.setClass(KJRKActivity.this, PoliciesActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_tzgg:
			Log.i("aaaa", "tzgg");
			intent.setClass(KJRKActivity.this, MessageNoticeActivity.class);
			// Because the Intent is shared, this extra is still present on later launches. For
			// example, a click here followed by ll_gps sends MapsActivity "type" = "通知公告".
			intent.putExtra("type", "通知公告");
			startActivity(intent);

			break;
		case R.id.ll_rwgl:
			Log.i("aaaa", "wdrw");

			intent.setClass(KJRKActivity.this, MyTaskActivity.class);
			startActivity(intent);

			break;
		case R.id.ll_homeicon_txl:

			Log.i("aaaa", "txl");
			intent.setClass(KJRKActivity.this, AddressListActivity.class);
			startActivity(intent);


			break;
		case R.id.ll_gzjb:
			Log.i("aaaa", "gzjb");

			// ll_gzjb and ll_smbd both open ZjcxActivity.
			intent.setClass(KJRKActivity.this, ZjcxActivity.class);
			startActivity(intent);

			break;

		case R.id.ll_dczf:
			intent.setClass(KJRKActivity.this, SpotActivity.class);
			intent.putExtra("uid", uid);
			System.out.println("当场执法 uid = "+uid);
			startActivity(intent);
			break;

		case R.id.ll_wgjl:
			
			// Opens MessageSelectActivity without setting "type". If ll_jbcx ran earlier, the
			// shared Intent still carries "type" = "举报查询" here.
			intent.setClass(KJRKActivity.this, MessageSelectActivity.class);
            startActivity(intent);
            
			break;
			
		case R.id.ll_nzsh:
			intent.setClass(KJRKActivity.this, AgriculturalMerchantsTwoActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ll_gps:
			intent.setClass(KJRKActivity.this, MapsActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ll_jbcx:
			intent.setClass(KJRKActivity.this, MessageSelectActivity.class);
			intent.putExtra("type", "举报查询");
			startActivity(intent);
			break;
			
		case R.id.ll_ybzf:
			intent.setClass(KJRKActivity.this, GeneralActivity.class);
			intent.putExtra("uid", uid);
			System.out.println("一般执法 uid = "+uid);
			startActivity(intent);
			break;
			
		case R.id.ll_ajcx:

			intent.setClass(KJRKActivity.this, QiyeAct.class);
            startActivity(intent);
			break;
			
		case R.id.ll_smbd:
             intent.setClass(KJRKActivity.this, ZjcxActivity.class);
            startActivity(intent);
			break;
			
		case R.id.ll_bbfx:

			intent.setClass(KJRKActivity.this, BaoBiaoActivity.class);
            startActivity(intent);
			break;
			
		case R.id.ll_jjhj:
			intent.setClass(KJRKActivity.this, ActivityJinJHJ.class);
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}

	
	
	
}
