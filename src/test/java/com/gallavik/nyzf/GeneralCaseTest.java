/*
 * Drives the general-enforcement case flow of the app end to end under Robolectric, against the
 * in-process Backend that each test resets first. A case is created from its tile and filed with a
 * party. Each reviewer role's approval is then posted straight to the server, and the review
 * screen is refreshed until it shows the next state. The same path leads on through the handling
 * opinion, the penalty decision and the closing report. Other tests cover the case lists, evidence
 * photos, recordings and uploads, network loss and pauses. The helpers share the field current,
 * which most steps read and which navigation replaces, so tests reset it before opening another
 * screen.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.FileDAO;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;

/** 一般执法: the case from creation to the closing report, and the case lists. */
public class GeneralCaseTest extends AppTest {

	/**
	 * The reviewer roles in the order the filing and the opinion are approved; approve() adds the
	 * document number fields only for the second role on the filing list, and the loop in the
	 * filing test pairs LEADERS[i] with the state the screen shows after that approval.
	 */
	private static final String[] LEADERS = { "大队长", "法规科科长", "局长" };

	/**
	 * Runs before every test, so each one starts from the same cases, users and uploads, whatever
	 * an earlier test posted.
	 */
	@Before
	public void device() {
		Backend.reset();
		// Reports external storage as mounted, so code that checks the storage state before
		// writing photos or recordings finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Covers the empty-name toast, a clash on the drawn case number, the retry that succeeds and
	 * the filing form reached from the menu.
	 */
	@Test
	public void aCaseNeedsANameAndAFreeNumberAndItsMenuOpensTheFilingForm() throws Exception {
		login("dy1", "123456");
		click(R.id.ll_kjrk);
		GeneralActivity general = (GeneralActivity) open(R.id.ll_ybzf);
		Backend.requested.clear();
		// With no name the click must only toast; the cleared request log proves nothing was sent
		// to the server.
		click(R.id.btn_submit);
		assertEquals("案件名称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.requested.isEmpty());

		type(general, R.id.et_case_name, "丰收农资店经营假种子案");
		// Another officer registers the drawn number while the stand-in is busy with it.
		synchronized (Backend.class) {
			click(R.id.btn_submit);
			// Reads the number the screen drew for this submission from its private field, so the
			// same number can be registered under another case.
			String taken = ReflectionHelpers.getField(general, "ybcaseid");
			// Creates a case row keyed by YBZFXH with the drawn number for user 1002; because this
			// runs inside the same synchronized block as the click, it is in place before the lock
			// is released, and the submission finds its number already taken.
			ReflectionHelpers.callStaticMethod(Class.forName("backend.Cases"), "create",
					ClassParameter.from(String.class, "cases"), ClassParameter.from(String.class, "YBZFXH"),
					ClassParameter.from(String.class, taken), ClassParameter.from(String.class, "YBCasename"),
					ClassParameter.from(String.class, "他人案件"), ClassParameter.from(String.class, "1002"));
		}
		waitFor(() -> "案件编号已存在,请重新提交！".equals(ShadowToast.getTextOfLatestToast()));
		// A refused number must not move on to the evidence screen.
		assertFalse(hasStarted());

		// The second press draws a fresh number, which is free, so this time the case is created
		// and the evidence screen starts.
		click(R.id.btn_submit);
		waitFor(this::hasStarted);
		assertEquals("用户提交成功，已自动生成案件编号", ShadowToast.getTextOfLatestToast());
		assertEquals(GeneralForensicsActivity.class, follow().getClass());
		String no = sp("yb_caseId");
		// The number stored in preferences is YBHG followed by exactly six digits, for example
		// YBHG300001; the number itself is the assertion message if it fails.
		assertTrue(no, no.matches("YBHG\\d{6}"));
		assertEquals("丰收农资店经营假种子案", field("YBCasename", no));

		// Menu entry llayout04 on the evidence screen opens the filing form, which shows the
		// number, the name and the logged-in officer's signature.
		Activity form = menu(R.id.btn_general_menu, R.id.llayout04);
		assertEquals(YBZF_oneActivity.class, form.getClass());
		assertEquals(no, text(R.id.ajbh_text));
		assertEquals("丰收农资店经营假种子案", text(R.id.ay02_text));
		assertEquals("张伟", text(R.id.qm_text));
	}

	@Test
	public void aCaseNameWithAnAmpersandReachesTheServerWhole() {
		// An unescaped & would end the value in a query or form body, so a stored name cut short
		// at the & would show the value was not encoded.
		String no = newCase("dy1", "张某&李某经营假种子案");
		assertEquals("张某&李某经营假种子案", field("YBCasename", no));
	}

	@Test
	public void theFilingFormOffersTheDepartmentsPartiesAndShowsItsReviewUntilApproved() throws Exception {
		String no = newCase("dy1", "丰收农资店再次经营无标签种子案");
		Activity form = menu(R.id.btn_general_menu, R.id.llayout04);
		// Only the unit of this user's county is offered in the unit field.
		assertEquals(Arrays.asList("东城县丰收农资店"), suggestions(R.id.dw_auto));
		// Persons of 西山县 are not offered to 东城县.
		click(R.id.geren_text);
		// suggestions() waits for a non-empty adapter and would time out here, so this waits only
		// for the person adapter to exist and then expects it empty.
		waitFor(() -> ((AutoCompleteTextView) form.findViewById(R.id.gr_auto)).getAdapter() != null);
		assertEquals(0, ((AutoCompleteTextView) form.findViewById(R.id.gr_auto)).getAdapter().getCount());
		click(R.id.danwei_text);
		assertEquals(Arrays.asList("东城县丰收农资店"), suggestions(R.id.dw_auto));
		// The date keeps its two trailing spaces, because the form shows the picked date that way;
		// fillUnit trims it only for parsing.
		fillUnit(form, "东城县丰收农资店", "2024-3-5  ");
		// Choosing the unit fills its legal representative, phone and address from the
		// suggestion's data.
		assertEquals(Arrays.asList("钱丰收", "13600006001", "东城县城关镇东大街8号"),
				Arrays.asList(text(R.id.frdb_edit), text(R.id.dhhm_edit), text(R.id.gsdz_edit)));

		ISNext review = submitFiling();
		// Each filing field as the server stored it: category, source, date, unit, representative
		// and the signing officer.
		assertEquals(Arrays.asList("种子管理", "新增", "2024-3-5  ", "东城县丰收农资店", "钱丰收", "张伟"),
				Arrays.asList(field("YJScategory", no), field("YJSlawperson", no), field("YJSlawPersonTime", no),
						field("YJSnameDW", no), field("YJSlawDW", no), field("YJSaftersSign", no)));
		assertEquals("立案审批表", text(R.id.title));
		// The next step stays hidden while the filing waits for review.
		assertEquals(View.GONE, review.findViewById(R.id.next_button).getVisibility());
		String[] shown = { "等待法制机构审核", "等待执法机关审核", "审核通过" };
		// Each approval moves the filing one state on; for example after the second role approves,
		// a refresh must show the state for the enforcement authority's review.
		for (int i = 0; i < 3; i++) {
			approve(Constans.LASPLIST, no, LEADERS[i]);
			refresh(shown[i]);
		}
		// Only once all three roles approved is the next step offered.
		assertEquals(View.VISIBLE, review.findViewById(R.id.next_button).getVisibility());
		assertEquals("下一步", text(R.id.next_button));
	}

	@Test
	public void evidenceIsTakenByKindUploadedWithTheCaseAndLeadsToTheHandlingOpinion() throws Exception {
		// approvedCase leaves current on the evidence screen that the next step opened.
		String no = approvedCase("丰收农资店经营无标签种子案");
		QzActivity qz = (QzActivity) current;
		assertEquals(no, qz.caseid);
		takePhoto(R.id.zpcz);
		takePhoto(R.id.jcbl);
		takePhoto(R.id.cyqz);
		// Each capture button stores its photo with its own fileType, in the order taken.
		assertEquals(Arrays.asList("picture", "jcbl", "cyqz"), column("fileType"));
		List<String> names = column("fileName");
		// The stored file names carry a suffix per kind; the whole list is the message if the
		// check fails.
		assertTrue(names.toString(), names.get(0).endsWith("CYQZ.jpg") && names.get(1).endsWith("YBJCBL.jpg"));

		// 询问笔录: a recording of the inquiry.
		assertEquals("询问笔录", texts(open(R.id.xwbl).findViewById(R.id.title)).get(0));
		Activity recorder = open(R.id.ll_recording);
		// Gives the recording file three bytes before saving, so the saved recording is an
		// existing, non-empty file.
		Files.write(RecordingCardActivity.iRecAudioFile.toPath(), new byte[] { 1, 2, 3 });
		click(R.id.bt_say);
		// Saving from the popup closes the recorder and adds a fourth row of type recording.
		popup().findViewById(R.id.save).performClick();
		assertTrue(recorder.isFinishing());
		String recording = RecordingCardActivity.iRecAudioFile.getName();
		assertEquals("recording", column("fileType").get(3));

		// open() replaced current with the recorder, so the evidence screen is put back before its
		// next button is used.
		current = qz;
		GeneralPjscActivity upload = (GeneralPjscActivity) open(R.id.pjsc);
		assertEquals(no, upload.getIntent().getStringExtra("caseId"));
		ListView rows = (ListView) upload.findViewById(R.id.pjsc_listview);
		// Three photos and one recording make four rows.
		assertEquals(4, rows.getCount());
		((CheckBox) rows.getChildAt(3).findViewById(R.id.pjsc_checkbox)).performClick();
		click(R.id.btn_sc_menu);
		waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("no", "no", "no", "yes"), column("ifUpload"));
		// The server's list of recordings for the case must name the uploaded file.
		JSONObject sound = new JSONObject(UploadUtil.getOriginalJSON(Constans.SOUND + "?zfxh=" + no));
		assertEquals(recording, sound.getJSONArray("list").getJSONObject(0).getString("picture"));

		current = qz;
		CXCZActivity query = (CXCZActivity) open(R.id.cxcz);
		ListView found = (ListView) query.findViewById(R.id.cxcz_listview);
		// The query screen loads its list from the server asynchronously, so it is read only once
		// rows arrive.
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		assertEquals(recording, ((Map<?, ?>) found.getAdapter().getItem(0)).get("name"));

		current = qz;
		// Menu entry llayout02 opens the evidence register form; current is reset before and after
		// because each open replaces it.
		assertEquals(GeneralSaveFormActivity.class, menu(R.id.btn_general_menu, R.id.llayout02).getClass());
		current = qz;
		CLYJActivity opinion = (CLYJActivity) open(R.id.next);
		assertEquals(no, opinion.getIntent().getStringExtra("caseId"));
	}

	@Test
	public void theOpinionDecisionAndClosingReportAdvanceACaseOpenedFromTheList() throws Exception {
		// The case is posted directly instead of through the screens, with a fixed number the
		// server does not yet hold.
		String no = "YBHG300001";
		postCase(no, "绿源农资店销售未登记肥料案", "1001");
		postFiling(no, "肥料管理", "绿源农资店", "孙绿源");
		approveAll(Constans.LASPLIST, no, LEADERS);
		login("dy1", "123456");
		// In the in-progress list the approved filing is the only case of this user.
		Activity list = caseList(R.id.btntwo);
		assertEquals(Arrays.asList("绿源农资店销售未登记肥料案"), rows(list, "YBCasename"));
		openRow(list, 0);
		// A filed but not yet handled case offers only the filing document in its menu.
		assertEquals(Arrays.asList("一般执法", "立案审批表"), entries());
		Activity detail = open(R.id.btn2);
		// The detail of a case in progress shows the review button that opens its approval screen.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.check).getVisibility());
		open(R.id.check);
		refresh("审核通过");
		open(R.id.next_button);
		open(R.id.next);

		// Opinion approvals go to the opinion list, not the filing list, so the number fields are
		// not sent.
		writeOpinion("现场查获未登记复合肥30袋。", "建议责令停止销售并处罚款。");
		approveAll(Constans.CLYJLIST, no, LEADERS);
		refresh("审核通过");
		assertEquals(CFJDSActivity.class, open(R.id.next_button).getClass());
		// The violation spinner offers the fertiliser templates because the filing's category was
		// fertiliser management.
		assertEquals(Arrays.asList("销售未经登记的肥料产品", "肥料标签不符合规定"), items(R.id.wfss_spinner));
		// The two notes are appended to the first fact and basis templates; for example the first
		// fact plus its note is stored as one jdsreasons string.
		writeDecision("，包装无登记证号", "，罚款五千元", "罚款人民币五千元", "县农村信用合作联社", "东城县", "市农业农村局",
				"东城县");
		assertEquals(Arrays.asList("销售未经登记的肥料产品，包装无登记证号", "《肥料登记管理办法》第二十七条：责令停止销售，并处罚款，罚款五千元",
				"罚款人民币五千元", "县农村信用合作联社", "东城县", "市农业农村局", "东城县"),
				Arrays.asList(field("jdsreasons", no), field("jdsft", no), field("jdscontent", no),
						field("jdspayadd", no), field("jdsgov", no), field("jdsagriculture", no), field("jdscourt", no)));

		// The closing report shows the case details, including the party and the decided penalty.
		String shown = text(R.id.ajxq_text);
		assertTrue(shown, shown.contains("绿源农资店") && shown.contains("罚款人民币五千元"));
		writeReport("当事人已缴纳罚款。", "2024-04-20");
		assertEquals("结案报告", text(R.id.title));
		// A new report waits on the enforcement body's review first.
		assertEquals("等待执法机构审核", text(R.id.spzt_text));
		assertEquals("当事人已缴纳罚款。", field("JABGcontent", no));
		assertEquals(Arrays.asList("张伟", "2024-04-20"),
				Arrays.asList(field("JABGlawpersonSign", no), field("JABGregisterTime", no)));
	}

	@Test
	public void theListsShowTheCasesByStateTenAtATimeAndEachDocument() throws Exception {
		// Posts eleven cases numbered YBHG400011 to YBHG400021: for i = 1, "YBHG4000" + 11 gives
		// YBHG400011, and for i = 11 it gives YBHG400021.
		for (int i = 1; i <= 11; i++) {
			postCase("YBHG4000" + (10 + i), "巡查案件" + i, "1001");
		}
		// Only the first case gets a filing, so only it counts as waiting for approval.
		postFiling("YBHG400011", "种子管理", "城关种子站", "马骏");
		login("dy1", "123456");
		Activity waiting = caseList(R.id.btnone);
		assertEquals(Arrays.asList("巡查案件1"), rows(waiting, "YBCasename"));

		ListActivity open = (ListActivity) caseList(R.id.btntwo);
		// The in-progress list shows the newest ten first, so the eleventh case is left for the
		// next page.
		assertEquals(Arrays.asList("巡查案件11", "巡查案件10", "巡查案件9", "巡查案件8", "巡查案件7", "巡查案件6", "巡查案件5",
				"巡查案件4", "巡查案件3", "巡查案件2"), rows(open, "YBCasename"));
		PullToRefreshScrollView pull = (PullToRefreshScrollView) open.findViewById(R.id.pull_refresh_scrollview);
		// Pulling up loads the next page and appends the last case as row 10.
		pull.pullUpToRefresh();
		waitFor(() -> open.getListAdapter().getCount() == 11);
		assertEquals("巡查案件1", rows(open, "YBCasename").get(10));
		// A further pull finds nothing more and says so with a toast.
		pull.pullUpToRefresh();
		waitFor(() -> "已加载完毕".equals(ShadowToast.getTextOfLatestToast()));

		// Row 10 is the first case, the only one with a filing, so its filing detail names its
		// unit and representative.
		openRow(open, 10);
		assertEquals(Arrays.asList("一般执法", "立案审批表"), entries());
		open(R.id.btn2);
		waitFor(() -> text(R.id.ajxq_text).contains("城关种子站"));
		assertTrue(text(R.id.ajxq_text), text(R.id.ajxq_text).contains("法定代表人:马骏"));
		open(R.id.check);
		assertEquals(ISNext.class, current.getClass());
		// The review screen is told which approval step to show through the buzhou extra.
		assertEquals("number1", current.getIntent().getStringExtra("buzhou"));

		// The list activity replaced current, so the law-enforcement menu is put back before
		// choosing another list.
		current = lawEnforce;
		Activity done = caseList(R.id.btnthree);
		// The completed list holds the one closed case the reset server starts with.
		assertEquals(Arrays.asList("丰收农资店经营无标签种子案"), rows(done, "YBCasename"));
		openRow(done, 0);
		Activity menu = current;
		assertEquals(Arrays.asList("一般执法", "调查取证", "立案审批表", "处理意见书", "处罚决定书", "结案报告"), entries());
		// Each row pairs a document button with the title and a line of text its document screen
		// must show.
		Object[][] docs = { { R.id.btn2, "立案审批表", "名称:东城县丰收农资店" },
				{ R.id.btn3, "处理意见书", "案件处理意见:\n\t\t建议责令改正并处罚款二千元" },
				{ R.id.btn4, "处罚决定书", "简罚号:东农罚(2024)003号" },
				{ R.id.btn5, "结案报告", "处罚决定及执行情况:\n\t\t当事人已缴纳罚款并改正。" } };
		for (Object[] d : docs) {
			current = menu;
			Activity doc = open((Integer) d[0]);
			assertEquals(d[1], text(R.id.title));
			waitFor(() -> text(R.id.ajxq_text).contains((String) d[2]));
			// A closed case's documents are read-only, with neither the review nor the finish
			// control shown.
			assertEquals(View.GONE, doc.findViewById(R.id.check).getVisibility());
			assertEquals(View.GONE, doc.findViewById(R.id.over).getVisibility());
		}
	}

	@Test
	public void theEvidenceOfAListedCaseOpensItsPhotosAndPlaysItsRecordings() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every source reports a duration of 1000 ms, so any player can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Keeps each player the screen creates, so the test can inspect the last one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Other询问录音.mp3");
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		Map<String, String> p = new HashMap<String, String>();
		p.put("file", f.getName());
		p.put("zfxh", "YBHG100001");
		// Uploads a recording for the closed case directly; the server answers result 0 on
		// success.
		assertEquals("{\"result\":\"0\"}", UploadUtil.post(Constans.UPFILE, p, Collections.singletonMap("file", f)));

		login("dy1", "123456");
		openRow(caseList(R.id.btnthree), 0);
		Activity evidence = open(R.id.btn1);
		assertEquals(YBCXQZActivity.class, evidence.getClass());
		QzActivity photos = (QzActivity) open(R.id.picture);
		assertEquals("YBHG100001", photos.caseid);

		current = evidence;
		Activity recordings = open(R.id.record);
		ListView l = (ListView) recordings.findViewById(R.id.cxcz_listview);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		assertEquals(1, l.getAdapter().getCount());
		// Clicking the one recording opens its playback screen with that row's name and URL.
		l.performItemClick(null, 0, 0);
		RecordQzActivity play = (RecordQzActivity) follow();
		assertEquals("Other询问录音.mp3", text(R.id.rd_text));
		withText(play.getWindow().getDecorView(), "播放").performClick();
		// The last created player is the one the play button started.
		MediaPlayer player = players.get(players.size() - 1);
		String url = ((Map<?, ?>) l.getAdapter().getItem(0)).get("url").toString();
		assertTrue(url, url.startsWith("http://app.example/upload/"));
		// The player was given the row's URL and was started.
		assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void aRecordingPlaysAgainAfterTheScreenWasLeftAndOneThatCannotLoadIsReported() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// EMULATE makes a call the player's state does not allow fail, as it would on a device, so
		// a play after resume must come from a valid state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// a device's player refuses what its state does not allow
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(player);
		});
		ActivityController<RecordQzActivity> c = recording("http://app.example/upload/1.mp3");
		View play = withText(c.get().getWindow().getDecorView(), "播放");
		play.performClick();
		// Pausing and resuming the screen must leave its player able to start again on the next
		// press.
		c.pause().resume();
		play.performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		// A playing recording animates the turning view.
		assertNotNull(c.get().findViewById(R.id.xaunzhuan).getAnimation());
		c.pause().stop().destroy();
		// Destroying the screen releases its player, which ends in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

		String lost = "http://app.example/upload/2.mp3";
		// Setting this URL as the data source throws IOException, so playback cannot load.
		ShadowMediaPlayer.addException(DataSource.toDataSource(lost), new IOException("network"));
		c = recording(lost);
		withText(c.get().getWindow().getDecorView(), "播放").performClick();
		assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
		// The failed player stays IDLE and the turning view gets no animation.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(1)).getState());
		assertNull(c.get().findViewById(R.id.xaunzhuan).getAnimation());
	}

	@Test
	public void aCaseRunsFromCreationToCompletion() throws Exception {
		// User dy3 belongs to the other county, so its person suggestions differ from those of
		// dy1.
		String no = newCase("dy3", "惠农农药店再次销售过期农药案");
		Activity form = menu(R.id.btn_general_menu, R.id.llayout04);
		click(R.id.geren_text);
		assertEquals(Arrays.asList("李惠农"), suggestions(R.id.gr_auto));
		type(form, R.id.gr_auto, "李惠农");
		// Choosing the person fills age, phone and address from the suggestion's data.
		assertEquals(Arrays.asList("45", "13600007001", "西山县西山镇南街12号"),
				Arrays.asList(text(R.id.age_edit), text(R.id.phone_edit), text(R.id.address_edit)));
		pick(R.id.ajlb_spinner, "植物保护");
		type(form, R.id.jyan_edit, "该店再次销售过期杀虫剂。");
		submitFiling();
		approveAll(Constans.LASPLIST, no, LEADERS);
		refresh("审核通过");
		open(R.id.next_button);
		open(R.id.next);
		writeOpinion("查获过期杀虫剂12瓶。", "建议没收并罚款。");
		approveAll(Constans.CLYJLIST, no, LEADERS);
		refresh("审核通过");
		open(R.id.next_button);
		assertEquals(Arrays.asList("经营劣质农药", "未取得农药经营许可证经营农药", "调运植物未经检疫"), items(R.id.wfss_spinner));
		writeDecision("", "", "没收过期农药，罚款三千元", "县农村信用合作联社", "西山县", "市农业农村局", "西山县");
		writeReport("罚款已缴清。", "2024-05-01");
		// The closing report needs only the first and third roles.
		approveAll(Constans.JABGLIST, no, "大队长", "局长");
		refresh("审核通过,案件审核已结束");
		// Once the report is approved, the next step reads 完成 and leads back to QiyeAct.
		assertEquals("完成", text(R.id.next_button));
		assertEquals(QiyeAct.class, open(R.id.next_button).getClass());
		// Status 9 is the closed state; the steps before it set 1 after the opinion, 4 after the
		// decision and 7 after the report.
		waitFor(() -> "9".equals(status(no)));
		// Keeps this menu as lawEnforce, so caseList opens the completed list from it without
		// navigating from the start again.
		lawEnforce = open(R.id.ll_ybzfaj);
		assertEquals(Arrays.asList("惠农农药店再次销售过期农药案"), rows(caseList(R.id.btnthree), "YBCasename"));
		assertEquals("李惠农", field("JABGnameDSR", no));
	}

	@Test
	public void theClosingReportOpenedWithoutTheServerSaysItsSubmissionFailed() {
		// With the server down, both loading the case and submitting the report fail.
		Backend.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JABGActivity.class).putExtra("caseId",
				"YBHG100001");
		current = Robolectric.buildActivity(JABGActivity.class, intent).setup().get();
		type(current, R.id.bcsm_edit, "罚款已缴清。");
		click(R.id.tj_button);
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		// The case details never loaded, so the detail text stays empty.
		assertEquals("", text(R.id.ajxq_text));
		assertFalse(hasStarted());
	}

	@Test
	public void aCaseTheServerCannotBeReachedForIsReportedAsAFailure() {
		login("dy1", "123456");
		click(R.id.ll_kjrk);
		Activity general = open(R.id.ll_ybzf);
		type(general, R.id.et_case_name, "丰收农资店经营假种子案");
		// The server is stopped only after the name was typed, so only the submission fails.
		Backend.stop();
		try {
			click(R.id.btn_submit);
			waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restarts the server even when the wait fails.
			Backend.start();
		}
		// A failed submission must not start the evidence screen.
		assertFalse(hasStarted());
	}

	@Test
	public void theFilingFormKeepsItsListsOverAPauseAndSubmitsOnceTheNetworkIsBack() throws Exception {
		String no = newCase("dy1", "丰收农资店经营无标签种子案");
		// Keeps the active network, so it can be restored after it is removed for the first
		// submission.
		NetworkInfo info = network().getActiveNetworkInfo();
		shadowOf(network()).setActiveNetworkInfo(null);
		Activity form = menu(R.id.btn_general_menu, R.id.llayout04);
		// With no active network the form refuses to submit and toasts.
		click(R.id.next);
		assertEquals("无网络", ShadowToast.getTextOfLatestToast());
		shadowOf(network()).setActiveNetworkInfo(info);
		// The screen turns off and on again.
		new Instrumentation().callActivityOnPause(form);
		new Instrumentation().callActivityOnResume(form);
		assertEquals(Arrays.asList("男", "女"), items(R.id.sex_spinner));
		click(R.id.danwei_text);
		fillUnit(form, "东城县丰收农资店", "2024-3-5  ");
		submitFiling();
		assertEquals(Arrays.asList("种子管理", "东城县丰收农资店"),
				Arrays.asList(field("YJScategory", no), field("YJSnameDW", no)));
	}

	@Test
	public void theDecisionKeepsItsTemplatesOverAPauseAndSubmitsOnceTheNetworkIsBack() throws Exception {
		String no = "YBHG300002";
		postCase(no, "绿源农资店销售未登记肥料案", "1001");
		postFiling(no, "肥料管理", "绿源农资店", "孙绿源");
		// The decision screen needs only the case number; the same intent is used to build it
		// twice.
		Intent decision = new Intent().putExtra("caseId", no);
		// The filing's fertiliser category decides the templates the decision offers.
		current = Robolectric.buildActivity(CFJDSActivity.class, decision).setup().get();
		List<String> facts = Arrays.asList("销售未经登记的肥料产品", "肥料标签不符合规定");
		assertEquals(facts, items(R.id.wfss_spinner));
		new Instrumentation().callActivityOnPause(current);
		new Instrumentation().callActivityOnResume(current);
		assertEquals(facts, items(R.id.wfss_spinner));
		pick(R.id.wfss_spinner, "肥料标签不符合规定");
		click(R.id.tj_button);
		waitFor(this::hasStarted);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("肥料标签不符合规定", field("jdsreasons", no));
		// The closing report it opened is left unopened.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

		// Opened without a network, submitted once it is back.
		NetworkInfo info = network().getActiveNetworkInfo();
		// The screen is built while offline, so it loads its templates without a network; the
		// network is back before the submission.
		shadowOf(network()).setActiveNetworkInfo(null);
		current = Robolectric.buildActivity(CFJDSActivity.class, decision).setup().get();
		shadowOf(network()).setActiveNetworkInfo(info);
		type(current, R.id.cfjd_edit, "罚款人民币五千元");
		click(R.id.tj_button);
		waitFor(this::hasStarted);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("罚款人民币五千元", field("jdscontent", no));
	}

	@Test
	public void theInquiryRecordShowsTheCaseMenuAndKeepsAPhotoTakenWhileItIsRecreated() throws Exception {
		current = Robolectric.buildActivity(GeneralRecordActivity.class).setup().get();
		// The options popup is read from the screen's private field pw.
		PopupWindow pw = ReflectionHelpers.getField(current, "pw");
		// The action bar builds the options menu when the screen opens, which shows the menu.
		assertTrue(pw.isShowing());
		// The popup lists the case menu entries in order.
		assertEquals(Arrays.asList("取证", "证据登记保存", "其他", "立案审批表"), texts(pw.getContentView()));
		click(R.id.ll_write);
		// The photo taken while the screen is recreated must still be stored with its name, path
		// and picture type.
		File f = takePhotoRebuilt();
		assertEquals(Arrays.asList(f.getName(), f.getPath(), "picture"),
				Arrays.asList(column("fileName").get(0), column("filePath").get(0), column("fileType").get(0)));
	}

	@Test
	public void aPhotoOfTheGeneralEvidenceScreenIsKeptOverARecreationAndListedForUpload() throws Exception {
		// The evidence screen is given only the user id.
		Intent in = new Intent().putExtra("uid", "1001");
		GeneralForensicsActivity evidence = Robolectric.buildActivity(GeneralForensicsActivity.class, in).setup().get();
		current = evidence;
		// No view of this screen opens its camera popup; its public method does.
		evidence.pictureSelect();
		File f = takePhotoRebuilt();
		assertEquals(Arrays.asList(f.getName(), f.getPath(), "picture"),
				Arrays.asList(column("fileName").get(0), column("filePath").get(0), column("fileType").get(0)));
		current = Robolectric.buildActivity(GeneralPjscActivity.class, new Intent().putExtra("caseId", "YBHG100001"))
				.setup().get();
		// The stored photo is the first row of the upload list of any case.
		assertEquals(f.getName(), texts(current.findViewById(R.id.pjsc_listview)).get(0));
	}

	@Test
	public void theUploadListMarksOnlyWhatTheServerTookAndEachRowKeepsItsFile() throws Exception {
		// Writes twenty photo rows straight into the local file table.
		FileDAO dao = new FileDAO(RuntimeEnvironment.getApplication());
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			// i / 10 and i % 10 give each file a distinct name; for i = 13 the two digits are 1
			// and 3.
			File f = new File(dir, "IMG_2024050" + (i / 10) + "_1000" + (i % 10) + "Other.jpg");
			// The first file is empty, which the server refuses.
			Files.write(f.toPath(), i == 0 ? new byte[0] : new byte[] { (byte) 0xFF, (byte) 0xD8, 1 });
			// The times run from 10:00:10 to 10:00:29, one second per file, so row 0 shows
			// 10:00:10.
			dao.insert(new FileData(f.getName(), "picture", "0", "no", "2024-05-01 10:00:" + (10 + i), f.getPath()));
			names.add(f.getName());
		}
		current = Robolectric.buildActivity(GeneralPjscActivity.class, new Intent().putExtra("caseId", "YBHG100001"))
				.setup().get();
		ListView rows = (ListView) current.findViewById(R.id.pjsc_listview);
		// 上传 with no box checked sends nothing the server takes.
		click(R.id.btn_sc_menu);
		// Pressing upload with nothing ticked still ends in a failure toast.
		waitFor(() -> "失败！".equals(ShadowToast.getTextOfLatestToast()));
		((CheckBox) rows.getChildAt(0).findViewById(R.id.pjsc_checkbox)).performClick();
		// Clears the previous failure toast, so the wait below sees the toast of this press.
		ShadowToast.reset();
		click(R.id.btn_sc_menu);
		waitFor(() -> "失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The refused file keeps its name, time and not-uploaded label.
		assertEquals(Arrays.asList(names.get(0), "2024-05-01 10:00:10", "未上传"),
				texts(rows.getChildAt(0)).subList(0, 3));

		// Scrolled to the end half a screen at a time, the rows that leave are reused for those that come:
		// each still shows its own file, and ticking its box uploads that file.
		for (int i = 0; i < 20 && rows.getLastVisiblePosition() < 19; i++) {
			rows.scrollListBy(rows.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(19, rows.getLastVisiblePosition());
		// Positions of the visible children start at first, so child i shows the file at first +
		// i.
		int first = rows.getFirstVisiblePosition();
		int ticked = -1;
		for (int i = 0; i < rows.getChildCount(); i++) {
			assertEquals(names.get(first + i), texts(rows.getChildAt(i)).get(0));
			CheckBox box = (CheckBox) rows.getChildAt(i).findViewById(R.id.pjsc_checkbox);
			// Picks the last visible unticked row; ticked stays -1 only if every visible box is
			// ticked.
			if (!box.isChecked()) {
				ticked = first + i;
			}
		}
		((CheckBox) rows.getChildAt(ticked - first).findViewById(R.id.pjsc_checkbox)).performClick();
		click(R.id.btn_sc_menu);
		waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the ticked file is marked yes in the file table.
		assertEquals("yes", column("ifUpload").get(ticked));
		// The first entry of the server's file list for user 1001 must be the file just uploaded.
		JSONObject sent = new JSONObject(UploadUtil.getOriginalJSON(Constans.CXCZLIST + "?uid=1001&start=0&over=10"));
		assertEquals(names.get(ticked), sent.getJSONArray("list").getJSONObject(0).getString("picture"));
	}

	// ---- helpers ----

	private Activity lawEnforce;

	/** Logs in and creates a case from the 一般执法 tile; returns its number on its evidence screen. */
	private String newCase(String user, String name) {
		// All test users share this password.
		login(user, "123456");
		click(R.id.ll_kjrk);
		Activity general = open(R.id.ll_ybzf);
		type(general, R.id.et_case_name, name);
		click(R.id.btn_submit);
		// The case is created only once the evidence screen starts; its number is read from
		// preferences.
		waitFor(this::hasStarted);
		follow();
		return sp("yb_caseId");
	}

	/** A new case of 张伟's with a unit party, filed, approved and on to its evidence screen. */
	private String approvedCase(String name) throws Exception {
		// The case is filed with the unit party, approved by all three roles and refreshed until
		// approved.
		String no = newCase("dy1", name);
		fillUnit(menu(R.id.btn_general_menu, R.id.llayout04), "东城县丰收农资店", "2024-3-5  ");
		submitFiling();
		approveAll(Constans.LASPLIST, no, LEADERS);
		refresh("审核通过");
		open(R.id.next_button);
		// The approved filing's next step leads to the evidence screen.
		assertEquals(QzActivity.class, current.getClass());
		return no;
	}

	private void fillUnit(Activity form, String unit, String date) {
		// Waits for the unit suggestions first, so typing the unit can pick a loaded entry.
		suggestions(R.id.dw_auto);
		type(form, R.id.dw_auto, unit);
		pick(R.id.ajlb_spinner, "种子管理");
		pick(R.id.ajly_spinner, "新增");
		click(R.id.ajpc_edit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Trims the trailing spaces before splitting year, month and day; the month is reduced by
		// one because DatePicker months start at zero, so month 3 is passed as 2.
		String[] ymd = date.trim().split("-");
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(Integer.parseInt(ymd[0]),
				Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper, so the dialog's date reaches the field before it is compared with
		// the untrimmed date.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(date, text(R.id.ajpc_edit));
		type(form, R.id.jyan_edit, "经检查，该店销售的玉米种子未附种子标签。");
	}

	/** Submits the filing form and returns the review screen it leads to. */
	private ISNext submitFiling() {
		// Clears the request log, so the wait below sees only the approval request of this filing.
		Backend.requested.clear();
		click(R.id.next);
		waitFor(this::hasStarted);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		ISNext review = (ISNext) follow();
		// The review screen asks the server for the approval state; the looper is then idled so
		// the answer is shown before the state is read.
		waitFor(() -> Backend.requested.contains("/api/approvalforxh.aspx"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("等待执法机构审核", text(R.id.spzt_text));
		return review;
	}

	/** 刷新 on the review screen until it shows the state. */
	private void refresh(String state) {
		click(R.id.sx_button);
		// Presses refresh once and waits until the state text equals the expected one.
		waitFor(() -> state.equals(text(R.id.spzt_text)));
	}

	private void writeOpinion(String facts, String opinion) {
		assertEquals(CLYJActivity.class, current.getClass());
		// Waits until the details show this case's number, so the fields are typed into a loaded
		// form.
		waitFor(() -> text(R.id.ajxq_text).contains("案件编号:\t" + current.getIntent().getStringExtra("caseId")));
		type(current, R.id.dcjg_edit, facts);
		type(current, R.id.dcjljyj_edit, opinion);
		click(R.id.tj_button);
		waitFor(this::hasStarted);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		follow();
		assertEquals("处理意见书", text(R.id.title));
		// The opinion moves the case to status 1.
		waitFor(() -> "1".equals(status(current.getIntent().getStringExtra("caseId"))));
	}

	/**
	 * matters must hold at least four values, one for each of the four edit fields in order.
	 */
	private void writeDecision(String factNote, String basisNote, String decision, String... matters) {
		String no = current.getIntent().getStringExtra("caseId");
		waitFor(() -> text(R.id.ajxq_text).contains("案件编号:\t" + no));
		// Picks the first fact and basis templates, which the notes extend.
		pick(R.id.wfss_spinner, items(R.id.wfss_spinner).get(0));
		pick(R.id.cfyj_spinner, items(R.id.cfyj_spinner).get(0));
		type(current, R.id.bcsm_edit01, factNote);
		type(current, R.id.bcsm_edit02, basisNote);
		type(current, R.id.cfjd_edit, decision);
		int[] edits = { R.id.edit02, R.id.edit03, R.id.edit04, R.id.edit05 };
		for (int i = 0; i < 4; i++) {
			type(current, edits[i], matters[i]);
		}
		click(R.id.tj_button);
		waitFor(this::hasStarted);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The report opens over the decision, which is paused and lets go of its templates.
		new Instrumentation().callActivityOnPause(current);
		assertEquals(JABGActivity.class, follow().getClass());
		// The decision moves the case to status 4, and the report shows the decided content.
		waitFor(() -> "4".equals(status(no)));
		waitFor(() -> text(R.id.ajxq_text).contains(decision));
	}

	private void writeReport(String notes, String made) {
		String no = current.getIntent().getStringExtra("caseId");
		type(current, R.id.bcsm_edit, notes);
		type(current, R.id.sdsj_edit, made);
		click(R.id.tj_button);
		waitFor(this::hasStarted);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ISNext.class, follow().getClass());
		// The report moves the case to status 7.
		waitFor(() -> "7".equals(status(no)));
	}

	/** KJRK 案件查询 → 一般执法 → one of its three buttons; returns the case list. */
	private ListActivity caseList(int button) {
		// The menu is opened once and reused; a test that leaves it needs to reset lawEnforce or
		// current itself.
		if (lawEnforce == null) {
			click(R.id.ll_kjrk);
			open(R.id.ll_ajcx);
			lawEnforce = open(R.id.ll_ybzfaj);
			assertEquals(LawEnforceActivity.class, lawEnforce.getClass());
			assertEquals(Arrays.asList("一般执法", "待审批案件", "办理中案件", "已结案件"),
					texts(lawEnforce.findViewById(android.R.id.content)));
		}
		current = lawEnforce;
		ListActivity list = (ListActivity) open(button);
		assertEquals(YBTaskListActivity.class, list.getClass());
		// Waits until the list's latest dialog is closed, so the rows are loaded.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	private List<String> rows(Activity list, String key) {
		List<String> out = new ArrayList<String>();
		Adapter a = ((ListActivity) list).getListAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// String.valueOf turns a row without the key into the text null instead of throwing.
			out.add(String.valueOf(((Map<?, ?>) a.getItem(i)).get(key)));
		}
		return out;
	}

	private void openRow(Activity list, int position) {
		((ListActivity) list).getListView().performItemClick(null, position, 0);
		// A list row opens the case's document menu.
		assertEquals(YBZFCXLB.class, follow().getClass());
	}

	/** The title and the visible entries of a case's document menu. */
	private List<String> entries() {
		List<String> out = new ArrayList<String>();
		out.add(text(R.id.title));
		// texts of each button adds the labels it shows, so the entries list has a label per
		// visible document.
		for (int id : new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5 }) {
			out.addAll(texts(current.findViewById(id)));
		}
		return out;
	}

	/** Posts a case as GeneralActivity does. */
	private static void postCase(String no, String name, String uid) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("ybcaseid", no);
		p.put("ybcasename", name);
		p.put("uid", uid);
		// The server answers errorNumber 0 when it created the case.
		assertTrue(UploadUtil.post(Constans.GENERALURL, p, null).contains("\"errorNumber\":0"));
	}

	/** Posts a filing with a unit party as YBZF_oneActivity does. */
	private static void postFiling(String no, String category, String unit, String legal) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		// Keys and values alternate, so the array's length must stay even.
		String[] kv = { "category", category, "lawperson", "新增", "persontime", "2024-4-2", "after", "现场检查发现问题。",
				"aftersign", "张伟", "cpsncode", "1001", "zfxh", no, "dsr", "单位", "name", unit, "law", legal, "tel",
				"13600008001", "add", "东城县城关镇" };
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		assertEquals("{\"result\":\"0\"}", UploadUtil.post("http://service.example/api/approval.aspx", p, null));
	}

	/** The reviewers' approvals, posted as YBTaskList_TwoActivity posts them. */
	private static void approveAll(String url, String no, String... roles) throws Exception {
		for (String role : roles) {
			approve(url, no, role);
		}
	}

	private static void approve(String url, String no, String role) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("option", "同意");
		// An empty time is sent with every approval, and through 1 marks it as approved.
		p.put("time", "");
		p.put("sign", role);
		p.put("through", "1");
		p.put("role", role);
		p.put("zfxh", no);
		// Only the second role on the filing list assigns the document number, sent in three
		// parts.
		if (role.startsWith("法规科") && url.equals(Constans.LASPLIST)) {
			p.put("number1", "东农");
			p.put("number2", "2024");
			p.put("number3", "009");
		}
		// The server answers result 0 for an accepted approval.
		assertEquals("{\"result\":\"0\"}", UploadUtil.post(url, p, null));
	}

	/** A case's CaseStatus as the list reads it. */
	private static String status(String no) {
		// The status comes from the list the case appears in, not from the case detail.
		return field("CaseStatus", no);
	}

	/** A field of the case as the stand-in keeps it. */
	private static String field(String key, String no) {
		try {
			// Reads the case detail; the owner's cPsnCode from it selects the list the status is
			// looked up in.
			String detail = UploadUtil.getOriginalJSON(Constans.LASPDETAIL + "?zfxh=" + no);
			JSONObject o = new JSONObject(detail);
			if (key.equals("CaseStatus")) {
				// Reads up to 100 cases of the owner with status 0 and returns the matching case's
				// status, or an empty string if the case is not listed.
				String list = UploadUtil.getOriginalJSON(Constans.YBLIST + "?uid=" + o.optString("cPsnCode")
						+ "&start=0&over=100&status=0");
				org.json.JSONArray a = new JSONObject(list).getJSONArray("list");
				for (int i = 0; i < a.length(); i++) {
					if (no.equals(a.getJSONObject(i).getString("YBZFXH"))) {
						return a.getJSONObject(i).getString("CaseStatus");
					}
				}
				return "";
			}
			// getString throws for a missing key, and any failure becomes an AssertionError, so a
			// test fails at the read.
			return o.getString(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private String text(int id) {
		// Reads the view from current, so it must be set to the screen expected to hold that id.
		return ((TextView) current.findViewById(id)).getText().toString();
	}

	/** The screen of a recording row, as the recording list opens it. */
	private static ActivityController<RecordQzActivity> recording(String url) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("name", "Other询问录音.mp3");
		row.put("url", url);
		// The row is passed as a Serializable HashMap under the map extra, with name and url keys.
		return Robolectric.buildActivity(RecordQzActivity.class, new Intent().putExtra("map", (Serializable) row)).setup();
	}

	private static View withText(View v, String text) {
		// Depth-first search that returns the first TextView whose text equals the given one, or
		// null if none does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits for the autocomplete's suggestions and returns them. */
	private List<String> suggestions(int id) {
		AutoCompleteTextView v = (AutoCompleteTextView) current.findViewById(id);
		// Waits until the adapter exists and holds at least one entry, so an empty list of
		// suggestions waits until it times out.
		waitFor(() -> v.getAdapter() != null && v.getAdapter().getCount() > 0);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < v.getAdapter().getCount(); i++) {
			out.add(String.valueOf(v.getAdapter().getItem(i)));
		}
		return out;
	}

	/** Presses 拍照 on the camera popup; the camera writes its picture where it was asked to. */
	private static ConnectivityManager network() {
		// Every call returns the application's connectivity manager, whose shadow lets the tests
		// remove and restore the active network.
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

}
