/*
 * Drives a case's evidence screen: it reads caseId from the starting intent and uid from Util's
 * stored values, builds a drop-down menu popup, and routes clicks to other screens or to photo
 * capture. The capture buttons set fileType and type, then pictureSelect shows a bottom popup
 * whose photo button starts the camera with an output file named by getPhotoFileName.
 * onActivityResult stores the taken picture, or one picked from the gallery under request code
 * 6666, as a FileData row through FileDAO. filename, mPhotoPath and fileType are shared fields,
 * set before the camera starts and read when the result returns.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.ContentResolver;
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
import com.gallavik.nyzf.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QzActivity extends Activity implements View.OnClickListener {

	/**
	 * Reused for the screens started from onClick, so extras put for one launch (uid, caseId,
	 * type) stay on it for later ones.
	 */
	private Intent intent = new Intent();
	private FileDAO dao;
	private FileData file;
	private String fileType;// 文件类型
	public String mPhotoPath; // 照片路径
	private String filename;
	private SimpleDateFormat dateFormat;
	private Context context;
	private View popupView;
	public String caseid;
	private String uid;
	private Util util;
	private Button mBtnMenu;
	private ImageView mImgback;
	private LayoutInflater inflater;
	private View view;
	PopupWindow pw;
	private PopupWindow pop;
	private LinearLayout myLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybzfqz);
		context = QzActivity.this;
		util = new Util(QzActivity.this);
		// getStringExtra gives null when the starting intent carries no caseId; the value is
		// passed on as it is.
		caseid = getIntent().getStringExtra("caseId");
		uid = util.getFromSp("uid", "");
		System.out.println("bundle uid = " + uid);
		mBtnMenu = (Button) findViewById(R.id.btn_general_menu);
		setListener();

	}

	private void setListener() {
		mBtnMenu.setOnClickListener(this);
		inflater = LayoutInflater.from(QzActivity.this);
		// The menu layout is inflated once here and held by pw for the life of the activity.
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
		// A background drawable, together with setOutsideTouchable, lets a touch outside the popup
		// dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_general_menu:
			// The same button both opens and closes the menu.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(v);
			}
			break;
		case R.id.llayout01: {
			// Starts a new instance of this same screen with no extras, so its caseid is null.
			Intent intent = new Intent(QzActivity.this, QzActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.llayout02:
			Intent intent01 = new Intent(QzActivity.this,
					GeneralSaveFormActivity.class);
			startActivity(intent01);
			break;
		case R.id.zpcz:
			if (pop != null && pop.isShowing()) {// 如果有PopupWindow在显示的话
				pop.dismiss();// 将PopupWindow消掉
			}
			// zpcz and cyqz both use type 0, so their photos get the CYQZ suffix and differ only
			// in fileType; jcbl uses type 2 for YBJCBL.
			fileType = "picture";
			type = 0;
			pictureSelect();

			break;

		case R.id.xwbl:
			intent.setClass(QzActivity.this, GeneralRecordActivity.class);
			startActivity(intent);
			break;

		case R.id.jcbl:
			if (pop != null && pop.isShowing()) {// 如果有PopupWindow在显示的话
				pop.dismiss();// 将PopupWindow消掉
			}
			fileType = "jcbl";
			type = 2;
			pictureSelect();
			break;
		case R.id.cyqz:
			if (pop != null && pop.isShowing()) {// 如果有PopupWindow在显示的话
				pop.dismiss();// 将PopupWindow消掉
			}
			fileType = "cyqz";
			type = 0;
			pictureSelect();
			break;
		case R.id.pjsc:
			intent.setClass(QzActivity.this, GeneralPjscActivity.class);
			// Passes uid and caseId on to the next screen.
			intent.putExtra("uid", uid);
			intent.putExtra("caseId", caseid);
			startActivity(intent);
			break;
		case R.id.next:
			intent.setClass(QzActivity.this, CLYJActivity.class);
			intent.putExtra("caseId", caseid);
			startActivity(intent);
			break;
		case R.id.cxcz:
			intent.setClass(QzActivity.this, CXCZActivity.class);
			intent.putExtra("type", "立案");
			startActivity(intent);
			break;

		}

	}

	/**
	 * 弹出框选择拍照
	 */
	public void pictureSelect() {

		// parent serves only as the anchor passed to showAtLocation.
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View parent = getWindow().getDecorView();
		popupView = layoutInflater.inflate(R.layout.camera_pic_select, null);
		// Each call makes a new popup. The capture cases dismiss the previous one first, and the
		// field then points at the new one.
		pop = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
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
							Intent intent = new Intent(
									"android.media.action.IMAGE_CAPTURE"); // 调用android的相机
							// type must be 0 or 2 here. Any other value gives a null name, the
							// File constructor then throws, and the empty catch leaves the popup
							// open.
							filename = getPhotoFileName();
							File f = new File(
									Environment.getExternalStorageDirectory(),
									filename);
							// Kept in a field because onActivityResult reads it, with filename, to
							// record the file.
							mPhotoPath = f.getAbsolutePath();

							Uri u = Uri.fromFile(f);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							intent.putExtra(
									MediaStore.EXTRA_VIDEO_QUALITY, 0); // 1代表高质量0代表低质量
							// Request code 8888 ties the result back to the camera branch of
							// onActivityResult.
							startActivityForResult(intent, 8888);
							if (pop != null && pop.isShowing()) {
								pop.dismiss();
							}
						} catch (Exception e) {

						}
					}
				});
	}

	/**
	 * 获取照片名称
	 */
	private String getPhotoFileName() {
		// The quoted IMG is literal, so type 2 gives IMG_, then the yyyyMMdd_HHmmss stamp, then
		// YBJCBL.jpg; two captures of the same type in the same second get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		if (type == 0) {
			return dateFormat.format(date) + "CYQZ" + ".jpg";
		} else if (type == 2) {
			return dateFormat.format(date) + "YBJCBL" + ".jpg";
		}
		return null;
	}

	int type = 0;// 决定照片文件名后缀（0：CYQZ，2：YBJCBL）

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new FileDAO is built for every result, whichever request it answers.
		dao = new FileDAO(QzActivity.this);
		if (requestCode == 8888) {
			System.out.println("拍照onActivityResult");
			// A cancelled capture inserts nothing; its chosen name is overwritten by the next
			// capture.
			if (resultCode == RESULT_OK) {
				file = new FileData(filename, fileType, "0", "no", time(),
						mPhotoPath);
				dao.insert(file);

				System.out.println("添加成功;filename:" + filename + ";fileType:"
						+ fileType + ";time:" + time());
				Toast.makeText(QzActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

			}
		} else if (requestCode == 6666) {
			if (data != null) {
				// 获得图片的uri
				Uri uri = data.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				// 收到图片后通过相册查询并插入本地数据库
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				if (cursor != null) {
					ContentResolver cr = getContentResolver();
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					mPhotoPath = cursor.getString(columnIndex);
					// filename is the part after the last slash, so dir/a.jpg gives a.jpg.
					filename = mPhotoPath.substring(
							mPhotoPath.lastIndexOf("/") + 1);
					// The test is case-sensitive: names ending jpg, JPG, jpeg, GIF or png are
					// stored, while a.PNG or a.gif are skipped with no message.
					if (mPhotoPath.endsWith("jpg")
							|| mPhotoPath.endsWith("JPG")
							|| mPhotoPath.endsWith("jpeg")
							|| mPhotoPath.endsWith("GIF")
							|| mPhotoPath.endsWith("png")) {
						Log.e("uri", uri.toString());
						// fileType is whatever the last capture button set, or null if none was
						// pressed on this screen.
						file = new FileData(filename, fileType, "0", "no",
								time(), mPhotoPath);
						dao.insert(file);

						System.out.println("添加成功;filename:" + filename
								+ ";fileType:" + fileType + ";time:" + time());
						Toast.makeText(QzActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

					}
				}
			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 菜单弹出框尚未创建
		if (pw == null) {
			return true;
		}
		// Toggles the same menu as the menu button, anchored to that button; no items are added to
		// menu.
		if (pw.isShowing()) {
			pw.dismiss();
		} else {
			pw.showAsDropDown(findViewById(R.id.btn_general_menu));
		}
		return true;
	}

	private String time() {
		// Formats the current time as yyyy-MM-dd HH:mm:ss, the form stored in each FileData row.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date());
	}

	/**
	 * 重写destroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup still showing when the activity is destroyed is dismissed so its window does not
		// outlive the activity.
		if (pop != null && pop.isShowing()) {// 如果有PopupWindow在显示的话
			pop.dismiss();// 将PopupWindow消掉
			pop = null;
		}

	}
}
