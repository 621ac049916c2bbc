/*
 * Shows the home news list and a set of six shortcut panels that open other screens. onCreateView
 * inflates the layout, registers the host activity with the Myapplication singleton, wires the
 * panel clicks through initViews and then starts NewsAsyncTask on the hot-news URL. The task
 * downloads the JSON off the main thread, and onPostExecute parses it into News items and hands
 * them to a HomeAdapter on the list. The listview field is assigned in initViews, which is why
 * initViews runs before the task is started.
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

import com.gallavik.nyzf.AgriculturalMerchantsTwoActivity;
import com.gallavik.nyzf.MapsActivity;
import com.gallavik.nyzf.MessageSelectActivity;
import com.gallavik.nyzf.PoliciesActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.adapter.HomeAdapter;
import com.gallavik.nyzf.data.DataRoot;
import com.gallavik.nyzf.data.News;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;
import com.gallavik.nyzf.utils.Myapplication;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MessageFragment extends Fragment implements View.OnClickListener {

	private LinearLayout mLl;

	private HomeAdapter homeAdapter; // 适配器

	private ListView listview; // 首页的listview

	private ProgressDialog pd; // 加载数据时的进度提示

	/**
	 * One Intent is reused for every click; onClick only changes its target class, and for one
	 * panel adds a "type" extra, before each launch.
	 */
	private Intent intent = new Intent();

	private ArrayList<News> newresult; // 新闻列表数据

	private News news; // 新闻实体

	public Myapplication myapplication;

	public static MessageFragment newInstance(String content) {
		MessageFragment fragment = new MessageFragment();
		return fragment;
	}

	private String url = Constans.HOTNEWS;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root is not attached here; the returned view is added by
		// the fragment manager.
		mLl = (LinearLayout) inflater.inflate(R.layout.home_xx, null);
		myapplication = (Myapplication) getActivity().getApplication();
		Myapplication.getInstance().addActivity(getActivity());
		initViews();
		// The fetch starts on every onCreateView, so each time the view is recreated the list is
		// downloaded again.
		new NewsAsyncTask().execute(url);

		return mLl;
	}

	private void initViews() {
		LinearLayout mLlnzsh = (LinearLayout) mLl.findViewById(R.id.ll_nzsh);
		LinearLayout mLlgps = (LinearLayout) mLl.findViewById(R.id.ll_gps);
		LinearLayout mLlzcfg = (LinearLayout) mLl.findViewById(R.id.ll_zcfg);
		LinearLayout mLlwgjl = (LinearLayout) mLl.findViewById(R.id.ll_wgjl);
		LinearLayout mLljbcx = (LinearLayout) mLl.findViewById(R.id.ll_jbcx);
		LinearLayout mLlzfbz = (LinearLayout) mLl.findViewById(R.id.zfbz);

		listview = (ListView) mLl.findViewById(R.id.home_listview);
		mLlnzsh.setOnClickListener(this);
		mLlgps.setOnClickListener(this);
		mLlzcfg.setOnClickListener(this);
		mLlwgjl.setOnClickListener(this);
		mLljbcx.setOnClickListener(this);
		mLlzfbz.setOnClickListener(this);
	}

	/**
	 *资讯界面的点击跳转
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked panel; ll_wgjl and ll_jbcx open the same
		// MessageSelectActivity, the latter told apart only by its "type" extra.
		switch (v.getId()) {
		case R.id.ll_zcfg:
			intent.setClass(getActivity(), PoliciesActivity.class);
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
			intent.setClass(getActivity(), MessageSelectActivity.class);
			intent.putExtra("type", "举报查询");
			startActivity(intent);
			break;
		case R.id.zfbz:
			intent.setClass(getActivity(), MessageZfbzActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 异步读取网络数据
	 */
	public class NewsAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Runs on the main thread before doInBackground; it builds the dialog and makes it ignore
		 * taps outside it, and onPostExecute later dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 在执行之前
			pd = new ProgressDialog(getActivity());
			pd.setMessage("正在加载数据,请稍等...");
			pd.setCanceledOnTouchOutside(false);
		}

		/**
		 * Runs on a worker thread and returns the body as UTF-8 text only for HTTP 200; any other
		 * status, or any exception during the request, leaves the result null, and that null is
		 * what onPostExecute receives.
		 */
		@Override
		protected String doInBackground(String... params) {
			// 后台任务开始执行
			Log.d("name", "begin doInbackground");
			String url = params[0];
			String result = null;
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			try {
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					Log.d("name", "response is ok");
					result = EntityUtils.toString(response.getEntity(), "UTF-8");
					Log.d("name", "doinbackground result:" + result);
				}
			} catch (Exception e) {
				Log.d("name", "fail with Exception");
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * Runs on the main thread with doInBackground's string: the response is parsed into a
		 * DataRoot, its list field is parsed again into News objects, and a new HomeAdapter
		 * replaces any previous one on the list.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 在执行之后的更新
			Log.d("name", "onPostExecute result:" + result);
			DataRoot newRoot = JsonPaser.getObjectDatas(DataRoot.class,
					result);
			newresult = (ArrayList) JsonPaser.getArrayDatas(News.class,
					newRoot.getList());

			homeAdapter = new HomeAdapter(getActivity(), newresult);
			listview.setAdapter(homeAdapter);
			System.out.println("content**********" + result
					+ "newresult **********" + newresult);
			pd.dismiss();
		}
	}

}
