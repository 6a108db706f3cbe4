/*
 * Fetches resources over HTTP GET through one shared instance, whose constructor ignores its
 * context. Each public method goes through get, which escapes the address, applies a 10 s connect
 * and 20 s read timeout, rejects any non-200 reply and reads the whole body into memory. The
 * callers differ only in how they decode the bytes and in what they give on failure: an
 * AppException, an empty string or null.
 */
package tsou.lib.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import luki.base.AppException;

/**
 * 网络请求
 */
public class Protocol {

	private static Protocol sInstance;

	public Protocol(Context context) {
	}

	public static synchronized Protocol getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Protocol(context);
		}
		return sInstance;
	}

	// GET请求，返回内容
	public String getJsonData(String url) throws AppException {
		try {
			return new String(get(url), "UTF-8").trim();
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	public String getHttpGet(String url) {
		try {
			return getJsonData(url);
		} catch (AppException e) {
			return "";
		}
	}

	public Bitmap getBitmapFromNet(String url) {
		try {
			byte[] data = get(url);
			// decodeByteArray itself yields null for bytes that are no image, so null covers both
			// a failed request and an undecodable body.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		}
	}

	private byte[] get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	// 与 Android 的网络库一样，把地址中的非 ASCII 字符和空格按 UTF-8 编码
	private static String escape(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Only bytes of multi-byte UTF-8 sequences, negative as Java bytes, and spaces become %XX:
		// "a b" gives "a%20b", and an existing "%20" passes through unchanged.
		for (byte b : url.getBytes("UTF-8")) {
			sb.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
		}
		return sb.toString();
	}
}
