/*
 * Lists stored files whose upload flag is "no", lets the user tick one, and uploads it with the
 * case id. FileDAO rows are copied into list in onCreate, skipping types "photo" and "luyin". The
 * row checkbox writes the choice into shared fields (file, csfile, filenames, map), and the
 * button's UploadTask reads them, so a box must be ticked before upload. The server reply's
 * "result" becomes the handler's message code; on 0 the row is flagged "yes" in the database and
 * shown as uploaded in the list.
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

public class GeneralPjscActivity extends Activity {
	private Util util;
	private Button btn_sc_menu;
	private TextView select_shangchuan;
	private ViewHolder holder;
	private Handler handler;
	private String lng,lat;
	private ProgressDialog pd;

	FileDAO filedao = null;
	ArrayList<FileData> list = new ArrayList<FileData>();
	private String url = Constans.UPFILE;
	ArrayList<FileData> array = null;
	private String uid,ybcaseid;
	FileData file = null;
	Cursor cursor;
	private SimpleCursorAdapter adapter;
	private String filename;
	private String filetype;
	private String time;
	private String deviceid;
	private String filepath,filenames,photo,sound,plane;
	private String receiverid;
	File csfile;
	private String TAG="GeneralPjscActivity";
	private String addr;
	 Intent intent=null;
	 /**
	  * Holds at most one entry under the key "file": each newly ticked row replaces it, and a
	  * successful upload clears it.
	  */
	 private Map<String,File> map =new HashMap<String,File>();
	 private ListView listview;
	 private Map<String, File> files;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pjsc);
		holder=new ViewHolder();
		// Created on the main thread, so handleMessage runs on the UI thread even though
		// UploadTask sends from its background thread; what is the server's result code, where 0
		// is success and 1 is failure.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					
					Toast.makeText(GeneralPjscActivity.this, "成功", Toast.LENGTH_SHORT)
							.show();
					
					System.out.println(file.getFileName()+"3333333333");
					
					// Flags the row of the ticked file name "yes" in the database, so the next
					// queryByIfUpload("no") leaves it out.
					filedao.update(new FileData(file.getFileName(),"yes"));
					map.clear();
					break;
				case 1:
					Toast.makeText(GeneralPjscActivity.this, "失败！", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}

		};
		holder.select_shangchuan=(TextView) findViewById(R.id.select_shangchuan);
		array = new ArrayList<FileData>();
		util = new Util(this);
		deviceid = util.getFromSp("imei", "eurhweoriei");
		intent = getIntent();
		uid = intent.getStringExtra("uid");
		System.out.println(uid+":uid");
		ybcaseid=getIntent().getStringExtra("caseId");
		lng = util.getFromSp("longitude", "116.327760");
		lat = util.getFromSp("latitude", "39.904963");
		btn_sc_menu = (Button) findViewById(R.id.btn_sc_menu);
		filedao = new FileDAO(getApplicationContext());
		// Holds only rows still flagged "no"; the rows are copied into list below, so closing it
		// in onPause does not empty the screen.
		cursor = filedao.queryByIfUpload("no");

		// With 3 rows, moveToNext goes to row 0, the inner loop visits rows 0, 1 and 2 and ends on
		// row 2, then moveToNext returns false; each row is read once. With no rows nothing is
		// added.
		while (cursor.moveToNext()) {

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Columns are read by index: 1 name, 2 type, 5 time, 6 path.
				filename = cursor.getString(1);
				time = cursor.getString(5);
				filetype = cursor.getString(2);
				filepath = cursor.getString(6);
			
				System.out.println(filename+"========="+time+"========"+filetype+"======"+filepath);
				FileData filedata= new FileData();
				filedata.setFileName(filename);
				filedata.setTime(time);
				filedata.setFileType(filetype);
				filedata.setIfUpload("未上传");
				filedata.setFilePath(filepath);
				// The row is built but dropped for these two types; photos saved by
				// GeneralRecordActivity use type "picture" and so are listed.
				if(filetype.equals("photo")||filetype.equals("luyin")){
					continue;
					
				}
				list.add(filedata);
				
					
			}
			
		}
		// The adapter shares this same list, so changes made through adapter.list show up in list
		// too.
		adapter=new SimpleCursorAdapter(this, list);
		listview=(ListView)findViewById(R.id.pjsc_listview);
		listview.setAdapter(adapter);
	
		
		btn_sc_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
				new UploadTask().execute(url);
				

			}
		});
		
	
	}
	
	public void onback(View view){
		finish();
	}
	/**
	 * Serves rows from the given list, not a cursor; getItem and getItemId both return the
	 * position itself.
	 */
	private class SimpleCursorAdapter extends BaseAdapter{
		public ArrayList<FileData> list;
		private Context context;
		private LayoutInflater inflater; 
		public SimpleCursorAdapter(Context context,ArrayList<FileData> list) {
			this.context =context;
			inflater = LayoutInflater.from(context); 
			this.list = list;
			
		}

		@Override
		public int getCount() {
			System.out.println(list+".............");
			return list.size();
			
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new holder is filled for each new row and stored as the tag. Reused
			// views reload it from the tag.
			if(convertView==null) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.pjsc_listview_item, null);
				holder.checkbox=(CheckBox) convertView.findViewById(R.id.pjsc_checkbox);
				holder.wenjian_name=(TextView) convertView.findViewById(R.id.wenjian_name);
				holder.times =(TextView) convertView.findViewById(R.id.times);
				holder.select_shangchuan =(TextView) convertView.findViewById(R.id.select_shangchuan);
				convertView.setTag(holder);
			} else {
				holder=(ViewHolder) convertView.getTag();
				
			}
			
			// A fresh listener is attached on every bind, replacing the one a recycled row
			// carried, so position always names the row now shown. Only ticking changes the
			// choice: the last box ticked wins, and unticking keeps the previous one.
			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						Toast.makeText(getApplicationContext(), "选中", Toast.LENGTH_SHORT).show();						
						// The list position is kept so onPostExecute can relabel that row.
						file = new FileData(list.get(position).getFileName(), list.get(position).getFileType(), null,
								null, list.get(position).getTime(), position, list.get(position).getFilePath());
						csfile= new File(list.get(position).getFilePath());
						filenames=list.get(position).getFileName();
						map.put("file", csfile);
						
						
					}
					
				}
			});
			
			
			
			holder.wenjian_name.setText((list.get(position).getFileName()));
			holder.times.setText(list.get(position).getTime());
			holder.select_shangchuan.setText(list.get(position).getIfUpload());
			return convertView;
		}
		
	}
private class ViewHolder {
	CheckBox checkbox;
	TextView wenjian_name;
	TextView times;
	TextView select_shangchuan;
	
	
}
/**
 * Runs the upload off the UI thread with a blocking progress dialog and reports success both
 * through handler and through its return value.
 */
class UploadTask extends AsyncTask<String, Void, String> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new ProgressDialog(GeneralPjscActivity.this);
		pd.setMessage("正在上传,请稍等...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... urls) {
		String res = null;

		Map<String, String> params = new HashMap<String, String>();
		
		
		// The name and case id go as text fields under "file" and "zfxh"; the file body goes
		// through map.
		params.put("file", filenames);
		params.put("zfxh", ybcaseid);
		 
		  for (Map.Entry<String, File> file : map.entrySet()) {
			  			
				System.out.println("file.getKey():" + file.getKey());
			}
		try {
			res = UploadUtil.post(urls[0], params, map);
			System.out.println("响应结果:" + res);
			
			 // Only the first 14 characters are parsed, the length of {"result":"0"}, so just a
			 // one-character code is read. A reply shorter than 14 characters throws here and ends
			 // in the catch.
			 JSONObject jsonObject  = new JSONObject(res.substring(0, 14));
			 String result= jsonObject.getString("result");
			
			Message msg = handler.obtainMessage();
			if(result !=null){
				//设置 what 的值
				msg.what = Integer.parseInt(result);	
				}
			handler.sendMessage(msg);
		}catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}

	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();	
		// Only a file the server took (result 0) is marked; with no box checked file is null.
		if (file == null || result == null || !result.startsWith("{\"result\":\"0\"}")) {
			return;
		}
		// The position stored at tick time picks the row whose label changes to uploaded.
		adapter.list.get(file.getPosition()).setIfUpload("已上传");
		System.out.println(file.getPosition()+"----------");
		for(int j=0;j<list.size();j++){
			System.out.println("==="+list.get(j).getIfUpload());
		}
		// A new adapter over the same list is attached so every row redraws with its new label.
		adapter=new SimpleCursorAdapter(GeneralPjscActivity.this,list);
		listview.setAdapter(adapter);
		
	}
}
	@Override
	protected void onPause() {
		if(cursor != null){
			cursor.close();
			}
		super.onPause();
	}

}
