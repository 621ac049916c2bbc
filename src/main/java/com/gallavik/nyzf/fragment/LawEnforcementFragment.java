/*
 * Builds a tile menu from the hg_zf layout that opens other screens, and holds an AsyncTask that
 * can fill a news list from the network. onCreateView inflates the layout and reads the stored
 * uid. It then hands the host activity to Myapplication.getInstance().addActivity and calls
 * initViews, which registers this fragment as the listener on seven tiles. onClick retargets one
 * shared Intent per id, so extras put by one branch remain for later launches. NewsAsyncTask shows
 * a progress dialog and fetches a URL on a background thread. It then parses the body into News
 * items, sets a HomeAdapter on listview and dismisses the dialog.
 */
package com.gallavik.nyzf.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gallavik.nyzf.AddressListActivity;
import com.gallavik.nyzf.MessageNoticeActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.WorkingjbActivity;
import com.gallavik.nyzf.ZjcxActivity;
import com.gallavik.nyzf.adapter.HomeAdapter;
import com.gallavik.nyzf.data.DataRoot;
import com.gallavik.nyzf.data.News;
import com.gallavik.nyzf.director.MyTaskActivity;
import com.gallavik.nyzf.director.ZXZXActivity;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LawEnforcementFragment extends Fragment implements View.OnClickListener{
	private News news;
	private ArrayList<News> newresult;
	private HomeAdapter homeAdapter;
	private ListView listview;
	private ProgressDialog pd;
	private String url = Constans.HOTNEWS;
	public Myapplication myapplication;
	private Util util;
	private String uid;
	private LinearLayout mLl;

	public static LawEnforcementFragment newInstance(String content) {

		LawEnforcementFragment fragment = new LawEnforcementFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLl = (LinearLayout) inflater.inflate(R.layout.hg_zf, null);
		
		util = new Util(getActivity());
		uid = util.getFromSp("uid", "");
		

		// Both the application cast and addActivity need getActivity() to be non-null, which holds
		// while onCreateView runs.
		myapplication = (Myapplication) getActivity().getApplication();
		Myapplication.getInstance().addActivity(getActivity());

		// Runs last so the tile lookups search the freshly inflated mLl.
		initViews();
		
		return mLl;
	}
	
	

	

	private void initViews() {
		// Starts as an empty list. NewsAsyncTask's onPostExecute replaces it with the parsed
		// items.
		newresult = new ArrayList<News>();
		LinearLayout mLltzgg = (LinearLayout) mLl.findViewById(R.id.ll_tzgg);
		LinearLayout mLlwdrw = (LinearLayout) mLl.findViewById(R.id.ll_rwgl);

		LinearLayout mLltxl = (LinearLayout) mLl
				.findViewById(R.id.ll_homeicon_txl);

		LinearLayout mLlgzhb = (LinearLayout) mLl.findViewById(R.id.ll_gzhb);
		LinearLayout mLlbgoa = (LinearLayout) mLl.findViewById(R.id.ll_bgoa);
		
		LinearLayout mLlzxzx = (LinearLayout) mLl.findViewById(R.id.ll_zxzx);
		LinearLayout mLlzjsm = (LinearLayout) mLl.findViewById(R.id.ll_zjsm);

		mLltzgg.setOnClickListener(this);
		mLlwdrw.setOnClickListener(this);
		mLltxl.setOnClickListener(this);
		mLlgzhb.setOnClickListener(this);
		mLlbgoa.setOnClickListener(this);
		mLlzxzx.setOnClickListener(this);
		mLlzjsm.setOnClickListener(this);
	}

	/**
	 * Shared by every onClick branch. setClass swaps only the target class, not the extras.
	 */
	private Intent intent = new Intent();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ll_zxzx:
			
			intent.setClass(getActivity(), ZXZXActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_tzgg:

			intent.setClass(getActivity(), MessageNoticeActivity.class);
			// This extra stays on the shared Intent. For example, a later ll_zxzx click also
			// carries "type" = "通知公告" to ZXZXActivity.
			intent.putExtra("type", "通知公告");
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
		case R.id.ll_bgoa:

			// ll_bgoa and ll_zjsm both open ZjcxActivity.
			intent.setClass(getActivity(), ZjcxActivity.class);
			startActivity(intent);

			break;
		case R.id.ll_gzhb:

			intent.setClass(getActivity(), WorkingjbActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ll_zjsm:
			intent.setClass(getActivity(), ZjcxActivity.class);
            startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Expects the URL as params[0]. execute must be called from the UI thread while the fragment
	 * is attached, because onPreExecute builds the dialog from getActivity().
	 */
	public class NewsAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("正在加载数据,请稍等...");
			// Touches outside the dialog do not close it, so it stays up until onPostExecute
			// dismisses it.
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d("name", "begin doInbackground");
			String url = params[0];

			// 生成一个请求对象
			HttpClient client = new DefaultHttpClient();
			// 生成一个get 请求方法
			HttpGet request = new HttpGet(url);
			// Only a 200 response returns the body, decoded as UTF-8. Any other status, or any
			// exception, falls through to return null.
			try {
				// 执行get方法
				client.execute(request);
				HttpResponse response = client.execute(request);
				// 获取返回结果
				if (response.getStatusLine().getStatusCode() == 200) {
					Log.d("name", "response is ok");
					// 获取返回数据
					String result = EntityUtils
							.toString(response.getEntity(), "UTF-8");
					Log.d("name", "doinbackground result:" + result);
					return result;
				}

			} catch (Exception e) {
				Log.d("name", "fail with Exception");
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread with doInBackground's return value, which is null when the
			// request did not return 200.
			super.onPostExecute(result);
			Log.d("name", "onPostExecute result:" + result);
			// Parsing takes two steps: the body becomes a DataRoot, then its getList() content is
			// parsed again as a list of News.
			DataRoot newRoot = JsonPaser.getObjectDatas(DataRoot.class, result);
			newresult = (ArrayList) JsonPaser.getArrayDatas(News.class,
					newRoot.getList());
			// 为Listview 设置数据源
			homeAdapter = new HomeAdapter(getActivity(), newresult);
			listview.setAdapter(homeAdapter);
			System.out
					.println("content**********" + result + "newresult **********" + newresult);
			// Dismissed only after the adapter is set, so the dialog stays up through the whole
			// parse and list update.
			pd.dismiss();
		}

	}
}
