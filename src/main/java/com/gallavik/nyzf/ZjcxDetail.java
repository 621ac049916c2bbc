/*
 * Shows the details of one record passed from a list screen, with the "type" extra choosing which
 * fields are formatted. The record arrives as a SerializableMap under "map", and for 证件查询 and 公告详情
 * the text is built and shown at once. For 工作汇报, title, content and time go into builder first;
 * MyThread then looks up two users by uid, and handler appends their names before the text is
 * shown, so onCreate and handler share builder on the main thread.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;
import com.xt.nyzf.util.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 证件查询详情页
public class ZjcxDetail extends Activity implements View.OnClickListener {

	private TextView titleView, detailView;

	private String name = "";
	private String card = "";
	private String address = "";
	private String tel = "";
	private String mail = "";

	private String cardUrl = "http://data.nyzf.example/api/Pesticides.aspx?Registrationnumber=";
	private String cardUrlTwo;

	List<HashMap<String, Object>> nList;

	private String type = "";

	private String rcode = "", ccode = "";

	/**
	 * Completed with one uid per lookup: rcode for the reporter, ccode for cPsnCode.
	 */
	private String userUrl = Constans.SEARCHUSER + "?uid=";


	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjcx);
		(((ImageView) findViewById(R.id.backimg))).setOnClickListener(this);

		SerializableMap serializableMap = (SerializableMap) getIntent()
				.getExtras().getSerializable("map");
		type = getIntent().getStringExtra("type");

		// getExtras() and the "map" entry must both be present; ZjcxActivity supplies both.
		Map<String, Object> map = serializableMap.getMaps();

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(type);

		detailView = (TextView) findViewById(R.id.detail_text);
		if (type.equals("证件查询")) {

			name = map.get("Companyname").toString();
			card = map.get("Registrationnumber").toString();

			builder.append("公司名称:" + name + "\n登记证号:" + card);

			// These values are concatenated directly, so a missing key shows as "null" instead of
			// failing; only the two fields above go through toString.
			builder.append("\n农药名称:" + map.get("Pesticidesname") + "\n剂型:"
					+ map.get("formulation") + "\n成分含量:"
					+ map.get("activeingredients") + "\n毒性:"
					+ map.get("Toxicity") + "\n有效期:" + map.get("valid")
					+ "\n截止日期:" + map.get("other1"));

			detailView.setText(builder.toString());
		} else if (type.equals("工作汇报")) {
			builder.append("标题:" + map.get("title") + "\n内容:"
					+ map.get("jobcontent") + "\n时间:" + map.get("time"));
			// Unlike the concatenated fields, these two keys must be present or toString throws.
			rcode = map.get("reporter").toString();
			ccode = map.get("cPsnCode").toString();
			new MyThread().start();

		} else if (type.equals("公告详情")) {
			detailView.setText("通知标题:" + map.get("ZDAJtitle") + "\n通知内容:\n\t\t"
					+ map.get("ZDAJcontent") + "\n通知时间:" + map.get("ZDAJtime")
					+ "\n发送人:" + map.get("cPsnCode") + "\n接收人:"
					+ map.get("ZDAJsendee"));
		}
	};

	/**
	 * Initialised when the instance is created, before onCreate runs, even though it is declared
	 * after it.
	 */
	StringBuilder builder = new StringBuilder();

	@Override
	public void onClick(View v) {
		finish();
	}

	private class MyThread extends Thread {

		@Override
		public void run() {
			String reporterJson = null;
			String senderJson = null;
			reporterJson = UploadUtil.getOriginalJSON(userUrl + rcode);
			senderJson = UploadUtil.getOriginalJSON(userUrl + ccode);
			JSONObject objectOne;
			try {
				objectOne = new JSONObject(reporterJson);
				JSONObject objectTwo = new JSONObject(senderJson);
				// Order matters: handler reads names[0] as the reporter's uname and names[1] as
				// the cPsnCode user's.
				String[] names = { objectOne.getString("uname"),
						objectTwo.getString("uname") };
				handler.sendMessage(handler.obtainMessage(10, names));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.run();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:

				String[] names = (String[]) msg.obj;

				builder.append("\n接收人:" + names[0] + "\n发送人:" + names[1]);
				detailView.setText(builder.toString());
				break;

			}
			super.handleMessage(msg);
		}

	};
}
