// Stand-in for the image loading helper the address book adapter holds: one instance per
// process. The adapter only takes the instance; it loads no image through it.
package com.imageutil;

import android.content.Context;

public class ImageLoader {

	private static ImageLoader instance;

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
}
