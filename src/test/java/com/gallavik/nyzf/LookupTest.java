/*
 * Exercises the director's three lookup screens under Robolectric: the policy screen's two chained
 * spinners and paragraph list, the standards screen's template list and detail screens, and the
 * certificate lookup's paged, filterable list. Each test logs in through AppTest, clicks a home
 * tile and takes the started screen from follow(). Replies arrive off the main thread, so every
 * check polls with waitFor rather than asserting at once. Backend.stop() and start() make a
 * request go unanswered or succeed again. Instrumentation pause and resume calls check what each
 * screen reloads.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.nyzf.fragment.MessageZfbzActivity;
import com.gallavik.nyzf.fragment.ZfbzDetail;
import com.gallavik.nyzf.utils.Constans;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** 政策法规, 自由量裁权 and 证件查询, each opened from the director's home. */
public class LookupTest extends AppTest {

	/**
	 * Logs in with the director account, clicks the given tile on its home and returns the screen
	 * that click started.
	 */
	private Activity fromDirectorHome(int tile) {
		Activity home = login("jz1", "123456");
		home.findViewById(tile).performClick();
		return follow();
	}

	/** The items of a spinner or list, as the adapter gives them. */
	private static List<Object> items(AdapterView<?> v) {
		List<Object> l = new ArrayList<Object>();
		// The adapter is tested on every pass, so a view that has no adapter yet yields an empty
		// list instead of throwing; the no-reply test relies on this.
		for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
			l.add(v.getAdapter().getItem(i));
		}
		return l;
	}

	/**
	 * Picks an item as the user does: the spinner tells its listener once, after its layout, and
	 * the screen handles that before the next pick. (Robolectric's setSelection(int) would tell
	 * it at once and again after the layout.)
	 */
	private void pick(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position, false);
		// Idling the main looper runs the queued layout and the single listener call, so the
		// screen has handled the pick before the caller waits or picks again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void tapRow(ListView lv, int position) {
		// Passes the position as both the position and the row id. The row must already be laid
		// out, or getChildAt returns null.
		lv.performItemClick(lv.getChildAt(position), position, position);
	}

	@Test
	public void policiesGoFromCategoryToNameToParagraphs() {
		Activity p = fromDirectorHome(R.id.ll_zcfg);
		assertEquals(PoliciesActivity.class, p.getClass());
		Spinner one = p.findViewById(R.id.lb_spinner1), two = p.findViewById(R.id.lb_spinner2);
		// More than one item means the reply has arrived, since the spinner holds only the
		// "--请选择--" placeholder until then.
		waitFor(() -> items(one).size() > 1);
		assertEquals(Arrays.asList("--请选择--", "法律", "行政法规", "部门规章"), items(one));
		// Position 2 is the second real category, because position 0 is the placeholder; the name
		// spinner then fills with that category's two regulations.
		pick(p, R.id.lb_spinner1, 2);
		waitFor(() -> items(two).size() > 1);
		assertEquals(Arrays.asList("--请选择--", "农药管理条例", "植物检疫条例"), items(two));
		pick(p, R.id.lb_spinner2, 1);
		ListView lv = p.findViewById(R.id.zcfg_listview);
		// Three rows are expected for the chosen regulation; only row 1's opening text is checked.
		waitFor(() -> lv.getChildCount() == 3);
		List<String> shown = texts(lv);
		assertTrue(shown.toString(), shown.get(1).startsWith("第二十七条 农药经营者应当遵守"));
	}

	@Test
	public void policiesOpenWithoutAReplyAndLoadOnReturn() throws Exception {
		Activity home = login("jz1", "123456");
		// The backend is stopped before the tile is clicked, so the screen's first load gets no
		// reply.
		Backend.stop();
		home.findViewById(R.id.ll_zcfg).performClick();
		Activity p = follow();
		handled(p, 10);
		Spinner one = p.findViewById(R.id.lb_spinner1);
		// With no reply the category spinner has no items at all, not even the placeholder.
		assertTrue(items(one).isEmpty());
		Backend.start();
		new Instrumentation().callActivityOnPause(p);
		new Instrumentation().callActivityOnResume(p);
		// Four items are the placeholder plus three categories, so the resume alone has fetched
		// them again.
		waitFor(() -> items(one).size() == 4);
	}

	@Test
	public void aFailedParagraphRequestClosesTheDialogAndShowsNoEarlierParagraphs() {
		Activity p = fromDirectorHome(R.id.ll_zcfg);
		Spinner one = p.findViewById(R.id.lb_spinner1), two = p.findViewById(R.id.lb_spinner2);
		ListView lv = p.findViewById(R.id.zcfg_listview);
		waitFor(() -> items(one).size() > 1);
		pick(p, R.id.lb_spinner1, 2);
		waitFor(() -> items(two).size() > 1);
		Backend.stop();
		// The paragraph request fails while the backend is down. The wait dialog must still close
		// and the list must stay empty.
		pick(p, R.id.lb_spinner2, 1);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, lv.getCount());
		Backend.start();
		// Position 2 picks the other regulation, so that some paragraphs are on screen before the
		// next failure.
		pick(p, R.id.lb_spinner2, 2);
		waitFor(() -> lv.getChildCount() > 0);
		Backend.stop();
		pick(p, R.id.lb_spinner2, 1);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A failed request must clear the paragraphs already shown rather than leave the earlier
		// ones in place.
		assertEquals(0, lv.getCount());
	}

	@Test
	public void policiesLoadAgainAfterAPause() {
		Activity p = fromDirectorHome(R.id.ll_zcfg);
		Spinner one = p.findViewById(R.id.lb_spinner1), two = p.findViewById(R.id.lb_spinner2);
		waitFor(() -> items(one).size() > 1);
		pick(p, R.id.lb_spinner1, 2);
		waitFor(() -> items(two).size() > 1);
		new Instrumentation().callActivityOnPause(p);
		new Instrumentation().callActivityOnResume(p);
		waitFor(() -> items(one).size() > 1);
		assertEquals(Arrays.asList("--请选择--", "法律", "行政法规", "部门规章"), items(one));
		// After the resume the name spinner is back to only its placeholder, so the category
		// picked before the pause is not kept.
		assertEquals(Arrays.asList("--请选择--"), items(two));
		pick(p, R.id.lb_spinner1, 2);
		waitFor(() -> items(two).size() > 1);
		assertEquals(Arrays.asList("--请选择--", "农药管理条例", "植物检疫条例"), items(two));
		pick(p, R.id.lb_spinner2, 1);
		ListView lv = p.findViewById(R.id.zcfg_listview);
		waitFor(() -> lv.getChildCount() == 3);
	}

	@Test
	public void standardsListATemplateCategoryAndOpenTheChosenText() {
		Activity z = fromDirectorHome(R.id.zylcq);
		assertEquals(MessageZfbzActivity.class, z.getClass());
		ListView lv = z.findViewById(R.id.zfbz_listview);
		// Category 4 and template kind 1 give a list of two rows; row 1 holds the text that is
		// opened.
		pick(z, R.id.lb_spinner1, 4);
		pick(z, R.id.lb_spinner2, 1);
		waitFor(() -> lv.getChildCount() == 2);
		assertEquals("在禁渔期内进行捕捞", texts(lv).get(1));
		tapRow(lv, 1);
		Activity d = follow();
		assertEquals(ZfbzDetail.class, d.getClass());
		assertEquals("违法事实", text(d, R.id.title));
		// The detail screen puts the kind in the title and indents the text with two tabs.
		assertEquals("\t\t在禁渔期内进行捕捞", text(d, R.id.detail_text));
		// follow() made the detail screen current, so the standards screen is put back before it
		// is used again.
		current = z;
		pick(z, R.id.lb_spinner2, 2);
		// Checking only the count would pass at once, because the previous kind also left two
		// rows; the first row's text shows the new kind has loaded.
		waitFor(() -> texts(lv).size() == 2 && texts(lv).get(0).startsWith("《中华人民共和国渔业法》"));
		tapRow(lv, 0);
		d = follow();
		assertEquals("处罚依据", text(d, R.id.title));
		assertEquals("\t\t《中华人民共和国渔业法》第三十八条：没收渔获物和违法所得，处五万元以下的罚款", text(d, R.id.detail_text));
	}

	@Test
	public void registrationsLoadTenAtATimeAndOpenAsCertificateLookup() {
		Activity c = fromDirectorHome(R.id.ll_zxzx);
		assertEquals(ZjcxActivity.class, c.getClass());
		ListView lv = c.findViewById(R.id.zfbz_listview);
		PullToRefreshScrollView pull = c.findViewById(R.id.pull_refresh_scrollview);
		// Pages hold ten rows: one pull gives 20, the next gives 23 because the last page has
		// three. Each wait also requires the refresh to end, so no pull starts while one is
		// running.
		waitFor(() -> items(lv).size() == 10);
		pull.pullUpToRefresh();
		waitFor(() -> items(lv).size() == 20 && !pull.isRefreshing());
		pull.pullUpToRefresh();
		waitFor(() -> items(lv).size() == 23 && !pull.isRefreshing());
		pull.pullUpToRefresh();
		// A pull past the last page only shows the "all loaded" toast and leaves 23 rows.
		waitFor(() -> "已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(23, items(lv).size());
		// Row 22 is the last row, which came from the third page.
		tapRow(lv, 22);
		Activity d = follow();
		assertEquals(ZjcxDetail.class, d.getClass());
		assertEquals("证件查询", text(d, R.id.title));
		assertTrue(text(d, R.id.detail_text).startsWith("公司名称:南京红太阳股份有限公司\n登记证号:PD20081815\n农药名称:苯醚甲环唑"));
		assertTrue(text(d, R.id.detail_text).endsWith("\n截止日期:2028-11-23"));
		current = c;
		c.findViewById(R.id.gfcx).performClick();
		Activity g = follow();
		assertEquals(GFCXActivity.class, g.getClass());
		// The gfcx button opens GFCXActivity, whose web view loads Constans.GFSEARCH.
		assertEquals(Constans.GFSEARCH, shadowOf((WebView) g.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void theReloadStartsThePagesAgain() {
		Activity c = fromDirectorHome(R.id.ll_zxzx);
		ListView lv = c.findViewById(R.id.zfbz_listview);
		PullToRefreshScrollView pull = c.findViewById(R.id.pull_refresh_scrollview);
		waitFor(() -> items(lv).size() == 10);
		pull.pullUpToRefresh();
		waitFor(() -> items(lv).size() == 20 && !pull.isRefreshing());
		c.findViewById(R.id.nydj_button).performClick();
		// The nydj button starts again from the first page, so the list drops back to ten rows.
		waitFor(() -> items(lv).size() == 10);
		pull.pullUpToRefresh();
		waitFor(() -> !pull.isRefreshing());
		// A pull after the reload gives 20 rows, not 30, so the page count was reset with the
		// list.
		assertEquals(20, items(lv).size());
	}

	@Test
	public void typingFiltersByNameOrNumberAndATapOpensTheShownRow() {
		Activity c = fromDirectorHome(R.id.ll_zxzx);
		ListView lv = c.findViewById(R.id.zfbz_listview);
		waitFor(() -> items(lv).size() == 10);
		// The filter matches a substring of the company name. texts() gives each row's name and
		// number, so two rows show as four strings.
		type(c, R.id.search_edit, "山东");
		waitFor(() -> lv.getChildCount() == 2);
		assertEquals(Arrays.asList("山东绿霸化工股份有限公司", "PD20081038", "山东绿霸化工股份有限公司", "PD20081334"), texts(lv));
		tapRow(lv, 1);
		// Row 1 of the filtered list opens the detail with that row's number, so the tap uses the
		// filtered rows and not the unfiltered row at the same position.
		assertTrue(text(follow(), R.id.detail_text).contains("登记证号:PD20081334"));
		current = c;
		// The filter also matches part of the registration number.
		type(c, R.id.search_edit, "1260");
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals(Arrays.asList("湖南海利化工股份有限公司", "PD20081260"), texts(lv));
	}

	@Test
	public void theMembersScanTileOpensTheLookupWhichFiltersByPinyin() {
		Activity home = login("dy1", "123456");
		home.findViewById(R.id.ll_zf).performClick();
		// The scan tile exists only once the tab's content is shown, hence the wait before
		// clicking it.
		waitFor(() -> home.findViewById(R.id.ll_zjsm) != null);
		home.findViewById(R.id.ll_zjsm).performClick();
		Activity c = follow();
		assertEquals(ZjcxActivity.class, c.getClass());
		ListView lv = c.findViewById(R.id.zfbz_listview);
		waitFor(() -> items(lv).size() == 10);
		// A pinyin query matches the Chinese company name; clearing the field brings the first ten
		// rows back.
		type(c, R.id.search_edit, "zhejiang");
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals(Arrays.asList("浙江新安化工集团股份有限公司", "PD20081075"), texts(lv));
		type(c, R.id.search_edit, "");
		waitFor(() -> lv.getChildCount() == 10);
	}
}
