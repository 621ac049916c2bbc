/*
 * Robolectric tests of the case approval screens, the statistics report, the administrative
 * application screens and the manual. Every test runs against the in-process Backend, which is
 * reset to its seed data before each test. A test logs in, walks the menus with the inherited
 * helpers (login, open, click, follow, type, waitFor, texts) and checks what a screen shows. It
 * then reads back what the Backend stored with detail and values. The field current is the screen
 * that the id-only click works on, so tests reassign it whenever they build a screen themselves.
 * The field home keeps the signed-in start screen, so that canReview can go back to it before it
 * opens each list.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.nyzf.director.CaseApprovalActivity;
import com.gallavik.nyzf.director.CommonTaskListActivity;
import com.gallavik.nyzf.pojo.Ajsp;
import com.gallavik.nyzf.service.AJSPService;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.xt.nyzf.util.TimeUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ApprovalTest extends AppTest {

	/** The tests post reviews and applications; each starts from the seed data. */
	@Before
	public void seedData() {
		// Reviews change stored flags and signatures, and canReview depends on them, so any
		// leftover state would flip later answers. For example, once ddz2 has agreed to a filing,
		// ddz2 is no longer offered that filing's controls.
		Backend.reset();
	}

	@Test
	public void eachReviewerOpensTheFourDocumentListsOfTheDepartment() {
		// All three users must reach CaseApprovalActivity from their own homes. Only the last
		// login's screen is kept, so the list checks below run as jz1.
		for (String user : new String[] { "ddz1", "fgkz1", "jz1" }) {
			login(user, "123456");
			assertEquals(CaseApprovalActivity.class, open(R.id.ll_ajsp).getClass());
		}
		// menu is jz1's approval menu. Opening a row moves current to the review screen, so each
		// pass restores menu before opening the next list.
		Activity menu = current;
		// Each row holds four things: the menu button, the list title, the row to open, and a
		// fragment its document must contain. row() matches any value in a row's map, so the
		// penalty decision row is picked by its offence text.
		Object[][] docs = { { R.id.imgbtn_liansp, "立案审批表", "丰收农资店经营无标签种子案", "受案人：张伟" },
				{ R.id.imgbtn_chuliyijian, "处理意见书", "丰收农资店经营无标签种子案", "建议责令改正并处罚款二千元" },
				{ R.id.imgbtn_chufajueding, "处罚决定书", "经营未附种子标签的种子", "简罚号：东农罚(2024)003号" },
				{ R.id.imgbtn_jiean, "结案报告", "丰收农资店经营无标签种子案", "当事人：东城县丰收农资店" } };
		for (Object[] d : docs) {
			current = menu;
			ListActivity list = openList((Integer) d[0]);
			assertEquals(d[1], ((TextView) list.findViewById(R.id.title)).getText().toString());
			List<String> rows = texts(list.getListView());
			// The case handled by the users ending in 2 must not appear among jz1's rows in any of
			// the four lists.
			assertFalse(rows.toString(), rows.contains("惠农农药店销售过期农药案"));
			String shown = document(openRow(list, (String) d[2]));
			assertTrue(shown, shown.contains((String) d[3]));
			// In the seed data jz1 may act on none of these documents, so the review buttons stay
			// hidden on each one.
			assertEquals(View.GONE, current.findViewById(R.id.btns_layout).getVisibility());
		}
	}

	@Test
	public void theFilingIsReviewedByTheCaptainThenTheLegalSectionThenTheDirector() throws Exception {
		// Before the first reviewer has agreed, both later reviewers see the filing without
		// controls.
		for (String user : new String[] { "jz2", "fgkz2" }) {
			signIn(user);
			assertFalse(user, canReview("lian", "惠农农药店销售过期农药案"));
		}
		signIn("ddz2");
		assertTrue(canReview("lian", "惠农农药店销售过期农药案"));
		// The penalty number entry stays hidden for ddz2; within this test it is shown only to
		// fgdy2.
		assertEquals(View.GONE, current.findViewById(R.id.jfh_layout).getVisibility());
		String shown = document(current);
		// The trailing newline proves the party name field ends right after the name.
		assertTrue(shown, shown.contains("当事人姓名：李惠农\n"));
		review("同意立案", true);
		// After agreeing, the first check flag becomes 1 and the other two stay 0. The opinion and
		// the signer's name land in the next two fields.
		JSONObject doc = detail(Constans.LASPDETAIL, "YBHG200001");
		assertEquals(Arrays.asList("1", "0", "0", "同意立案", "周敏"), values(doc, "YJSlawCompanyIsCheck",
				"YJSlegalIsCheck", "YJSorganIsCheck", "YJSlawCompany", "YJSlawCompanySign"));
		// A reviewed step closes for its reviewer, and jz2 is still waiting for the step in
		// between.
		assertFalse(canReview("lian", "惠农农药店销售过期农药案"));
		signIn("jz2");
		assertFalse(canReview("lian", "惠农农药店销售过期农药案"));

		signIn("fgdy2");
		assertTrue(canReview("lian", "惠农农药店销售过期农药案"));
		assertEquals(View.VISIBLE, current.findViewById(R.id.jfh_layout).getVisibility());
		// These two edits fill the first and third parts of the number, and the middle part is the
		// current year. For example, typing "西农" and "012" yields "西农", TimeUtil.getYear() and
		// "012".
		type(current, R.id.fa_edit, "西农");
		type(current, R.id.hao_edit, "012");
		review("符合立案条件", true);
		doc = detail(Constans.LASPDETAIL, "YBHG200001");
		assertEquals(Arrays.asList("1", "郑丽", "西农", TimeUtil.getYear(), "012"), values(doc, "YJSlegalIsCheck",
				"YJSlegalsign", "JanePenaltyNumber1", "JanePenaltyNumber2", "JanePenaltyNumber3"));

		signIn("jz2");
		assertTrue(canReview("lian", "惠农农药店销售过期农药案"));
		assertEquals(View.GONE, current.findViewById(R.id.jfh_layout).getVisibility());
		// A disagreement stores -1, not 0, so a rejected filing stays distinct from an unreviewed
		// one, and the controls close for jz2 as well.
		review("证据不足", false);
		doc = detail(Constans.LASPDETAIL, "YBHG200001");
		assertEquals(Arrays.asList("-1", "证据不足", "冯军"), values(doc, "YJSorganIsCheck", "YJSorgan", "YJSorganSign"));
		assertFalse(canReview("lian", "惠农农药店销售过期农药案"));
	}

	@Test
	public void theLaterDocumentsAreReviewedAtTheirOwnAddresses() throws Exception {
		// fileCase posts all four documents of a fresh case, so each review step can be reached
		// without going through earlier screens.
		fileCase("YBHG100002", "城关镇农资店销售假肥料案");
		signIn("jz1");
		// For jz1 only the penalty decision is open at first; the handling opinion and the closing
		// report are not offered.
		assertFalse(canReview("chuli", "城关镇农资店销售假肥料案"));
		assertFalse(canReview("jiean", "城关镇农资店销售假肥料案"));
		assertTrue(canReview("chufa", "销售不合格肥料"));
		// The penalty decision screen has no opinion box, which is why review is given null and
		// types nothing.
		assertEquals(View.GONE, current.findViewById(R.id.relative_shyj).getVisibility());
		review(null, true);
		// Agreeing signs the decision: JSDsign now holds the reviewer's name, and the decision is
		// no longer offered to jz1.
		assertEquals("赵刚", detail(Constans.CGJDSDETAIL, "YBHG100002").getString("JSDsign"));
		assertFalse(canReview("chufa", "销售不合格肥料"));

		signIn("ddz1");
		// Right after ddz1 reviews the handling opinion, the closing report becomes reviewable for
		// ddz1 in the same session.
		assertTrue(canReview("chuli", "城关镇农资店销售假肥料案"));
		review("同意处理意见", true);
		assertEquals("1", detail(Constans.CLYJDETAIL, "YBHG100002").getString("CLYJSlawCompanyIsCheck"));
		assertTrue(canReview("jiean", "城关镇农资店销售假肥料案"));
		review("罚款未缴清", false);
		// The rejected closing report keeps -1 together with the opinion and the signer, as in the
		// filing's rejection above.
		JSONObject doc = detail(Constans.JABGDETAIL, "YBHG100002");
		assertEquals(Arrays.asList("-1", "罚款未缴清", "王强"), values(doc, "JABGcontentIsCheck", "JABGagency",
				"JABGagencySign"));
		signIn("fgkz1");
		// fgkz1 is now offered the handling opinion, while jz1 is still not offered the rejected
		// closing report.
		assertTrue(canReview("chuli", "城关镇农资店销售假肥料案"));
		signIn("jz1");
		assertFalse(canReview("jiean", "城关镇农资店销售假肥料案"));
	}

	@Test
	public void aDocumentHandedToTheSecondReviewScreenIsReviewedTheSameWay() throws Exception {
		signIn("ddz2");
		open(R.id.ll_ajsp);
		ListActivity list = openList(R.id.imgbtn_liansp);
		// The task extra is the list's own row map, cast to HashMap so that it travels as a
		// Serializable. The type "lian" selects the filing document.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YBTaskList_TwoActivity.class)
				.putExtra("task", (HashMap<?, ?>) row(list, "惠农农药店销售过期农药案")).putExtra("type", "lian");
		// The screen is built directly rather than followed, so current must be set before review
		// can act on it.
		current = Robolectric.buildActivity(YBTaskList_TwoActivity.class, intent).setup().get();
		// This is read straight after setup, without document(), so the text must already be
		// filled when setup returns.
		String shown = ((TextView) current.findViewById(R.id.ajxq_text)).getText().toString();
		assertTrue(shown, shown.contains("当事人姓名：李惠农") && shown.contains("受案人：孙磊"));
		assertEquals(View.VISIBLE, current.findViewById(R.id.btns_layout).getVisibility());
		review("不予立案", false);
		JSONObject doc = detail(Constans.LASPDETAIL, "YBHG200001");
		assertEquals(Arrays.asList("-1", "不予立案", "周敏"), values(doc, "YJSlawCompanyIsCheck", "YJSlawCompany",
				"YJSlawCompanySign"));
	}

	@Test
	public void theStatisticsCountTheCasesOfTheUsersDepartmentByCategory() {
		// Each entry holds a user, a tile to tap first (0 means none) and the report entry,
		// because the route to the report differs by home. All four users expect the same counts.
		Object[][] entries = { { "jz1", 0, R.id.ll_ajtj }, { "ddz1", 0, R.id.ll_homeicon_ajtj },
				{ "fgkz1", 0, R.id.ll_clyjs }, { "dy1", R.id.ll_kjrk, R.id.ll_bbfx } };
		for (Object[] e : entries) {
			login((String) e[0], "123456");
			if ((Integer) e[1] != 0) {
				click((Integer) e[1]);
			}
			assertEquals(BaoBiaoActivity.class, open((Integer) e[2]).getClass());
			// The order follows counts(): the four categories 0, 1, 1, 0, then the total 2.
			assertEquals(Arrays.asList("0", "1", "1", "0", "2"), counts());
		}
		// The new case's category is 肥料管理. counts() only waits for a non-empty total, which is
		// already shown, so waitFor must see the reload itself: the fourth count goes from 0 to 1
		// and the total from 2 to 3.
		fileCase("YBHG100002", "城关镇农资店销售假肥料案");
		click(R.id.nian_button);
		waitFor(() -> counts().get(3).equals("1"));
		assertEquals(Arrays.asList("0", "1", "1", "1", "3"), counts());

		login("ddz2", "123456");
		open(R.id.ll_homeicon_ajtj);
		// ddz2's report counts a separate set of cases: one, in the first category.
		assertEquals(Arrays.asList("1", "0", "0", "0", "1"), counts());
	}

	@Test
	public void theStatisticsOpenWithoutAReplyAndLoadOnAPeriodButton() throws Exception {
		login("dy1", "123456");
		click(R.id.ll_kjrk);
		// With the Backend stopped, the report still opens and its total stays empty instead of
		// failing.
		Backend.stop();
		Activity report = open(R.id.ll_bbfx);
		handled(report, 100);
		assertEquals("", ((TextView) report.findViewById(R.id.zonghe)).getText().toString());
		Backend.start();
		// After the restart, the day button alone loads the counts.
		click(R.id.ri_button);
		assertEquals(Arrays.asList("0", "1", "1", "0", "2"), counts());
	}

	@Test
	public void aReviewOfAnApplicationShowsInTheNextReviewersView() {
		// Each entry uses the same layout as the statistics entries: user, tile to tap first,
		// application entry.
		Object[][] entries = { { "fgkz1", 0, R.id.xzsp }, { "jz1", 0, R.id.xzsp }, { "ddz1", R.id.ll_zhgl, R.id.ll_home_xzsp } };
		for (Object[] e : entries) {
			login((String) e[0], "123456");
			if ((Integer) e[1] != 0) {
				click((Integer) e[1]);
			}
			assertEquals(OtherXzspActivity.class, open((Integer) e[2]).getClass());
			// Each user's list must load before the next login. The loop ends on ddz1, so ddz1's
			// list is current and ddz1 gives the first review.
			waitForRows((ListView) current.findViewById(R.id.xzsp_listview));
		}
		Activity sh = openApplication("东城县丰收农资有限公司");
		assertEquals(XzspShActivity.class, sh.getClass());
		// Before any review, the detail has no 队长审批 section.
		assertFalse(application(sh), application(sh).contains("队长审批"));
		type(sh, R.id.xzsp_clyj_et, "材料齐全，同意");
		sh.findViewById(R.id.xzsp_ct_btn).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful submission closes the review screen.
		assertTrue(sh.isFinishing());

		login("fgkz1", "123456");
		open(R.id.xzsp);
		String shown = application(openApplication("东城县丰收农资有限公司"));
		// fgkz1 sees the first review's opinion, signature and result, but no 法规科 section yet.
		assertTrue(shown, shown.contains("队长意见:材料齐全，同意\n\t\t队长签名:王强\n\t\t审核结果:审核通过"));
		assertFalse(shown, shown.contains("法规科审批"));
		Spinner through = (Spinner) current.findViewById(R.id.xzsp_sftg_sr);
		// Item 1 of this spinner is the refusal; jz1 reads it below as 审核不通过. Idling the looper
		// lets the selection listener run before the submit.
		through.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		type(current, R.id.xzsp_clyj_et, "缺少经营场所证明");
		current.findViewById(R.id.xzsp_ct_btn).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && current.isFinishing());

		login("jz1", "123456");
		open(R.id.xzsp);
		shown = application(openApplication("东城县丰收农资有限公司"));
		// jz1 sees the second review recorded as not passed, with its opinion and signature.
		assertTrue(shown, shown.contains("法规科意见:缺少经营场所证明\n\t\t法规科签名:刘洋\n\t\t审核结果:审核不通过"));
	}

	@Test
	public void anApplicationIsSubmittedListedAndOpened() {
		login("dy1", "123456");
		// The screen is built directly and put in current, so click reaches it.
		XzspActivity2 screen = Robolectric.buildActivity(XzspActivity2.class).setup().get();
		current = screen;
		waitForRows((ListView) screen.findViewById(R.id.xzsp_listview));
		click(R.id.xzsp_add_button);
		// The list is cleared just before the empty submit, so isEmpty below proves the missing
		// applicant was caught before any request went out.
		Backend.requested.clear();
		click(R.id.xzsp_ct_btn);
		assertEquals("申请人不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.requested.isEmpty());

		type(screen, R.id.xzsp_unit_et, "东城县惠民农资店");
		type(screen, R.id.xzsp_clyj_et, "材料齐全，同意受理");
		Spinner item = (Spinner) screen.findViewById(R.id.xzsp_sqsx_sr);
		// Item 11 is expected to show as 农药经营许可证 in the detail below.
		item.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.xzsp_ct_btn);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		click(R.id.xzsp_list_button);
		ListView list = (ListView) screen.findViewById(R.id.xzsp_listview);
		// The wait ends only when the list reaches 3 rows, including the new one.
		waitFor(() -> list.getCount() == 3);
		String shown = application(openApplication("东城县惠民农资店"));
		assertEquals(XzspDetailActivity.class, current.getClass());
		// The time is compared with TimeUtil.getDates() rather than a fixed value, so the check
		// holds on any day.
		assertTrue(shown, shown.contains("申请单位:东城县惠民农资店\n\t\t申请事项:农药经营许可证\n\t\t受理意见:材料齐全，同意受理"
				+ "\n\t\t受理人:张伟\n\t\t申请时间:" + TimeUtil.getDates()));
		// A new application has an empty final signature and the status 未审核.
		assertTrue(shown, shown.contains("局长签名:\n\t\t审核结果:未审核"));
	}

	@Test
	public void theFirstApplicationScreenSubmitsListsAndOpensToo() {
		login("dy2", "123456");
		current = Robolectric.buildActivity(XzspActivity.class).setup().get();
		click(R.id.xzsp_add_button);
		click(R.id.xzsp_ct_btn);
		assertEquals("申请人不能为空", ShadowToast.getTextOfLatestToast());
		// No item is picked here, so the default item 植物检疫要求书 is the one expected in the detail.
		type(current, R.id.xzsp_unit_et, "东城县河口渔业合作社");
		type(current, R.id.xzsp_clyj_et, "同意受理");
		click(R.id.xzsp_ct_btn);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh screen shows that the submission appears in the initial load, not only after the
		// list button.
		current = Robolectric.buildActivity(XzspActivity.class).setup().get();
		waitForRows((ListView) current.findViewById(R.id.xzsp_listview));
		String shown = application(openApplication("东城县河口渔业合作社"));
		assertTrue(shown, shown.contains("申请事项:植物检疫要求书\n\t\t受理意见:同意受理\n\t\t受理人:李娜"));
	}

	@Test
	public void theManualPagesThroughItsEntriesAndOpensOne() {
		login("dy1", "123456");
		XzspActivity2 screen = Robolectric.buildActivity(XzspActivity2.class).setup().get();
		current = screen;
		// The list is cleared so the count at the end covers only the manual's own loads.
		Backend.requested.clear();
		click(R.id.xzsp_zfsc);
		ListView entries = (ListView) screen.findViewById(R.id.list_view);
		// The first load holds 10 entries.
		waitFor(() -> entries.getAdapter() != null && entries.getCount() == 10);
		PullToRefreshScrollView pull = (PullToRefreshScrollView) screen.findViewById(R.id.pull_refresh_scrollview);
		// The first pull adds 2 entries, for 12. The second pull finds nothing new, yet it still
		// sends a request: 1 + 2 = 3 calls to the manual address.
		assertTrue(pull.pullUpToRefresh());
		waitFor(() -> entries.getCount() == 12 && !pull.isRefreshing());
		assertTrue(pull.pullUpToRefresh());
		waitFor(() -> !pull.isRefreshing());
		assertEquals(12, entries.getCount());
		assertEquals(3, Backend.requested.stream().filter("/api/xzzfsc.ashx"::equals).count());

		Spinner second = (Spinner) screen.findViewById(R.id.second_spinner);
		// Passing false for animate applies the selection straight away; this filter narrows the
		// list to a single entry.
		second.setSelection(1, false);
		waitFor(() -> entries.getCount() == 1);
		// getView builds a fresh row view; tapping its sc_tv opens the detail, which follow then
		// picks up.
		View row = entries.getAdapter().getView(0, null, entries);
		assertEquals("种子生产经营许可违法行为处罚", ((TextView) row.findViewById(R.id.sc_tv)).getText().toString());
		row.findViewById(R.id.sc_tv).performClick();
		Activity detail = follow();
		assertEquals(SCDetailActivity.class, detail.getClass());
		assertEquals(Arrays.asList("种子生产经营许可违法行为处罚", "《中华人民共和国种子法》"), Arrays.asList(
				((TextView) detail.findViewById(R.id.tv_xkxm)).getText().toString(),
				((TextView) detail.findViewById(R.id.tv_zfyj)).getText().toString()));
	}

	@Test
	public void aRejectedPenaltyDecisionStaysUnsignedOnEitherReviewScreen() throws Exception {
		fileCase("YBHG100002", "城关镇农资店销售假肥料案");
		signIn("jz1");
		assertTrue(canReview("chufa", "销售不合格肥料"));
		review(null, false);
		// A rejection leaves JSDsign empty, not holding a name.
		assertEquals("", detail(Constans.CGJDSDETAIL, "YBHG100002").getString("JSDsign"));

		// The test goes back to home to reach the same decision through the second review screen.
		current = home;
		open(R.id.ll_ajsp);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YBTaskList_TwoActivity.class)
				.putExtra("task", (HashMap<?, ?>) row(openList(R.id.imgbtn_chufajueding), "销售不合格肥料"))
				.putExtra("type", "chufa");
		current = Robolectric.buildActivity(YBTaskList_TwoActivity.class, intent).setup().get();
		review(null, false);
		assertEquals("", detail(Constans.CGJDSDETAIL, "YBHG100002").getString("JSDsign"));
		// No signature was stored after either rejection, so the decision is still offered to jz1.
		assertTrue(canReview("chufa", "销售不合格肥料"));
	}

	@Test
	public void theSecondReviewScreenShowsWhatAClosingReportSaysWasDone() {
		signIn("ddz1");
		open(R.id.ll_ajsp);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YBTaskList_TwoActivity.class)
				.putExtra("task", (HashMap<?, ?>) row(openList(R.id.imgbtn_jiean), "丰收农资店经营无标签种子案"))
				.putExtra("type", "jiean");
		current = Robolectric.buildActivity(YBTaskList_TwoActivity.class, intent).setup().get();
		String shown = ((TextView) current.findViewById(R.id.ajxq_text)).getText().toString();
		assertTrue(shown, shown.endsWith("处罚决定及执行情况:\n当事人已缴纳罚款并改正。"));
	}

	@Test
	public void aReviewThatCannotBeSentSaysSoOnEitherReviewScreen() {
		signIn("ddz2");
		assertTrue(canReview("lian", "惠农农药店销售过期农药案"));
		// first is the review screen that canReview left open; second is YBTaskList_TwoActivity on
		// the same filing.
		Activity first = current;
		current = home;
		open(R.id.ll_ajsp);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YBTaskList_TwoActivity.class)
				.putExtra("task", (HashMap<?, ?>) row(openList(R.id.imgbtn_liansp), "惠农农药店销售过期农药案"))
				.putExtra("type", "lian");
		Activity second = Robolectric.buildActivity(YBTaskList_TwoActivity.class, intent).setup().get();
		// The Backend stops only after both screens hold their documents, so only the submission
		// fails.
		Backend.stop();
		for (Activity screen : new Activity[] { first, second }) {
			current = screen;
			// The toast is reset so that the failure checked below comes from this screen's click.
			ShadowToast.reset();
			click(R.id.agree_button);
			waitFor(screen::isFinishing);
			assertEquals("审批失败", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aDocumentWithoutAnOfficerCodeIsShownToo() {
		signIn("ddz1");
		open(R.id.ll_ajsp);
		// The row map is copied so that clearing cPsnCode leaves the list's own row untouched.
		HashMap<Object, Object> task = new HashMap<Object, Object>(
				row(openList(R.id.imgbtn_liansp), "丰收农资店经营无标签种子案"));
		task.put("cPsnCode", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AJSPActivity.class).putExtra("task", task)
				.putExtra("type", "lian");
		current = Robolectric.buildActivity(AJSPActivity.class, intent).setup().get();
		String shown = document(current);
		// Ending on "受案人：" shows that the field is left blank rather than the screen failing.
		assertTrue(shown, shown.contains("名称：东城县丰收农资店") && shown.endsWith("受案人："));
	}

	@Test
	public void aDocumentListThatReloadsEmptyLeavesNoOldRowToTap() {
		signIn("ddz1");
		open(R.id.ll_ajsp);
		ListActivity list = openList(R.id.imgbtn_liansp);
		// Pausing before the row is tapped makes the resume below act as a real return to the
		// list.
		new Instrumentation().callActivityOnPause(list);
		openRow(list, "丰收农资店经营无标签种子案");
		// Back on the list, whose reload now finds nothing.
		Backend.stop();
		// The wait needs the count to reach 0, so the old rows must be dropped, not kept, when the
		// reload finds nothing.
		new Instrumentation().callActivityOnResume(list);
		waitFor(() -> list.getListView().getCount() == 0);
	}

	@Test
	public void aFilingReadAsOneRecordKeepsTheDirectorsSignatureAndItsTime() {
		// The record is read through AJSPService with no screen involved; both the signature and
		// its time must survive parsing into Ajsp.
		Ajsp filing = AJSPService.getAjspDatas(Constans.LASPDETAIL + "?zfxh=YBHG100001");
		assertEquals(Arrays.asList("赵刚", "2024-03-07 15:00:00"),
				Arrays.asList(filing.yJSorganSign, filing.yJSorganTime));
	}

	@Test
	public void theFirstApplicationScreenReloadsItsListAndSaysWhenASubmissionFails() {
		login("dy1", "123456");
		current = Robolectric.buildActivity(XzspActivity.class).setup().get();
		ListView list = (ListView) current.findViewById(R.id.xzsp_listview);
		waitForRows(list);
		// before is taken once the rows arrive, so the wait below expects exactly one more.
		int before = list.getCount();
		click(R.id.xzsp_add_button);
		type(current, R.id.xzsp_unit_et, "东城县河口渔业合作社");
		type(current, R.id.xzsp_clyj_et, "同意受理");
		click(R.id.xzsp_ct_btn);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		click(R.id.xzsp_list_button);
		waitFor(() -> list.getCount() == before + 1);

		// Without the server the reload comes back empty and a submission fails.
		Backend.stop();
		click(R.id.xzsp_list_button);
		click(R.id.xzsp_add_button);
		// Nothing is typed again, so getting 提交失败 rather than 申请人不能为空 shows the earlier entries
		// are still in the form.
		click(R.id.xzsp_ct_btn);
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		click(R.id.xzsp_list_button);
		// After the failed reload, showing the list again still offers the earlier row.
		String shown = application(openApplication("东城县河口渔业合作社"));
		assertTrue(shown, shown.contains("受理意见:同意受理"));
	}

	@Test
	public void theSecondApplicationScreenKeepsItsRowsAndSaysWhenASubmissionFails() {
		login("dy1", "123456");
		current = Robolectric.buildActivity(XzspActivity2.class).setup().get();
		waitForRows((ListView) current.findViewById(R.id.xzsp_listview));

		// Without the server the reload comes back empty and a submission fails.
		Backend.stop();
		click(R.id.xzsp_list_button);
		click(R.id.xzsp_add_button);
		type(current, R.id.xzsp_unit_et, "东城县惠民农资店");
		type(current, R.id.xzsp_clyj_et, "材料齐全，同意受理");
		click(R.id.xzsp_ct_btn);
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		click(R.id.xzsp_list_button);
		// The second screen keeps its seed rows after the empty reload, so the seed application
		// still opens.
		assertEquals(XzspDetailActivity.class, openApplication("东城县丰收农资有限公司").getClass());
	}

	// ---- steps ----

	private Activity home;

	private void signIn(String user) {
		// home is kept so that canReview can restart from it after any number of screens.
		home = login(user, "123456");
	}

	/** Opens a document list from the case approval menu and waits for its rows. */
	private ListActivity openList(int button) {
		ListActivity list = (ListActivity) open(button);
		// Any other list class fails here, before rows are awaited.
		assertEquals(CommonTaskListActivity.class, list.getClass());
		waitForRows(list.getListView());
		return list;
	}

	private void waitForRows(ListView l) {
		// The adapter is checked first because getCount returns 0 until an adapter is set.
		waitFor(() -> l.getAdapter() != null && l.getCount() > 0);
	}

	/** The row map of the list row that shows the title. */
	private Map<?, ?> row(ListActivity list, String title) {
		ListView l = list.getListView();
		for (int i = 0; i < l.getCount(); i++) {
			// containsValue matches any field of the row, so a title that equals another row's
			// value in some other field would pick that row first.
			if (((Map<?, ?>) l.getItemAtPosition(i)).containsValue(title)) {
				return (Map<?, ?>) l.getItemAtPosition(i);
			}
		}
		// The visible texts go into the message so a failed lookup shows what the list held.
		throw new AssertionError(title + " not in " + texts(l));
	}

	/** Taps the row showing the title and follows the review screen it opens. */
	private Activity openRow(ListActivity list, String title) {
		ListView l = list.getListView();
		int i = 0;
		// Rows are compared by identity with the map row() returns, so i becomes that exact row's
		// position. row() throws first when the title is absent, so the loop always ends.
		while (l.getItemAtPosition(i) != row(list, title)) {
			i++;
		}
		// The row is tapped with no view; the position doubles as the id.
		l.performItemClick(null, i, i);
		Activity review = follow();
		assertEquals(AJSPActivity.class, review.getClass());
		return review;
	}

	/** The document text of the review screen, once it is filled. */
	private String document(Activity review) {
		TextView text = (TextView) review.findViewById(R.id.ajxq_text);
		// The document arrives after the screen opens, so it is read only once it is non-empty.
		waitFor(() -> text.getText().length() > 0);
		return text.getText().toString();
	}

	/** Opens the document from the home's case approval menu; whether the review controls show. */
	private boolean canReview(String type, String title) {
		// The type picks the button: for example "chufa" gives index 2, imgbtn_chufajueding. An
		// unknown type gives -1 and an ArrayIndexOutOfBoundsException.
		int button = Arrays.asList("lian", "chuli", "chufa", "jiean").indexOf(type);
		// The test restarts from home each time, since the previous call left a review screen in
		// current.
		current = home;
		open(R.id.ll_ajsp);
		ListActivity list = openList(new int[] { R.id.imgbtn_liansp, R.id.imgbtn_chuliyijian,
				R.id.imgbtn_chufajueding, R.id.imgbtn_jiean }[button]);
		document(openRow(list, title));
		// openRow has followed to the review screen, so current is now that screen.
		return current.findViewById(R.id.btns_layout).getVisibility() == View.VISIBLE;
	}

	/** Types the opinion (if any), presses 同意 or 不同意 and waits for the answer. */
	private void review(String opinion, boolean agree) {
		// The screen is kept in a local because click may move current, while the wait is on this
		// screen finishing.
		Activity screen = current;
		if (opinion != null) {
			type(screen, R.id.zfyj_edit, opinion);
		}
		click(agree ? R.id.agree_button : R.id.unagree_button);
		waitFor(screen::isFinishing);
		// The toast confirms which button took effect.
		assertEquals(agree ? "审批通过" : "审批不通过", ShadowToast.getTextOfLatestToast());
	}

	/** A document as ISNext and the later forms read it from the stand-in. */
	private static JSONObject detail(String url, String no) throws JSONException {
		return new JSONObject(UploadUtil.getOriginalJSON(url + "?zfxh=" + no));
	}

	/**
	 * getString throws on a missing key, so a misspelled key fails the test.
	 */
	private static List<String> values(JSONObject o, String... keys) throws JSONException {
		String[] v = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			v[i] = o.getString(keys[i]);
		}
		return Arrays.asList(v);
	}

	/** A 东城 case of dy1 (肥料管理) with all four documents posted, none reviewed yet. */
	private static void fileCase(String no, String name) {
		// Five posts are made in order: case entry, filing, handling opinion, penalty decision,
		// closing report. The closing report keys the case by YBZFXH instead of zfxh.
		post(Constans.GENERALURL, "ybcaseid", no, "ybcasename", name, "uid", "1001");
		post("http://service.example/api/approval.aspx", "zfxh", no, "category", "肥料管理", "reasons", name,
				"dsr", "单位", "name", "城关镇丰茂农资店", "lawperson", "检查发现", "aftersign", "张伟");
		post(Constans.CLYJADD, "zfxh", no, "after", "抽检复合肥养分不合格", "lawperson", "建议罚款三千元",
				"personsign", "张伟");
		post(Constans.CGJDSADD, "zfxh", no, "law", "销售不合格肥料", "reasons", "《肥料登记管理办法》",
				"lawcontent", "罚款人民币三千元");
		post(Constans.JABGADD, "YBZFXH", no, "JABGcontent", "罚款已缴纳", "JABGlawpersonSign", "张伟");
	}

	private static void post(String url, String... kv) {
		Map<String, String> params = new HashMap<String, String>();
		// Arguments come in key-value pairs; an odd count throws ArrayIndexOutOfBoundsException,
		// and a repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		try {
			UploadUtil.post(url, params, null);
		} catch (IOException e) {
			// The IOException is rethrown unchecked, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** The counts shown: 植物, 种子, 渔业, 肥料, 总和, once they arrive. */
	private List<String> counts() {
		int[] ids = { R.id.zhiwu, R.id.zhongzi, R.id.yuye, R.id.feiliao, R.id.zonghe };
		TextView total = (TextView) current.findViewById(R.id.zonghe);
		// Only the total is awaited; the four categories are read right after it, on the
		// assumption that they are filled together.
		waitFor(() -> total.getText().length() > 0);
		String[] v = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			v[i] = ((TextView) current.findViewById(ids[i])).getText().toString();
		}
		return Arrays.asList(v);
	}

	/** Taps the application of the applicant in the current screen's list and follows it. */
	private Activity openApplication(String applicant) {
		ListView l = (ListView) current.findViewById(R.id.xzsp_listview);
		waitForRows(l);
		for (int i = 0; i < l.getCount(); i++) {
			// The match is on the "applicant" key alone and stops at the first row that equals it.
			if (applicant.equals(((Map<?, ?>) l.getItemAtPosition(i)).get("applicant"))) {
				l.performItemClick(null, i, i);
				return follow();
			}
		}
		throw new AssertionError(applicant + " not in " + texts(l));
	}

	private static String application(Activity screen) {
		// The text is read without waiting, so callers use it only after follow has opened the
		// detail.
		return ((TextView) screen.findViewById(R.id.xzspdetail_content_tt)).getText().toString();
	}
}
