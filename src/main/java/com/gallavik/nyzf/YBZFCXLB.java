/*
 * Shows the menu of documents for one case and opens the one the user picks. onCreate reads the
 * task map and type from the intent. For "dc" it uses XZXH as the case number and "dc" as the
 * status; otherwise it uses YBZFXH and CaseStatus, and saves the status to preferences. showView
 * hides entries by status, and click launches a detail screen through one shared intent, with a
 * title and document type for each entry.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.SerializableMap;

import java.util.HashMap;
import java.util.Map;

public class YBZFCXLB extends Activity {
	Intent intent;
	private RelativeLayout evidenceLayout,filingLayout, opinionLayout, decisionLayout, reportLayout;
	private String state = "",type="",caseStatus="",ybzfajbh="";
	SerializableMap tmpmap = new SerializableMap();
	Myapplication myapplication = Myapplication.getInstance();
	Map<String, String> map;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybzf_cx02);
		// onCreate calls equals on type, so the intent must carry a "type"; the map must hold XZXH
		// for "dc", or CaseStatus and YBZFXH otherwise.
		map = (HashMap<String, String>) getIntent().getSerializableExtra("task");
		type = getIntent().getStringExtra("type");
		evidenceLayout = (RelativeLayout) findViewById(R.id.btn1);
		filingLayout = (RelativeLayout) findViewById(R.id.btn2);
		opinionLayout = (RelativeLayout) findViewById(R.id.btn3);
		decisionLayout = (RelativeLayout) findViewById(R.id.btn4);
		reportLayout = (RelativeLayout) findViewById(R.id.btn5);
		if(type.equals("dc"))
		{
			caseStatus = type;
			((TextView)findViewById(R.id.title)).setText("当场执法");
			((TextView)findViewById(R.id.lasp)).setText("案件详情");
			ybzfajbh = map.get("XZXH");
		}else{
			caseStatus = map.get("CaseStatus");
			ybzfajbh = map.get("YBZFXH");
			// Persists the status in shared preferences under "caseStatus"; "dc" cases skip this.
			new Util(this).saveToSp("caseStatus", caseStatus);
		}
		
		// One intent is reused for every launch, so extras pile up. Pressing btn3 and then btn4
		// overwrites title and type, but the "orderinfo" bundle added by btn2 in "dc" mode stays
		// on later launches.
		intent = new Intent(this, YBZFDetailActivity.class);
		intent.putExtra("ybzfbh", ybzfajbh);
		showView(caseStatus);
	}

	// hides the entries that do not apply to the given case status
	private void showView(String state) {
		// Status "1" keeps evidence, filing and opinion, and "4" adds the decision. "7" or "9"
		// keeps all five entries, "dc" keeps evidence and filing, and any other status keeps only
		// filing.
		if (state.equals("1")) {
			decisionLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
		} else if (state.equals("4")) {
			reportLayout.setVisibility(View.GONE);
		} else if (state.equals("7") || state.equals("9")) {

		} else if (state.equals("dc")) {
			opinionLayout.setVisibility(View.GONE);
			decisionLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
		}else {
			opinionLayout.setVisibility(View.GONE);
			evidenceLayout.setVisibility(View.GONE);
			decisionLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn2:
			if(type.equals("dc"))
			{
				SerializableMap tmpmap = new SerializableMap();
				Bundle bundle = new Bundle();
				tmpmap.setMap(map);
				bundle.putSerializable("orderinfo", tmpmap);
				intent.putExtras(bundle);
				intent.putExtra("type",type);
			}else{
				intent.putExtra("title", "立案审批表");
				intent.putExtra("type", "lian");
			}
			startActivity(intent);
			break;
		case R.id.btn1:
			Intent evidenceIntent;
			if(type.equals("dc"))
			{
				// Evidence for "dc" cases opens a different screen, which also gets the case
				// number as caseId.
				evidenceIntent = new Intent(this, QzActivity.class).putExtra("caseId", ybzfajbh);
				
			}else{
				evidenceIntent = new Intent(this, YBCXQZActivity.class);
			}
			evidenceIntent.putExtra("ybzfbh", ybzfajbh);
			evidenceIntent.putExtra("type", type);
			startActivity(evidenceIntent);
			break;
		case R.id.btn3:
			intent.putExtra("title", "处理意见书");
			intent.putExtra("type", "chuli");
			startActivity(intent);
			break;
		case R.id.btn4:
			intent.putExtra("title", "处罚决定书");
			intent.putExtra("type", "chufa");
			startActivity(intent);
			break;
		case R.id.btn5:
			intent.putExtra("title", "结案报告");
			intent.putExtra("type", "jiean");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
