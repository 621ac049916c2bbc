/*
 * Sends an HTTP request and returns the response body as a stream or a decoded string.
 * httpConnStream opens the connection with 3-second connect and read timeouts and, for POST,
 * writes the parameters as a form body. It also records the response charset in the static encode
 * field: gbk if the Content-Type mentions it, otherwise utf-8. httpConnString calls it first and
 * then decodes with that field, so those two steps must stay in that order.
 */
package com.gallavik.nyzf.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 *请求数据只返回字符串或流
 *
 */
public class HttpConnection {
	private static String encode = "";

	public static InputStream httpConnStream(String strUrl, String reqMethod,
			Map<String, String> params) throws IOException {
		StringBuffer sb = new StringBuffer();
		URL url = new URL(strUrl);
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		huc.setConnectTimeout(3000);
		huc.setReadTimeout(3000);
		huc.setRequestMethod(reqMethod);
		huc.setDoOutput(true);

		// For GET, or for a null or empty map, nothing is written, so any parameters must already
		// be part of the URL.
		if ("POST".equals(reqMethod) && params != null && params.size() > 0) {
			sb.append(strUrl);
			OutputStream os = huc.getOutputStream();
			OutputStreamWriter osw = new OutputStreamWriter(os);

			boolean flag = false;
			for (String key : params.keySet()) {
				if (flag) {
					osw.write("&");
					sb.append("&");
				}
				// Only values are URL-encoded; keys go out as given. For a=1 and b="x y" the body
				// becomes a=1&b=x+y, while the log shows the raw values.
				osw.write(key + "=" + URLEncoder.encode(params.get(key), "utf-8"));
				sb.append(key + "=" + params.get(key));
				flag = true;
			}
			System.out.println("----->" + sb.toString());
			osw.flush();
		}
		encode = huc.getContentType();
		if (encode != null && encode.toLowerCase().contains("gbk"))
			encode = "gbk";
		else {
			encode = "utf-8";
		}
		InputStream is = huc.getInputStream();
		return is;
	}

	public static String httpConnString(String url, String reqMethod,
			Map<String, String> params) throws IOException {
		InputStream is = httpConnStream(url, reqMethod, params);
		StringBuffer sb = new StringBuffer();
		char[] buffer = new char[1024];
		int length;
		InputStreamReader isr = new InputStreamReader(is, encode);
		while ((length = isr.read(buffer)) != -1) {
			sb.append(buffer, 0, length);
		}
		return sb.toString();
	}

}
