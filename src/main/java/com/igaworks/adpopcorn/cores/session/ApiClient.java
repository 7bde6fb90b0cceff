/*
 * Sends one signed JSON POST per call and delivers the reply to the callback on the main thread.
 * On the calling thread, post reads the manifest meta-data, builds and signs the base body and
 * merges in the caller's fields. It then hands the serialized bytes to a shared single-thread
 * executor for the network call. Setup, network and parse errors all become the same failure
 * reply, so the callback runs once for each post.
 */
package com.igaworks.adpopcorn.cores.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.cores.common.Labels;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The SDK's requests to the ad server. Each is POST {server_url}/{path} with
 * RequestSigner.buildRequestJson's body plus the path's own fields, sent on a background thread;
 * the JSON reply (Result, ResultCode, ResultMsg, ...) comes back on the main thread. App key, hash
 * key and server URL are the host app's manifest meta-data. A failure that never reached the
 * server comes back as a reply with Result false.
 */
public class ApiClient {

	public interface Callback {
		void onReply(JSONObject reply);
	}

	/**
	 * There is one thread, so requests go out one at a time in the order post was called, and a
	 * slow request delays every request queued behind it.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void post(Context context, final String path, JSONObject fields, final Callback callback) {
		JSONObject body = null;
		String serverUrl = null;
		String error = null;
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData == null) {
				metaData = new Bundle();
			}
			serverUrl = metaData.getString("adpopcorn_server_url");
			RequestSigner signer = new RequestSigner();
			signer.initialize(metaData.getString("adpopcorn_app_key"), IgawAdpopcorn.getUserId(), metaData.getString("adpopcorn_hash_key"), context);
			body = signer.buildRequestJson(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			if (body == null) {
				error = Labels.getInstance().noSignKeyMessage;
			} else if (fields != null) {
				// The caller's fields are copied after the signed base, so a caller key with the
				// same name replaces the base value.
				for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
					String key = keys.next();
					body.put(key, fields.get(key));
				}
			}
		} catch (Exception e) {
			error = e.toString();
		}
		if (error != null) {
			// Setup failures are also posted to the main thread, so the callback never runs before
			// post returns.
			answer(callback, failure(error));
			return;
		}
		// A server URL "S" and path "p" give "S/p". A server URL ending in a slash gives a double
		// slash.
		final String url = serverUrl + "/" + path;
		final byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject reply;
				try {
					reply = new JSONObject(send(url, bytes));
				} catch (Exception e) {
					reply = failure(e.toString());
				}
				answer(callback, reply);
			}
		});
	}

	private static String send(String url, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// getInputStream throws for HTTP error statuses, so those replies arrive as failure
			// messages instead of the server's JSON.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			// Decoding once after all reads keeps intact a multi-byte character that is split
			// across two 4096-byte reads.
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static JSONObject failure(String message) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("Result", false);
			// -1 marks every reply made here: setup errors, network errors, HTTP errors and
			// replies that can't be parsed.
			reply.put("ResultCode", -1);
			reply.put("ResultMsg", message);
		} catch (Exception e) {
		}
		return reply;
	}

	private static void answer(final Callback callback, final JSONObject reply) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// callback must not be null. A null callback throws on the main thread after post
				// has returned.
				callback.onReply(reply);
			}
		});
	}
}
