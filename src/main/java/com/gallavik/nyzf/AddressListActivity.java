/*
 * Shows the contact groups as a list fetched from the server. onCreate calls initViews, which
 * binds the back button and the title and starts MyAsyncTask with the list URL. The task shows a
 * progress dialog and downloads the body with an HTTP GET on a worker thread. Back on the main
 * thread, it parses the body into DataRoot items, binds them through QunzuAdapter and dismisses
 * the dialog. Tapping a row records that item's group id in groupid.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.nyzf.adapter.QunzuAdapter;
import com.gallavik.nyzf.data.DataRoot;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;
import com.gallavik.nyzf.utils.Util;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AddressListActivity extends Activity {
    private ImageView mImgback;

    private TextView tv_title;

    private Context context;

    private ProgressDialog pd;

    ListView listview;

    private ArrayList<DataRoot> datalist;

    private String groupid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txl_listview);
        context = this;
        Util util = new Util(this);
        util.saveToSp("groupid", groupid);
        initViews();
    }

    private void initViews() {
        mImgback = (ImageView) findViewById(R.id.back);
        mImgback.setOnClickListener(new ClickListener(this));
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("通讯录");

        listview = (ListView) findViewById(R.id.listview);

        String url = Constans.TXLLIST;
        MyAsyncTask asyncTask = new MyAsyncTask();
        asyncTask.execute(url);
    }

    /**
     * 异步请求
     */
    public class MyAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Touching outside does not close the dialog, so it stays up until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(AddressListActivity.this);
            pd.setMessage("正在加载数据,请稍等...");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.d("name", "begin doInbackground");
            // params[0] is the list URL passed to execute in initViews.
            String url = params[0];
            HttpClient httpclient = new DefaultHttpClient();
            // request method
            HttpGet httpGet = new HttpGet(url);
            try {
                HttpResponse httpResponse = httpclient.execute(httpGet);
                // Only a 200 response returns a body. Any other status, or an exception, falls
                // through to return null, and onPostExecute still receives that null.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    Log.d("name", "response is ok");
                    String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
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
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            // Kept in a field because the item click listener reads it by position later.
            datalist = (ArrayList<DataRoot>) JsonPaser.getArrayDatas(
                    DataRoot.class, content);

            System.out.println("content **********"+content +"datalist*************"+datalist);


            QunzuAdapter treeViewAdapter = new QunzuAdapter(datalist, AddressListActivity.this);
            listview.setAdapter(treeViewAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes datalist directly, which matches because the
                    // adapter was built from this same list.
                    groupid = datalist.get(position).getGroupid();
                }
            });
            // Dismissed last, after the adapter and listener are set.
            pd.dismiss();
        }

    }
}
