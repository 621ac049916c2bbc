/*
 * Offers two actions from the record screen: opening RecordingCardActivity, and taking a photo
 * that is saved as a FileDAO row with type "picture" and upload flag "no". The photo's name and
 * path are fixed before the camera starts and kept across recreation through instance state, so
 * onActivityResult can build the row. A result with request code 6666 is read as a picked image,
 * which is resolved to a file path and stored the same way. A separate popup, pw, is toggled by
 * the options menu.
 */
package com.gallavik.nyzf;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GeneralRecordActivity extends Activity {

	/**
	 * Popup for choosing the camera; pw below is the menu popup.
	 */
	private PopupWindow pop;
	private LayoutInflater inflater;
	private String filename;
	private String fileType;
	public String mPhotoPath;
	private Context context;
	PopupWindow pw;
	private FileDAO dao;
	private FileData file;
	private Intent intent = new Intent();
	private View view;
	private LinearLayout myLinearLayout;
	private SimpleDateFormat dateFormat;
	private TextView tv_title;
	private ImageView mImgback;
	private Button mBtnMenu;
	private View popupView;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_activity);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("询问笔录");
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		
		
		
		context=this;
		// The camera may return to a recreated screen: the photo's name, path and type come back here.
		if (savedInstanceState != null) {
			filename = savedInstanceState.getString("filename");
			mPhotoPath = savedInstanceState.getString("mPhotoPath");
			fileType = savedInstanceState.getString("fileType");
		}
		
		view = getLayoutInflater().inflate(R.layout.pw_general, null);
		pw = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that touches outside the popup can close it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);   // 设置是否允许在外点击使其消失，类似于Dialog点击边缘使对话框消失的效果
		pw.setFocusable(true);  //设置PopupWindow获取焦点

	}
	
	//录音跳转
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_recording:
			intent.setClass(this, RecordingCardActivity.class);
			intent.putExtra("type", "");
			startActivity(intent);
			break;
        //拍照跳转
		case R.id.ll_write:
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			// fileType is set here and later written into every row that onActivityResult stores.
			fileType = "picture";
			pictureSelect();

			break;
		}
	}
	public void pictureSelect() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = getWindow().getDecorView();
		 popupView = inflater.inflate(
				R.layout.camera_pic_select, null);
		
		pop = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
		// 取消
		popupView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		popupView.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// The name and path are set before the camera opens, because the camera writes
					// to this path through EXTRA_OUTPUT and the result intent is not read for the
					// image.
					filename = getPhotoFileName();
					File f = new File(Environment.getExternalStorageDirectory(),
							filename);
					mPhotoPath = f.getAbsolutePath();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); // 低质量
					// 8888 is the code that onActivityResult matches for a camera photo.
					startActivityForResult(intent, 8888);
					if (pop != null && pop.isShowing()) {
						pop.dismiss();
					}
				} catch (Exception e) {
				}
			}

		});

	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + "Other" + ".jpg";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("name", "onActivityResult图片");
		dao = new FileDAO(context);
		if (requestCode == 8888) {
			System.out.println("拍照onActivityResult");
			if (resultCode == RESULT_OK) {
				// The "no" flag is what GeneralPjscActivity queries, so the new photo shows up
				// there as not yet uploaded.
				file = new FileData(filename, fileType, "0", "no", time(),
						mPhotoPath);
				dao.insert(file);// 插入数据

				System.out.println("添加成功;filename:" + filename + ";fileType:"
						+ fileType + ";time:" + time());
				Toast.makeText(GeneralRecordActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 6666) {
			if (data != null) {
				Log.d("name", "data==" + data);
				// The picked content Uri is resolved to a file path through the DATA column.
				Uri uri = data.getData();

				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, projection, null,
						null, null);
				if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
					getContentResolver();
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					mPhotoPath = actualimagecursor
							.getString(actual_image_column_index);
					if (mPhotoPath == null) {
						return;
					}
					// Keeps the text after the last slash, e.g. /a/b/c.jpg gives c.jpg.
					filename = (String) mPhotoPath.subSequence(
							mPhotoPath.lastIndexOf("/") + 1,
							mPhotoPath.length());
					
					// The suffix match is case-sensitive: c.jpg and c.GIF are stored, while c.PNG
					// and c.gif are skipped.
					if (mPhotoPath.endsWith("jpg")
							|| mPhotoPath.endsWith("JPG")
							|| mPhotoPath.endsWith("jpeg")
							|| mPhotoPath.endsWith("GIF")
							|| mPhotoPath.endsWith("png")) {
						Log.e("uri", uri.toString());
						file = new FileData(filename, fileType, "0", "no",
								time(), mPhotoPath);
						dao.insert(file);// 插入数据

						System.out.println("添加成功;filename:" + filename
								+ ";fileType:" + fileType + ";time:" + time());
						Toast.makeText(GeneralRecordActivity.this, "保存成功", Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The menu key toggles the popup below the menu button instead of opening a standard menu.
		if(pw.isShowing()){
			//关闭popup
			pw.dismiss();
		}else{
			pw.showAsDropDown(findViewById(R.id.btn_general_menu));
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate when the activity is rebuilt after the camera returns.
		outState.putString("filename", filename);
		outState.putString("mPhotoPath", mPhotoPath);
		outState.putString("fileType", fileType);
	}

	private String time() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The camera chooser is closed when the screen goes, so its window is not left open.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}
}
