/*
 * Formats the current moment with SimpleDateFormat in the device's default locale and time zone;
 * at 2:05 in the afternoon getHours gives 14.
 */
package com.xt.nyzf.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前时间的各种格式
 */
public class TimeUtil {

	//yyyy-MM-dd HH:mm:ss
	public static String getTime() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	//yyyy-MM-dd
	public static String getDates() {
		return format("yyyy-MM-dd");
	}

	//yyyy
	public static String getYear() {
		return format("yyyy");
	}

	//HH，24小时制
	public static String getHours() {
		return format("HH");
	}

	private static String format(String pattern) {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
