/*
 * Provides the dy_kjrk shortcut tiles as a support-library fragment and routes each tile click to
 * another screen. onCreateView inflates the layout, keeps its root in the ScrollView field and
 * calls initViews. initViews reads the stored uid and registers this fragment as the click
 * listener on sixteen tiles. onClick then switches on the view id, retargets one shared Intent
 * field with setClass and starts the activity through the fragment. Only the ll_dczf and ll_ybzf
 * launches add the uid extra, and because the Intent is reused, that extra stays on it for every
 * later launch from this fragment.
 */
package com.gallavik.nyzf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class KJRKFragment extends Fragment implements View.OnClickListener{

	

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
	private LinearLayout mLlybzf;
	private LinearLayout mLlzfaj;
	/**
	 * Refreshed by initViews each time the view is created, and empty when nothing is stored.
	 */
	private String uid="";
	/**
	 * Shared by all onClick branches. setClass replaces only the target, not the extras already
	 * put.
	 */
	Intent intent = new Intent();
	private ScrollView scrollView;
	private LinearLayout mLlsmbd;
	private LinearLayout mLldczf;
	private LinearLayout mLljjhj;
	private LinearLayout mLlzcfg;
	
	/**
	 * Returns a plain new fragment with no arguments bundle attached.
	 */
	public static KJRKFragment newInstance(String content) {

		KJRKFragment fragment = new KJRKFragment();
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root of dy_kjrk must be a ScrollView or this cast throws. With a null parent the
		// root is inflated without the container's layout params, and the fragment manager
		// attaches the returned view.
		scrollView = (ScrollView) inflater.inflate(R.layout.dy_kjrk, null);
		
		// Must run after the inflate above, because initViews looks up every tile through
		// scrollView.
		initViews();
		
		return scrollView;
	}
	
	private void initViews() {
		
		// getActivity() returns the host here because onCreateView runs while the fragment is
		// attached.
		uid = new Util(getActivity())
				.getFromSp("uid", "");
		
		// 通知公告
		mLltzgg = (LinearLayout) scrollView.findViewById(R.id.ll_tzgg);
		// 我的任务
		mLlwdrw = (LinearLayout) scrollView.findViewById(R.id.ll_rwgl);
		// 通讯录
		mLltxl = (LinearLayout) scrollView.findViewById(R.id.ll_homeicon_txl);
		// 工作简报
		mLlgzjb = (LinearLayout) scrollView.findViewById(R.id.ll_gzjb);
		// 电子政务
		mLlbgoa = (LinearLayout) scrollView.findViewById(R.id.ll_bgoa);
		// 违规记录
		mLlwgjl = (LinearLayout) scrollView.findViewById(R.id.ll_wgjl);
		// 农种商户
		mLlnzsh = (LinearLayout) scrollView.findViewById(R.id.ll_nzsh);
		// 网络监控
		mLlgps = (LinearLayout) scrollView.findViewById(R.id.ll_gps);
		// 举报查询
		mLljbcx = (LinearLayout) scrollView.findViewById(R.id.ll_jbcx);
		// 一般执法
		mLlybzf = (LinearLayout) scrollView.findViewById(R.id.ll_ybzf);
		// 当场执法
		mLldczf = (LinearLayout) scrollView.findViewById(R.id.ll_dczf);
		// 案件查询
		mLlajcx = (LinearLayout) scrollView.findViewById(R.id.ll_ajcx);
		// 扫码比对
		mLlsmbd = (LinearLayout) scrollView.findViewById(R.id.ll_smbd);
		// 报表分析
		mLlbbfx = (LinearLayout) scrollView.findViewById(R.id.ll_bbfx);
		// 紧急呼叫
		mLljjhj = (LinearLayout) scrollView.findViewById(R.id.ll_jjhj);
		// 政策法规
		mLlzcfg = (LinearLayout) scrollView.findViewById(R.id.ll_zcfg);
		
		// Each lookup above must find its id in dy_kjrk. A missing id leaves a null, which throws
		// here when the listener is set.
		mLltzgg.setOnClickListener(this);
		mLlwdrw.setOnClickListener(this);
		mLltxl.setOnClickListener(this);
		mLlgzjb.setOnClickListener(this);
		mLlbgoa.setOnClickListener(this);
		mLlwgjl.setOnClickListener(this);
		mLlnzsh.setOnClickListener(this);
		mLlgps.setOnClickListener(this);
		mLljbcx.setOnClickListener(this);
		mLlybzf.setOnClickListener(this);
		mLldczf.setOnClickListener(this);
		mLlajcx.setOnClickListener(this);
		mLlsmbd.setOnClickListener(this);
		mLlbbfx.setOnClickListener(this);
		mLljjhj.setOnClickListener(this);
		mLlzcfg.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// ll_bgoa is registered in initViews but has no case, so its clicks fall through to
		// default.
		switch (v.getId()) {

		case R.id.ll_zcfg:
			intent.setClass(getActivity(), PoliciesActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_tzgg:
			// No "type" extra is set here, so MessageNoticeActivity receives only what earlier
			// clicks left on the shared Intent.
			intent.setClass(getActivity(), MessageNoticeActivity.class);
			startActivity(intent);

			break;
		case R.id.ll_rwgl:

			intent.setClass(getActivity(), MyTaskActivity.class);
			startActivity(intent);

			break;
		case R.id.ll_homeicon_txl:

			intent.setClass(getActivity(), AddressListActivity.class);
			startActivity(intent);


			break;
		case R.id.ll_gzjb:

			intent.setClass(getActivity(), ZjcxActivity.class);
			startActivity(intent);

			break;

		case R.id.ll_dczf:
			intent.setClass(getActivity(), SpotActivity.class);
			// For example, tapping ll_dczf and then ll_gps also sends MapsActivity this "uid"
			// extra, because it remains on the shared Intent.
			intent.putExtra("uid", uid);
			System.out.println("当场执法 uid = "+uid);
			startActivity(intent);
			break;

		case R.id.ll_wgjl:
			
			intent.setClass(getActivity(), MessageSelectActivity.class);
          startActivity(intent);
          
			break;
			
		case R.id.ll_nzsh:
			intent.setClass(getActivity(), AgriculturalMerchantsTwoActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ll_gps:
			intent.setClass(getActivity(), MapsActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ll_jbcx:
			// Same target as ll_wgjl and no extra of its own, so both tiles open
			// MessageSelectActivity the same way unless earlier clicks left extras behind.
			intent.setClass(getActivity(), MessageSelectActivity.class);
			startActivity(intent);
			break;
			
		case R.id.ll_ybzf:
			intent.setClass(getActivity(), GeneralActivity.class);
			intent.putExtra("uid", uid);
			System.out.println("一般执法 uid = "+uid);
			startActivity(intent);
			break;
			
		case R.id.ll_ajcx:

			intent.setClass(getActivity(), QiyeAct.class);
            startActivity(intent);
			break;
			
		case R.id.ll_smbd:
             // ll_gzjb and ll_smbd both open ZjcxActivity.
             intent.setClass(getActivity(), ZjcxActivity.class);
            startActivity(intent);
			break;
			
		case R.id.ll_bbfx:

			intent.setClass(getActivity(), BaoBiaoActivity.class);
            startActivity(intent);
			break;
			
		case R.id.ll_jjhj:
			intent.setClass(getActivity(), ActivityJinJHJ.class);
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}

	
	
	
}
