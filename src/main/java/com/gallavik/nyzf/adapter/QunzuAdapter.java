/*
 * Lists DataRoot groups by name in treeview_item rows. Tapping a group opens OneGroupActivity when
 * it has a children string, otherwise TheAddressBookActivity, passing the group id either way. The
 * constructor that takes a type string turns the tap off, because getView sets the listener only
 * while type is null. A LayoutInflater supplied to the constructor is used when present; otherwise
 * one is taken from the context.
 */
package com.gallavik.nyzf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nyzf.OneGroupActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.TheAddressBookActivity;
import com.gallavik.nyzf.data.DataRoot;

import java.util.ArrayList;

public class QunzuAdapter extends BaseAdapter {

	/**
	 * Shared field that getView reassigns to the holder of the row being bound.
	 */
	ViewHolder holder = null;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<DataRoot> elements;

	private String type;

	public QunzuAdapter(ArrayList<DataRoot> root,
			LayoutInflater inflater, Context context) {
		this.context = context;
		this.elements = root;
		this.inflater=inflater;
       
	}

	public QunzuAdapter(ArrayList<DataRoot> root, Context context, String type) {
		this.context = context;
		this.elements = root;
		this.type = type;
	}public QunzuAdapter(ArrayList<DataRoot> root, Context context) {
		this.context = context;
		this.elements = root;
	}

	public int getCount() {
		return elements.size();
	}

	public Object getItem(int position) {
		return elements.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Only the first constructor sets inflater; the other two leave it null, so inflation
			// falls through to LayoutInflater.from(context).
			if(inflater!=null){
				convertView = inflater.inflate(R.layout.treeview_item, null);
			}else {
				convertView = LayoutInflater.from(context).inflate(R.layout.treeview_item, null);
			}
			holder.group = (RelativeLayout) convertView.findViewById(R.id.group);
			holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DataRoot element = elements.get(position);
		holder.contentText.setText(element.getGroupname());
		
		// children and groupId are captured as finals, so the listener built in this bind uses the
		// current item's values.
		final String children = element.getChildren();
		final String groupId = element.getGroupid();
		System.out.println("@@@"+children);
		
		
		if (type == null) {
			holder.group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null or "" children string counts as a group with no subgroups and routes
					// to the address book for groupid.
					if (children != null&&!children.equals("")) {
						Intent intent = new Intent(context, OneGroupActivity.class);
						intent.putExtra("children", children);
						intent.putExtra("groupid", groupId);
						context.startActivity(intent);
					}else {
						Intent intent=new Intent(context, TheAddressBookActivity.class);
						intent.putExtra("groupid", groupId);
						context.startActivity(intent);
						
					}
				}
			});
		}
		
		return convertView;
	}

	static class ViewHolder// 内部类
	{
		RelativeLayout group;
		TextView contentText;
	}
}
