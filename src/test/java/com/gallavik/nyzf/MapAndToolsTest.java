/*
 * Covers the staff map, the merchant register, the urgent-call screen, the location upload and
 * several title-only or web-page screens. Most screens are reached through fromHomeTab, which logs
 * in, opens a tab and clicks a tile inside content_frame. Dial, SMS and screen-opening intents are
 * read with next() from the application's shadow. Map markers are read from the map view's first
 * overlay once the positions have arrived. The upload tests put fixes into GpsDAO and then build
 * UploadActivity with the extras of the home's login intent.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.gallavik.nyzf.pojo.MapData;
import com.gallavik.nyzf.regulations.ReportCaseActivity;
import com.gallavik.nyzf.regulations.ReviewCaseActivity;
import com.gallavik.nyzf.utils.GpsDAO;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapAndToolsTest extends AppTest {

	@Test
	public void theStaffMapShowsThePositionsAndAMarkerLeadsToCallAndSms() {
		// The member's ll_kjrk tab holds the map tile ll_gps.
		Activity map = fromHomeTab("dy1", R.id.ll_kjrk, R.id.ll_gps);
		assertEquals(MapsActivity.class, map.getClass());
		assertEquals("指挥调度", ((TextView) map.findViewById(R.id.title)).getText().toString());
		ItemizedOverlay<?> markers = markers(map);
		assertEquals(Arrays.asList("张伟", "李娜", "王强"), Arrays.asList(markers.getItem(0).getTitle(),
				markers.getItem(1).getTitle(), markers.getItem(2).getTitle()));
		// Latitudes are held in microdegrees: 39.915 × 1,000,000 = 39915000.
		assertEquals(39915000, markers.getItem(0).getPoint().getLatitudeE6());

		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		// Tapping marker 0 opens a popup inside the map view that shows the marker's name.
		// Clicking that popup opens InfoActivity for the same person.
		assertTrue(mapView.tapItem(0));
		assertTrue(texts(mapView).contains("张伟"));
		mapView.findViewById(R.id.linearlayout_dialog).performClick();
		Activity info = follow();
		assertEquals(InfoActivity.class, info.getClass());
		assertTrue(texts(info.getWindow().getDecorView())
				.containsAll(Arrays.asList("张伟", "13800001001", "东城县城关镇")));

		info.findViewById(R.id.call).performClick();
		// next() hands back the started intents one at a time, so each click is followed by its
		// own next().
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800001001", dial.getDataString());
		info.findViewById(R.id.send).performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800001001", sms.getDataString());
	}

	@Test
	public void theNewsTabAndTheDirectorAndChiefHomesOpenTheMap() {
		// Three different routes open the same map: the member's news tab, the director's ll_zhtd
		// tile and the battalion chief's ll_zhgl tab. Each shows the same first marker.
		assertEquals("张伟", markers(fromHomeTab("dy1", R.id.ll_xx, R.id.ll_gps)).getItem(0).getTitle());
		login("jz1", "123456").findViewById(R.id.ll_zhtd).performClick();
		assertEquals("张伟", markers(follow()).getItem(0).getTitle());
		assertEquals("张伟", markers(fromHomeTab("ddz1", R.id.ll_zhgl, R.id.ll_homeicon_zhdd)).getItem(0).getTitle());
	}

	@Test
	public void aMerchantAddedIsFoundByTheSearchAndAnEmptyNameIsRefused() {
		Activity menu = fromHomeTab("dy1", R.id.ll_kjrk, R.id.ll_nzsh);
		assertEquals(AgriculturalMerchantsTwoActivity.class, menu.getClass());
		menu.findViewById(R.id.ll_add_agricultural_merchan).performClick();
		Activity add = follow();
		type(add, R.id.etAddress, "东城县城关镇");
		// Only the address is filled in, so the submit is refused with the empty-name toast and
		// the add screen stays open.
		add.findViewById(R.id.btnSubmit).performClick();
		assertEquals("商户名称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Each merchant is added through a new add screen opened from the menu; a successful
		// submit shows the success toast and finishes that screen.
		for (String[] m : new String[][] { { "丰收农资店", "东城县城关镇", "13600001111" },
				{ "绿源种子站", "东城县河口村", "13600002222" } }) {
			menu.findViewById(R.id.ll_add_agricultural_merchan).performClick();
			add = follow();
			type(add, R.id.etName, m[0]);
			type(add, R.id.etAddress, m[1]);
			type(add, R.id.etPhone, m[2]);
			add.findViewById(R.id.btnSubmit).performClick();
			assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
			assertTrue(add.isFinishing());
		}

		menu.findViewById(R.id.ll_select_agricultural_merchan).performClick();
		Activity query = follow();
		assertEquals(QueryAgriculturalMerchantsActivity.class, query.getClass());
		assertTrue(rows(query).containsAll(Arrays.asList("丰收农资店", "绿源种子站")));
		// A search for part of one name narrows the list to that merchant. Its row shows the name,
		// then the address and phone joined by a tab.
		type(query, R.id.search_edit, "绿源");
		query.findViewById(R.id.search_button).performClick();
		assertEquals(Arrays.asList("绿源种子站", "东城县河口村\t13600002222"), rows(query));

		// The declared twin opens the same two screens.
		Activity twin = Robolectric.buildActivity(AgriculturalMerchantsActivity.class).setup().get();
		twin.findViewById(R.id.ll_select_agricultural_merchan).performClick();
		assertEquals(QueryAgriculturalMerchantsActivity.class.getName(), next().getComponent().getClassName());
		twin.findViewById(R.id.ll_add_agricultural_merchan).performClick();
		assertEquals(AddAgriculturalMerchantActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void theUrgentCallDialsOrTexts12316() {
		Activity call = fromHomeTab("dy1", R.id.ll_kjrk, R.id.ll_jjhj);
		assertEquals(ActivityJinJHJ.class, call.getClass());
		call.findViewById(R.id.ll_comp_tel).performClick();
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Both the dial and the SMS go to the fixed number 12316.
		assertEquals("tel:12316", dial.getDataString());
		call.findViewById(R.id.ll_note).performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:12316", sms.getDataString());
	}

	@Test
	public void theLatestFixIsUploadedAndTheMapShowsIt() {
		Activity home = login("dy2", "123456");
		GpsDAO gps = new GpsDAO(home);
		// Two fixes are stored, one hour apart. The later one carries the new address and
		// position, and it is the one the map must show after the upload.
		gps.insert(fix("2024-05-01 08:00:00", "39.800000", "116.200000", "东城县旧址"));
		gps.insert(fix("2024-05-01 09:00:00", "39.931000", "116.412000", "东城县新华街"));
		Activity upload = Robolectric.buildActivity(UploadActivity.class,
				new Intent(home, UploadActivity.class).putExtras(home.getIntent())).setup().get();
		// The upload screen finishes by itself once the upload succeeds.
		waitFor(upload::isFinishing);
		assertTrue(ShadowToast.showedToast("成功"));
		assertEquals("上传成功", ((TextView) upload.findViewById(R.id.text)).getText().toString());

		home.findViewById(R.id.ll_kjrk).performClick();
		// Idling lets the tab's content be attached to content_frame before the tile is looked up
		// there.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.content_frame).findViewById(R.id.ll_gps).performClick();
		Activity map = follow();
		ItemizedOverlay<?> markers = markers(map);
		int i = 0;
		// The loop looks for the marker of the user who uploaded, matched by its title.
		while (!"李娜".equals(markers.getItem(i).getTitle())) {
			i++;
		}
		// 39.931000 from the later fix appears as 39931000 microdegrees.
		assertEquals(39931000, markers.getItem(i).getPoint().getLatitudeE6());
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		mapView.tapItem(i);
		mapView.findViewById(R.id.linearlayout_dialog).performClick();
		assertTrue(texts(follow().getWindow().getDecorView()).contains("东城县新华街"));
	}

	@Test
	public void anUploadWithoutAFixReportsTheFailureAndStays() {
		Activity home = login("dy2", "123456");
		Activity upload = Robolectric.buildActivity(UploadActivity.class,
				new Intent(home, UploadActivity.class).putExtras(home.getIntent())).setup().get();
		// With no stored fix, the wait dialog still closes and a failure toast is shown. The text
		// view stays empty and the screen does not finish.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowToast.showedToast("失败！"));
		assertFalse(ShadowToast.showedToast("上传成功"));
		assertEquals("", ((TextView) upload.findViewById(R.id.text)).getText().toString());
		assertFalse(upload.isFinishing());
	}

	@Test
	public void theWebPagesLoadForTheUserAndTheOtherPagesOpenWithTheirTitle() {
		login("fgkz1", "123456");
		// Each entry gives a screen class, its expected title and the base address its web view is
		// expected to load.
		Object[][] pages = { { LawOpinionActivity.class, "处理意见书", "http://app.server.example" },
				{ ReportCaseActivity.class, "结案报告", "http://app.example" },
				{ ReviewCaseActivity.class, "案件审批", "http://portal.example" } };
		for (Object[] p : pages) {
			Activity a = Robolectric.buildActivity(((Class<?>) p[0]).asSubclass(Activity.class)).setup().get();
			assertEquals(p[1], ((TextView) a.findViewById(R.id.title)).getText().toString());
			// Every page appends the same method-list path, with the username 1004 for this login,
			// to its own base address.
			assertEquals(p[2] + "/WsMethodlist.asp?n=2&username=1004",
					shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
		}
		// These two screens are only checked for their titles.
		assertEquals("一般执法", ((TextView) Robolectric.buildActivity(GeneralWriteRecordActivity.class).setup()
				.get().findViewById(R.id.title)).getText().toString());
		assertEquals("通知通告管理", ((TextView) Robolectric.buildActivity(TonggaoAct.class).setup().get()
				.findViewById(R.id.title)).getText().toString());
	}

	/** Logs in, opens a tab of the role's home and clicks a tile in it; returns the screen started. */
	private Activity fromHomeTab(String user, int tab, int tile) {
		Activity home = login(user, "123456");
		home.findViewById(tab).performClick();
		// The tab click posts its work, so the looper is idled before the tile is searched for
		// inside content_frame.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.content_frame).findViewById(tile).performClick();
		return follow();
	}

	/** The markers of a map screen, once the staff positions have arrived. */
	private ItemizedOverlay<?> markers(Activity map) {
		MapView view = (MapView) map.findViewById(R.id.bmapsView);
		// The overlay is added only after the staff positions arrive, so the helper waits for it
		// before casting the first overlay.
		waitFor(() -> !view.getOverlays().isEmpty());
		return (ItemizedOverlay<?>) view.getOverlays().get(0);
	}

	private Intent next() {
		// Returns and removes the oldest intent started through the application, or null if none
		// is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private List<String> rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.enterprises_houses_lv);
		// populateItems makes the list create its rows, so texts() can read them without a layout
		// pass.
		shadowOf(list).populateItems();
		return texts(list);
	}

	/**
	 * Builds a MapData fix from strings, the form in which these tests hand time, latitude,
	 * longitude and address to GpsDAO.
	 */
	private static MapData fix(String time, String lat, String lng, String addr) {
		MapData d = new MapData();
		d.setTime(time);
		d.setLatitude(lat);
		d.setLongitude(lng);
		d.setAddress(addr);
		return d;
	}
}
