/*
 * Static helpers that call a fixed web service with HTTP GET, read the whole response body line by
 * line and report success only when that text contains "true" anywhere. getDataInputStream opens
 * the connection and returns null instead of throwing on an IOException. In that case, and on a
 * malformed URL, both public methods return false.
 */
package com.gallavik.nyzf;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class UploadData {
	private static final String TAG = UploadData.class.getName();
	public static final String SERVICE_URL = "http://203.0.113.10:83/AndroidService.asmx/";
	public static final String UPLOADGPS = "getGpsInfo?latitude=";
	public static final String TEST = "webServiceAvailable";
	// 判断Webservice是否可用
	public static boolean TestWebservice() {
		String temp = "";
		String url = SERVICE_URL + TEST;
		try {
			InputStream in = getDataInputStream(new URL(url));
			// A null stream means the connection could not be opened, so control falls through to
			// return false.
			if (in != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				while (true) {
					String line = reader.readLine();
					if (line == null)
						break;
					temp += line;
				}
				Log.i(TAG, "DataManager--uploadGPS= " + temp);
				if (temp.contains("true"))
					return true;
				else {
					return false;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 上传GPS坐标信息到服务器
	public static boolean UploadGPS(int Latitude, int Longitude,String username,String tel,String Time) {
		String temp = "";
		try {
			// Latitude and longitude are ints and are appended as plain digits. Only the text
			// parameters are URL-encoded.
			String url = SERVICE_URL + UPLOADGPS + Latitude + "&longtude="
					+ Longitude + "&name=" + encodeParam(username) + "&tel="
					+ encodeParam(tel) + "&dtime=" + encodeParam(Time);
			InputStream in = getDataInputStream(new URL(url));
			if (in != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				while (true) {
					String line = reader.readLine();
					if (line == null)
						break;
					temp += line;
				}
				Log.i(TAG, "DataManager--uploadGPS= " + temp);
				if (temp.contains("true"))
					return true;
				else {
					return false;
				}
			}
		} catch (MalformedURLException e) {
			Log.e(TAG, "DataManager--上传GPS数据失败！" + e.toString());
		} catch (IOException e) {
			Log.e(TAG, "DataManager--上传GPS数据失败！" + e.toString());
		}
		return false;
	}

	private static String encodeParam(String value)
			throws UnsupportedEncodingException {
		// String.valueOf turns a null argument into the text "null", so a missing value is sent as
		// that word rather than throwing.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	private static InputStream getDataInputStream(URL url) {
		InputStream inputStream = null;
		try {
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();

			urlConn.setUseCaches(false);
			// Only a 2000 ms connect timeout is set. No read timeout is set here.
			urlConn.setConnectTimeout(2000);

			inputStream = urlConn.getInputStream();
		} catch (IOException e) {
			Log.e(TAG, "UploadData打开链接失败！" + e.toString());
		}
		return inputStream;
	}
}
