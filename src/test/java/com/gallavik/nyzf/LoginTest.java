package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.gallavik.nyzf.battalion_chief.BattalionChiefHomeActiviity;
import com.gallavik.nyzf.director.DirectorHomePageActivity;
import com.gallavik.nyzf.regulations.LawHomeActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

public class LoginTest extends AppTest {

	@Test
	public void theSplashLeadsToTheLoginScreen() {
		current = Robolectric.buildActivity(AppStartAct.class).setup().get();
		assertFalse(hasStarted());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(follow() instanceof LoginActivity);
	}

	@Test
	public void theFirstRunGoesThroughTheSplashAgain() {
		startApp();
		assertEquals(Arrays.asList(AppStartAct.class, LoginActivity.class, AppStartAct.class,
				LoginActivity.class), screens);
	}

	@Test
	public void anEmptyUserOrPasswordIsRefusedAndNothingIsSent() {
		LoginActivity login = startApp();
		Backend.requested.clear();
		type(login, R.id.et_users, "dy1");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("账号密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_users, "");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("账号密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.requested.isEmpty());
		assertFalse(hasStarted());
	}

	@Test
	public void eachRoleReachesItsHomeWithItsNameGroupAndDepartment() {
		Object[][] roles = { { "dy1", HomePageActivity.class, "张伟", "队员" },
				{ "jz1", DirectorHomePageActivity.class, "赵刚", "局长" },
				{ "ddz1", BattalionChiefHomeActiviity.class, "王强", "大队长" },
				{ "fgkz1", LawHomeActivity.class, "刘洋", "法规科科长" },
				{ "fgdy1", LawHomeActivity.class, "陈静", "法规科队员" } };
		for (Object[] role : roles) {
			Activity home = login((String) role[0], "123456");
			assertEquals(role[1], home.getClass());
			List<String> header = texts(home.getWindow().getDecorView());
			assertTrue(header.toString(), header.containsAll(Arrays.asList(role[2], role[3], "东城县农业局")));
		}
	}

	@Test
	public void theJPushAliasIsTheUserNameAfterLogin() {
		login("dy2", "123456");
		waitFor(() -> "dy2".equals(JPushInterface.getLastAlias()));
	}

	@Test
	public void aWrongPasswordIsRefused() {
		LoginActivity login = startApp();
		type(login, R.id.et_users, "dy1");
		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(hasStarted());
		assertFalse(login.isFinishing());
	}

	@Test
	public void backTwiceOnAHomeEndsTheApp() {
		Activity home = login("dy1", "123456");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出应用。", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
