/*
 * Robolectric tests take the app from the splash through login to each role's home screen. They
 * check toasts, backend requests, the push alias, the location and weather values the home header
 * stores, the location-report alarm and the back-key exit. The tests share state with the AppTest
 * base class: the `current` activity, the `screens` list and the `Backend.requested` log. The
 * weather test must set the GPS fix and the geocoder answer before the home activity resumes.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.gallavik.nyzf.battalion_chief.BattalionChiefHomeActiviity;
import com.gallavik.nyzf.director.DirectorHomePageActivity;
import com.gallavik.nyzf.loginLocation.location.LocationUtil;
import com.gallavik.nyzf.regulations.LawHomeActivity;
import com.xt.nyzf.util.LocationUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

public class LoginTest extends AppTest {

	@Test
	public void theSplashLeadsToTheLoginScreen() {
		current = Robolectric.buildActivity(AppStartAct.class).setup().get();
		// Right after setup nothing has been started; the login screen appears only once three
		// seconds of delayed main-looper work have run.
		assertFalse(hasStarted());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(follow() instanceof LoginActivity);
	}

	@Test
	public void theFirstRunGoesThroughTheSplashAgain() {
		startApp();
		// A first run records splash and login twice, in exactly this order.
		assertEquals(Arrays.asList(AppStartAct.class, LoginActivity.class, AppStartAct.class,
				LoginActivity.class), screens);
	}

	@Test
	public void anEmptyUserOrPasswordIsRefusedAndNothingIsSent() {
		LoginActivity login = startApp();
		// Clearing the log first means the emptiness check below counts only what these two clicks
		// sent.
		Backend.requested.clear();
		type(login, R.id.et_users, "dy1");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("账号密码不能为空！", ShadowToast.getTextOfLatestToast());
		// Second case: the user name is now blank and the password is filled. The first click had
		// the password never typed.
		type(login, R.id.et_users, "");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("账号密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.requested.isEmpty());
		assertFalse(hasStarted());
	}

	@Test
	public void eachRoleReachesItsHomeWithItsNameGroupAndDepartment() {
		// Each row holds a user name, the expected home class and two header texts. Every home
		// must also show the shared office text. Both law-section users reach the same activity.
		Object[][] roles = { { "dy1", HomePageActivity.class, "张伟", "队员" },
				{ "jz1", DirectorHomePageActivity.class, "赵刚", "局长" },
				{ "ddz1", BattalionChiefHomeActiviity.class, "王强", "大队长" },
				{ "fgkz1", LawHomeActivity.class, "刘洋", "法规科科长" },
				{ "fgdy1", LawHomeActivity.class, "陈静", "法规科队员" } };
		for (Object[] role : roles) {
			Activity home = login((String) role[0], "123456");
			assertEquals(role[1], home.getClass());
			List<String> header = texts(home.getWindow().getDecorView());
			// The header list is the failure message, so a mismatch shows every text found.
			assertTrue(header.toString(), header.containsAll(Arrays.asList(role[2], role[3], "东城县农业局")));
		}
	}

	@Test
	public void theJPushAliasIsTheUserNameAfterLogin() {
		login("dy2", "123456");
		// The alias is set asynchronously, so the test polls for it instead of asserting once.
		waitFor(() -> "dy2".equals(JPushInterface.getLastAlias()));
	}

	@Test
	public void aWrongPasswordIsRefused() {
		LoginActivity login = startApp();
		type(login, R.id.et_users, "dy1");
		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The refusal arrives asynchronously. Afterwards the login screen must still be open and
		// no activity may have started.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(hasStarted());
		assertFalse(login.isFinishing());
	}

	@Test
	public void theHomeHeaderShowsThePlaceAndTheWeatherOfTheFix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(114.5);
		// The last known GPS fix is installed before login so the home header reads 30.25, 114.5.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		pressLogin("dy1", "123456");
		// The activity is only created and started, not resumed, so the geocoder answer below is
		// in place before the screen becomes visible.
		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start();
		// The header has started the location client; its geocoder knows the fix's address.
		Address place = new Address(Locale.CHINA);
		place.setLocality("临江市");
		place.setSubLocality("东城县");
		shadowOf((Geocoder) ReflectionHelpers.getStaticField(LocationUtils.class, "gc")).setFromLocation(List.of(place));
		current = home.resume().visible().get();
		// Both the temperature and the icon URL must be stored before the coordinates are compared
		// as stored text.
		waitFor(() -> !sp("temperature").isEmpty() && !sp("bitmap").isEmpty());
		assertEquals(Arrays.asList("30.25", "114.5"), Arrays.asList(sp("latitude"), sp("longitude")));
		// Either the day or the night icon folder is accepted. The stored URL is the failure
		// message.
		assertTrue(sp("bitmap"), sp("bitmap").matches("http://api\\.map\\.baidu\\.com/images/weather/(day|night)/duoyun\\.png"));
		// The place is found, so the header's location client stops: a later fix is not taken.
		Location moved = new Location(LocationManager.GPS_PROVIDER);
		moved.setLatitude(31.5);
		moved.setLongitude(115.5);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
		// Thirty seconds of looper time give a running client every chance to take the moved fix.
		// A latitude still at 30.25 shows it stopped.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals("30.25", sp("latitude"));

		click(R.id.ll_home);
		List<String> header = texts(current.getWindow().getDecorView());
		// The weather fields are tab-separated. The place line starts with locality, a space, the
		// sub-locality and a tab.
		assertTrue(header.toString(), header.contains("多云\t东北风3-4级\t12 ~ 4℃")
				&& header.stream().anyMatch(t -> t.startsWith("临江市 东城县\t")));
		ImageView icon = current.findViewById(R.id.weather_image);
		// The icon loads asynchronously, so the test waits for a drawable.
		waitFor(() -> icon.getDrawable() != null);
	}

	@Test
	public void theLocationReportIsScheduledBeforeItsIntervalIsStored() {
		// An empty intent is enough. The scheduled alarm's pending intent carries the
		// location-posting action.
		LocationUtil.sendToReceiver(RuntimeEnvironment.getApplication(), new Intent());
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		assertEquals("nxt.ggnj.postLoc",
				shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getAction());
	}

	@Test
	public void backTwiceOnAHomeEndsTheApp() {
		Activity home = login("dy1", "123456");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit prompt. The second, sent while the prompt
		// applies, finishes the home.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出应用。", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
