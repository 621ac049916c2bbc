/*
 * Shows one text field from a record passed in by intent. The "type" extra chooses which entry of
 * the SerializableMap under "wfss" is displayed and which title goes above it.
 */
package com.gallavik.nyzf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallavik.nyzf.R;
import com.xt.nyzf.util.SerializableMap;

import java.util.Map;

public class ZfbzDetail extends Activity implements View.OnClickListener{

	private String type = "";
	private TextView titleView;
	private TextView detailView;
	private Map<String,String> maps;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zfbz);
		this.findViewById(R.id.backimg).setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		type = getIntent().getStringExtra("type");
		 // The launching intent must carry both the "wfss" map and the "type" extra.
		 SerializableMap serializableMap = (SerializableMap) bundle.get("wfss");
		maps = serializableMap.getMap();
		titleView = (TextView) this.findViewById(R.id.title);
		detailView = (TextView) this.findViewById(R.id.detail_text);
		// Type "1" shows shortContent and type "2" shows penaltiesBasedOn, each indented by two
		// tabs. Any other type leaves the layout's own title and text.
		if(type.equals("1")){
			titleView.setText("违法事实");
			detailView.setText("\t\t"+maps.get("shortContent"));
		}else if(type.equals("2")){
			titleView.setText("处罚依据");
			detailView.setText("\t\t"+maps.get("penaltiesBasedOn"));
		}
		
		
	}

	@Override
	public void onClick(View v) {
		// Only the back image gets this listener here, so a click closes the screen.
		finish();
	}

}
