/*
 * Plays back or discards the clip just recorded by YuyinActivity, taking its File from that
 * activity's static field at construction. onClick acts by view id: back and select4 delete the
 * file and finish, while select2 and select3 play it. play keeps at most one MediaPlayer alive by
 * releasing the last one before creating the next, and onDestroy releases whatever remains.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class YuyinSelect extends Activity {

	/**
	 * Read once, when the instance is created, from YuyinActivity's static field.
	 */
	private File iRecordFiles = YuyinActivity.iRecAudioFile;// 音频文件
	private ProgressDialog pd;
	private MediaPlayer player;// 正在回放的播放器
	private String url = "http://m.nyzf.example/server/index.php/article_interface/audioupload";

	private String uid;
	private String lng;
	private String lat;
	private String addr;
	private String receiverid; // 接收人的id
	private String deviceid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyin_select);

		receiverid = getIntent().getStringExtra("receiverid");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (iRecordFiles != null && iRecordFiles.exists()) {
				iRecordFiles.delete();
			}
			finish();
			break;
		case R.id.select1:
			if (iRecordFiles != null) {
				iRecordFiles.exists();
			}
			break;
		case R.id.select2:
			if (iRecordFiles != null && iRecordFiles.exists()) {
				play(iRecordFiles);
			}

			break;
		case R.id.select3:
			if (iRecordFiles != null && iRecordFiles.exists()) {
				play(iRecordFiles);
			}
			break;
		case R.id.select4:
			if (iRecordFiles != null && iRecordFiles.exists()) {
				iRecordFiles.delete();
			}
			finish();
			break;
		}

	}

	public void play(File aFile) {

		// The player of the call before is released.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(iRecordFiles.getAbsolutePath());

			player.prepare();
			player.start();
			// On success the player is kept so playback continues; the next play call or onDestroy
			// frees it.
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 播放失败
		player.release();
		player = null;
		Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
			player = null;
		}
	}

}
