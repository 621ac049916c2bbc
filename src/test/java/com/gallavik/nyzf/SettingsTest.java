/*
 * Checks the settings screens of each role and the version check behind them. Backend.setVersion
 * sets what the server publishes, and the @After method resets it. checkSaysLatest and checkFails
 * click a check row and wait for the toast that ends it. openKeeping follows a click and then
 * restores current, so one settings screen can open several targets in turn. leaveDuringTheCheck
 * destroys a home while it holds Backend's class monitor, then checks that the screen's wait
 * dialog still closes.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.gallavik.nyzf.battalion_chief.BattalionChiefHomeActiviity;
import com.gallavik.nyzf.director.ZXZXActivity;
import com.gallavik.nyzf.fragment.KJRKActivity;
import com.gallavik.nyzf.utils.Constans;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

public class SettingsTest extends AppTest {

	@After
	public void dropThePublishedVersion() {
		// Resets after every test, so a version published by one test does not change the check in
		// the next.
		Backend.reset();
	}

	/** Clicks a view of the current screen and follows the screen it starts. */
	private Activity openKeeping(int id) {
		current.findViewById(id).performClick();
		// The click posts its work, so the looper is idled before the started screen is followed.
		shadowOf(Looper.getMainLooper()).idle();
		Activity from = current;
		Activity to = follow();
		// follow() makes the opened screen current. Restoring the previous screen keeps the next
		// click on the settings screen.
		current = from;
		return to;
	}

	private void clickTab(Activity home, int id) {
		home.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void checkSaysLatest(int id) {
		current.findViewById(id).performClick();
		waitFor(() -> "此版本为最新版本！".equals(ShadowToast.getTextOfLatestToast()));
	}

	private void checkFails(int id) {
		// "1.1" is not a whole number, so the version code cannot be read and the check ends with
		// the network-timeout toast.
		Backend.setVersion("1.1", "修复已知问题");
		current.findViewById(id).performClick();
		waitFor(() -> "网络超时，请重新获取！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Leaves the home while the stand-in is busy with the tab's check; its wait dialog still closes. */
	private void leaveDuringTheCheck(String user, Class<? extends Activity> home, int tab, int check) {
		pressLogin(user, "123456");
		// The home is built from the intent the login started, and its controller is kept so the
		// test can destroy it.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(home,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		current = c.get();
		clickTab(current, tab);
		Dialog wait;
		// While this block holds the Backend class monitor, any Backend code synchronized on that
		// class waits. The wait dialog is therefore still showing when the home is paused, stopped
		// and destroyed.
		synchronized (Backend.class) {
			current.findViewById(check).performClick();
			wait = ShadowDialog.getLatestDialog();
			assertTrue(wait.isShowing());
			c.pause().stop().destroy();
		}
		// The dialog must still close once the check finishes after the home is gone.
		waitFor(() -> !wait.isShowing());
	}

	private List<String> shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	@Test
	public void theDirectorsSettingsShowTheUserAndOpenAboutVersionAndLogin() {
		Activity home = login("jz1", "123456");
		home.findViewById(R.id.ll_homeicon_set).performClick();
		assertTrue(follow() instanceof AppSetActivity);
		// The director's settings show the user's number and name.
		assertTrue(shown(current).containsAll(List.of("1006", "赵刚")));
		Activity about = openKeeping(R.id.tv_about);
		assertTrue(about instanceof OtherAct);
		assertTrue(shown(about).contains("关于"));
		// The about screen's text begins with the app-name line, which the version screen below
		// must not show.
		assertTrue(shown(about).stream().anyMatch(t -> t.startsWith("农业执法\n")));
		Activity version = openKeeping(R.id.tv_version);
		assertTrue(shown(version).containsAll(List.of("当前版本", "当前版本：V1.0")));
		assertTrue(shown(version).stream().noneMatch(t -> t.startsWith("农业执法\n")));
		assertTrue(openKeeping(R.id.btn_changeuser) instanceof LoginActivity);
		assertTrue(openKeeping(R.id.set_login) instanceof LoginActivity);
	}

	@Test
	public void theSameVersionOnTheServerIsTheLatestAndOneThatIsNoNumberFailsTheCheck() {
		Activity home = login("fgkz1", "123456");
		home.findViewById(R.id.lL_xtsz).performClick();
		assertTrue(follow() instanceof AppSetActivity);
		Backend.requested.clear();
		checkSaysLatest(R.id.tv_check_update);
		// This screen reads the version file under /apk/.
		assertTrue(Backend.requested.contains("/apk/nyzfhgversion.txt"));
		checkFails(R.id.tv_check_update);
	}

	@Test
	public void aNewerVersionOffersTheUpdateWhoseUpgradeOpensTheApkInABrowser() {
		Activity home = login("ddz1", "123456");
		home.findViewById(R.id.btn_set).performClick();
		assertTrue(follow() instanceof AppSetActivity);
		// Version 2 is newer than the running one. The dialog's message is a fixed phrase followed
		// directly by the published description.
		Backend.setVersion(2, "新增案件统计");
		current.findViewById(R.id.tv_check_update).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "软件更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现程序有更新的版本新增案件统计", shadowOf(dialog).getMessage());
		assertEquals("升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The upgrade button starts an ACTION_VIEW of Constans.APKURL, which is opened outside the
		// app.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Constans.APKURL, web.getDataString());
	}

	@Test
	public void theBattalionChiefsSetTabChecksAndOpensVersionAboutAndLogin() {
		Activity home = login("ddz1", "123456");
		clickTab(home, R.id.ll_set);
		// The set tab shows the battalion chief's number and name.
		assertTrue(shown(home).containsAll(List.of("设   置", "1003", "王强")));
		checkSaysLatest(R.id.tv_check_update);
		Activity version = openKeeping(R.id.tv_version_update);
		assertTrue(version instanceof SetFragmentUpdateActivity);
		assertTrue(shown(version).contains("当前版本：V1.0"));
		Activity about = openKeeping(R.id.tv_about_us);
		assertTrue(about instanceof SetFragmentAboutUsActivity);
		assertTrue(shown(about).contains("关于我们"));
		assertTrue(openKeeping(R.id.btn_changeuser) instanceof LoginActivity);
	}

	@Test
	public void theMembersDiscoverTabChecksShowsTheVersionAndLogsOut() {
		Activity home = login("dy1", "123456");
		clickTab(home, R.id.ll_fx);
		assertTrue(shown(home).contains("发  现"));
		checkSaysLatest(R.id.jcgx);
		Activity version = openKeeping(R.id.about_rj);
		assertTrue(version instanceof SetFragmentUpdateActivity);
		assertTrue(shown(version).containsAll(List.of("关于软件", "当前版本：V1.0")));
		assertTrue(openKeeping(R.id.btn_xgfw) instanceof ZXZXActivity);
		assertTrue(openKeeping(R.id.zxdl) instanceof LoginActivity);
	}

	@Test
	public void setActivityChecksItsOwnVersionUrlAndOpensItsShortcuts() {
		login("dy2", "123456");
		current = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertTrue(shown(current).containsAll(List.of("1002", "李娜")));
		Backend.requested.clear();
		checkSaysLatest(R.id.tv_check_update);
		// SetActivity reads its version file under /andriod/, not under /apk/.
		assertTrue(Backend.requested.contains("/andriod/nyzfhgversion.txt"));
		assertTrue(openKeeping(R.id.btn_kjrk) instanceof KJRKActivity);
		assertTrue(openKeeping(R.id.btn_xgfw) instanceof ZXZXActivity);
		assertTrue(openKeeping(R.id.btn_changeuser) instanceof LoginActivity);
	}

	@Test
	public void theStartChecksTheVersionOnceAcrossBothSplashesAndOffersANewerOne() {
		// updateFlag turns on the check at start-up. Exactly one request for the version file must
		// be made, though the start passes through two splash screens.
		Constans.updateFlag = true;
		Backend.setVersion(2, "新增案件统计");
		Backend.requested.clear();
		login("dy1", "123456");
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& "软件更新".equals(shadowOf((AlertDialog) d).getTitle())));
		assertEquals(1, Collections.frequency(Backend.requested, "/andriod/nyzfhgversion.txt"));
	}

	@Test
	public void setActivityFailsTheCheckOnAVersionCodeThatIsNoNumberAndItsLoginRowOpensTheLogin() {
		login("dy2", "123456");
		current = Robolectric.buildActivity(SetActivity.class).setup().get();
		checkFails(R.id.tv_check_update);
		assertTrue(openKeeping(R.id.set_login) instanceof LoginActivity);
	}

	@Test
	public void theBattalionChiefsSetTabFailsTheCheckOnAVersionCodeThatIsNoNumberAndItsLoginRowOpensTheLogin() {
		clickTab(login("ddz1", "123456"), R.id.ll_set);
		checkFails(R.id.tv_check_update);
		assertTrue(openKeeping(R.id.set_login) instanceof LoginActivity);
	}

	@Test
	public void theMembersDiscoverTabFailsTheCheckOnAVersionCodeThatIsNoNumber() {
		clickTab(login("dy1", "123456"), R.id.ll_fx);
		checkFails(R.id.jcgx);
	}

	@Test
	public void leavingTheBattalionChiefsHomeDuringTheCheckClosesItsWaitDialog() {
		leaveDuringTheCheck("ddz1", BattalionChiefHomeActiviity.class, R.id.ll_set, R.id.tv_check_update);
	}

	@Test
	public void leavingTheMembersHomeDuringTheCheckClosesItsWaitDialog() {
		leaveDuringTheCheck("dy1", HomePageActivity.class, R.id.ll_fx, R.id.jcgx);
	}

	@Test
	public void theStartOffersNoUpdateWhenTheServerIsDown() throws Exception {
		Constans.updateFlag = true;
		Backend.stop();
		AppStartAct start = Robolectric.buildActivity(AppStartAct.class).setup().get();
		// The start screen's checkUpdate thread is read by reflection and joined so the check has
		// ended. Idling then runs anything it posted, and no dialog may be shown.
		ReflectionHelpers.<Thread>getField(start, "checkUpdate").join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}
}
