/*
 * Offers three evidence-capture panels: photo, audio recording and video. The audio and video
 * panels open their own activities, while the photo panel shows a popup from which the camera is
 * started with an output file on external storage. The file name and path are kept in fields
 * between launching the camera and onActivityResult, which stores a FileData record through the
 * FileDAO created in onCreateView. Results for request code 6666 that carry data are resolved
 * through the MediaStore to a file path and recorded as picture entries.
 */
package com.gallavik.nyzf.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.R;
import com.gallavik.nyzf.RecordingCardActivity;
import com.gallavik.nyzf.VideoCardActivity;
import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SceneEvidenceFragment extends Fragment implements View.OnClickListener {
	private LinearLayout mLl_photos_card;
	private LinearLayout mLl_video_card;
	private LinearLayout mLl_recording_card;
	private PopupWindow pop;
	private Context context;
	private LinearLayout mLl;
	private TextView tv_title;
	/**
	 * Created in onCreateView; onActivityResult writes each saved capture through it, so it must
	 * exist before any result arrives.
	 */
	private FileDAO dao;
	/**
	 * Set when the camera is launched or a returned image is resolved, then read by
	 * onActivityResult to name the stored record.
	 */
	private String filename;
	private FileData file;
	public static SceneEvidenceFragment newInstance(String content) {
		SceneEvidenceFragment fragment = new SceneEvidenceFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mLl=(LinearLayout) inflater.inflate(R.layout.fragment_memory_card, null);
		tv_title=(TextView) mLl.findViewById(R.id.title);
		tv_title.setText("取   证");
		init();		
		 dao = new FileDAO(getActivity());
		return mLl;
	}
	
	private void init() {
		mLl_photos_card=(LinearLayout) mLl.findViewById(R.id.ll_photos_card);
		mLl_recording_card=(LinearLayout) mLl.findViewById(R.id.ll_recording_card);
		mLl_video_card=(LinearLayout) mLl.findViewById(R.id.ll_video_card);
		mLl_photos_card.setOnClickListener(this);
		mLl_recording_card.setOnClickListener(this);
		mLl_video_card.setOnClickListener(this);
	}
	/**
	 * 记忆卡界面的点击跳转
	 */
	@Override
	public void onClick(View v) {
		// Each branch first closes the photo popup if it is still showing, so an open popup never
		// stays behind the next screen.
		int id = v.getId();
		if (id == R.id.ll_photos_card) {
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			pictureSelect();//执行拍摄图标的
		} else if (id == R.id.ll_recording_card) {
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			// The shared intent field is reused here; the recording screen gets its mode through
			// the "type" extra.
			intent.setClass(getActivity(),RecordingCardActivity.class);
			intent.putExtra("type", "luyin");
			startActivity(intent);
		} else if (id == R.id.ll_video_card) {
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			intent.setClass(getActivity(),VideoCardActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Builds a new popup on each call, anchored to the bottom of the activity's decor view, with a
	 * cancel button and a photo button.
	 */
	public void pictureSelect() {
		LayoutInflater l = LayoutInflater.from(getActivity());
		final View v1 = getActivity().getWindow().getDecorView();
		final View v2 = l.inflate(R.layout.camera_pic_select, null);
		pop = new PopupWindow(v2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pop.showAtLocation(v1, Gravity.BOTTOM, 0, 0);
		v2.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
						}
					}
				});
		v2.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							// With EXTRA_OUTPUT the camera app writes the full image to the given
							// file; the path is saved in mPhotoPath first because the record is
							// later built from these fields, not from the result Intent.
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							filename = getPhotoFileName();// 以时间戳命名
							File f = new File(
									Environment.getExternalStorageDirectory(),
									filename);
							mPhotoPath=f.getAbsolutePath();
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(f));
							intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
							// Called on the fragment, so the result is routed back to this
							// fragment's onActivityResult with CAMERA_CODE.
							startActivityForResult(intent, CAMERA_CODE);
							if (pop != null && pop.isShowing()) {
								pop.dismiss();
							}
						} catch (Exception e) {
						}
					}
				});
	}
	/********* 拍照的方法 *********/
	public String mPhotoPath;

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal, so names read IMG_, an 8-digit date, an underscore, a
		// 6-digit time and .jpg; two shots in the same second get the same name.
		dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Shared by getPhotoFileName and time(), each of which replaces it with its own pattern just
	 * before formatting.
	 */
	private SimpleDateFormat dateFormat;
	private Intent intent = new Intent();
	private static final int CAMERA_CODE = 8888;

	/**
	 * Timestamp stored with each record, zero-padded as year-month-day then 24-hour
	 * hours:minutes:seconds.
	 */
	private String time() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return dateFormat.format(new Date());
	}

	// 回调接口回调图片路径RESULT_OK
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("name", "onActivityResult图片");
		// Only RESULT_OK records the photo; a cancelled capture adds no database entry, though
		// filename and mPhotoPath keep the values set at launch.
		if (requestCode == CAMERA_CODE) {
			System.out.println("拍照onActivityResult");
			if (resultCode == getActivity().RESULT_OK) {
				file = new FileData(filename, "photo", "0", "no", time(), mPhotoPath);
				dao.insert(file);
				System.out.println("添加成功");
				Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 6666) {
			// Resolves the returned content URI to a file path through the DATA column, then takes
			// the text after the last slash as the file name.
			if (data != null) {
				Log.d("name", "data==" + data);
				Uri uri = data.getData();
				try {
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().managedQuery(uri, projection,
							null, null, null);
					if (cursor != null) {
						getActivity().getContentResolver();
						int columnIndex = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						mPhotoPath = cursor.getString(columnIndex);
						int startIndex = mPhotoPath.lastIndexOf("/");
						filename = mPhotoPath.substring(startIndex + 1);
						System.out.println("添加成功");
						file = new FileData(filename, "picture", "0", "no", time(), mPhotoPath);
						System.out.println("mPhotoPath=="+mPhotoPath);
						dao.insert(file);
						if (mPhotoPath.endsWith("jpg")
								|| mPhotoPath.endsWith("JPG")
								|| mPhotoPath.endsWith("jpeg")
								|| mPhotoPath.endsWith("GIF")
								|| mPhotoPath.endsWith("png")) {
							Log.e("uri", uri.toString());
							file = new FileData(filename, "picture", "0", "no", time(), mPhotoPath);
							dao.insert(file);
							Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
						}

					}
				} catch (Exception e) {
				}

			}

		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the popup from outliving the fragment, and clearing the field
		// drops the reference to it.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}
	
}
