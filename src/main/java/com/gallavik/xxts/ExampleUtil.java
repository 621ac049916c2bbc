/*
 * Offers a connectivity check and a toast that any thread can request.
 */
package com.gallavik.xxts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 极光推送示例中的工具方法
 */
public class ExampleUtil {

	//网络是否已连接
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// Unlike NetHelper, this requires the network to be connected, not only available.
		return (info != null && info.isConnected());
	}

	//在主线程显示提示
	public static void showToast(final String toast, final Context context) {
		// Posting to the main looper lets worker threads call this; the toast appears once the
		// main thread runs the Runnable.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
