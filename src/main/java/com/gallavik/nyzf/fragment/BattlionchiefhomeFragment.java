/*
 * Shows a home menu of six tiles, each opening another screen. onCreateView inflates the layout,
 * reads the uid and department from preferences through Util, keeps the application object and
 * registers the host activity with Myapplication's instance. initViews then fills in the user name
 * and group and makes this fragment the click listener for all six tiles. onClick chooses the
 * target activity from the clicked view's id and launches it with the one shared intent.
 */
package com.gallavik.nyzf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nyzf.AddressListActivity;
import com.gallavik.nyzf.MessageNoticeActivity;
import com.gallavik.nyzf.OtherXzspActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.ZjcxActivity;
import com.gallavik.nyzf.MapsActivity;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;

public class BattlionchiefhomeFragment extends Fragment implements View.OnClickListener {

	private LinearLayout mLl;
	private TextView mTvname, mTvgroup;
	/**
	 * Reused for every tile. setClass replaces the target each time, but extras stay, so once the
	 * notice tile has been tapped its "type" extra rides along on later launches from this
	 * fragment.
	 */
	private Intent intent = new Intent();
	private String uid;
	private Util util;
	public Myapplication myapplication;

	public static BattlionchiefhomeFragment newInstance(String content) {
		BattlionchiefhomeFragment fragment = new BattlionchiefhomeFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLl = (LinearLayout) inflater.inflate(R.layout.battlionchiefhome_two,
				null);
		util = new Util(getActivity());
		// Read here, but this fragment does not use it again.
		uid = util.getFromSp("uid", "");
		myapplication = (Myapplication) getActivity().getApplication();
		Myapplication.getInstance().addActivity(getActivity());
		((TextView) mLl.findViewById(R.id.dpt)).setText(new Util(
				getActivity()).getFromSp("departemnt", ""));
		initViews();
		return mLl;
	}

	private void initViews() {
		RelativeLayout mLlzhdd = (RelativeLayout) mLl
				.findViewById(R.id.ll_homeicon_zhdd);
		RelativeLayout mLltxl = (RelativeLayout) mLl
				.findViewById(R.id.ll_home_txl);
		RelativeLayout mLlwgjb = (RelativeLayout) mLl
				.findViewById(R.id.ll_home_xzsp);
		RelativeLayout zjcx = (RelativeLayout) mLl.findViewById(R.id.zjcx);
		RelativeLayout tzgg = (RelativeLayout) mLl.findViewById(R.id.tzgg);
		RelativeLayout zylcq = (RelativeLayout) mLl.findViewById(R.id.zylcq);
		mTvname = (TextView) mLl.findViewById(R.id.tv_head_name);
		mTvgroup = (TextView) mLl.findViewById(R.id.tv_group_name);
		mTvname.setText(util.getFromSp("user_name", ""));
		mTvgroup.setText(util.getFromSp("usergroup", ""));
		// The six tiles share this fragment as their listener, so onClick tells them apart by view
		// id.
		mLlzhdd.setOnClickListener(this);
		mLltxl.setOnClickListener(this);
		mLlwgjb.setOnClickListener(this);
		zjcx.setOnClickListener(this);
		tzgg.setOnClickListener(this);
		zylcq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids with no matching case fall to default, and nothing is launched.
		switch (v.getId()) {
		case R.id.ll_homeicon_zhdd:
			// 指挥调度
			intent.setClass(getActivity(), MapsActivity.class);
			startActivity(intent);

			break;
		case R.id.ll_home_txl:
			intent.setClass(getActivity(), AddressListActivity.class);
			startActivity(intent);

			break;
		case R.id.ll_home_xzsp:
			intent.setClass(getActivity(), OtherXzspActivity.class);
			startActivity(intent);
			break;
		case R.id.zjcx:
			intent.setClass(getActivity(), ZjcxActivity.class);
			startActivity(intent);

			break;
		case R.id.tzgg:
			intent.setClass(getActivity(), MessageNoticeActivity.class);
			// The notice screen receives its category through the "type" extra.
			intent.putExtra("type", "通知公告");
			startActivity(intent);
			break;
		case R.id.zylcq:
			intent.setClass(getActivity(),
					MessageZfbzActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
