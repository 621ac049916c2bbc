/*
 * Shows one downloaded item described by the intent's map. A name ending in mp3 is fetched to
 * external storage and can be played with a spinning image; anything else is fetched, decoded as a
 * downsampled image, and can be saved under a chosen category. Mythread workers fetch or save off
 * the UI thread and pass results to the handler by message code (10 image, 20 audio, 0 saved). The
 * fields inputstream and mPhotoPath are shared between the handler, the save thread and click, so
 * saving relies on bytes stored by message 10, and playing or adding audio waits for message 20.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;
import com.gallavik.nyzf.utils.StreamTool;
import com.xt.nyzf.util.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class CXCZDetail extends Activity implements AdapterView.OnItemSelectedListener,
		MediaPlayer.OnCompletionListener, View.OnClickListener {
	private ArrayList<String> list = new ArrayList<String>();
	Context context; 
	private String name;
	private Spinner spinner;
	private ImageView pc_image, rd_image;
	private LinearLayout pclayout,rdlayout;
	private Button pcbutton,rdstbutton,rdbutton;
	private TextView pc_text,rd_text;
	public String filename, filetype;
	/**
	 * Starts at the placeholder entry, so a save is refused until a real category is chosen.
	 */
	private String lb_selected = "--请选择类别--";
	MediaPlayer player = new MediaPlayer();
	public String type;
	private String end;
	private Map<String, String> map;
	private String url;
	private File file;
	public String mPhotoPath;
	/**
	 * Bytes of the last download, rebuilt as an in-memory stream after each read so they can be
	 * read again.
	 */
	InputStream inputstream;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cxcz_detail);
		((ImageView) this.findViewById(R.id.backimg)).setOnClickListener(this);
		// The intent must carry a map with name and url, and name must contain a dot; the text
		// after the first dot is taken as the extension, e.g. "a.mp3" gives "mp3" but "a.b.mp3"
		// gives "b".
		map = (Map<String, String>) getIntent().getSerializableExtra("map");
		type = getIntent().getStringExtra("type");
		name = map.get("name");
		url = map.get("url");
		end = name.split("\\.")[1];
		initViews();
	}

	/*
	 * 初始化组件
	 */
	private void initViews() {
		pclayout = (LinearLayout) findViewById(R.id.pc_layout);
		rdlayout = (LinearLayout) findViewById(R.id.rd_layout);
		pcbutton = (Button) findViewById(R.id.pc_check);
		rdstbutton = (Button) findViewById(R.id.rd_st);
		rdbutton = (Button) findViewById(R.id.rd_check);
		spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setOnItemSelectedListener(this);
		// Unless type equals the filing value, the category spinner and both add buttons are
		// hidden, leaving the screen view-only.
		if (!type.equals("立案")) {
			rdbutton.setVisibility(View.GONE);
			pcbutton.setVisibility(View.GONE);
			spinner.setVisibility(View.GONE);
		}
		rd_image = (ImageView) findViewById(R.id.xaunzhuan);
		pc_image = (ImageView) findViewById(R.id.picture);
		pc_text = (TextView) findViewById(R.id.pc_text);
		rd_text = (TextView) findViewById(R.id.rd_text);
		// The extension picks the mode: mp3 shows the audio layout and starts the audio download,
		// while any other value shows the image layout and fills the spinner, whose first entry
		// equals lb_selected's default.
		if (end.equals("mp3")) {
			pclayout.setVisibility(View.GONE);
			rd_text.setText(name);
			new Mythread("rd").start();
		} else {
			rdlayout.setVisibility(View.GONE);
			list.add("--请选择类别--");
			list.add("询问笔录");
			list.add("现场检查笔录");
			list.add("抽样取证");
			pc_text.setText(name);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getApplicationContext(),
					android.R.layout.simple_spinner_item, list);
			adapter.setDropDownViewResource(R.layout.drop_down_item);
			spinner.setAdapter(adapter);
			new Mythread("pc").start();
		}
	}

	/**
	 * Maps the chosen category to a filename prefix and a filetype code; picking the placeholder
	 * at position 0 updates lb_selected but keeps filename and filetype from an earlier choice.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		if (list != null && list.size() > 0) {
			lb_selected = list.get(position);
			if (lb_selected.equals("询问笔录")) {
				filename = "Other" + name;
				filetype = "xwbl";
			} else if (lb_selected.equals("现场检查笔录")) {
				filename = "YBJCBL" + name;
				filetype = "jcbl";
			} else if (lb_selected.equals("抽样取证")) {
				filename = "CYQZ" + name;
				filetype = "cyqz";
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}



	public void click(View v) {
		switch (v.getId()) {
		case R.id.pc_check:
			// A real category is required so that onItemSelected has set filename and filetype
			// before the save thread uses them.
			if (!lb_selected.equals("--请选择类别--")) {
				new Mythread("save").start();
			} else {
				Toast.makeText(getApplicationContext(), "请选择类别", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.rd_st:
			// 录音下载完成前mPhotoPath为空，不能播放或添加
			if (mPhotoPath == null) {
				break;
			}
			play();
			Animation operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.xuanzhuan);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			if (operatingAnim != null) {
				rd_image.startAnimation(operatingAnim);
			}
			break;
		case R.id.rd_check:
			if (mPhotoPath == null) {
				break;
			}
			// Audio records keep the original name and the fixed type "recording", pointing at the
			// file written by message 20.
			FileData files = new FileData(name, "recording", "0", "no",time(), mPhotoPath);
			new FileDAO(getApplicationContext()).insert(files);
			Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_LONG).show();
			break;
		}
	}
	private String time() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}
	/**
	 * Runs one job picked by its tag: "pc" and "rd" open a stream on url and post it, possibly
	 * null, as message 10 or 20; "save" writes the buffered image bytes to external storage and
	 * records them through FileDAO.
	 */
	private class Mythread extends Thread {
		String type;

		public Mythread(String type) {
			this.type = type;
		}

		public void run() {
			if (type.equals("pc")) {
				InputStream stream = HttpUtils.getInputStream(url);
				handler.sendMessage(handler.obtainMessage(10, stream));
			} else if (type.equals("rd")) {
				InputStream stream = HttpUtils.getInputStream(url);
				handler.sendMessage(handler.obtainMessage(20, stream));
			} else if (type.equals("save")) {
				FileOutputStream fileOutputStream = null;
				try {
					// resolveInDirectory throws if filename resolves outside external storage, for
					// example when name contains "../".
					file = resolveInDirectory(
							Environment.getExternalStorageDirectory(), filename);
					byte[] bytes = StreamTool.read(inputstream);
					inputstream = new ByteArrayInputStream(bytes);// 再选一个类别保存时仍有数据
					fileOutputStream = new FileOutputStream(file);
					fileOutputStream.write(bytes, 0, bytes.length);

					// The path is set before the insert so the record points at the written file;
					// message 0, the success toast, is posted only when every step before it
					// succeeded.
					mPhotoPath = file.getAbsolutePath();
					FileData files = new FileData(filename, filetype, "0",
							"no", time(), mPhotoPath);
					new FileDAO(getApplicationContext()).insert(files);
					handler.sendMessage(handler.obtainMessage(0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}

	/**
	 * Plays mPhotoPath on the shared player; setup exceptions are printed and start is called
	 * either way.
	 */
	public void play() {
		player.setOnCompletionListener(this);
		try {
			player.setDataSource(mPhotoPath);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.start();
	}

	private Handler handler = new Handler() {
		private Bitmap bitmap;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				inputstream = (InputStream) msg.obj;
				byte[] data = null;
				if (inputstream != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode reads only the bounds, so the sample size is known before
					// any pixels are allocated.
					options.inJustDecodeBounds = true;
					Rect outRect = new Rect(-1, -1, -1, -1);
					try {
						data = StreamTool.read(inputstream);
						inputstream = new ByteArrayInputStream(data);// 读完已关闭，保存时从这份数据再读
						if (data != null)
							BitmapFactory.decodeByteArray(data, 0, data.length,
									options);
						// Caps the image near 800*480 = 384000 pixels: a 1600x960 source gives
						// lowerBound ceil(sqrt(1536000/384000)) = 2, which stays 2 after rounding,
						// so the decoded bitmap is 800x480.
						options.inSampleSize = computeSampleSize(options, -1,
								800 * 480);
						options.inJustDecodeBounds = false;
						if (data != null) {
							bitmap = BitmapFactory.decodeByteArray(data, 0,
									data.length, options);
							pc_image.setImageBitmap(bitmap);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "添加成功",
						Toast.LENGTH_LONG).show();
				break;
			case 20:
				inputstream = (InputStream) msg.obj;
				if (inputstream != null) {
					FileOutputStream fileOutputStream = null;
					try {
						// Audio is written under its original name; mPhotoPath is set only after
						// the write, which is what enables play and add in click.
						file = resolveInDirectory(
								Environment.getExternalStorageDirectory(), name);
						fileOutputStream = new FileOutputStream(file);
						fileOutputStream.write(StreamTool.read(inputstream));
						mPhotoPath = file.getAbsolutePath();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "添加失败",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The rotation is cleared once the player reports it is no longer playing.
		Boolean playing = mp.isPlaying();
		if (playing == false) {
			rd_image.clearAnimation();
		}
	}

	protected void onPause() {
		// Only the mp3 mode uses the player, so only then is playback stopped on pause.
		if (end.equals("mp3")) {
			if (player != null) {
				if (player.isPlaying())
					player.stop();
			}
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * Builds dir/child and throws IOException unless its canonical path stays inside dir; the
	 * separator is appended so that a sibling such as /sdcard2 does not pass as starting with
	 * /sdcard.
	 */
	private static File resolveInDirectory(File dir, String child)
			throws IOException {
		File target = new File(dir, child);
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("File is outside of directory: " + child);
		}
		return target;
	}

	/**
	 * Combines two optional limits, -1 meaning unset: lowerBound is the smallest factor that fits
	 * maxNumOfPixels, upperBound the largest keeping both sides at least minSideLength (128 when
	 * unset), and when they conflict the pixel limit wins.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Rounds the factor up to a power of two while it is at most 8 (3 becomes 4) and to a multiple
	 * of 8 above that (9 becomes 16).
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

}
