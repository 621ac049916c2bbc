/*
 * Returns the application's package name from the given context.
 */
package com.gallavik.nyzf.utils;

import android.content.Context;

public class Utils {

	//获取包名
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
