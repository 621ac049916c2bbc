/*
 * Spinner adapter over maps whose drop-down rows, built from spinner_item_layout, show each map's
 * "Registrationnumber" value. The closed view comes from ArrayAdapter with the given layoutID.
 */
package com.gallavik.nyzf.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallavik.nyzf.R;

import java.util.List;
import java.util.Map;

public class MyArrayAdapter2 extends ArrayAdapter {
	private final String TAG = "MyArrayAdapter";
	private Activity ctx;
	private List<Map<String, Object>> gradeList;

	public MyArrayAdapter2(Activity ctx, int layoutID,
			List<Map<String, Object>> gradeList) {
		super(ctx, layoutID, gradeList);
		this.ctx = ctx;
		this.gradeList = gradeList;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
			convertView = ctx.getLayoutInflater().inflate(
					R.layout.spinner_item_layout, null);
			Log.i(TAG, convertView.toString());
			TextView label = (TextView) convertView
					.findViewById(R.id.spinner_item_label);
			Log.i(TAG, label.toString());
			// Shows the value twice joined by a tab, so "A12" becomes "A12\tA12". A map without
			// that key, or with a null value under it, makes toString throw NullPointerException.
			label.setText(gradeList.get(position).get("Registrationnumber")
					.toString()
					+ "\t"
					+ gradeList.get(position).get("Registrationnumber")
							.toString());
		return convertView;
	}
}
