/*
 * Spinner adapter over a list of strings whose drop-down rows use spinner_item_layout. The
 * layoutID passed to the constructor is still what ArrayAdapter uses for the closed spinner's
 * view.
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

public class MyArrayAdapter extends ArrayAdapter {
	private final String TAG = "MyArrayAdapter";
	private Activity ctx;
	private List<String> gradeList;

	public MyArrayAdapter(Activity ctx, int layoutID,
			List<String> gradeList) {
		super(ctx, layoutID, gradeList);
		this.ctx = ctx;
		this.gradeList = gradeList;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no drop-down row is reused.
		convertView = ctx.getLayoutInflater().inflate(
				R.layout.spinner_item_layout, null);
		
		Log.i(TAG, convertView.toString());
		TextView label = (TextView) convertView
				.findViewById(R.id.spinner_item_label);
		Log.i(TAG, label.toString());
		label.setText(this.gradeList.get(position));

		return convertView;
	}
}
