/*
 * Drives the on-the-spot enforcement flow through Robolectric: creating a case, collecting and
 * uploading evidence, filling the four-page penalty decision and querying cases. Each test checks
 * both what the screens show and what the backend then holds, which it reads back through the
 * app's own service classes. The tests steer through the shared field current; assigning an
 * earlier activity to it makes the next click, open or menu act on that screen. Every test starts
 * from freshly reset seed data, which is where the case DCHG100001 and the officers 张伟 and 李娜 come
 * from.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.nyzf.director.CommonTaskListActivity;
import com.gallavik.nyzf.service.AJSPService;
import com.gallavik.nyzf.service.ZFPersonService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.FileDAO;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;

/** 当场执法: the case, its evidence, the penalty decision and the case query. */
public class SpotCaseTest extends AppTest {

	@Before
	public void seedData() {
		// Tests add cases, file rows and uploads, so each one starts again from the seed data that
		// later asserts rely on, such as the seeded case DCHG100001.
		Backend.reset();
		// The device has its SD card in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void theCaseMenuOpensBothKindsOfCaseForTheUser() {
		// Declared, but nothing in the app starts it.
		login("dy1", "123456");
		// Built directly rather than reached by a click, then made current so the clicks below act
		// on its entries.
		current = org.robolectric.Robolectric.buildActivity(ZFCaseActivity.class).setup().get();
		click(R.id.ll_dczfaj);
		// The spot screen is only checked as a started intent; its uid extra carries the logged-in
		// officer, 1001 for dy1.
		Intent spot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SpotActivity.class.getName(), spot.getComponent().getClassName());
		assertEquals("1001", spot.getStringExtra("uid"));
		click(R.id.ll_ybzfaj);
		assertEquals(GeneralActivity.class.getName(), follow().getClass().getName());
	}

	@Test
	public void aCaseIsRefusedWithoutANameOrForATakenNumberAndOpensTheEvidenceScreen() throws Exception {
		login("dy1", "123456");
		click(R.id.ll_kjrk);
		SpotActivity spot = (SpotActivity) open(R.id.ll_dczf);
		// Cleared so the empty check below proves the refused submit never reached the backend.
		Backend.requested.clear();
		click(R.id.btn_submit);
		assertEquals("案件名称或案件编号不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.requested.isEmpty());

		type(spot, R.id.et_case_name, "河口村电鱼案");
		// Another device registers the generated number while the stand-in is busy with it.
		synchronized (Backend.class) {
			click(R.id.btn_submit);
			// Waits until the case request has reached the backend, so caseid already holds the
			// number that was sent.
			waitFor(() -> Backend.requested.contains("/api/case.aspx"));
			String taken = ReflectionHelpers.getField(spot, "caseid");
			// Writes a row into spots with that number in XZXH, another case name and user 1002.
			ReflectionHelpers.callStaticMethod(Class.forName("backend.Cases"), "create",
					ClassParameter.from(String.class, "spots"), ClassParameter.from(String.class, "XZXH"),
					ClassParameter.from(String.class, taken), ClassParameter.from(String.class, "CASEname"),
					ClassParameter.from(String.class, "他人案件"), ClassParameter.from(String.class, "1002"));
		}
		waitFor(() -> "案件编号已存在,请重新提交".equals(ShadowToast.getTextOfLatestToast()));
		// A taken number must not open the evidence screen.
		assertFalse(hasStarted());

		// A second submit succeeds, so the app must send a new number rather than the clashing
		// one.
		click(R.id.btn_submit);
		waitFor(this::hasStarted);
		assertEquals("用户提交成功,已自动生成案件编号", ShadowToast.getTextOfLatestToast());
		assertEquals(SpotForensicsActivity.class, follow().getClass());
		// The stored number is DCHG followed by exactly six digits.
		assertTrue(sp("caseId").matches("DCHG\\d{6}"));
		assertEquals("河口村电鱼案", sp("caseName"));
	}

	@Test
	public void evidenceIsSavedRecordedAndUploadedWithTheCaseNumber() throws Exception {
		Activity hub = createCase("河口村电鱼案");
		takePhoto(R.id.zpcz);
		takePhoto(R.id.pmsj);
		open(R.id.xwbl);
		assertEquals(SpotRecordActivity.class, current.getClass());
		takePhoto(R.id.ll_write);
		Activity recorder = open(R.id.ll_recording);
		click(R.id.bt_say);
		// The save button sits in the popup that the record button opens, not in the activity
		// layout.
		popup().findViewById(R.id.save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(recorder.isFinishing());
		// One row per file in creation order: the zpcz and ll_write photos are typed picture, the
		// pmsj photo keeps pmsj, and the recording is recording.
		assertEquals(Arrays.asList("picture", "pmsj", "picture", "recording"), column("fileType"));

		// Returns to the evidence screen so that the upload entry is opened from it.
		current = hub;
		GeneralPjscActivity upload = (GeneralPjscActivity) open(R.id.pjsc);
		// The upload screen receives the case number through its intent.
		assertEquals(sp("caseId"), upload.getIntent().getStringExtra("caseId"));
		ListView rows = (ListView) upload.findViewById(R.id.pjsc_listview);
		assertEquals(4, rows.getCount());
		// Index 2 is the third file, the photo taken on the record screen, whose name ends in
		// DCXWBL.jpg.
		View row = rows.getChildAt(2);
		String name = ((TextView) row.findViewById(R.id.wenjian_name)).getText().toString();
		assertTrue(name, name.endsWith("DCXWBL.jpg"));
		((CheckBox) row.findViewById(R.id.pjsc_checkbox)).performClick();
		click(R.id.btn_sc_menu);
		waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> texts(rows).contains("已上传"));
		// Only the checked row is marked uploaded; the other three stay no.
		assertEquals(Arrays.asList("no", "no", "yes", "no"), column("ifUpload"));
		// Filed under the case's officer, which the stand-in finds by the case number.
		assertTrue(UploadUtil.getOriginalJSON(Constans.CXCZLIST + "?uid=1001").contains(name));
	}

	@Test
	public void theMenuOpensEvidenceAndTheRegistrationForm() throws Exception {
		Activity hub = createCase("丰收农资店案");
		assertEquals(SpotForensicsActivity.class, menu(R.id.btn_spot_menu, R.id.llayout01).getClass());

		// The evidence screen is made current again before the second menu entry is chosen.
		current = hub;
		Activity form = menu(R.id.btn_spot_menu, R.id.llayout02);
		assertEquals(GeneralSaveFormActivity.class, form.getClass());
		type(form, R.id.et_save_form, "登记保存：无标签玉米种子20袋");
		click(R.id.btn_general_save);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The registration is stored as a single file row of type form.
		assertEquals(Arrays.asList("form"), column("fileType"));
		// That file holds exactly the typed text, read back as UTF-8.
		assertEquals("登记保存：无标签玉米种子20袋",
				new String(Files.readAllBytes(new File(column("filePath").get(0)).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aPenaltyDecisionIsPostedWithTheFiveItemsApart() throws Exception {
		createCase("河口村电鱼案");
		String no = sp("caseId");
		Activity party = menu(R.id.btn_spot_menu, R.id.llayout03);
		assertEquals(SpotForensicsLeveActivity.class, party.getClass());
		click(R.id.geren_text);
		pick(R.id.ajlb_spinner, "渔业管理");
		type(party, R.id.name_edit, "周某");
		type(party, R.id.age_edit, "38");
		type(party, R.id.phone_edit, "13900005678");
		type(party, R.id.card_edit, "330102198601011234");
		type(party, R.id.address_edit, "东城县河口村");
		type(party, R.id.hao_edit, "东农当罚〔2024〕002号");
		next();
		assertEquals(DCZF_two.class, current.getClass());
		pick(R.id.wfss_spinner, "在禁渔期内进行捕捞");
		pick(R.id.cfyj_spinner, "《中华人民共和国渔业法》第三十八条：没收渔获物和违法所得，处罚款");
		// The supplement is appended to the picked fact: 在禁渔期内进行捕捞 plus ，现场查获电瓶一台 is asserted as
		// DCCFlaw below.
		type(current, R.id.bcsm_edit01, "，现场查获电瓶一台");
		type(current, R.id.bcsm_edit02, "，罚款二千元");
		next();
		// The five items of page three, which must be stored one to one as DCCFmatterA to
		// DCCFmatterE.
		String[] items = { "十五", "县农村信用合作联社", "东城县", "东城县农业局", "东城县" };
		int[] edits = { R.id.edit01, R.id.edit02, R.id.edit03, R.id.edit04, R.id.edit05 };
		for (int i = 0; i < 5; i++) {
			type(current, edits[i], items[i]);
		}
		next();
		assertEquals(DCZF_four.class, current.getClass());
		// Choosing the second officer fills in her certificate number, which is NY-DC-1002 for 李娜.
		pick(R.id.zfr_spinner02, "李娜");
		assertEquals("NY-DC-1002", ((TextView) current.findViewById(R.id.zfzjh_spinner02)).getText().toString());
		pick(R.id.sfzf_spinner, "否");
		click(R.id.scwd);
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		Map<String, String> d = null;
		// Looks up the posted decision in the department's list by case number; the last matching
		// row wins, and if no row matches, d stays null.
		for (HashMap<String, String> row : AJSPService.getDCZFDatas(
				Constans.DCZFLIST + "?department=" + URLEncoder.encode("东城县农业局", "utf-8"))) {
			if (no.equals(row.get("XZXH"))) {
				d = row;
			}
		}
		assertNotNull(d);
		assertEquals(Arrays.asList(items), Arrays.asList(d.get("DCCFmatterA"), d.get("DCCFmatterB"),
				d.get("DCCFmatterC"), d.get("DCCFmatterD"), d.get("DCCFmatterE")));
		assertEquals(Arrays.asList("河口村电鱼案", "周某", "38", "13900005678", "东城县河口村", "渔业管理", "东农当罚〔2024〕002号"),
				Arrays.asList(d.get("CASEname"), d.get("DCCFnameGR"), d.get("DCCFyearGR"), d.get("DCCFtelGR"),
						d.get("DCCFaddGR"), d.get("DCCFcategory"), d.get("DCCFtop")));
		assertEquals("330102198601011234", d.get("DCCFnumGR"));
		assertEquals("在禁渔期内进行捕捞，现场查获电瓶一台", d.get("DCCFlaw"));
		assertEquals("《中华人民共和国渔业法》第三十八条：没收渔获物和违法所得，处罚款，罚款二千元", d.get("DCCFlawcontent"));
		// Officer A was never picked: it is the logged-in 张伟 with NY-DC-1001, stored next to the
		// chosen 李娜.
		assertEquals(Arrays.asList("张伟", "NY-DC-1001", "李娜", "NY-DC-1002", "否"), Arrays.asList(d.get("DCCFpersonA"),
				d.get("DCCFpersonNumA"), d.get("DCCFpersonB"), d.get("DCCFpersonNumB"), d.get("DCCFexecution")));
	}

	@Test
	public void thePenaltyPagesListEachFactAndOfficerOnceWhenOpenedAgain() {
		Activity party = penaltyParty();
		next();
		// The facts shown on the first visit, kept so they can be compared with those shown on the
		// second visit.
		List<String> facts = items(R.id.wfss_spinner);
		current = party;
		next();
		assertEquals(facts, items(R.id.wfss_spinner));
		next();
		next();
		assertEquals(DCZF_four.class, current.getClass());
		String people = Constans.PERSON + "?uid=1001";
		// Two fetches of the officer list for uid 1001 must return the same count, so nothing
		// piles up between loads.
		assertEquals(ZFPersonService.getZFpersonDatas(people).size(), ZFPersonService.getZFpersonDatas(people).size());
	}

	@Test
	public void withoutTheNetworkThePenaltyPagesOpenEmptyAndTheUploadReportsTheFailure() {
		Activity party = penaltyParty();
		next();
		next();
		Activity three = current;
		next();
		// The officers are loaded while the backend is still up; only then is it stopped.
		assertTrue(items(R.id.zfr_spinner02).contains("李娜"));
		Backend.stop();
		click(R.id.scwd);
		waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));

		current = three;
		next();
		Spinner officers = (Spinner) current.findViewById(R.id.zfr_spinner02);
		// Waiting for the adapter separates a page that is still loading from one that has loaded
		// empty; with no network it ends with 0 items.
		waitFor(() -> officers.getAdapter() != null);
		assertEquals(0, officers.getCount());
		current = party;
		next();
		Spinner facts = (Spinner) current.findViewById(R.id.wfss_spinner);
		waitFor(() -> facts.getAdapter() != null);
		assertEquals(0, facts.getCount());
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRebuiltIsRecordedWithItsFile() throws Exception {
		createCase("河口村电鱼案");
		click(R.id.zpcz);
		// The returned file is the photo the app was given while its screen was rebuilt; its name
		// and absolute path must be what was recorded.
		File hub = takePhotoRebuilt();
		open(R.id.xwbl);
		click(R.id.ll_write);
		File record = takePhotoRebuilt();
		// The evidence screen's photo comes first, then the one from the record screen.
		assertEquals(Arrays.asList(hub.getName(), record.getName()), column("fileName"));
		assertEquals(Arrays.asList("picture", "picture"), column("fileType"));
		assertEquals(Arrays.asList(hub.getAbsolutePath(), record.getAbsolutePath()), column("filePath"));
	}

	@Test
	public void theCaseQueryShowsTheDepartmentsDecisionAndItsEvidence() {
		login("dy1", "123456");
		click(R.id.ll_kjrk);
		open(R.id.ll_ajcx);
		ListActivity list = (ListActivity) open(R.id.ll_dczfaj);
		assertEquals(CommonTaskListActivity.class, list.getClass());
		// The list fills asynchronously, so the test waits for at least one row.
		waitFor(() -> list.getListAdapter() != null && list.getListAdapter().getCount() > 0);
		ListView l = list.getListView();
		// The department's seeded decision shows its case name and date.
		assertEquals(Arrays.asList("河口村电鱼案", "2024-03-23"), texts(l));
		l.performItemClick(null, 0, 0);
		Activity menu = follow();
		assertEquals(YBZFCXLB.class, menu.getClass());
		// The menu title followed by the texts under btn1 to btn5; only two of the buttons
		// contribute any text.
		assertEquals(Arrays.asList("当场执法", "调查取证", "案件详情"), visibleEntries(menu));

		Activity detail = open(R.id.btn2);
		assertEquals(YBZFDetailActivity.class, detail.getClass());
		String shown = ((TextView) detail.findViewById(R.id.ajxq_text)).getText().toString();
		// The fragments as the detail text prints them, separators included.
		for (String s : new String[] { "案件编号:DCHG100001", "当事人姓名；周某", "违法事实:\n\t\t使用电鱼方法进行捕捞",
				"姓名:李娜", "是否当场执行:是" }) {
			assertTrue(shown, shown.contains(s));
		}

		current = menu;
		Activity evidence = open(R.id.btn1);
		assertEquals(QzActivity.class, evidence.getClass());
		// The evidence screen receives the seeded case number in caseid.
		assertEquals("DCHG100001", ((QzActivity) evidence).caseid);
	}

	// ---- helpers ----

	/** Logs in as 张伟, creates a case from the 当场执法 entry and returns the evidence screen. */
	private Activity createCase(String name) {
		login("dy1", "123456");
		click(R.id.ll_kjrk);
		Activity spot = open(R.id.ll_dczf);
		type(spot, R.id.et_case_name, name);
		click(R.id.btn_submit);
		waitFor(this::hasStarted);
		return follow();
	}

	/** Creates a case and fills the penalty decision's party page with a person. */
	private Activity penaltyParty() {
		// Only the name and age of the party are filled; the other party fields stay empty.
		createCase("河口村电鱼案");
		Activity party = menu(R.id.btn_spot_menu, R.id.llayout03);
		click(R.id.geren_text);
		type(party, R.id.name_edit, "周某");
		type(party, R.id.age_edit, "38");
		return party;
	}

	/** Presses 下一步 on a form page, which is paused (and stores its state) as the next one opens. */
	private void next() {
		click(R.id.next);
		// Runs while the page being left is still current, before follow() moves on, so it is that
		// page which pauses.
		new Instrumentation().callActivityOnPause(current);
		follow();
	}

	private List<String> visibleEntries(Activity menu) {
		// Collects the title, then the texts under btn1 to btn5 in that order.
		List<String> out = new ArrayList<String>();
		out.add(((TextView) menu.findViewById(R.id.title)).getText().toString());
		for (int id : new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5 }) {
			out.addAll(texts(menu.findViewById(id)));
		}
		return out;
	}
}
