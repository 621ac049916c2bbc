/*
 * Shows the templateTitle of each Wfss item in rows built from a layout resource chosen by the
 * caller. A CacheView stored as the row's tag keeps the title TextView, so recycled rows skip
 * findViewById.
 */
package com.gallavik.nyzf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nyzf.R;
import com.gallavik.nyzf.pojo.Wfss;

import java.util.List;

public class ZfbzAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<Wfss> messages = null;
	/**
	 * Layout id used for every row; it must contain a TextView with id zfbz_text.
	 */
	private int resource;

	public ZfbzAdapter(Context context, List<Wfss> message, int resource) {
		messages = message;
		this.resource = resource;
		// The inflater is taken once here, and getView inflates only through this field.
		inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private static final String LAG="log";
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView titleView = null;
		Wfss message=messages.get(position);
		
		if(convertView==null){
			convertView = inflater.inflate(resource, null);
			titleView = (TextView) convertView.findViewById(R.id.zfbz_text);
			convertView.setTag(new CacheView(titleView));
		}else {
			CacheView cache = (CacheView) convertView.getTag();
			titleView = cache.titleView;
		}
		titleView.setText(message.templateTitle);

		// The cast requires the resource's root view to be a RelativeLayout; any other root throws
		// ClassCastException.
		return (RelativeLayout) convertView;
	}
	
	private final class CacheView {
		private TextView titleView;

		public CacheView(TextView titleView) {
			this.titleView = titleView;
		}
	}

}
