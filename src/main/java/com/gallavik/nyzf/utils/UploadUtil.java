/*
 * Sends HTTP requests: getOriginalJSON passes a GET to HttpUtils, and post writes either a
 * URL-encoded form or a hand-built multipart body over HttpURLConnection, then reads the whole
 * reply through StreamTool as UTF-8 text.
 */
package com.gallavik.nyzf.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import com.xt.nyzf.util.HttpUtils;

/**
 * 网络请求：GET 取得返回文本，POST 提交表单和文件
 */
public class UploadUtil {
	/**
	 * Opens every multipart part and, followed by --, ends the body, so it must not appear inside
	 * any value or file sent.
	 */
	private static final String BOUNDARY = "----nyzfFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINEND = "\r\n";
	private static final String CHARSET = "UTF-8";

	/**
	 * GET 请求，返回响应文本；失败时返回空字符串
	 */
	public static String getOriginalJSON(String url) {
		String json = HttpUtils.getJsonContent(url);
		// HttpUtils gives null for a non-200 status or an exception, so a failure and an empty 200
		// body both come back as an empty string.
		return json == null ? "" : json;
	}

	/**
	 * POST 请求。没有文件时按 application/x-www-form-urlencoded 提交，
	 * 有文件时按 multipart/form-data 提交，每个文件的表单名为它在 files 中的键
	 */
	public static String post(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting may take up to 10 seconds, and each read of the reply up to 30.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", CHARSET);
		// A null or empty file map selects the URL-encoded form, so parameters alone never produce
		// a multipart body.
		if (files == null || files.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append("&");
					}
					// Keys and values are percent-encoded as UTF-8 and joined with &; name "a b"
					// plus id null gives name=a+b&id= because value turns null into an empty
					// string.
					sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append("=")
							.append(URLEncoder.encode(value(entry.getValue()), CHARSET));
				}
			}
			byte[] body = sb.toString().getBytes(CHARSET);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length streaming sends the body without buffering it, and it requires exactly
			// body.length bytes to be written.
			conn.setFixedLengthStreamingMode(body.length);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(body);
			out.flush();
			out.close();
		} else {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 文本参数
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					// Each text part is a delimiter line, a disposition header naming the key, a
					// content type, a blank line, then the value and a line end.
					sb.append("--").append(BOUNDARY).append(LINEND);
					sb.append("Content-Disposition: form-data; name=\"")
							.append(entry.getKey()).append("\"").append(LINEND);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(LINEND);
					sb.append(LINEND);
					sb.append(value(entry.getValue())).append(LINEND);
					out.write(sb.toString().getBytes(CHARSET));
				}
			}
			// 文件
			for (Map.Entry<String, File> entry : files.entrySet()) {
				StringBuilder sb = new StringBuilder();
				sb.append("--").append(BOUNDARY).append(LINEND);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"; filename=\"").append(entry.getValue().getName())
						.append("\"").append(LINEND);
				sb.append("Content-Type: application/octet-stream").append(LINEND);
				sb.append(LINEND);
				out.write(sb.toString().getBytes(CHARSET));
				// The file is copied in 4 KB blocks straight into the request, so it is never held
				// whole in memory.
				InputStream is = new FileInputStream(entry.getValue());
				byte[] buffer = new byte[4096];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				is.close();
				// This line end separates the file content from the next delimiter line.
				out.write(LINEND.getBytes(CHARSET));
			}
			// The closing delimiter must come last; without it the server cannot tell that the
			// final part is complete.
			out.write(("--" + BOUNDARY + "--" + LINEND).getBytes(CHARSET));
			out.flush();
			out.close();
		}
		// For an error status, HttpURLConnection's getInputStream throws, so post reports it as an
		// IOException and does not return the error body.
		return new String(StreamTool.read(conn.getInputStream()), CHARSET);
	}

	/**
	 * Sends a missing value as an empty field.
	 */
	private static String value(String s) {
		return s == null ? "" : s;
	}
}
