/*
 * Reuses the app-driving helpers to walk the app once and records every screen through the reached
 * hook, which numbers, prints and renders each activity as it arrives; the test method only
 * chooses between a plain launch and a login.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The driver of `bash stubs/start`, not a test (a plain `mvn test` skips it): runs the app from
 * its launcher, prints each screen it reaches with its visible texts and saves it as a PNG under
 * target/screens/. With -Dstart.user and -Dstart.password it logs in and shows the role's home.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	private int count;

	@Test
	public void start() throws IOException {
		// An empty or absent start.user means a plain launch from the launcher.
		String user = System.getProperty("start.user", "");
		if (user.isEmpty()) {
			startApp();
		} else {
			login(user, System.getProperty("start.password", ""));
		}
		System.out.println("in front: " + current.getClass().getName());
	}

	@Override
	protected void reached(Activity screen) {
		// The base handling runs first, then the screen is printed and drawn.
		super.reached(screen);
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getName());
		System.out.println("   " + texts(root));
		try {
			File dir = new File("target/screens");
			dir.mkdirs();
			// Both sizes are at least 1 because Bitmap.createBitmap throws for a zero width or
			// height, for example on a view that has not been laid out yet.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1),
					Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The counter prefix keeps the files in visit order; the third screen, for example,
			// becomes 3-<simple name>.png.
			File png = new File(dir, (++count) + "-" + screen.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   saved " + png.getPath());
		} catch (IOException e) {
			// Wrapped because the overriding method may not throw IOException.
			throw new RuntimeException(e);
		}
	}
}
