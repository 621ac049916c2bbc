/*
 * Records microphone audio as AAC in an MPEG-4 container into a new .mp3 file as soon as the
 * screen opens. The user can then listen to the recording or save it as a FileData row through
 * FileDAO. onCreate prepares the directory and calls start(). Pressing bt_say stops and releases
 * the recorder and opens the popup from recordSelect(), whose buttons call play() or insert the
 * record and close the screen. The recorder, player and popup are kept in fields so onDestroy can
 * release whichever are still held.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音的Activity
 */
public class RecordingCardActivity extends Activity implements View.OnClickListener{
	private PopupWindow pop;
	private View v2;
	private Context context;
	private String type;
	private FileDAO dao;
	private FileData file;
	private String filename;
	private String filePath;
	private boolean isSDCardExist;
	/**
	 * Static, so these outlive the activity; a directory set on an earlier run stays set even when
	 * no card is mounted later.
	 */
	public static File iRecAudioFile, iRecAudioDir;
	private MediaRecorder iMediaRecorder;
	private MediaPlayer player;// 试听的播放器
	private String iTempFileNameString = "iRecorder_";
	private AnimationDrawable frameAnimation;
	private ImageView frameView;
	private ImageView mImgback;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yongche);
		// Picks the record type on save; SceneEvidenceActivity passes "luyin".
		type = getIntent().getStringExtra("type");
		context=RecordingCardActivity.this;
		dao=new FileDAO(context);
		mImgback = (ImageView)findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		title=(TextView)findViewById(R.id.title);
		title.setText(R.string.record);
		frameView = ((ImageView) findViewById(R.id.myframeanim));
		// The layout must give myframeanim an AnimationDrawable background, or this cast fails.
		frameAnimation = ((AnimationDrawable) frameView.getBackground());
		isSDCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (isSDCardExist) {
			iRecAudioDir = new File(Environment.getExternalStorageDirectory(),
					"nyzf");
			}
		// The directory must exist before start(), because createTempFile fails on a missing
		// directory.
		if (iRecAudioDir != null && !iRecAudioDir.exists()){
			iRecAudioDir.mkdirs();
		}
		start();
	}

	/**
	 * 开始录音
	 */
	public void start() {
		frameAnimation.start();
		// The toast only warns; recording is still attempted.
		if (!isSDCardExist){
			Toast.makeText(this, "请插入SD Card", Toast.LENGTH_LONG).show();
			}
		try {
			// createTempFile puts a generated unique part between "iRecorder_" and ".mp3", so each
			// recording gets a new file in the nyzf directory.
			// With no card ever mounted the directory is null, and the file goes to the system temp
			// directory.
			iRecAudioFile = File.createTempFile(iTempFileNameString, ".mp3",
					iRecAudioDir);
			// MediaRecorder needs this order: source, format, encoder and output file, prepare(),
			// start(). A wrong order throws, which ends in the catch below.
			iMediaRecorder = new MediaRecorder();
			iMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			iMediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			iMediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// Kept in a field because save and play() read it after the recorder is gone.
			filePath = iRecAudioFile.getAbsolutePath();
			iMediaRecorder.setOutputFile(filePath);
			iMediaRecorder.prepare();
			iMediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// 录音失败: nothing to save; the recorder is released in onDestroy
			Toast.makeText(this, "录音失败", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.back){//返回键
			finish();
		}else if(id==R.id.bt_say){//录音完成
			frameAnimation.stop();
		if (iRecAudioFile != null) {
			try {
				// stop() throws RuntimeException when no valid audio was captured, for example
				// when pressed right after start.
				iMediaRecorder.stop();
			} catch (RuntimeException e) {
				// stopped before anything was recorded: nothing to save
				e.printStackTrace();
				Toast.makeText(this, "录音失败", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// Nulled so onDestroy does not release it again.
			iMediaRecorder.release();
			iMediaRecorder = null;
			}
			recordSelect();//弹出选项框
			// Blocks a second press from calling stop() on the now null recorder.
			findViewById(R.id.bt_say).setClickable(false);
		}
	}
	
	/**
	 * 录音选择框（录音完后弹的选择卡片）
	 */
	public void recordSelect() {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View v1 = getWindow().getDecorView();
		v2 = inflater.inflate(R.layout.record_select, null);
		pop = new PopupWindow(v2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pop.showAtLocation(v1, Gravity.BOTTOM, 0, 0);
		// 保存
		v2.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iRecAudioFile.exists()){
					// Takes the last path segment: ".../nyzf/iRecorder_123.mp3" becomes
					// "iRecorder_123.mp3", stored as "OtheriRecorder_123.mp3".
					filename=filePath.substring(filePath.lastIndexOf("/")+1);
				}
				System.out.println("音频文件地址=="+filePath);
				// The type is "luyin" when the launching intent asked for it, and "recording" for
				// any other type or none.
				if("luyin".equals(type)){
					file=new FileData("Other"+filename,"luyin","0","no",time(),filePath);	
				}else{
					file = new FileData("Other"+filename,
							"recording", "0", "no", time(), filePath);
				}
				dao.insert(file);
				Toast.makeText(RecordingCardActivity.this, "保存成功",
						Toast.LENGTH_SHORT).show();
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				finish();//保存完了直接跳出
			}
		});
		// 试听
		v2.findViewById(R.id.shiting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iRecAudioFile != null && iRecAudioFile.exists()) {
					play();// 录音完毕试听
				}
			}
		});
	}

	/**
	 *播放录音
	 */
	public void play() {
		// The player of the press before is released.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(filePath);
			player.prepare();
			player.start();
			// Success returns here; any caught exception falls through, and the half-built player
			// is released and nulled so the next press starts fresh.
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
	/**
	 * 获取系统时间
	 * @return
	 */
	private String time() {
		/**
		 * 功能:获取系统的时间
		 */
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String string = sdf1.format(new Date());
		return string;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so the popup does not outlive the window it is attached to.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
		// A recording not stopped with bt_say (back pressed, or it failed) is released here.
		if (iMediaRecorder != null) {
			iMediaRecorder.release();
			iMediaRecorder = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
