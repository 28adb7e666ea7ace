package com.fenlavex.bsims.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP calls that return the reply's body.
 */
public class HttpClientUtil {

	private static final int TIMEOUT = 15000;

	/** GET of the url, the body read in the given encoding. */
	public static String get(String url, String encoding) throws IOException {
		return read(open(url), encoding);
	}

	/** POST of the params as a form to the url; the body is read as UTF-8. */
	public static String getRequest(String url, Map<String, String> params) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(UrlUtil.encode(params).getBytes("UTF-8"));
		out.close();
		return read(conn, "UTF-8");
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn, String encoding) throws IOException {
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			in.close();
			return body.toString(encoding);
		} finally {
			conn.disconnect();
		}
	}

	/** Writes everything that is left in the stream to out. */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}
