/*
 * Parses the "children" extra, a JSON array of groups, into DataRoot objects and shows them
 * through QunzuAdapter.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.nyzf.adapter.QunzuAdapter;
import com.gallavik.nyzf.data.DataRoot;
import com.gallavik.nyzf.utils.JsonPaser;

import java.util.ArrayList;

/**
 * 通讯录的下级分组：extra "children"是下级分组的JSON数组，点击分组再进入其下级或其联系人。
 */
public class OneGroupActivity extends Activity {
	private ListView listview;
	private ArrayList<DataRoot> datalist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group);
		ImageView mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		((TextView) findViewById(R.id.title)).setText("通讯录");
		listview = (ListView) findViewById(R.id.listview);
		String children = getIntent().getStringExtra("children");
		try {
			// A missing extra or invalid JSON ends here with datalist still null.
			datalist = (ArrayList<DataRoot>) JsonPaser.getArrayDatas(DataRoot.class, children);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falling back to an empty list means the adapter always gets a non-null list, and the
		// screen is simply empty.
		if (datalist == null) {
			datalist = new ArrayList<DataRoot>();
		}
		listview.setAdapter(new QunzuAdapter(datalist, this));
	}
}
