// Stand-in for the image loading helper the address book adapter holds: one instance per
// process; displayImage fetches a URL on a worker thread and sets the bitmap on the main thread.
package com.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

	private static ImageLoader instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(final String url, final ImageView imageView) {
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					mainHandler.post(() -> imageView.setImageBitmap(bitmap));
				}
			} catch (Exception e) {
				// image stays as it is
			}
		}).start();
	}
}
