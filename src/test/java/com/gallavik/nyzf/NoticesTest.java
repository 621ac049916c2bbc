/*
 * Covers the notice lists, posting a notice, the news list and the report lists reached from each
 * role's home. open() logs in, optionally opens a tab, clicks a tile and builds the started list
 * through followKeeping. followKeeping keeps the ActivityController in controller, so a test can
 * pause the list while another screen is open and resume it later. rows() waits until every
 * adapter item has a laid-out child before reading texts, and clickRow relies on that wait before
 * tapping.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.nyzf.battalion_chief.CaseAnnouncedActivity;
import com.gallavik.nyzf.director.AddTaskActivity;
import com.gallavik.nyzf.director.ZXZXActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class NoticesTest extends AppTest {

	/**
	 * The title of the newest of the two notices the backend serves, expected at the top of the
	 * list.
	 */
	private static final String FIRST_NOTICE = "执法证件年审安排";

	@Test
	public void eachNoticeTileListsTheNoticesAndARowShowsItsDetail() {
		// Each entry is user, tab and tile, where tab 0 means the tile sits on the home itself.
		// All five routes lead to the same notice list.
		Object[][] tiles = { { "jz1", 0, R.id.tzgg }, { "ddz1", R.id.ll_zhgl, R.id.tzgg },
				{ "fgkz1", 0, R.id.tzgg }, { "dy1", R.id.ll_zf, R.id.ll_tzgg }, { "dy1", R.id.ll_kjrk, R.id.ll_tzgg } };
		for (Object[] t : tiles) {
			open((String) t[0], (Integer) t[1], (Integer) t[2]);
			ListActivity list = (ListActivity) current;
			assertEquals(MessageNoticeActivity.class, list.getClass());
			List<String> rows = rows(list.getListView());
			// Each row shows a title and a date, so two notices give four strings, the newer
			// first.
			assertEquals(Arrays.asList(FIRST_NOTICE, "2024-03-25", "关于开展春季农资市场检查的通知", "2024-03-01"), rows);
			assertTrue(texts(list.getWindow().getDecorView()).contains("通知公告"));
		}
		// After the loop, current is the list reached by the last route, and its first row is
		// opened.
		clickRow((ListActivity) current, 0);
		String detail = ((TextView) follow().findViewById(R.id.ajxq_text)).getText().toString();
		assertEquals(JBCXDetailActivity.class, current.getClass());
		assertTrue(detail, detail.contains("通知标题:" + FIRST_NOTICE));
		assertTrue(detail, detail.contains("请全体执法人员于四月十日前将执法证交法规科办理年审。"));
		assertTrue(detail, detail.contains("通知时间:2024-03-25"));
		assertTrue(detail, detail.contains("接收人:全体成员"));
	}

	@Test
	public void aPostedNoticeHeadsTheList() {
		open("fgkz1", 0, R.id.tzgg);
		ActivityController<? extends Activity> list = controller;
		list.get().findViewById(R.id.addtz).performClick();
		// The list is paused while the add screen is open, so its resume below can load the list
		// again.
		list.pause();
		AddTzActivity add = (AddTzActivity) follow();
		assertEquals("刘洋", ((TextView) add.findViewById(R.id.send_person)).getText().toString());
		// The time the add screen shows is kept, to be matched against the time in the new
		// notice's detail.
		String time = ((TextView) add.findViewById(R.id.send_time)).getText().toString();
		type(add, R.id.title_edit, "夏季禁渔巡查");
		type(add, R.id.content_edit, "六月起每周两次夜间巡查。");
		add.findViewById(R.id.next).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		list.resume();
		// Three rows are the two served notices plus the one just posted.
		waitFor(() -> ((ListActivity) list.get()).getListAdapter().getCount() == 3);
		assertEquals("夏季禁渔巡查", rows(((ListActivity) list.get()).getListView()).get(0));
		clickRow((ListActivity) list.get(), 0);
		String detail = ((TextView) follow().findViewById(R.id.ajxq_text)).getText().toString();
		assertTrue(detail, detail.contains("六月起每周两次夜间巡查。"));
		assertTrue(detail, detail.contains("通知时间:" + time));
	}

	@Test
	public void aNoticeWithoutTitleOrContentIsRefusedAndNothingIsSent() {
		open("jz1", 0, R.id.tzgg);
		current.findViewById(R.id.addtz).performClick();
		AddTzActivity add = (AddTzActivity) follow();
		// The request log is cleared, so the check below only sees requests made by this screen.
		Backend.requested.clear();
		type(add, R.id.content_edit, "内容");
		add.findViewById(R.id.next).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.title_edit, "标题");
		// Content of only spaces is refused like empty content.
		type(add, R.id.content_edit, "  ");
		add.findViewById(R.id.next).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// Neither refused submit may reach the add endpoint, and the screen stays open.
		assertFalse(Backend.requested.toString(), Backend.requested.contains("/api/tzggadd.aspx"));
		assertFalse(add.isFinishing());
	}

	@Test
	public void theNewsTabAndTheNewsScreenListTheNewsAndARowShowsIt() {
		Activity home = login("dy1", "123456");
		home.findViewById(R.id.ll_xx).performClick();
		// The news tab fills home_listview with five items.
		ListView tab = waitForNews(home);
		assertEquals("肥料质量抽检结果公布", ((TextView) tab.getChildAt(0).findViewById(R.id.tv_title)).getText());
		home.findViewById(R.id.ll_zf).performClick();
		waitFor(() -> home.findViewById(R.id.ll_zxzx) != null);
		home.findViewById(R.id.ll_zxzx).performClick();
		assertEquals(ZXZXActivity.class, follow().getClass());
		// The news screen reached from the ll_zf tab uses the same list; the row's group view is
		// what opens the detail.
		waitForNews(current).getChildAt(0).findViewById(R.id.group).performClick();
		Activity detail = follow();
		assertEquals(XXActivity.class, detail.getClass());
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("肥料质量抽检结果公布",
				"本季度共抽检肥料样品四十批次，合格三十八批次，不合格产品已依法处理。", "公告", "吴涛", "2024-04-18 14:00:00")));
	}

	@Test
	public void eachReportTileListsTheReportsAndARowShowsTheReport() {
		// Five routes, four from the member's two tabs and one from another account's home, each
		// lead to the same report list.
		Object[][] tiles = { { "dy1", R.id.ll_xx, R.id.ll_jbcx }, { "dy1", R.id.ll_xx, R.id.ll_wgjl },
				{ "dy1", R.id.ll_kjrk, R.id.ll_jbcx }, { "dy1", R.id.ll_kjrk, R.id.ll_wgjl },
				{ "fgdy1", 0, R.id.ll_wgjb } };
		for (Object[] t : tiles) {
			open((String) t[0], (Integer) t[1], (Integer) t[2]);
			assertEquals(MessageSelectActivity.class, current.getClass());
			List<String> rows = rows(((ListActivity) current).getListView());
			// Eight texts are expected, with the first report's title first.
			assertEquals(8, rows.size());
			assertEquals("化肥包装标注含量与实际不符", rows.get(0));
		}
		clickRow((ListActivity) current, 1);
		Activity detail = follow();
		assertEquals("举报查询", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		String text = ((TextView) detail.findViewById(R.id.ajxq_text)).getText().toString();
		// The detail joins labelled fields with line breaks.
		assertEquals("举报标题:西山镇农药店销售过期农药\n举报内容:西山镇惠农农药店货架上有过期的杀虫剂在售。\n举报时间:2024-04-08 09:40:00"
				+ "\n举报人:王女士\n提交部门:西山县农业局\n举报来源:网络举报", text);
	}

	@Test
	public void theCaseBulletinEntriesOpenTheNoticeTaskAndRecordingScreens() {
		login("ddz1", "123456");
		// External storage is reported as mounted before the bulletin screen and the screens it
		// opens are built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		current = Robolectric.buildActivity(CaseAnnouncedActivity.class).setup().get();
		// Entries and expected screens are matched by index, and each click is followed before the
		// next one.
		int[] entries = { R.id.ll_aqtg_tz, R.id.ll_aqtg_fs, R.id.ll_aqtg_ssdj };
		Class<?>[] screens = { AddTzActivity.class, AddTaskActivity.class, RecordingCardActivity.class };
		Activity menu = current;
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			assertEquals(screens[i], follow().getClass());
		}
	}

	// ---- helpers ----

	private ActivityController<? extends Activity> controller;

	/** Logs in, opens the home's tab (0: none), taps the tile and waits for the list it opens. */
	private void open(String user, int tab, int tile) {
		Activity home = login(user, "123456");
		if (tab != 0) {
			home.findViewById(tab).performClick();
			// The tile belongs to the tab's content, so it can only be found after the tab has
			// been shown.
			waitFor(() -> home.findViewById(tile) != null);
		}
		home.findViewById(tile).performClick();
		followKeeping();
		// The list is built before its reply arrives, so the wait lasts until the adapter is set.
		waitFor(() -> ((ListActivity) current).getListAdapter() != null);
	}

	/** Like follow(), but keeps the controller so the screen can be paused and resumed. */
	private void followKeeping() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			// The target class is resolved from the intent's component name. A class that cannot
			// be found fails the test with an AssertionError.
			controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		current = controller.get();
		reached(current);
	}

	/** The visible texts of the list's rows, once they are laid out. */
	private List<String> rows(ListView list) {
		// Waits until every adapter item has a child view, since texts() reads only rows that are
		// laid out.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
		return texts(list);
	}

	private void clickRow(ListActivity list, int position) {
		ListView l = list.getListView();
		// Called only for its wait, so the row at the given position exists before it is tapped.
		rows(l);
		l.performItemClick(l.getChildAt(position), position, position);
	}

	private ListView waitForNews(Activity a) {
		waitFor(() -> {
			ListView l = (ListView) a.findViewById(R.id.home_listview);
			// Five items and at least one laid-out row mean the news has arrived and can be read.
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 5 && l.getChildCount() > 0;
		});
		return (ListView) a.findViewById(R.id.home_listview);
	}
}
