/*
 * Static switches for logging: every method writes, either to Android Log at debug, info or error
 * level or to System.out, only when isSysoLog equals "yes".
 */
package com.xt.nyzf.util;

import android.util.Log;

/**
 * 用于日志的输出
 * 
 */
public class LogUtil {

	/**
	 * Must be assigned before the first call, because each method calls equals on it; any other
	 * value, including "YES", suppresses output.
	 */
	public static String isSysoLog;

	public static void LogD(String Tag, String logMsg) {

		if (isSysoLog.equals("yes"))
			Log.d(Tag, logMsg);

	}


	public static void LogI(String Tag, String logMsg) {

		if (isSysoLog.equals("yes"))
			Log.i(Tag, logMsg);

	}

	public static void LogE(String Tag, String logMsg) {

		if (isSysoLog.equals("yes"))
			Log.e(Tag, logMsg);

	}

	public static void syso(String logMsg) {

		if (isSysoLog.equals("yes"))
			System.out.println(logMsg);

	}

	public static void syso(Object logMsg) {

		if (isSysoLog.equals("yes"))
			System.out.println(String.valueOf(logMsg));

	}

	public static void syso(Boolean logMsg) {

		if (isSysoLog.equals("yes"))
			System.out.println(String.valueOf(logMsg));

	}

}
