/*
 * Both public calls go through request, which treats a null body as a GET and any other body as a
 * form POST, reads the whole reply as UTF-8 text, and turns every failure into an empty string.
 */
package com.brasario.mobile.net;

import com.brasario.mobile.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 访问服务器接口: GET 取回 json, POST 提交表单. 出错时返回 "", 不返回 null.
 */
public class NetUtil {

	public static String getJsonString(String url) {
		return request(url, null);
	}

	/** msg 是 application/x-www-form-urlencoded 的表单内容 */
	public static String sendMsg(String msg, String url) {
		return request(url, msg);
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(Constants.TIMEOUT);
			conn.setReadTimeout(Constants.TIMEOUT);
			if (body != null) {
				// Without setDoOutput the POST body can't be written; the method and the header
				// have to be set before getOutputStream opens the connection.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// For HTTP error status codes getInputStream throws, so those replies also end in the
			// catch and give "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Copies the reply in 4096-byte chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
