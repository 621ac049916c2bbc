/*
 * Binds a list of News items to rows of the home_hg_item layout, showing each item's title,
 * content and creation time. Tapping a row's group layout opens XXActivity with the item's fields.
 * getView reuses rows through a ViewHolder stored as the view's tag, so findViewById runs only
 * when a row is first inflated. The list comes from the two-argument constructor; with the
 * context-only constructor it stays the empty list it starts as, so getCount returns 0.
 */
package com.gallavik.nyzf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nyzf.R;
import com.gallavik.nyzf.XXActivity;
import com.gallavik.nyzf.data.News;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The two-argument constructor replaces this with the caller's list by reference, so later
	 * changes to that list show up on the next getCount and getView calls.
	 */
	private ArrayList<News> newresult = new ArrayList<News>();

	public HomeAdapter(Context context, ArrayList<News> newresult) {
		this.context = context;
		this.newresult = newresult;
	}
	
	public HomeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return newresult.size();
	}

	public Object getItem(int position) {
		return newresult.get(position);
	}

	public long getItemId(int position) {
		return newresult.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflates through LayoutInflater.from(context) rather than the inflater field, which
			// only the context-only constructor sets.
			convertView = LayoutInflater.from(context).inflate(R.layout.home_hg_item, null);
			viewHolder.group = (RelativeLayout) convertView.findViewById(R.id.group);
			
			viewHolder.mImgview = (ImageView) convertView.findViewById(R.id.imageview);
			viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.mTvCreateTime = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTvTitle.setText(newresult.get(position).getTitle());
		viewHolder.mTvContent.setText(newresult.get(position).getNewsContent());
		viewHolder.mTvCreateTime.setText(newresult.get(position).getCreatTime());
		
		// Copies the fields into finals at bind time; a recycled row gets a new listener on every
		// bind, so a click sends the item the row currently shows.
		final String newContent = newresult.get(position).getNewsContent();
		final String newSort = newresult.get(position).getSort();
		final String newAddUser = newresult.get(position).getAddUser();
		final String newTitle = newresult.get(position).getTitle();
		final String newCreateTime = newresult.get(position).getCreatTime();
		
		viewHolder.group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows whose content is null or "" do nothing when tapped.
				if (newContent != null && !newContent.equals("")) {
					Intent intent = new Intent(context, XXActivity.class);
					
					intent.putExtra("NewsContent", newContent);
					intent.putExtra("Sort", newSort);
					intent.putExtra("AddUser", newAddUser);
					intent.putExtra("Title", newTitle);
					intent.putExtra("CreatTime", newCreateTime);
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	class ViewHolder// 内部类
	{
		RelativeLayout group;
		ImageView mImgview;
		TextView mTvTitle;
		TextView mTvCreateTime;
		TextView mTvContent;
	}
}
