package com.gallavik.nyzf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * Runs the app's screens under Robolectric the way the program joins them: each started screen
 * is followed from its intent, and answers of the backend stand-in are waited for on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Activity current;
	/** The screens reached, in order. */
	protected final List<Class<?>> screens = new ArrayList<Class<?>>();

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	/** Starts the launcher, lets the splash pass and returns the login screen it leads to. */
	protected LoginActivity startApp() {
		current = Robolectric.buildActivity(AppStartAct.class).setup().get();
		reached(current);
		while (!(current instanceof LoginActivity) || current.isFinishing()) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			follow();
		}
		return (LoginActivity) current;
	}

	/** Logs in from the start and returns the role's home screen. */
	protected Activity login(String user, String password) {
		LoginActivity login = startApp();
		type(login, R.id.et_users, user);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(this::hasStarted);
		return follow();
	}

	/** Called with each screen that is reached. */
	protected void reached(Activity screen) {
		screens.add(screen.getClass());
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the screen that was started last and makes it the current one. */
	protected Activity follow() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			current = Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		reached(current);
		return current;
	}

	protected boolean hasStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	/** Runs the main looper until the condition holds, while worker threads talk to the backend. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out");
	}

	/** The visible texts of a view tree, in order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
