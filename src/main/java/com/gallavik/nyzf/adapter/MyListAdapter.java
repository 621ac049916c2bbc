/*
 * Lists ZFSC items by their getXkxm text in sc_item rows. Tapping a row opens SCDetailActivity
 * with the tapped item passed as the "sc" extra. xUtils' ViewUtils.inject fills the holder's
 * annotated field from the inflated row.
 */
package com.gallavik.nyzf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.SCDetailActivity;
import com.gallavik.nyzf.pojo.ZFSC;

import java.util.List;

public class MyListAdapter extends BaseAdapter {

	List<ZFSC> zfscList;
	Context context;

	public MyListAdapter(List<ZFSC> zfscList, Context context) {
		this.zfscList = zfscList;
		this.context = context;
	}

	public int getCount() {
		return this.zfscList.size();
	}

	public Object getItem(int position) {
		return this.zfscList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sc_item, null);
			holder = new Holder();
			convertView.setTag(holder);
			// Sets scTv by finding R.id.sc_tv inside convertView, as named by the field's
			// @ViewInject annotation.
			ViewUtils.inject(holder, convertView);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.scTv.setText(this.zfscList.get(position).getXkxm());
		// A new listener is set on every bind, so position always matches the item this recycled
		// row now shows.
		holder.scTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						SCDetailActivity.class).putExtra("sc",
						MyListAdapter.this.zfscList.get(position)));
			}
		});
		return convertView;
	}

	class Holder {
		@ViewInject(R.id.sc_tv)
		private TextView scTv;
	}
}
