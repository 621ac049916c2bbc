/*
 * Reads an InputStream to its end in chunks of up to 1024 bytes and returns all of them; 2500
 * bytes could arrive as 1024, 1024 and 452.
 */
package com.gallavik.nyzf.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {

	//从输入流读取全部数据
	public static byte[] read(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// The caller's stream is closed here, so it cannot be reused after read returns.
		inStream.close();
		return outStream.toByteArray();
	}
}
