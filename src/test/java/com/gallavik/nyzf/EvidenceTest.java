/*
 * Robolectric tests of evidence capture: photos, recordings and videos from the 取证 tab, their rows
 * in the FileDAO table, uploads of checked files, browsing of uploaded files through the CXCZ
 * screens, and the hold-to-talk voice message screens. The @Before step resets the Backend, mounts
 * external storage, gives every media source a playable length, and keeps each MediaPlayer created
 * in players. That lets assertPlaying check the newest player and lets tests index earlier players
 * by creation order. answerCamera plays the camera's part by writing the requested bytes to the
 * output Uri; upload, uploadsOf and download post and read files on the Backend. Two nested
 * shadows make MediaRecorder fail on stop or on start for the tests that name them in @Config.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.nyzf.battalion_chief.BattalionChiefYuyinSelect;
import com.gallavik.nyzf.battalion_chief.CaseAnnouncedActivity;
import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.FileDAO;
import com.gallavik.nyzf.utils.UploadUtil;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/**
 * 取证 on the team member's home: photo, recording, video, upload and browsing; and the voice
 * message screens, which nothing starts.
 */
public class EvidenceTest extends AppTest {

	/** The players the screens made, in order. */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** The device: an SD card, and a media player that can play every file the app recorded. */
	@Before
	public void device() {
		// The reset makes uploadsOf list only the uploads made by the current test.
		Backend.reset();
		// The recording and camera screens write to external storage, so it must read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// MediaInfo(1000, 0) gives every data source a 1000 ms duration and no preparation delay,
		// so any recorded or downloaded file can be played at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The players are kept in creation order; tests count them to tell which playback created
		// which player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void aPhotoTakenWithTheCameraIsSavedAndRecorded() throws Exception {
		Activity home = evidenceTab("dy1");
		File f = takePhoto(home, jpeg());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// A photo row holds the file name, the type photo, the upload flag no, and the full path.
		assertEquals(Arrays.asList(Arrays.asList(f.getName(), "photo", "no", f.getAbsolutePath())), rows());
	}

	@Test
	public void aRecordingIsPlayedBackAndSaved() {
		Activity home = evidenceTab("dy1");
		home.findViewById(R.id.ll_recording_card).performClick();
		RecordingCardActivity rec = (RecordingCardActivity) follow();
		assertTrue(texts(rec.getWindow().getDecorView()).containsAll(Arrays.asList("录音", "正在录音")));
		// The static file is chosen when the screen starts recording, so it can be read before any
		// tap.
		File audio = RecordingCardActivity.iRecAudioFile;
		assertEquals(new File(Environment.getExternalStorageDirectory(), "nyzf"), audio.getParentFile());
		// Tapping bt_say while recording ends the recording and shows the save or listen popup.
		rec.findViewById(R.id.bt_say).performClick();
		View choices = latestPopup();
		assertEquals(Arrays.asList("保存", "试听"), texts(choices));
		choices.findViewById(R.id.shiting).performClick();
		assertPlaying(audio);
		choices.findViewById(R.id.save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rec.isFinishing());
		// The saved row's name gets the prefix Other, and its type is luyin.
		assertEquals(Arrays.asList(Arrays.asList("Other" + audio.getName(), "luyin", "no", audio.getAbsolutePath())),
				rows());
	}

	@Test
	public void aVideoIsRecordedThroughTheCameraAndRecorded() throws Exception {
		Activity home = evidenceTab("dy1");
		home.findViewById(R.id.ll_video_card).performClick();
		VideoCardActivity video = (VideoCardActivity) follow();
		video.findViewById(R.id.btn_video).performClick();
		// The four bytes are only written as the video file's content.
		Intent capture = answerCamera(video, MediaStore.ACTION_VIDEO_CAPTURE, new byte[] { 0, 0, 0, 24 });
		File f = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The name must be VID_ plus eight digits, an underscore, six digits and .mp4.
		assertTrue(f.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
		assertEquals("已保存：" + f.getName(), ((TextView) video.findViewById(R.id.text)).getText().toString());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(Arrays.asList(f.getName(), "video", "no", f.getAbsolutePath())), rows());
	}

	@Test
	public void aCheckedPhotoIsUploadedAndLeavesTheList() throws Exception {
		Activity home = evidenceTab("dy1");
		byte[] picture = jpeg();
		File f = takePhoto(home, picture);
		Activity up = openUploads(home);
		ListView lv = up.findViewById(R.id.pjsc_listview);
		// In each row, text 0 is the file name, text 1 the time and text 2 the upload status.
		assertEquals(f.getName(), texts(lv).get(0));
		assertEquals("未上传", texts(lv).get(2));
		((CheckBox) lv.getChildAt(0).findViewById(R.id.pjsc_checkbox)).performClick();
		// Ticking the first row's checkbox marks it; btn_sc_menu uploads the marked files.
		up.findViewById(R.id.btn_sc_menu).performClick();
		waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the upload the list is redrawn, so the wait is for the single row showing 已上传.
		waitFor(() -> lv.getChildCount() == 1 && texts(lv).contains("已上传"));
		// In the Backend's entry, picture holds the file name and zhengju the download address;
		// the downloaded bytes must equal the photo.
		JSONObject uploaded = uploadsOf("1001").getJSONObject(0);
		assertEquals(f.getName(), uploaded.getString("picture"));
		assertArrayEquals(picture, download(uploaded.getString("zhengju")));
		assertEquals("yes", rows().get(0).get(2));
		current = home;
		up = openUploads(home);
		// A reopened upload list leaves out files already uploaded, so it is empty.
		assertEquals(0, ((ListView) up.findViewById(R.id.pjsc_listview)).getAdapter().getCount());
	}

	@Test
	public void anUploadTheServerRefusesLeavesTheFileInTheList() throws Exception {
		Activity home = evidenceTab("dy1");
		// An empty photo is what the upload is expected to be refused for.
		File f = takePhoto(home, new byte[0]);
		Activity up = openUploads(home);
		ListView lv = up.findViewById(R.id.pjsc_listview);
		((CheckBox) lv.getChildAt(0).findViewById(R.id.pjsc_checkbox)).performClick();
		up.findViewById(R.id.btn_sc_menu).performClick();
		waitFor(() -> "失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, uploadsOf("1001").length());
		assertEquals("no", rows().get(0).get(2));
		current = home;
		up = openUploads(home);
		ListView again = up.findViewById(R.id.pjsc_listview);
		// The refused file still heads the list when it is reopened.
		assertEquals(Arrays.asList(f.getName()), texts(again).subList(0, 1));
	}

	@Test
	public void aRefusedOrUnsentUploadLeavesTheRowNotUploaded() throws Exception {
		Activity home = evidenceTab("dy1");
		takePhoto(home, new byte[0]);
		Activity up = openUploads(home);
		ListView lv = up.findViewById(R.id.pjsc_listview);
		// The first pass is refused because the file is empty; the second runs with the Backend
		// stopped.
		for (int i = 0; i < 2; i++) {
			((CheckBox) lv.getChildAt(0).findViewById(R.id.pjsc_checkbox)).performClick();
			// The old adapter is kept so the wait can tell when a new one has been set.
			Object shown = lv.getAdapter();
			up.findViewById(R.id.btn_sc_menu).performClick();
			// the list is set again when the upload has ended
			waitFor(() -> lv.getAdapter() != shown && lv.getChildCount() == 1);
			assertEquals("未上传", texts(lv).get(2));
			// the second time without the network
			Backend.stop();
		}
		// Neither failed attempt changes the stored flag.
		assertEquals("no", rows().get(0).get(2));
	}

	@Test
	public void scrolledRowsShowTheirOwnFiles() {
		// Thirty rows with names IMG_0 to IMG_29 and times whose seconds run from 10 to 39.
		FileDAO dao = new FileDAO(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 30; i++) {
			dao.insert(new FileData("IMG_" + i + ".jpg", "photo", "0", "no", "2026-08-01 10:00:" + (10 + i),
					"/sdcard/IMG_" + i + ".jpg"));
		}
		Activity up = openUploads(evidenceTab("dy1"));
		ListView lv = up.findViewById(R.id.pjsc_listview);
		// a page down: the rows that leave are bound again to the rows that come in
		lv.scrollListBy(lv.getHeight());
		// The list must have moved past row 0, or the loop below would check no reused rows.
		assertTrue(lv.getFirstVisiblePosition() > 0);
		for (int i = 0; i < lv.getChildCount(); i++) {
			// n is the adapter position of child i. For example, with first visible 8, child 2
			// must show IMG_10.jpg, seconds 20 and 未上传.
			int n = lv.getFirstVisiblePosition() + i;
			assertEquals(Arrays.asList("IMG_" + n + ".jpg", "2026-08-01 10:00:" + (10 + n), "未上传"),
					texts(lv.getChildAt(i)));
		}
	}

	@Test
	public void aRecordingTappedBeforeItArrivesIsNeitherPlayedNorAdded() throws Exception {
		// The recording's content is five small bytes; only their identity matters.
		upload("1001", "iRecorder_7.mp3", new byte[] { 'I', 'D', '3', 4, 0 });
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("name", "iRecorder_7.mp3");
		row.put("url", uploadsOf("1001").getJSONObject(0).getString("zhengju"));
		Intent open = new Intent().putExtra("map", row).putExtra("type", "立案");
		CXCZDetail detail;
		// the stand-in holds the download back
		synchronized (Backend.class) {
			// The taps inside this block come before the download has set mPhotoPath.
			detail = Robolectric.buildActivity(CXCZDetail.class, open).setup().get();
			detail.findViewById(R.id.rd_st).performClick();
			detail.findViewById(R.id.rd_check).performClick();
		}
		// A player was created but never started, and no row was added.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(0)).getState());
		assertTrue(rows().isEmpty());
		// mPhotoPath is set once the download has finished, after the lock is released.
		waitFor(() -> detail.mPhotoPath != null);
		detail.findViewById(R.id.rd_check).performClick();
		// A recording saved from this screen is typed recording, not luyin as on the recording
		// screen.
		assertEquals(Arrays.asList(Arrays.asList("iRecorder_7.mp3", "recording", "no", detail.mPhotoPath)), rows());
		detail.findViewById(R.id.rd_st).performClick();
		assertPlaying(new File(detail.mPhotoPath));
	}

	@Test
	public void aPictureSavedUnderTwoKindsIsWholeInBoth() throws Exception {
		byte[] picture = jpeg();
		upload("1001", "IMG_20260801_100000.jpg", picture);
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("name", "IMG_20260801_100000.jpg");
		row.put("url", uploadsOf("1001").getJSONObject(0).getString("zhengju"));
		current = Robolectric.buildActivity(CXCZDetail.class,
				new Intent().putExtra("map", row).putExtra("type", "立案")).setup().get();
		// A kind is chosen only after the picture has loaded.
		waitFor(() -> ((ImageView) current.findViewById(R.id.picture)).getDrawable() != null);
		pick(R.id.spinner, "询问笔录");
		click(R.id.pc_check);
		waitFor(() -> rows().size() == 1);
		pick(R.id.spinner, "抽样取证");
		click(R.id.pc_check);
		waitFor(() -> rows().size() == 2);
		// The two kinds are stored as xwbl and cyqz, in the order saved.
		assertEquals(Arrays.asList("xwbl", "cyqz"), Arrays.asList(rows().get(0).get(1), rows().get(1).get(1)));
		for (List<String> saved : rows()) {
			// Each saved copy must hold the complete picture.
			assertArrayEquals(picture, Files.readAllBytes(new File(saved.get(3)).toPath()));
		}
	}

	@Test
	public void theSceneEvidenceScreenRecordsAPhotoTakenWhileItWasRebuilt() throws Exception {
		// Declared, but nothing in the app starts it.
		current = Robolectric.buildActivity(SceneEvidenceActivity.class).setup().get();
		click(R.id.ll_photos_card);
		File f = takePhotoRebuilt();
		// The row has the same shape as one from the home tile.
		assertEquals(Arrays.asList(Arrays.asList(f.getName(), "photo", "no", f.getAbsolutePath())), rows());
	}

	@Test
	public void uploadedFilesLoadTenAtATimeAndOpenAsPictureOrRecording() throws Exception {
		// uid 1002 gets eleven uploads and 1001 gets one, which dy2's list must not include.
		byte[] sound = { 'I', 'D', '3', 4, 0 };
		upload("1002", "iRecorder_42.mp3", sound);
		for (int i = 0; i < 10; i++) {
			upload("1002", "IMG_2026080" + i + "_100000.jpg", jpeg());
		}
		upload("1001", "IMG_20260801_090000.jpg", jpeg());
		Activity home = evidenceTab("dy2");
		home.findViewById(R.id.cxcz).performClick();
		CXCZActivity list = (CXCZActivity) follow();
		ListView lv = list.findViewById(R.id.cxcz_listview);
		PullToRefreshScrollView pull = list.findViewById(R.id.pull_refresh_scrollview);
		waitFor(() -> names(lv).size() == 10);
		// The newest upload comes first, so the last image posted heads the list.
		assertEquals("IMG_20260809_100000.jpg", names(lv).get(0));
		pull.pullUpToRefresh();
		// The second page brings the eleventh entry: the recording, posted first.
		waitFor(() -> names(lv).size() == 11 && !pull.isRefreshing());
		assertEquals("iRecorder_42.mp3", names(lv).get(10));
		pull.pullUpToRefresh();
		// A third pull finds nothing more and says so.
		waitFor(() -> "已加载完毕".equals(ShadowToast.getTextOfLatestToast()));

		lv.performItemClick(null, 0, 0);
		CXCZDetail picture = (CXCZDetail) follow();
		assertEquals("IMG_20260809_100000.jpg", ((TextView) picture.findViewById(R.id.pc_text)).getText().toString());
		ImageView image = picture.findViewById(R.id.picture);
		waitFor(() -> image.getDrawable() != null);
		// The width 4 is the width of jpeg()'s image.
		assertEquals(4, image.getDrawable().getIntrinsicWidth());
		// A picture opened from this list hides the recording controls and the kind spinner.
		assertEquals(View.GONE, picture.findViewById(R.id.rd_layout).getVisibility());
		assertEquals(View.GONE, picture.findViewById(R.id.spinner).getVisibility());

		current = list;
		lv.performItemClick(null, 10, 10);
		CXCZDetail recording = (CXCZDetail) follow();
		assertEquals("iRecorder_42.mp3", ((TextView) recording.findViewById(R.id.rd_text)).getText().toString());
		assertEquals(View.GONE, recording.findViewById(R.id.pc_layout).getVisibility());
		waitFor(() -> recording.mPhotoPath != null);
		// The downloaded recording must hold the uploaded bytes before it is played.
		assertArrayEquals(sound, Files.readAllBytes(new File(recording.mPhotoPath).toPath()));
		recording.findViewById(R.id.rd_st).performClick();
		assertPlaying(new File(recording.mPhotoPath));
	}

	@Test
	public void aFilingCasePictureIsSavedUnderTheChosenKind() throws Exception {
		byte[] picture = jpeg();
		upload("1001", "IMG_20260801_100000.jpg", picture);
		// The path runs tab by tab to the case screens; each follow picks up the screen the
		// previous tap started.
		Activity home = login("dy1", "123456");
		home.findViewById(R.id.ll_kjrk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.ll_ajcx).performClick();
		follow().findViewById(R.id.ll_ybzfaj).performClick();
		follow().findViewById(R.id.btnthree).performClick();
		ListView rows = ((ListActivity) follow()).getListView();
		// The list holds one case row.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		rows.performItemClick(null, 0, 0);
		follow().findViewById(R.id.btn1).performClick();
		follow().findViewById(R.id.picture).performClick();
		follow().findViewById(R.id.cxcz).performClick();
		CXCZActivity list = (CXCZActivity) follow();
		ListView lv = list.findViewById(R.id.cxcz_listview);
		waitFor(() -> names(lv).size() == 1);
		lv.performItemClick(null, 0, 0);
		CXCZDetail detail = (CXCZDetail) follow();
		Spinner kind = detail.findViewById(R.id.spinner);
		waitFor(() -> ((ImageView) detail.findViewById(R.id.picture)).getDrawable() != null);
		detail.findViewById(R.id.pc_check).performClick();
		// Saving without a kind is refused with a toast.
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
		// Item 1 of the spinner is stored as xwbl.
		kind.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.pc_check).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The copy is saved at the top of external storage under Other plus the original name.
		File saved = new File(Environment.getExternalStorageDirectory(), "OtherIMG_20260801_100000.jpg");
		assertEquals(Arrays.asList(Arrays.asList(saved.getName(), "xwbl", "no", saved.getAbsolutePath())), rows());
		assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void aHeldVoiceMessageIsPlayedOrDeleted() {
		holdToTalk(null);
		File voice = YuyinActivity.iRecAudioFile;
		// Voice messages are kept in their own directory, apart from the recording screen's.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ggnj_audioFile"), voice.getParentFile());
		YuyinSelect select = (YuyinSelect) follow();
		// The receiverid given to the recorder is handed on to the select screen.
		assertEquals("1003", select.getIntent().getStringExtra("receiverid"));
		// select3 plays the message; select4 deletes it and closes the screen.
		select.findViewById(R.id.select3).performClick();
		assertPlaying(voice);
		select.findViewById(R.id.select4).performClick();
		assertFalse(voice.exists());
		assertTrue(select.isFinishing());
	}

	@Test
	public void theBattalionChiefSendsTheVoiceMessage() throws Exception {
		login("ddz1", "123456");
		// The bytes are written between press and release, standing in for the microphone's
		// output.
		holdToTalk(new byte[] { 1, 2, 3 });
		File voice = YuyinActivity.iRecAudioFile;
		Activity send = Robolectric.buildActivity(BattalionChiefYuyinSelect.class,
				new Intent().putExtra("receiverid", "1001")).setup().get();
		send.findViewById(R.id.select1).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The upload is found under 1003, the receiverid the recorder was given, not the 1001
		// given to this screen.
		JSONObject sent = uploadsOf("1003").getJSONObject(0);
		assertEquals(voice.getName(), sent.getString("picture"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, download(sent.getString("zhengju")));
	}

	// ---- helpers ----

	/** Logs in and opens the 取证 tab of the team member's home. */
	private Activity evidenceTab(String user) {
		Activity home = login(user, "123456");
		// Idling lets the tab switch finish before its labels are read.
		home.findViewById(R.id.ll_xccz).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(home.getWindow().getDecorView())
				.containsAll(Arrays.asList("取   证", "拍照", "录音", "录像", "存证上传", "存证查询")));
		return home;
	}

	/** The tile's popup, its 拍照, and the camera answering with the bytes. */
	private File takePhoto(Activity home, byte[] bytes) throws Exception {
		home.findViewById(R.id.ll_photos_card).performClick();
		// The photo tile opens a popup whose 拍照 starts the camera.
		latestPopup().findViewById(R.id.photo).performClick();
		Intent capture = answerCamera(home, MediaStore.ACTION_IMAGE_CAPTURE, bytes);
		File f = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(Environment.getExternalStorageDirectory(), f.getParentFile());
		assertTrue(f.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		return f;
	}

	/** Does what the camera app does: writes the capture where it was asked, then RESULT_OK. */
	private Intent answerCamera(Activity a, String action, byte[] bytes) throws Exception {
		// The camera intent must be the next activity started, or the test fails here.
		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(capture);
		assertEquals(action, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture is written to the path the screen asked for, so the screen finds it there.
		Files.write(new File(out.getPath()).toPath(), bytes);
		// The result carries no data Intent, so the screen must rely on the Uri it chose itself.
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		return capture;
	}

	private Activity openUploads(Activity home) {
		home.findViewById(R.id.pjsc).performClick();
		Activity up = follow();
		assertEquals(XCCZCSActivity.class, up.getClass());
		// Idling lets the upload list load before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return up;
	}

	/** Opens the voice recorder (nothing in the app starts it), holds its button and lets go. */
	private void holdToTalk(byte[] sound) {
		YuyinActivity say = Robolectric.buildActivity(YuyinActivity.class,
				new Intent().putExtra("receiverid", "1003")).setup().get();
		View bt = say.findViewById(R.id.bt_say);
		long t = SystemClock.uptimeMillis();
		// Press and release share one down time, 500 ms apart.
		bt.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		if (sound != null) {
			// what the microphone would have given the recorder
			write(YuyinActivity.iRecAudioFile, sound);
		}
		bt.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private View latestPopup() {
		// The latest popup must still be showing, or any clicks on its views would mean nothing.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop.getContentView();
	}

	private void assertPlaying(File f) {
		// The newest player must hold the file's path and have started.
		MediaPlayer p = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(f.getAbsolutePath()), shadowOf(p).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
	}

	/** The file table: name, type, upload flag and path of each row. */
	private List<List<String>> rows() {
		List<List<String>> l = new ArrayList<List<String>>();
		// The rows come back in queryAll's order.
		Cursor c = new FileDAO(RuntimeEnvironment.getApplication()).queryAll();
		while (c.moveToNext()) {
			l.add(Arrays.asList(c.getString(c.getColumnIndex("fileName")), c.getString(c.getColumnIndex("fileType")),
					c.getString(c.getColumnIndex("ifUpload")), c.getString(c.getColumnIndex("filePath"))));
		}
		// The cursor is closed so that repeated calls within a test do not leave cursors open.
		c.close();
		return l;
	}

	private static List<String> names(ListView lv) {
		List<String> l = new ArrayList<String>();
		// A list without an adapter gives an empty result rather than failing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			l.add(((Map<?, ?>) lv.getAdapter().getItem(i)).get("name").toString());
		}
		return l;
	}

	/** What the stand-in lists as uploaded by the uid, newest first. */
	private static JSONArray uploadsOf(String uid) throws Exception {
		return new JSONObject(UploadUtil.getOriginalJSON(Constans.CXCZLIST + "?uid=" + uid)).getJSONArray("list");
	}

	private static byte[] download(String url) throws Exception {
		// The bytes are read back through the app's own HTTP helper.
		return com.gallavik.nyzf.utils.StreamTool.read(com.xt.nyzf.util.HttpUtils.getInputStream(url));
	}

	/** Another upload of the user's, posted to the stand-in as the upload screen posts it. */
	private static void upload(String uid, String name, byte[] bytes) throws Exception {
		// The file is named as given, so the upload's picture field equals name.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		write(f, bytes);
		String reply = UploadUtil.post(Constans.SCENE, Collections.singletonMap("uid", uid),
				Collections.singletonMap("file", f));
		// The reply must be exactly this JSON; anything else means the post was refused.
		assertEquals("{\"result\":\"0\"}", reply);
	}

	private static void write(File f, byte[] bytes) {
		try {
			Files.write(f.toPath(), bytes);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** A 4x4 JPEG. */
	private static byte[] jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is a 4 by 4 RGB image, all zero pixels, encoded as JPEG.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	@Test
	public void withoutACardTheRecorderRecordsAndBackReleasesIt() {
		// a phone whose card was never mounted since the app started
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Clearing the static directory makes the screen choose it anew with no card present.
		RecordingCardActivity.iRecAudioDir = null;
		ActivityController<RecordingCardActivity> c = recorder();
		// The screen warns about the card but still records.
		assertEquals("请插入SD Card", ShadowToast.getTextOfLatestToast());
		MediaRecorder recorder = ReflectionHelpers.getField(c.get(), "iMediaRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// The file may end up outside the usual directory, so it is removed when the JVM exits.
		RecordingCardActivity.iRecAudioFile.deleteOnExit();
		c.get().findViewById(R.id.back).performClick();
		// The back tap followed by destroy must release the recorder.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aRecordingTheMicrophoneRefusesIsReportedAndClosed() {
		// With start throwing, the screen reports the failure, finishes, and still releases the
		// recorder on destroy.
		ActivityController<RecordingCardActivity> c = recorder();
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
		assertTrue(c.get().isFinishing());
		MediaRecorder recorder = ReflectionHelpers.getField(c.get(), "iMediaRecorder");
		c.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	@Test
	@Config(shadows = NoSound.class)
	public void aRecordingStoppedBeforeAnySoundIsReportedAndNotSaved() {
		// With stop throwing, ending the recording reports the failure and saves no row.
		RecordingCardActivity rec = recorder().get();
		rec.findViewById(R.id.bt_say).performClick();
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
		assertTrue(rec.isFinishing());
		assertEquals(0, rows().size());
	}

	@Test
	public void aRecordingOfTheCaseBulletinIsSavedAsARecording() {
		Activity bulletin = Robolectric.buildActivity(CaseAnnouncedActivity.class).setup().get();
		bulletin.findViewById(R.id.ll_aqtg_ssdj).performClick();
		RecordingCardActivity rec = (RecordingCardActivity) follow();
		rec.findViewById(R.id.bt_say).performClick();
		latestPopup().findViewById(R.id.save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Started from the bulletin, the recording is typed recording.
		assertEquals("recording", rows().get(0).get(1));
	}

	@Test
	public void repeatedPlayBacksReleaseThePlayerBeforeAndAFileThatCannotPlayIsReported() throws Exception {
		RecordingCardActivity rec = recorder().get();
		File audio = RecordingCardActivity.iRecAudioFile;
		rec.findViewById(R.id.bt_say).performClick();
		View choices = latestPopup();
		choices.findViewById(R.id.shiting).performClick();
		choices.findViewById(R.id.shiting).performClick();
		// Each play releases the previous player first, so player 0 has ended while player 1
		// plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertPlaying(audio);
		// The added exception makes the next play of this path fail; the third player ends after
		// the toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource(audio.getAbsolutePath()), new IOException("unreadable"));
		choices.findViewById(R.id.shiting).performClick();
		assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());

		holdToTalk(null);
		File voice = YuyinActivity.iRecAudioFile;
		YuyinSelect select = (YuyinSelect) follow();
		select.findViewById(R.id.select3).performClick();
		select.findViewById(R.id.select3).performClick();
		// Player indices continue across screens: 3 has ended, 4 plays, and 5 fails.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(3)).getState());
		assertPlaying(voice);
		ShadowMediaPlayer.addException(DataSource.toDataSource(voice.getAbsolutePath()), new IOException("unreadable"));
		select.findViewById(R.id.select2).performClick();
		assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(5)).getState());
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aVoiceMessageTheMicrophoneRefusesIsReportedAndNotHandedOn() {
		View bt = talk().get().findViewById(R.id.bt_say);
		touch(bt, MotionEvent.ACTION_DOWN);
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
		// A refused start leaves no voice file.
		assertNull(YuyinActivity.iRecAudioFile);
		touch(bt, MotionEvent.ACTION_UP);
		// Nothing was started, so no select screen is opened for a failed recording.
		assertFalse(hasStarted());
	}

	@Test
	@Config(shadows = NoSound.class)
	public void aQuickTapIsReportedAndNotHandedOn() {
		holdToTalk(null);
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
		// A release whose stop fails is reported and hands nothing on.
		assertFalse(hasStarted());
	}

	@Test
	public void aCancelledHoldOrALeftScreenReleasesTheRecorder() {
		ActivityController<YuyinActivity> c = talk();
		View bt = c.get().findViewById(R.id.bt_say);
		touch(bt, MotionEvent.ACTION_DOWN);
		MediaRecorder first = ReflectionHelpers.getField(c.get(), "iMediaRecorder");
		touch(bt, MotionEvent.ACTION_CANCEL);
		// Cancelling the hold releases that recorder and opens nothing.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
		assertFalse(hasStarted());
		touch(bt, MotionEvent.ACTION_DOWN);
		MediaRecorder held = ReflectionHelpers.getField(c.get(), "iMediaRecorder");
		// A recorder still held when the screen is destroyed is released too.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(held).getState());
	}

	@Test
	public void theBattalionChiefIsToldWhenTheVoiceMessageCannotBePlayedOrSent() throws Exception {
		login("ddz1", "123456");
		// no recording yet: 删除 closes the screen
		YuyinActivity.iRecAudioFile = null;
		Activity none = Robolectric.buildActivity(BattalionChiefYuyinSelect.class).setup().get();
		none.findViewById(R.id.select4).performClick();
		assertTrue(none.isFinishing());

		holdToTalk(new byte[] { 1, 2, 3 });
		File voice = YuyinActivity.iRecAudioFile;
		Activity send = Robolectric.buildActivity(BattalionChiefYuyinSelect.class,
				new Intent().putExtra("receiverid", "1001")).setup().get();
		send.findViewById(R.id.select3).performClick();
		send.findViewById(R.id.select3).performClick();
		// As on the other screens, a second play ends the first player before starting anew.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertPlaying(voice);
		ShadowMediaPlayer.addException(DataSource.toDataSource(voice.getAbsolutePath()), new IOException("unreadable"));
		send.findViewById(R.id.select3).performClick();
		assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
		// With the Backend stopped, sending reports failure.
		Backend.stop();
		send.findViewById(R.id.select1).performClick();
		waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the recording screen as the 录音 tile does. */
	private ActivityController<RecordingCardActivity> recorder() {
		// The type extra "luyin" is what the rows made by this screen carry.
		return Robolectric.buildActivity(RecordingCardActivity.class, new Intent().putExtra("type", "luyin")).setup();
	}

	/** Opens the voice recorder, as holdToTalk does. */
	private ActivityController<YuyinActivity> talk() {
		return Robolectric.buildActivity(YuyinActivity.class, new Intent().putExtra("receiverid", "1003")).setup();
	}

	private static void touch(View v, int action) {
		// Each touch uses one timestamp for both its down and event times.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	/** The recorder of a phone that gets no sound: stopping fails ("stop failed." on a device). */
	@Implements(MediaRecorder.class)
	public static class NoSound extends ShadowMediaRecorder {
		@Implementation
		protected void stop() {
			throw new RuntimeException("stop failed.");
		}
	}

	/** The recorder while another app holds the microphone: it does not start. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends NoSound {
		/**
		 * Inheriting from NoSound keeps stop failing as well, while start now throws first.
		 */
		@Implementation
		protected void start() {
			throw new RuntimeException("start failed.");
		}
	}
}
