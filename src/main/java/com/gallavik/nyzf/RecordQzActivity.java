/*
 * Plays a voice record whose name and URL come in the "map" extra. The name is shown, and click,
 * when a network was found at start, streams the URL through one MediaPlayer while rotating an
 * image. The rotation stops when playback ends, playback stops on pause, and the player is
 * released on destroy.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.utils.Constans;
import com.xt.nyzf.util.NetUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RecordQzActivity extends Activity implements
		MediaPlayer.OnCompletionListener,View.OnClickListener {
	private TextView rdtext;// 录音文字
	private ImageView rdimage;// 旋转的图片
	private LinearLayout rdlayout;// 文字按钮线性布局
	private Button rdbutton;// 开始按钮
	private MediaPlayer player;// 播放
	private String name;// 签证名字
	private Map<String, String> map = new HashMap<String, String>();
	private String mPhotoPath;
	private String url = Constans.SOUND + "?zfxh=";
	private String zfxh;
	private boolean isnet;
	private String qzurl;
	Uri uri; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordqz);
		player = new MediaPlayer();
		isnet = NetUtil.isNetworkConnected(getApplicationContext());
		// The caller must pass a "map" extra with "name" and "url"; without it, map is null and
		// the next line throws.
		map = (Map<String, String>) getIntent().getSerializableExtra("map");
		name = map.get("name");
		qzurl = map.get("url");
		initViews();
	}
	private void initViews() {
		rdtext=(TextView) findViewById(R.id.rd_text);
		rdimage=(ImageView) findViewById(R.id.xaunzhuan);
		rdlayout=(LinearLayout) findViewById(R.id.rd_layout);
		findViewById(R.id.backimg).setOnClickListener(this);
		rdtext.setText(name);
	}
	/**
	 * 播放
	 */
	public void click(View v) {
		// With no network at start, a tap does nothing at all.
		if (isnet) {
			play();
			Animation operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.xuanzhuan);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			// prepare is synchronous and play swallows its errors, so isPlaying is false after any
			// failure and the toast shows instead of the rotation.
			if (operatingAnim != null && player.isPlaying()) {
				rdimage.startAnimation(operatingAnim);
			} else {
				Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 播放
	public void play() {
		player.setOnCompletionListener(this);

		try {
			// A player that played before (stopped when the screen was left, or at its end) is
			// set back to idle, so the source can be set again.
			player.reset();
			player.setDataSource(this.getApplicationContext(),
					Uri.parse(qzurl));
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Clears the rotation started in click once playback has ended.
		if (!mp.isPlaying()) {
			rdimage.clearAnimation();
		}
	}

	/**
	 * player stop
	 */
	@Override
	protected void onPause() {
		if (player.isPlaying()) {
			player.stop();
		}
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		RecordQzActivity.this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player cannot be used after release; the activity is going away, so play is not
		// called again.
		player.release();
	}
}
