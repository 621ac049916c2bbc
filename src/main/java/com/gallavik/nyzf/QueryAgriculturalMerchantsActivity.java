/*
 * Lists merchants from MerchantDAO filtered by the search text, reloading on every resume and on
 * each search tap. Each cursor row becomes a two-line item: the name, then the next two columns
 * joined by a tab.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallavik.nyzf.utils.MerchantDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询农资商户：列出本机保存的商户，可按名称、地址或电话搜索。
 */
public class QueryAgriculturalMerchantsActivity extends Activity {
	private EditText mEtSearch;
	private ListView listview;
	private MerchantDAO dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiye);
		ImageView mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		((TextView) findViewById(R.id.title)).setText("查询农资商户");
		dao = new MerchantDAO(this);
		mEtSearch = (EditText) findViewById(R.id.search_edit);
		listview = (ListView) findViewById(R.id.enterprises_houses_lv);
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs when returning from other screens, and keeps the current search text.
		load();
	}

	private void load() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// The trimmed search text is passed as it is; an empty string is also sent to the DAO.
		Cursor cursor = dao.query(mEtSearch.getText().toString().trim());
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Columns are read by position: index 1 is the first line, and indexes 2 and 3 form
			// the second, so changing the column order of the DAO query changes what appears.
			map.put("name", cursor.getString(1));
			map.put("info", cursor.getString(2) + "\t" + cursor.getString(3));
			list.add(map);
		}
		// Closed before the adapter is built, because the values have already been copied into
		// maps.
		cursor.close();
		listview.setAdapter(new SimpleAdapter(this, list, android.R.layout.simple_list_item_2,
				new String[] { "name", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
