/*
 * Shows the full record of one administrative application, passed in by the list screen as a
 * SerializableMap under the "map" extra. The applicant's details and the three approval stages are
 * composed into a single text view. Each stage's check flag is turned into a result line by
 * getresult. The map must be read in initview before initdata formats it.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xt.nyzf.util.SerializableMap;

import java.util.Map;

public class XzspDetailActivity extends Activity implements View.OnClickListener{
	private ImageView backimg;
	private TextView cttt;
	private Map<String, Object> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.xzspdetail);
		initview();
		initdata();
		super.onCreate(savedInstanceState);
	}
	private void initview() {
		backimg = (ImageView) findViewById(R.id.backimg);
		backimg.setOnClickListener(this);
		cttt = (TextView) findViewById(R.id.xzspdetail_content_tt);
		// The extra key must match the "map" key used by the list screen when starting this
		// activity.
		SerializableMap sm = (SerializableMap) getIntent().getSerializableExtra("map");
        map = sm.getMaps();
	}
	private void initdata() {
		// Values read with toString need their key present in the map; values added directly are
		// shown as the text "null" when absent.
		cttt.setText("事件详情\n\t\t事件编号:"+map.get("id").toString()+"\n\t\t申请单位:"+ map.get("applicant").toString()+
				      "\n\t\t申请事项:"+ map.get("application")+"\n\t\t受理意见:"+ map.get("personOpinion").toString()+
				     "\n\t\t受理人:"+ map.get("personSign")+"\n\t\t申请时间:"+map.get("PersonTime").toString()+
				     "\n\n队长审批\n\t\t执法机构意见:"+ map.get("managementOpinion").toString()+"\t\t队长签名:"+ map.get("managementSign").toString()+getresult("managementIsCheck")+
				     "\n\t\t审批时间:"+ map.get("managementtime")+"\n\n法规科审批\n\t\t法制机构意见:"+ map.get("administrativeOpinion").toString()+
				     "\n\t\t法规科签名:"+ map.get("administrativeSign")+getresult("administrativeIsCheck")+
				     "\n\t\t审批时间:"+ map.get("administrativetime")+"\n\n局长审批\n\t\t执法机关意见:"+ map.get("chiefSignOpinion")
				     +"\n\t\t局长签名:"+ map.get("chiefSign")+getresult("chieIsCheck")
				     +"\n\t\t审批时间:"+map.get("chiefSigntime"));
	}
	/**
	 * Maps a stage's check flag to a result line: "1" passed, "0" rejected, "2" not yet reviewed.
	 */
	private String getresult(String type) {
		String ckrt = map.get(type).toString();
		String head = "\n\t\t审核结果:";
		if (ckrt.equals("1")) {
			return head+"审核通过";
		}else if(ckrt.equals("0")){
			return head+="审核不通过";
			
		}else if (ckrt.equals("2")) {
			return head+="未审核";
		}
		// Any other flag value returns null, which the concatenation in initdata shows as the text
		// "null".
		return null;
	}
	@Override
	public void onClick(View v) {
		finish();
	}

}
