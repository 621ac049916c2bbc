/*
 * Records a push-to-talk voice clip and hands it to YuyinSelect. onCreate resolves the shared
 * recording directory on external storage and listens for touches on the talk button. onTouch
 * starts an animation and a MediaRecorder writing AAC into a new temp file on ACTION_DOWN, then
 * stops and releases the recorder on ACTION_UP or ACTION_CANCEL. A finished recording is passed
 * through the static iRecAudioFile, which YuyinSelect reads when it is created, so the field must
 * be set before that activity starts; only receiverid travels in the Intent.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class YuyinActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private boolean isSDCardExist = false; // SDCard是否存在
	/**
	 * Static so that YuyinSelect can read it; it is set to null whenever recording fails, and
	 * onTouch checks for that before starting YuyinSelect.
	 */
	public static File iRecAudioFile = null; // temp临时文件
	public static File iRecAudioDir = null; // SDCard存放录制文件的目录
	private MediaRecorder iMediaRecorder = null; // 录音类
	// 保存得录音文件名---fileNameString
	private String iTempFileNameString = "iRecorder_";
	private TextView title;
	private AnimationDrawable ad;
	private ImageView iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yongche);
		title = (TextView) findViewById(R.id.title);
		Button bt = (Button) findViewById(R.id.bt_say);
		iv = (ImageView) findViewById(R.id.myframeanim);
		// The frame animation is the ImageView's background, so the layout must give it an
		// animation-list drawable or this cast fails.
		ad = (AnimationDrawable) iv.getBackground();
		// 检查并创建SDCard
		isSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断SDcard是否存在
		if (isSDCardExist) {
			iRecAudioDir = new File(Environment.getExternalStorageDirectory(),
					"ggnj_audioFile");
		}
		// 目录不存在则创建
		if (iRecAudioDir != null && !iRecAudioDir.exists()) {
			iRecAudioDir.mkdirs();
		}
		// 监听语音按钮
		bt.setOnTouchListener(this);
	}
	// 语音按钮touch事件函数
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.bt_say:
			// 按下
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d("test", "cansal button ---> cancel");
				
				ad.start();
				// The warning does not stop the attempt; with a null directory File.createTempFile
				// uses the default temporary-file directory.
				if (!isSDCardExist) {
					Toast.makeText(YuyinActivity.this, "请插入SD Card", Toast.LENGTH_LONG)
							.show();
				}
				// 设置录音文件参数
				try {
					iRecAudioFile = File.createTempFile(iTempFileNameString,
							".aac", iRecAudioDir);

					// 开始录音 建立media recorder对象
					iMediaRecorder = new MediaRecorder();
					// 设置录音的来源
					iMediaRecorder
							.setAudioSource(MediaRecorder.AudioSource.MIC);
					// 设置录制音频的输出格式
					iMediaRecorder
							.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					// 设置音频的编码格式
					iMediaRecorder
							.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

					iMediaRecorder.setOutputFile(iRecAudioFile
							.getAbsolutePath());
					// prepare must follow all the setters above and come before start, because
					// MediaRecorder rejects calls out of that order.
					iMediaRecorder.prepare();
					iMediaRecorder.start();
				} catch (Exception e) {
					e.printStackTrace();
					// 录音失败: the recorder is released and no recording (nor an earlier one) is handed on
					if (iMediaRecorder != null) {
						iMediaRecorder.release();
						iMediaRecorder = null;
					}
					iRecAudioFile = null;
					Toast.makeText(YuyinActivity.this, "录音失败", Toast.LENGTH_LONG).show();
				}
			}

			// 触摸离开
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				Log.d("test", "cansal button ---> down");
				ad.stop();
				if (iMediaRecorder != null) {
					// 停止录音
					try {
						iMediaRecorder.stop();
					} catch (RuntimeException e) {
						// released before anything was recorded, e.g. a quick tap
						e.printStackTrace();
						iRecAudioFile = null;
						Toast.makeText(YuyinActivity.this, "录音失败", Toast.LENGTH_LONG).show();
					}
					// Release runs whether or not stop succeeded, so the native recorder is freed
					// on each touch-up.
					iMediaRecorder.release();
					iMediaRecorder = null;
					
				}
				// Nothing is handed on when no recording was made or the gesture was cancelled.
				if (iRecAudioFile == null || event.getAction() == MotionEvent.ACTION_CANCEL) {
					break;
				}
				Intent intent = new Intent(YuyinActivity.this,YuyinSelect.class);
				intent.putExtra("receiverid", getIntent().getStringExtra("receiverid"));
				startActivity(intent);
			}
			break;
		}
		// Returning false lets the button's own touch handling still run.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recording still held when the screen goes is released.
		if (iMediaRecorder != null) {
			iMediaRecorder.release();
			iMediaRecorder = null;
		}
	}
}
