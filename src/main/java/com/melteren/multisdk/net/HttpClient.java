package com.melteren.multisdk.net;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POSTs to the SDK server, off the calling thread. The reply goes to the handler:
 * what=1 with the body as obj, or what=-1 on a network error.
 */
public class HttpClient {
	/** Setting: a base URL (scheme://host:port) that takes the place of the host each URL names. */
	public static final String SERVER_PROPERTY = "multisdk.server";

	public static void post(final String url, final RequestParams params, final Handler handler) {
		// A new thread for every call; nothing limits how many run at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Sent from the worker thread; the Handler delivers the message on its own
					// Looper's thread.
					handler.sendMessage(handler.obtainMessage(1, send(url, params)));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(-1));
				}
			}
		}, "sdk-http").start();
	}

	/**
	 * Identical to post.
	 */
	public static void request(String url, RequestParams params, Handler handler) {
		post(url, params, handler);
	}

	static String send(String url, RequestParams params) throws Exception {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && !server.isEmpty()) {
			URL named = new URL(url);
			url = server + named.getFile();
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : params.fields.entrySet()) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading each fail after 10 s without progress.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			// The form body must be written completely before the reply is read.
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int len; (len = in.read(buf)) != -1; )
				body.write(buf, 0, len);
			in.close();
			// The body is always decoded as UTF-8, whatever charset the reply declares.
			return body.toString("UTF-8");
		} finally {
			// The connection is released on success and on failure alike.
			connection.disconnect();
		}
	}
}
