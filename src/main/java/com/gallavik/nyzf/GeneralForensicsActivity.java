/*
 * Hosts a drop-down menu for a forensics screen and records photos as FileData rows through
 * FileDAO. The menu popup is built once in setListener and toggled by either the menu button or
 * the options menu; its fourth row opens YBZF_oneActivity. pictureSelect shows a bottom popup
 * whose photo button starts the camera with request code 8888. Before that it stores the target
 * file name and path in fields, which onSaveInstanceState and onCreate carry across recreation.
 * onActivityResult then stores a row for a successful camera result, or for a picked image under
 * request code 6666 after reading its path from the media store.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GeneralForensicsActivity extends Activity implements
		View.OnClickListener {
	private LayoutInflater inflater;
	private View view;
	private Button mBtnMenu;
	private ImageView mImgback;
	PopupWindow pw;
	private Intent intent=new Intent();
	
	private PopupWindow pop = null;
	private LinearLayout myLinearLayout;
	private Context context;
	private View popupView;
	public String mPhotoPath;
	private FileDAO dao;
	private FileData file;
	private String uid;
	private String filename;
	private String fileType = "picture";
	private SimpleDateFormat dateFormat;
	// 图片的类型
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_enforcement_three);
		
		mImgback = ( ImageView)findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		mBtnMenu = (Button) findViewById(R.id.btn_general_menu);
		// setListener has to run before the menu can be shown, since onClick and
		// onCreateOptionsMenu use pw without a null check.
		setListener();
		
		context=this;
		// The camera may return to a recreated screen: the photo's name and path come back here.
		if (savedInstanceState != null) {
			filename = savedInstanceState.getString("filename");
			mPhotoPath = savedInstanceState.getString("mPhotoPath");
		}
		Intent data=getIntent();
		uid=data.getExtras().getString("uid");
		System.out.println("bundle uid = "+uid);
	}
	private void setListener() {
		mBtnMenu.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.pw_general, null);
		LinearLayout layout01 = (LinearLayout) view
				.findViewById(R.id.llayout01);
		LinearLayout layout02 = (LinearLayout) view
				.findViewById(R.id.llayout02);
		LinearLayout layout03 = (LinearLayout) view
				.findViewById(R.id.llayout03);
		LinearLayout layout04 = (LinearLayout) view
				.findViewById(R.id.llayout04);
		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);
		layout04.setOnClickListener(this);

		pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// Setting a background drawable together with outside-touch lets a tap outside the popup
		// dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
	}
	@Override
	public void onClick(View v) {
		// Only the menu button and the fourth popup row have a case here; taps on the other rows
		// end with no action.
		switch (v.getId()) {
		case R.id.btn_general_menu:
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(v);
			}
			break;
		case R.id.llayout04:
			Intent intent=new Intent(this,YBZF_oneActivity.class);
			startActivity(intent);
			break;
		}
	}
	public void pictureSelect() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View parent = getWindow().getDecorView();
		popupView = layoutInflater.inflate(R.layout.camera_pic_select, null);
		pop = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Anchored at the bottom of the window's decor view, at offset 0,0.
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		popupView.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
						}
					}
				});

		popupView.findViewById(R.id.photo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// 系统常量， 启动相机的关键
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Name and path are kept in fields because the camera result reports
							// only success, not the file; onActivityResult reads them back.
							filename = getPhotoFileName(); // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
							// 字符串xxx.jpg为照片的命名，注意后面尽量带后缀，以期时能正确地调出
							File f = new File(
									Environment.getExternalStorageDirectory(),
									filename);
							mPhotoPath = f.getAbsolutePath();
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(f));
							intent.putExtra(
									MediaStore.EXTRA_VIDEO_QUALITY, 0);
							// 8888 is the request code that onActivityResult checks for a camera
							// return.
							startActivityForResult(intent,
									8888);
							if (pop != null && pop.isShowing()) {
								pop.dismiss();
							}
						} catch (Exception e) {
						}
					}
				});
	}

	private String getPhotoFileName() // 该函数的功能为：获得以时间为名称的照片文件名
	{
		Date date = new Date(System.currentTimeMillis());
		// 'IMG' is a quoted literal, so type 0 gives IMG_ followed by eight date digits, an
		// underscore and six time digits, then XCQZ.jpg. Any type other than 0 or 1 returns null.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String fname = null;
		if (type == 0) {
			fname = dateFormat.format(date) + "XCQZ" + ".jpg";
		} else if (type == 1) {
			fname = dateFormat.format(date) + "YBCZ" + ".jpg";
		}
		return fname;
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("name", "onActivityResult图片");
		// A new FileDAO is made for each result, bound to this activity's context.
		dao = new FileDAO(context);

		/** 拍照返回 */
		if (requestCode == 8888) {
			System.out.println("拍照onActivityResult");
			if (resultCode == Activity.RESULT_OK) {
				// Only a RESULT_OK camera return is stored; a cancelled capture records nothing.
				file = new FileData(filename, fileType, "0", "no", time(),
						mPhotoPath);
				dao.insert(file);
				System.out.println("添加成功;filename:" + filename + ";fileType:"
						+ fileType + ";time:" + time());
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			}
			/** 相册挑选 */
		} else if (requestCode == 6666) {
			if (data != null) {
				Log.d("name", "data==" + data);
				// 得到图片的uri
				Uri uri = data.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				// 查询图片的路径
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					this.getContentResolver();
					// 游标开启定位
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					mPhotoPath = cursor.getString(columnIndex);
					if (mPhotoPath == null) {
						return;
					}
					// Keeps the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg".
					filename = mPhotoPath.substring(mPhotoPath
							.lastIndexOf("/") + 1);
					// 如果是图片就保存
					if (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("JPG")
							|| mPhotoPath.endsWith("jpeg")
							|| mPhotoPath.endsWith("GIF")
							|| mPhotoPath.endsWith("png")) {
						Log.e("uri", uri.toString());
						file = new FileData(filename, fileType, "0", "no", time(),
								mPhotoPath);
						dao.insert(file);
						System.out.println("添加成功;filename:" + filename + ";fileType:"
								+ fileType + ";time:" + time());
						Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Opening the options menu toggles the same popup as the menu button, anchored to that
		// button.
		if (pw.isShowing()) {
			pw.dismiss();
		} else {
			pw.showAsDropDown(findViewById(R.id.btn_general_menu));
		}
		return true;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the restore in onCreate, so a pending camera result still finds its name and
		// path.
		outState.putString("filename", filename);
		outState.putString("mPhotoPath", mPhotoPath);
	}
	private String time() {
		// Timestamp stored in each FileData row, in "yyyy-MM-dd HH:mm:ss" form.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置日期格式
		return dateFormat.format(new Date()); // new Date()为获取当前系统时间
	}
	 @Override
     protected void onDestroy() {
             super.onDestroy();
             // Dismisses the picture popup so it does not outlive the window.
             if(pop!=null&&pop.isShowing()){
                     pop.dismiss();
                     pop=null;
             }
     }
}
