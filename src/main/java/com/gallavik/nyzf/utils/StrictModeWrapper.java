/*
 * Replaces the calling thread's StrictMode policy with one that permits every operation.
 */
package com.gallavik.nyzf.utils;

import android.content.Context;
import android.os.StrictMode;

public class StrictModeWrapper {

	//允许在主线程访问网络
	public static void init(Context context) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());
	}
}
