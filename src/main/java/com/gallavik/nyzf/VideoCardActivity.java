/*
 * Starts the camera's video capture with an output file in the nyzf folder. On a successful
 * result, it inserts a "video" row into the file table and shows the file name. record() sets
 * filename and mVideoPath, and onActivityResult reads them, so the result is recorded under the
 * names from the last record call.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频卡片：用相机录像，录好的文件记入file表。
 */
public class VideoCardActivity extends Activity {
	private TextView text;
	private FileDAO dao;
	private String filename;
	private String mVideoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videocard);
		ImageView mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		((TextView) findViewById(R.id.title)).setText("视频卡片");
		text = (TextView) findViewById(R.id.text);
		text.setText("点击下方按钮录制现场视频");
		dao = new FileDAO(this);
		// videocard也是UploadActivity的布局，录像按钮默认隐藏，只在这里显示
		View btnVideo = findViewById(R.id.btn_video);
		btnVideo.setVisibility(View.VISIBLE);
		btnVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				record();
			}
		});
	}

	// 启动相机录像，文件名按时间生成
	private void record() {
		Date date = new Date();
		// Uses the same timestamp pattern as the form files, with a literal VID prefix and an .mp4
		// extension.
		filename = new SimpleDateFormat("'VID'_yyyyMMdd_HHmmss").format(date) + ".mp4";
		File dir = new File(Environment.getExternalStorageDirectory(), "nyzf");
		dir.mkdirs();
		File file = new File(dir, filename);
		mVideoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// A quality value of 0 asks the camera for low quality.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		try {
			// onActivityResult checks 7777 to match the result to this request.
			startActivityForResult(intent, 7777);
		} catch (Exception e) {
			Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture inserts nothing. The stored time is taken when the result arrives,
		// not the time in the file name.
		if (requestCode == 7777 && resultCode == RESULT_OK) {
			dao.insert(new FileData(filename, "video", "0", "no",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), mVideoPath));
			text.setText("已保存：" + filename);
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		}
	}
}
