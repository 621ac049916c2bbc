/*
 * Lets the user add pictures to an inquiry record, or open RecordingCardActivity. The ll_write
 * entry opens a bottom popup whose photo button starts the system camera, telling it to write to a
 * timestamped file in the external storage root. When the camera returns RESULT_OK for request
 * 8888, onActivityResult inserts a FileData row through FileDAO. That step reads filename,
 * mPhotoPath and fileType from fields set before the launch, so these are also kept in the
 * instance state in case the activity is recreated while the camera is in front. Request 6666
 * resolves a returned image URI to a file path and stores it the same way.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpotRecordActivity extends Activity {
	private Intent intent = new Intent();
	private TextView tv_title;
	PopupWindow pw;
	private Context context;
	private ImageView mImgback;
	private Button mBtnMenu;
	private SimpleDateFormat dateFormat;
	private LinearLayout myLinearLayout;
	private View view, v2;
	private LayoutInflater inflater;
	private FileData file;
	private FileDAO dao;
	private String filename, fileType, uid;
	private PopupWindow pop;
	public String mPhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_activity);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("询问笔录");
		mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		// Kept so that pictureSelect and onActivityResult can build the inflater and FileDAO from
		// it.
		context = this;
		// 相机打开期间界面被重建时，取回拍照前记下的文件信息
		if (savedInstanceState != null) {
			filename = savedInstanceState.getString("filename");
			mPhotoPath = savedInstanceState.getString("mPhotoPath");
			fileType = savedInstanceState.getString("fileType");
		}
	}

	// 保存拍照返回时写入数据库所需的文件信息
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filename", filename);
		outState.putString("mPhotoPath", mPhotoPath);
		outState.putString("fileType", fileType);
	}

	/**
	 * 控件被点击执行的方法
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// fileType is set before the popup opens so it is already in place when the camera result
		// arrives; any popup still showing is closed first.
		case R.id.ll_write:// 手写输入
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			fileType = "picture";
			pictureSelect();
			break;
		case R.id.ll_recording:// 开启录音界面
			intent.setClass(this, RecordingCardActivity.class);
			intent.putExtra("type", "");
			startActivity(intent);
			break;
		}
	}

	/* 拍照模版选择 */
	public void pictureSelect() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v1 = getWindow().getDecorView();
		// Each call inflates a fresh popup and replaces pop; the button listeners read the field,
		// so they always act on the newest popup.
		v2 = inflater.inflate(R.layout.camera_pic_select, null);
		pop = new PopupWindow(v2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pop.showAtLocation(v1, Gravity.BOTTOM, 0, 0);

		// 取消按钮
		v2.findViewById(R.id.cancel).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
						}
					}
				});
		// 拍照
		v2.findViewById(R.id.photo).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent mIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Set before launching because, with EXTRA_OUTPUT given, the camera
							// writes to the file itself, and the result handler takes the name and
							// path from these fields.
							filename = getPhotoFileName();
							File file = new File(
									Environment.getExternalStorageDirectory(),
									filename);
							mPhotoPath = file.getAbsolutePath();
							mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(file));
							mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
							startActivityForResult(mIntent, 8888);
							if (pop != null && pop.isShowing()) {
								pop.dismiss();
							}
						} catch (Exception e) {
						}
					}
				});

	}

	/**
	 * The quoted 'IMG' is a literal, so names have the form IMG_yyyyMMdd_HHmmssDCXWBL.jpg; two
	 * shots taken within the same second get the same name and the same file.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		String filename = dateFormat.format(date) + "DCXWBL" + ".jpg";
		return filename;
	}

	/**
	 * 拍照返回文件信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("name", "onActivityResult图片");
		dao = new FileDAO(context);
		// 8888 matches the request code passed to startActivityForResult by the photo button.
		if (requestCode == 8888) {
			System.out.println("拍照onActivityResult");
			if (resultCode == RESULT_OK) {
				// 插入文件数据到数据库
				file = new FileData(filename, fileType, "0", "no", time(),
						mPhotoPath);
				dao.insert(file);
				System.out.println("添加成功;filename:" + filename + ";fileType:"
						+ fileType + ";time:" + time());
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 6666) {
			if (data != null) {
				Log.d("name", "data==" + data);
				Uri uri = data.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				if (cursor != null) {
					getContentResolver();
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					mPhotoPath = cursor.getString(columnIndex);
					// Takes the text after the last "/"; for example, "/sdcard/DCIM/a.png" gives
					// "a.png".
					filename = mPhotoPath.substring(mPhotoPath
							.lastIndexOf("/") + 1);
					// Suffixes are matched case-sensitively: "a.png" and "b.GIF" are stored, while
					// "c.PNG" or "d.gif" are skipped with no toast.
					if (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("JPG")
							|| mPhotoPath.endsWith("jpeg")
							|| mPhotoPath.endsWith("GIF")
							|| mPhotoPath.endsWith("png")) {
						Log.e("uri", uri.toString());
						file = new FileData(filename, fileType, "0", "no",
								time(), mPhotoPath);
						dao.insert(file);
						System.out.println("添加成功;filename:" + filename
								+ ";fileType:" + fileType + ";time:" + time());
						Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * 菜单返回
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Toggles the pw dropdown under btn_general_menu; when pw is null nothing is shown.
		if (pw == null) {
			return true;
		}
		if (pw.isShowing()) {
			pw.dismiss();
		} else {
			pw.showAsDropDown(findViewById(R.id.btn_general_menu));
		}
		return true;
	}

	/**
	 * 时间返回
	 */
	private String time() {
		// Each call reads the clock again, so the row time and the logged time can differ by a
		// second.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = dateFormat.format(new Date());
		return time;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the popup window from outliving the activity it is attached to.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

}
