/*
 * Lists the locally recorded photo and "luyin" files whose upload flag is "no", lets the user tick
 * one, and uploads it with the user id when the menu button is pressed. onCreate reads the rows
 * into list and binds them through the inner adapter. A checkbox tick stores the chosen row in the
 * fields file, filenames and map, and UploadTask reads those fields. The task posts on a
 * background thread and sends the parsed result code to handler, which marks the file "yes" in the
 * database on success. onPostExecute then relabels the row and rebuilds the adapter. Without a
 * tick, map is empty and filenames null when the post runs.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.FileDAO;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XCCZCSActivity extends Activity{
	private Button btn_sc_menu;
	FileDAO filedao = null;
	/**
	 * Opened in onCreate, read only there, and closed in onPause.
	 */
	Cursor cursor;
	ArrayList<FileData> list = new ArrayList<FileData>();
	private SimpleCursorAdapter adapter;
	private Map<String, File> files;
	private String add_photo = Constans.SCENE;
	private String filename;
	private String time;
	private String filetype;
	private String photo;
	private String uid;
	ArrayList<FileData> array = null;
	/**
	 * Shared with the adapter: getView reassigns this field to each row's holder, while onCreate's
	 * own instance is used only to look up select_shangchuan.
	 */
	ViewHolder holder = null;
	private String filenames;
	/**
	 * The row last ticked, including its list position; both the handler and onPostExecute read
	 * it, and clearing the checkbox does not reset it.
	 */
	FileData file = null;
	private ListView listview;
	private ProgressDialog pd;
	private Handler handler;
	/**
	 * Upload attachments keyed by form field; only the key "file" is written, so a later tick
	 * replaces the earlier file and one file goes per upload.
	 */
	private Map<String, File> map = new HashMap<String, File>();
	private String TAG = "GeneralPjscActivity";
	Intent intent = null;
	private TextView select_shangchuan;

	private String sound;
	private String plane;
	private String lng;
	private String lat;
	private String deviceid;
	private String receiverid;
	private String ybcaseid;
	private Util util;
	private String addr;
	private String filepath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pjsc);
		holder = new ViewHolder();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// what is the server's result code parsed in UploadTask: 0 shows success, 1 shows
				// failure, and any other code is ignored.
				switch (msg.what) {
				case 0:
					Toast.makeText(XCCZCSActivity.this, "成功", Toast.LENGTH_SHORT).show();
					if (file != null) {
						// Setting the stored flag to "yes" keeps this file out of the "no" query
						// the next time the screen is created.
						filedao.update( new FileData(file.getFileName(), "yes"));
					}
					break;
				case 1:
					Toast.makeText(XCCZCSActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		// 判断是否上传成功
		holder.select_shangchuan = (TextView) findViewById(R.id.select_shangchuan);
		array = new ArrayList<FileData>();
		// 获取经纬度信息
		util = new Util(this);
		deviceid = util.getFromSp("imei", "eurhweoriei");//获取设备ID deviceid
		ybcaseid = util.getFromSp("ybcaseid", " ");//获取报警案件ID

		lng = util.getFromSp("longitude", "116.327760");// 接收经度信息
		lat = util.getFromSp("latitude", "39.904963");// 接收纬度信息
		btn_sc_menu = (Button) findViewById(R.id.btn_sc_menu);
		filedao= new FileDAO(getApplicationContext());
		cursor = filedao.queryByIfUpload("no");
		// The inner loop visits every row by position and leaves the cursor on the last one, so
		// the following moveToNext returns false and the outer loop body runs once; with no rows,
		// neither loop runs and the list stays empty.
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
			// Columns are read by index: 1 name, 2 type, 5 time, 6 absolute path.
			filename = cursor.getString(1);
			time = cursor.getString(5);
			filetype = cursor.getString(2);
			filepath = cursor.getString(6);//获取文件绝对路径
			System.out.println(filename+"========="+time+"========"+filetype+"======"+filepath);
				FileData filedata = new FileData();
				filedata.setFileName(filename);
				filedata.setTime(time);
				filedata.setFileType(filetype);
				filedata.setIfUpload("未上传");
				filedata.setFilePath(filepath);
				// Rows of any other type are built and then dropped.
				if(filetype.equals("photo")||filetype.equals("luyin")){
					list.add(filedata);
				}
			}
		}
		 adapter = new SimpleCursorAdapter(this , list);
		listview = (ListView) findViewById(R.id.pjsc_listview);
		listview.setAdapter(adapter);
		btn_sc_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty list the button does nothing.
				if (adapter != null && adapter.getCount() > 0) {
					new UploadTask().execute(add_photo);
				}
			}
		});

	}

	public void onback(View v) {
		this.finish();
	}

	@Override
	protected void onPause() {
		if (cursor != null) {
			cursor.close();
		}
		super.onPause();
	}

	private class ViewHolder {
		CheckBox checkbox;
		TextView wenjian_name;
		TextView times;
		TextView select_shangchuan;
	}

	private class SimpleCursorAdapter extends BaseAdapter {
		private Context context;
		public ArrayList<FileData> list;
		private LayoutInflater inflater;

		public SimpleCursorAdapter(Context mContext, ArrayList<FileData> list) {
			this.context = mContext;
			inflater = LayoutInflater.from(mContext);
			this.list = list;
		}

		@Override
		public int getCount() {
			System.out.println(list+".............");
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the FileData; code that needs the record indexes
			// list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pjsc_listview_item, null);
				holder = new ViewHolder();
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.pjsc_checkbox);
				holder.wenjian_name = (TextView) convertView.findViewById(R.id.wenjian_name);
				holder.times = (TextView) convertView.findViewById(R.id.times);
				holder.select_shangchuan = (TextView) convertView.findViewById(R.id.select_shangchuan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A fresh listener is attached on every bind, so a recycled checkbox reports against
			// the position it was last bound to.
			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						Toast.makeText(getApplicationContext(), "选中", Toast.LENGTH_SHORT).show();
						// The position stored here is what onPostExecute later uses to find the
						// row to relabel.
						file = new FileData(list.get(position).getFileName(), list.get(position).getFileType(), null,
								null, list.get(position).getTime(), position, list.get(position).getFilePath());
						File csfile = new File(list.get(position).getFilePath());
						filenames = list.get(position).getFileName();
						map.put("file", csfile);
					}
				}

			});
			holder.wenjian_name.setText(list.get(position).getFileName());
			holder.times.setText(list.get(position).getTime());
			holder.select_shangchuan.setText(list.get(position).getIfUpload());

			return convertView;
		}
	}

	// 上传文件异步
	class UploadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(XCCZCSActivity.this);
			pd.setMessage("正在上传,请稍等...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			Map<String, String> params1 = new HashMap<String, String>();
			// The key "pircture" is sent as written; filenames is null if no row was ticked.
			params1.put("pircture", filenames);
			Util util = new Util(XCCZCSActivity.this);
			uid = util.getFromSp("uid", "");//获取用户
			params1.put("uid", uid);
			try {
				// params[0] is the add_photo URL passed to execute.
				response = UploadUtil.post(params[0], params1, map);
				System.out.println("响应结果0000000:" + response);
				Log.i(TAG, "params" + params1.toString());
				// Only the first 14 characters are parsed; for example a reply beginning
				// {"result":"0"} is exactly 14 characters, and a shorter reply throws here.
				JSONObject l_json = new JSONObject(response.substring(0, 14));
				String result = l_json.getString("result");
				Log.i("params", result+ "------------------------------>");
				Message msg = handler.obtainMessage();
				if (result != null) {
					msg.what = Integer.parseInt(result);
				}
				// response survives only for code 0, and onPostExecute treats null as failure.
				if (msg.what != 0) {
					response = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// This runs whether or not the post succeeded; result is null unless the server
			// answered 0, and only then is the checked row relabelled.
			pd.dismiss();
			// 未选中文件时没有可标记的条目
			if (file != null && result != null) {
				// adapter.list is the same object as the activity's list, so this label change is
				// what the rebuilt adapter shows.
				adapter.list.get(file.getPosition()).setIfUpload("已上传");
				System.out.println(file.getPosition()+"----------");
			}
			for (int j = 0; j < list.size(); j++) {
				System.out.println("==="+list.get(j).getIfUpload());
			}
			 // A new adapter over the same list redraws every row with its current label.
			 adapter = new SimpleCursorAdapter(XCCZCSActivity.this, list);
			listview.setAdapter(adapter);
		}
	}

	
}
