/*
 * Reports whether an active network exists and is available; with no active network the result is
 * false. The rule is the same as NetUtil's, but without its null-context check.
 */
package com.gallavik.nyzf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {

	//检查网络是否可用
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
