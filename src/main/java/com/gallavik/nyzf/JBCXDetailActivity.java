/*
 * Shows one record, received as a serialized HashMap in the "task" extra, as labelled lines in a
 * single TextView, with the "type" extra as the title. When type is "举报查询" the report fields are
 * listed. Any other type lists notice fields, with the sender taken from the "user_name"
 * preference that login stores. The back image just finishes the activity.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallavik.nyzf.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class JBCXDetailActivity extends Activity implements View.OnClickListener {
	Map<String, Object> maps = new HashMap<String, Object>();
	private TextView xqView;
	private TextView titleView;
	private String TAG = "YBZFDetailActivity";
	private Util util;
	private String type = "";
	private String send_person;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commondetail);
		util = new Util(this);
		// The caller must supply "type", since it is shown as the title and equals is called on it
		// below.
		type = getIntent().getStringExtra("type");
		send_person = util.getFromSp("user_name",  "");
		xqView = (TextView) this.findViewById(R.id.ajxq_text);
		titleView = (TextView) this.findViewById(R.id.title);
		findViewById(R.id.backimg).setOnClickListener(this);
		titleView.setText(type);
		// A key missing from the map yields null, which concatenation prints as "null"; for
		// example, a record without ReportOther ends with "举报来源:null".
		maps = (HashMap) getIntent().getSerializableExtra("task");
		StringBuilder builder = new StringBuilder();
		if(type.equals("举报查询")){
			builder.append("举报标题:" + maps.get("ReportTitle") + "\n举报内容:" + maps.get("ReportContent") + "\n举报时间:" + maps.get("ReportTime") + "\n举报人:" + maps.get("ReportMan") + "\n提交部门:" + maps.get("ReportDepartment") + "\n举报来源:" + maps.get("ReportOther"));
		}else{
			builder.append("通知标题:" + maps.get("ZDAJtitle") + "\n通知内容:\n\t\t"+ maps.get("ZDAJcontent") + "\n通知时间:" + maps.get("ZDAJtime") + "\n发送人:" + send_person + "\n接收人:" + maps.get("ZDAJsendee"));
		}
		xqView.setText(builder.toString());
		
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
