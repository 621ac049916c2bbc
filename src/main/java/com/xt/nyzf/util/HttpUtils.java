/*
 * Performs plain GET requests over HttpURLConnection: getInputStream opens the response only for
 * status 200, and getPic and getJsonContent build on it, decoding an image or reading all bytes as
 * UTF-8 text.
 */
package com.xt.nyzf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gallavik.nyzf.utils.StreamTool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求：取图片、取流、取文本，失败时返回 null
 */
public class HttpUtils {

	//取图片
	public static Bitmap getPic(String url) {
		InputStream is = getInputStream(url);
		if (is == null) {
			return null;
		}
		// decodeStream yields null when the data is not a decodable image.
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	//取输入流
	public static InputStream getInputStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read time out after 10 seconds; the timeout is caught and comes
			// back as null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//取文本(UTF-8)
	public static String getJsonContent(String url) {
		InputStream is = getInputStream(url);
		if (is == null) {
			return null;
		}
		try {
			return new String(StreamTool.read(is), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
