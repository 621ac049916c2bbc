/*
 * Shows contact entries (TXLData) as rows of txl_listview_item with a name, a phone number and a
 * message button. Tapping the number opens the dialer, and the button opens the SMS composer for
 * that number. getView reuses row views through a ViewHolder kept as each view's tag. The arr list
 * is written from the name and phone views' focus listeners, keyed by row position. Only the
 * two-argument constructor sets the image loader, and only the context-only constructor creates
 * arr.
 */
package com.gallavik.nyzf.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageutil.ImageLoader;
import com.gallavik.nyzf.AddPersonActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.data.TXLData;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {

	/**
	 * Holds edited text per row position; set(position, ...) needs arr to already hold at least
	 * position+1 entries, or it throws IndexOutOfBoundsException.
	 */
	public List<String> arr;
	private Context context;
	private LayoutInflater inflater;
	AddPersonActivity addPersonActivity = new AddPersonActivity();
	private ImageLoader loader;
	/**
	 * One holder field shared by the whole adapter; getView reassigns it to the holder of the row
	 * being bound.
	 */
	ViewHolder holder = new ViewHolder();
	String groupid;
	public ArrayList<TXLData> data_result;

	public MyAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		arr = new ArrayList<String>();
		data_result = new ArrayList<TXLData>();
		TXLData txlData = new TXLData();
		for (int i = 0; i < data_result.size(); i++) {
			arr.add(addPersonActivity.name);
			arr.add(addPersonActivity.phone);
		}
	}

	private float x;
	private float ux;
	private Button curDel_btn;

	public MyAdapter(Context context, ArrayList<TXLData> data_result) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data_result = data_result;
		loader = ImageLoader.getInstance(context);

		if (data_result != null) {
			this.data_result = data_result;
		}
	}

	public MyAdapter(Context context, ArrayList<TXLData> data_result,
			String groupid) {
		this.context = context;
		this.data_result = data_result;
		this.groupid = groupid;
	}

	public int getCount() {
		// Prints the list's toString to standard output on every count request.
		System.out.println(data_result + "------------");
		return data_result.size();
	}

	public Object getItem(int position) {
		return data_result.get(position);
	}

	public long getItemId(int position) {
		return data_result.size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			 convertView = LayoutInflater.from(context).inflate(R.layout.txl_listview_item, null);
			// each row keeps its own holder so recycled rows update their own views
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.disclosureImg);
			holder.name = (TextView) convertView.findViewById(R.id.contentText);
			holder.phone = (TextView) convertView
					.findViewById(R.id.context_number);
			// The sendMsg view is held as btnSendMsg. Its click below opens the SMS composer.
			holder.btnSendMsg = (Button) convertView.findViewById(R.id.sendMsg);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(data_result.get(position).getTXLname());
		holder.phone.setText(data_result.get(position).getTXLtel());

		holder.name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fires on both gaining and losing focus, writing the name view's current text
				// into arr at this row's position, and only when arr is non-empty.
				if (arr.size() > 0) {
					arr.set(position, holder.name.getText().toString());
				}
			}
		});

		holder.phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (arr.size() > 0) {
					arr.set(position, holder.phone.getText().toString());
				}
			}
		});

		// Both the dial and the message clicks use the number captured here; for example "123"
		// gives the URIs tel:123 and smsto:123.
		final String phone = data_result.get(position).getTXLtel();
		holder.phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				intent2.setAction("android.intent.action.DIAL");
				intent2.setData(Uri.parse("tel:" + phone));
				context.startActivity(intent2);
			}

		});

		holder.btnSendMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:" + phone);
				// ACTION_SENDTO with an smsto: URI opens a new message addressed to the number in
				// an SMS app.
				Intent intent2 = new Intent(Intent.ACTION_SENDTO, smsToUri);
				context.startActivity(intent2);

			}
		});

		return convertView;

	}

	class ViewHolder// 内部类
	{
		ImageView imageview;
		/** 人名 */
		TextView name;
		/** 号号 */
		TextView phone;

		Button btnSendMsg;
	}

}
