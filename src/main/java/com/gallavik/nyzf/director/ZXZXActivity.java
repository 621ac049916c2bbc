/*
 * Loads a news feed from Constans.HOTNEWS and shows it in a list. onCreate wires the back button
 * and starts NewsAsyncTask. The task shows a progress dialog, downloads the response body on a
 * worker thread, then on the main thread parses it into a DataRoot, converts that root's list into
 * News objects and binds them through HomeAdapter.
 */
package com.gallavik.nyzf.director;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import com.gallavik.nyzf.ClickListener;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.adapter.HomeAdapter;
import com.gallavik.nyzf.data.DataRoot;
import com.gallavik.nyzf.data.News;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ZXZXActivity extends Activity {

	private ListView listView;
	private ProgressDialog pd;
	private ArrayList<News> newresult;
	private HomeAdapter homeAdapter;
	private News news;
	private String url = Constans.HOTNEWS;
	private ImageView mImgback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxzx);
		listView = (ListView) findViewById(R.id.home_listview);
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		new NewsAsyncTask().execute(url);
	}

	/**
	 * Non-static inner class, so it writes the activity's pd, newresult and homeAdapter fields
	 * directly.
	 */
	public class NewsAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ZXZXActivity.this);
			pd.setMessage("正在加载数据,请稍等...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d("name", "begin doInbackground");
			String url = params[0];
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			try {
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					Log.d("name", "response is ok");
					String result = EntityUtils.toString(response.getEntity(),
							"UTF-8");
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
			super.onPostExecute(result);
			Log.d("name", "onPostExecute result:" + result);
			@SuppressWarnings("unchecked")
			DataRoot newRoot = JsonPaser.getObjectDatas(
					DataRoot.class, result);
			newresult = (ArrayList<News>) JsonPaser.getArrayDatas(News.class,
					newRoot.getList());
			homeAdapter = new HomeAdapter(ZXZXActivity.this, newresult);
			listView.setAdapter(homeAdapter);
			System.out.println("content**********" + result + "newresult **********" + newresult);
			// Dismissed last, so the dialog stays up until the adapter has been set.
			pd.dismiss();
		}
	}

}
