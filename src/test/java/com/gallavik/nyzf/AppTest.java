/*
 * Base class for the screen tests: the backend is started before each test, and helpers launch the
 * app, log in, turn started intents into new Activity instances, click and type, drive popups,
 * spinners and the camera, and read preferences and the file table. current is the one shared
 * pointer to the screen under test; follow and startApp move it and most helpers read it, so
 * subclasses reset it when they return to an earlier screen. Every wait runs the main looper in
 * steps so worker threads can finish and post their results.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.nyzf.utils.FileDAO;
import com.gallavik.nyzf.utils.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/**
 * Runs the app's screens under Robolectric the way the program joins them: each started screen
 * is followed from its intent, and answers of the backend stand-in are waited for on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Moved by follow and startApp; tests that return to an earlier screen set it back themselves.
	 */
	protected Activity current;
	/** The screens reached, in order. */
	protected final List<Class<?>> screens = new ArrayList<Class<?>>();

	@Before
	public void startBackend() throws Exception {
		// Runs before every test of every subclass.
		Backend.start();
	}

	/** Starts the launcher, lets the splash pass and returns the login screen it leads to. */
	protected LoginActivity startApp() {
		current = Robolectric.buildActivity(AppStartAct.class).setup().get();
		reached(current);
		// Each pass lets 3 seconds of main-looper time elapse so the splash's delayed work runs,
		// then follows the started screen; the loop ends at a LoginActivity that is not finishing,
		// and follow fails if nothing was started.
		while (!(current instanceof LoginActivity) || current.isFinishing()) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			follow();
		}
		return (LoginActivity) current;
	}

	/** Logs in from the start and returns the role's home screen. */
	protected Activity login(String user, String password) {
		pressLogin(user, password);
		// follow takes the home screen whose start pressLogin saw queued.
		return follow();
	}

	/** From the start, types the user and password, presses 登录 and waits for the home to be started. */
	protected void pressLogin(String user, String password) {
		LoginActivity login = startApp();
		type(login, R.id.et_users, user);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		// The login reply comes from a worker thread, so this waits until a screen start is
		// queued, without consuming it.
		waitFor(this::hasStarted);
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
		// getNextStartedActivity removes the intent from the queue, so each start can be followed
		// only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup runs the new instance from create through resume with the real intent and
			// makes it visible.
			current = Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		reached(current);
		return current;
	}

	/** Clicks a view of the current screen and lets the main looper run. */
	protected void click(int id) {
		current.getWindow().getDecorView().findViewById(id).performClick();
		// Idling after the click runs whatever the click posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view of the current screen and follows the screen it starts. */
	protected Activity open(int id) {
		click(id);
		return follow();
	}

	/** The popup that was shown last, as its content view. */
	protected View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return p.getContentView();
	}

	/** Opens an entry of the screen's menu popup, which its 菜单 button toggles. */
	protected Activity menu(int button, int entry) {
		// The action bar's options menu also toggles the popup when the screen opens.
		PopupWindow pw = ReflectionHelpers.getField(current, "pw");
		if (pw.isShowing()) {
			// Closes a popup left open so the next click is known to open it.
			click(button);
		}
		assertFalse(pw.isShowing());
		click(button);
		assertTrue(pw.isShowing());
		// The entry is clicked inside the popup's content view, which is not part of the screen's
		// window.
		pw.getContentView().findViewById(entry).performClick();
		return follow();
	}

	/** Takes a photo from the camera popup: the camera writes the picture where asked and returns. */
	protected void takePhoto(int button) throws IOException {
		click(button);
		Intent camera = shoot();
		// The camera answers RESULT_OK with no data intent, so the screen must find the picture at
		// the output path it chose itself.
		shadowOf(current).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Takes a photo from the camera popup that is showing while the system rebuilds the screen: the
	 * screen keeps its state as the camera opens, and a new instance made from that state gets the
	 * camera's answer. Returns the file the camera wrote.
	 */
	protected File takePhotoRebuilt() throws IOException {
		Intent camera = shoot();
		Bundle saved = new Bundle();
		// Saving state before the rebuild mirrors the system destroying the screen while the
		// camera is open; the new instance gets only this Bundle and the original intent, so the
		// output path must survive in saved state.
		new Instrumentation().callActivityOnSaveInstanceState(current, saved);
		current = Robolectric.buildActivity(current.getClass(), current.getIntent()).setup(saved).get();
		shadowOf(current).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The path comes from the intent the old instance sent.
		return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
	}

	/** Presses 拍照 in the camera popup; the camera writes a picture where asked. Returns its intent. */
	private Intent shoot() throws IOException {
		popup().findViewById(R.id.photo).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Creates the file at the requested path, so the screen finds a picture there as it would
		// after a real shot.
		Files.write(new File(out.getPath()).toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		return camera;
	}

	/** Waits for the spinner's items and returns them. */
	protected List<String> items(int spinner) {
		Spinner s = (Spinner) current.findViewById(spinner);
		// Waits until an adapter with at least one item is set; each item is read as its
		// String.valueOf text.
		waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > 0);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < s.getCount(); i++) {
			out.add(String.valueOf(s.getItemAtPosition(i)));
		}
		return out;
	}

	/** Selects the spinner's item shown as the text. */
	protected void pick(int id, String text) {
		int i = items(id).indexOf(text);
		assertTrue(text, i >= 0);
		((Spinner) current.findViewById(id)).setSelection(i, false);
		// setSelection was called without animation, and idling lets the selection listener run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A value the app keeps in its preferences. */
	protected String sp(String key) {
		// A key never saved reads as the empty string.
		return new Util(RuntimeEnvironment.getApplication()).getFromSp(key, "");
	}

	/** A column of the evidence files waiting in the app's database, in order. */
	protected List<String> column(String name) {
		List<String> out = new ArrayList<String>();
		// Rows come in the order FileDAO's query returns them; the cursor is closed before
		// returning.
		Cursor c = new FileDAO(RuntimeEnvironment.getApplication()).queryAll();
		while (c.moveToNext()) {
			out.add(c.getString(c.getColumnIndex(name)));
		}
		c.close();
		return out;
	}

	protected boolean hasStarted() {
		// peek leaves the intent queued, so follow can still take it afterwards.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	/** Runs the main looper until the condition holds, while worker threads talk to the backend. */
	protected void waitFor(BooleanSupplier condition) {
		// A wall-clock limit of 10 seconds; the condition is tested after each idle, and the 50 ms
		// sleeps between tries give worker threads time to reach the backend and post back.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// The interrupt flag is restored, and polling continues until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		// Reached only when the deadline passes and the condition never held.
		fail("timed out");
	}

	/** The visible texts of a view tree, in order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Skips invisible and gone views together with their children, so hidden rows never count
		// as shown.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so a blank TextView adds nothing.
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

	/**
	 * Waits (up to 3 s) for a worker thread of the screen to hand its reply to the screen's handler
	 * as message what, then lets the main looper handle it.
	 */
	protected void handled(Activity screen, int what) throws InterruptedException {
		// handler is read by reflection from the screen's private field.
		Handler h = ReflectionHelpers.getField(screen, "handler");
		long end = System.currentTimeMillis() + 3000;
		// Polls every 20 ms for a queued message with that what; after 3 seconds it gives up
		// silently and still idles, so the caller must assert the outcome.
		while (!h.hasMessages(what) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
