/*
 * Stand-in for the ad server, not the real one: a JDK HTTP server on 127.0.0.1 at a free port
 * that answers the SDK's Server API from the apps in ad_server_data.json beside it (app and hash
 * keys, campaigns, a video ad, a popup campaign) and serves the placeholder files in files/. It
 * keeps, per app and user, the campaigns joined and the reward items pending; every reply is
 * computed from the request and that state. "{base}" in the data stands for the server's URL.
 */
package adserver;

import com.igaworks.adpopcorn.cores.common.SignatureGenerator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdServer {

	private static final File DIR = new File("stubs/adserver");

	private final HttpServer server;
	private final JSONArray apps;
	private final Map<String, Set<String>> joined = new HashMap<String, Set<String>>();
	private final Map<String, List<JSONObject>> pending = new HashMap<String, List<JSONObject>>();
	private int nextRewardKey = 1;

	public AdServer() throws Exception {
		apps = new JSONObject(new String(Files.readAllBytes(new File(DIR, "ad_server_data.json").toPath()), StandardCharsets.UTF_8)).getJSONArray("apps");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		int status = 200;
		byte[] body;
		try {
			if (path.startsWith("files/")) {
				File file = new File(new File(DIR, "files"), new File(path).getName());
				body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				status = file.isFile() ? 200 : 404;
			} else {
				String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				body = reply(path, new JSONObject(request)).toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
		} catch (Exception e) {
			status = 400;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized JSONObject reply(String path, JSONObject request) throws Exception {
		JSONObject app = null;
		for (int i = 0; i < apps.length(); i++) {
			if (apps.getJSONObject(i).getString("app_key").equals(request.optString("app_key"))) {
				app = apps.getJSONObject(i);
			}
		}
		if (app == null) {
			return result(false, 100, "Unknown app key");
		}
		String usn = request.optString("usn");
		if (usn.length() == 0) {
			return result(false, 101, "A user id (usn) is required");
		}
		String cv = request.optString("client_verify");
		if (!SignatureGenerator.generate(app.getString("hash_key"), app.getString("app_key") + usn + cv).equals(request.optString("signature"))) {
			return result(false, 102, "Invalid signature");
		}
		String user = app.getString("app_key") + "/" + usn;
		if (!joined.containsKey(user)) {
			joined.put(user, new HashSet<String>());
			pending.put(user, new ArrayList<JSONObject>());
		}
		Set<String> joinedKeys = joined.get(user);
		List<JSONObject> items = pending.get(user);
		JSONArray campaigns = withBase(app.optJSONArray("campaigns"));
		JSONObject reply = result(true, 1, "OK");

		if (path.equals("campaigns")) {
			reply.put("Campaigns", campaigns);
		} else if (path.equals("popup")) {
			if (!app.has("popup")) {
				return result(false, 200, "No popup campaign for this app");
			}
			reply.put("Campaign", withBase(new JSONArray().put(app.get("popup"))).get(0));
		} else if (path.equals("video")) {
			if (!app.has("video")) {
				return result(false, 201, "No video ad for this app");
			}
			JSONObject video = withBase(new JSONArray().put(app.get("video"))).getJSONObject(0);
			for (Iterator<String> keys = video.keys(); keys.hasNext();) {
				String key = keys.next();
				reply.put(key, video.get(key));
			}
		} else if (path.equals("participate")) {
			JSONObject campaign = null;
			if (app.has("popup")) {
				campaigns.put(withBase(new JSONArray().put(app.get("popup"))).get(0));
			}
			for (int i = 0; i < campaigns.length(); i++) {
				if (campaigns.getJSONObject(i).getString("CampaignKey").equals(request.optString("campaign_key"))) {
					campaign = campaigns.getJSONObject(i);
				}
			}
			if (campaign == null) {
				return result(false, 300, "Unknown campaign");
			}
			if (campaign.optBoolean("IsComingSoon")) {
				return result(false, 301, "This campaign is not open yet");
			}
			if (!joinedKeys.add(campaign.getString("CampaignKey"))) {
				return result(false, 302, "You have joined this campaign already");
			}
			JSONObject item = new JSONObject();
			item.put("CampaignKey", campaign.getString("CampaignKey"));
			item.put("CampaignTitle", campaign.getString("Title"));
			item.put("RewardQuantity", campaign.getLong("RewardQuantity"));
			item.put("CV", cv);
			item.put("RTID", "rt" + nextRewardKey++);
			items.add(item);
			reply.put("RedirectURL", campaign.optString("RedirectURL"));
			reply.put("RewardQuantity", campaign.getLong("RewardQuantity"));
			reply.put("RewardUnit", campaign.getString("RewardUnit"));
		} else if (path.equals("rewards/pending")) {
			reply.put("Items", new JSONArray(items));
		} else if (path.equals("rewards/give")) {
			JSONObject given = null;
			for (JSONObject item : items) {
				if (item.getString("RTID").equals(request.optString("reward_key")) && item.getString("CV").equals(request.optString("cv"))) {
					given = item;
				}
			}
			if (given == null) {
				return result(false, 400, "Unknown reward key");
			}
			items.remove(given);
		} else if (path.equals("rewards/total")) {
			int count = 0;
			long total = 0;
			for (int i = 0; i < campaigns.length(); i++) {
				JSONObject campaign = campaigns.getJSONObject(i);
				if (!campaign.optBoolean("IsComingSoon") && !joinedKeys.contains(campaign.getString("CampaignKey"))) {
					count++;
					total += campaign.getLong("RewardQuantity");
				}
			}
			reply.put("TotalCount", count);
			reply.put("TotalReward", String.valueOf(total));
		} else {
			return result(false, 404, "Unknown path: " + path);
		}
		return reply;
	}

	private JSONArray withBase(JSONArray data) throws Exception {
		return new JSONArray(data == null ? "[]" : data.toString().replace("{base}", getUrl()));
	}

	private static JSONObject result(boolean result, int code, String message) throws Exception {
		return new JSONObject().put("Result", result).put("ResultCode", code).put("ResultMsg", message);
	}
}
