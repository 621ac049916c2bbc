/*
 * Configures a location client and schedules a repeating broadcast alarm, both driven by the
 * "reportloctime" value that Util reads from shared preferences. setLocationOption builds the
 * option object and chooses network or GPS priority by asking isWifiActive and isNetworkActive
 * about current connectivity, then hands the option to the client. sendToReceiver stamps the given
 * intent with a fixed action and registers it with AlarmManager. It keeps the alarm manager and
 * pending intent in static fields so that code outside the method can reach them later.
 */
package com.gallavik.nyzf.loginLocation.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gallavik.nyzf.utils.Util;

public class LocationUtil {
	private static String TAG = "LocationUtil";

	/**
	 * Assigned each time sendToReceiver runs and shared by every caller, because the field is
	 * static.
	 */
	public static AlarmManager am;
	public static PendingIntent pIntent;

	/**
	 * 设置定位参数
	 * 
	 * @param ctx
	 * @param mLocClient
	 */
	public static void setLocationOption(Context ctx, LocationClient mLocClient) {
		Util sp = new Util(ctx);
		// The preference is stored as a string, so a missing key gives "0" and reportTime 0. A
		// non-numeric stored value makes parseInt throw NumberFormatException.
		int reportTime = Integer.parseInt(sp.getFromSp("reportloctime", String.valueOf(0)));
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd0911");
		option.setServiceName("com.baidu.location.service_v2.9");
		// The span is 48000 ms per unit of reportTime. For example, reportTime 2 gives 96000, and
		// the default 0 gives 0.
		option.setScanSpan(48000 * reportTime);
		option.setAddrType("all");

		// If either check returns true, network priority is chosen. GPS priority is used only when
		// neither a Wi-Fi entry nor the active network is connected.
		if (isWifiActive(ctx) || isNetworkActive(ctx)) {
			option.setPriority(2);// 网络优先
			Log.i(TAG, "网络优先");
		} else {
			option.setPriority(1);// gps优先
			Log.i(TAG, "gps优先");
		}

		option.disableCache(true);// 禁止启用缓存定位

		mLocClient.setLocOption(option);
	}

	/**
	 * 发送位置给广播接受者
	 * 
	 * @param context
	 * @param intent
	 */
	public static void sendToReceiver(Context context, Intent intent) {

		int reportTime = Integer.parseInt(new Util(context).getFromSp("reportloctime", String.valueOf(0)));
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent.setAction("nxt.ggnj.postLoc");
		// A constant request code, 1 shifted left 12 bits, which is 4096. Repeated calls with an
		// equivalent intent therefore address the same PendingIntent.
		int requestCode = 0x1 << 12;
		pIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

		long firstime = SystemClock.elapsedRealtime();
		// The interval is reportTime minutes in milliseconds. For example, reportTime 5 gives
		// 300000 ms.
		long interval = 60000 * reportTime;

		// The first firing time is the current elapsed time, so the alarm goes off at once. The
		// wakeup type lets it fire while the device sleeps.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, interval, pIntent);
	}

	/**
	 * 检测 WIFI 是否可用
	 * 
	 * @return
	 */
	public static boolean isWifiActive(Context ctx) {

		Context context = ctx.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] infos = connectivity.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					// Matches on the type name string and returns on the first connected Wi-Fi
					// entry. A null manager or a null array falls through to false.
					if (infos[i].getTypeName().equals("WIFI") && infos[i].isConnected()) {

						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @return
	 */
	public static boolean isNetworkActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is checked, so any connected transport counts, Wi-Fi included.
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
