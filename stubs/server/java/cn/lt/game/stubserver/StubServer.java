package cn.lt.game.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the store's backend (SERVER_HOST) and its data centre (DCENTER_HOST), both served on one local port.
 * It answers the paths the app calls from stubs/server/data.json, and logs every request it gets
 * ("METHOD /path {params}") to standard output and to {@link #log()}. An unknown path answers 404.
 * At start it makes each game a small apk in memory (a zip with a manifest text and seeded random bytes), which
 * /apk/<id>.apk serves (resumable with "Range: bytes=N-", sent slowly in chunks, see {@link #apkChunkDelayMillis});
 * /icons/<id>.png draws a solid-colour icon. Game objects get icon, download_link, size, md5, download_display
 * (the downloads count as a string), cat (the category) and review (the description) filled in.
 * /games/search pages its matches, 10 a page, most downloaded first.
 * Topics: /topics pages them, 3 a page; /topics/banner is the banner topic; /topics/<id> lists the topic's games.
 * Each topic answers its id and updated_at as strings and an image, /images/topic<id>.png (a solid-colour PNG).
 * /homepage is data.json's "homepage" with its ids answered as games and topics (the topic id a number here) and
 * each banner's image, /images/banner<n>.png (n from 1, a solid-colour PNG); /requisite lists the must-have games.
 * /cats lists data.json's "categories" and "hot_categories" with images (/images/cat<id>.png, /images/hot<n>.png);
 * /cats/<id>/games pages the category's games (tag_id, sort "hot"/"new"/else file order, page), 10 a page.
 * /rank pages a ranking (type pc/online/hot/new, page), 10 a page; an unknown type answers 404.
 * /games/upgrades (packages "pkg:versionCode,...") lists the games with a newer version than the one listed, each
 * with its update_content (only this path answers that field).
 * /games/guess lists data.json's "guess" games ("guess you like"): {"data":[game...]}.
 * /feedback/info (content, email) keeps what it gets, see {@link #feedback()}, and answers success.
 * Gifts, for the user of user_id: /gifts is the gift centre (banners with /images/giftbanner<n>.png, the hot gifts,
 * the 5 newest); POST /gifts/claim (gift_id, user_id) gives the user a code and takes one off what remains;
 * /gifts/mine lists the user's claimed gifts; /gifts/<id> is one gift.
 * GET /client/latest.apk answers the apk of the newest client (for the self-update).
 * Start: mvn -q test-compile exec:java [-Dserver.port=8080]
 */
public class StubServer {

	private final HttpServer http;
	private final JsonObject data;
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Map<Integer, byte[]> apks = new HashMap<>();
	private final Map<Integer, String> md5s = new HashMap<>();
	private final byte[] clientApk;
	private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The gifts each user claimed, in claim order: user id -> gift id -> code. */
	private final Map<String, Map<Integer, String>> claims = new HashMap<>();

	/** Pause between the 16 KB chunks of an apk answer; raise it to catch a download midway. */
	public volatile int apkChunkDelayMillis = 5;

	/** While set, /client/latest.apk answers 404, as before a release reaches the server. */
	public volatile boolean clientMissing;

	private static final int CHUNK = 16 * 1024;
	private static final Pattern GAME = Pattern.compile("/games/(\\d{1,9})");
	private static final Pattern ICON = Pattern.compile("/icons/(\\d{1,9})\\.png");
	private static final Pattern APK = Pattern.compile("/apk/(\\d{1,9})\\.apk");
	private static final Pattern TOPIC = Pattern.compile("/topics/(\\d{1,9})");
	private static final Pattern TOPIC_IMAGE = Pattern.compile("/images/topic(\\d{1,9})\\.png");
	private static final Pattern BANNER_IMAGE = Pattern.compile("/images/banner([1-9]\\d{0,8})\\.png");
	private static final Pattern CAT_GAMES = Pattern.compile("/cats/(\\d{1,9})/games");
	private static final Pattern CAT_IMAGE = Pattern.compile("/images/cat(\\d{1,9})\\.png");
	private static final Pattern HOT_IMAGE = Pattern.compile("/images/hot([1-9]\\d{0,8})\\.png");
	private static final Pattern ACTIVITY_IMAGE = Pattern.compile("/images/activity([1-9]\\d{0,8})\\.png");
	private static final Pattern GIFT = Pattern.compile("/gifts/(\\d{1,9})");
	private static final Pattern GIFT_BANNER_IMAGE = Pattern.compile("/images/giftbanner([1-9]\\d{0,8})\\.png");

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server at " + server.url());
	}

	/** Starts the server on the port; 0 takes a free one. */
	public StubServer(int port) throws IOException {
		try (InputStreamReader in = new InputStreamReader(
				Files.newInputStream(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (JsonElement game : data.getAsJsonArray("games")) {
			JsonObject g = game.getAsJsonObject();
			byte[] apk = makeApk(g.get("id").getAsInt(), g.get("pkgname").getAsString());
			apks.put(g.get("id").getAsInt(), apk);
			md5s.put(g.get("id").getAsInt(), md5(apk));
		}
		clientApk = makeApk(0, "cn.lt.game");
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	public String url() {
		return "http://localhost:" + http.getAddress().getPort();
	}

	/** Every request so far, oldest first. */
	public List<String> log() {
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	public void stop() {
		http.stop(0);
	}

	/** The params of every /feedback/info received so far, oldest first. */
	public List<Map<String, String>> feedback() {
		synchronized (feedback) {
			return new ArrayList<>(feedback);
		}
	}

	/** Empties a list of the data (e.g. "activities"), as a server without any would answer. */
	public void removeList(String name) {
		data.add(name, new JsonArray());
	}

	/** Adds count copies of the first game (new ids from 1000, its apk) to the category with the title, as a bigger store has. */
	public void addGames(String category, int count) {
		JsonArray games = data.getAsJsonArray("games");
		for (int i = 0; i < count; i++) {
			JsonObject game = games.get(0).getAsJsonObject().deepCopy();
			int copied = game.get("id").getAsInt();
			int id = 1000 + games.size();
			game.addProperty("id", id);
			game.addProperty("category", category);
			apks.put(id, apks.get(copied));
			md5s.put(id, md5s.get(copied));
			games.add(game);
		}
	}

	/** The generated apk of a game, or null for an unknown id. */
	public byte[] apk(int id) {
		return apks.get(id);
	}

	/** The apk of the newest client, which a push message's url names. */
	public byte[] clientApk() {
		return clientApk;
	}

	/** The md5 (lowercase hex) of a game's apk, or null for an unknown id. */
	public String md5(int id) {
		return md5s.get(id);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String raw = "POST".equals(method) ? new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)
				: exchange.getRequestURI().getRawQuery();
		Map<String, String> params = parse(raw);
		String entry = method + " " + path + " " + params;
		log.add(entry);
		System.out.println(entry);
		Matcher icon = ICON.matcher(path);
		Matcher apk = APK.matcher(path);
		Matcher topicImage = TOPIC_IMAGE.matcher(path);
		Matcher bannerImage = BANNER_IMAGE.matcher(path);
		Matcher catImage = CAT_IMAGE.matcher(path);
		Matcher hotImage = HOT_IMAGE.matcher(path);
		Matcher activityImage = ACTIVITY_IMAGE.matcher(path);
		Matcher giftBannerImage = GIFT_BANNER_IMAGE.matcher(path);
		int slides = data.getAsJsonObject("homepage").getAsJsonArray("slide").size();
		int hots = data.getAsJsonArray("hot_categories").size();
		if (icon.matches() && game(Integer.parseInt(icon.group(1))) != null) {
			send(exchange, 200, "image/png", image(Integer.parseInt(icon.group(1)), 48, 48), 0, 0);
		} else if (topicImage.matches() && topic(Integer.parseInt(topicImage.group(1))) != null) {
			send(exchange, 200, "image/png", image(Integer.parseInt(topicImage.group(1)), 120, 40), 0, 0);
		} else if (bannerImage.matches() && Integer.parseInt(bannerImage.group(1)) <= slides) {
			send(exchange, 200, "image/png", image(Integer.parseInt(bannerImage.group(1)), 360, 120), 0, 0);
		} else if (catImage.matches() && category(Integer.parseInt(catImage.group(1))) != null) {
			send(exchange, 200, "image/png", image(Integer.parseInt(catImage.group(1)), 60, 60), 0, 0);
		} else if (hotImage.matches() && Integer.parseInt(hotImage.group(1)) <= hots) {
			send(exchange, 200, "image/png", image(Integer.parseInt(hotImage.group(1)), 60, 60), 0, 0);
		} else if (activityImage.matches() && activity(Integer.parseInt(activityImage.group(1))) != null) {
			send(exchange, 200, "image/png", image(Integer.parseInt(activityImage.group(1)), 120, 40), 0, 0);
		} else if (giftBannerImage.matches() && Integer.parseInt(giftBannerImage.group(1)) <= data.getAsJsonArray("gift_banners").size()) {
			send(exchange, 200, "image/png", image(Integer.parseInt(giftBannerImage.group(1)), 360, 120), 0, 0);
		} else if ("/client/latest.apk".equals(path) && !clientMissing) {
			sendApk(exchange, clientApk);
		} else if (apk.matches() && apk(Integer.parseInt(apk.group(1))) != null) {
			sendApk(exchange, apk(Integer.parseInt(apk.group(1))));
		} else {
			String body = answer(path, params);
			byte[] bytes = (body == null ? "{\"error\":\"no such path\"}" : body).getBytes(StandardCharsets.UTF_8);
			send(exchange, body == null ? 404 : 200, "application/json; charset=utf-8", bytes, 0, 0);
		}
	}

	/** Answers the apk, from the offset of a "Range: bytes=N-" header when there is one. */
	private void sendApk(HttpExchange exchange, byte[] apk) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		boolean partial = range != null && range.matches("bytes=\\d{1,9}-");
		int from = 0;
		if (partial) {
			from = Integer.parseInt(range.substring(6, range.length() - 1));
			if (from >= apk.length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		try {
			send(exchange, partial ? 206 : 200, "application/vnd.android.package-archive", apk, from, apkChunkDelayMillis);
		} catch (IOException e) { // the client went away midway
			exchange.close();
		}
	}

	/** Sends bytes[from..] in 16 KB chunks, pausing delayMillis between them. */
	private static void send(HttpExchange exchange, int status, String type, byte[] bytes, int from, int delayMillis)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length - from);
		try (OutputStream out = exchange.getResponseBody()) {
			for (int at = from; at < bytes.length; at += CHUNK) {
				if (at > from && delayMillis > 0) {
					try {
						Thread.sleep(delayMillis);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						throw new IOException(e);
					}
				}
				out.write(bytes, at, Math.min(CHUNK, bytes.length - at));
				out.flush();
			}
		}
	}

	/** The JSON answer of a path, or null when the path is unknown. */
	private String answer(String path, Map<String, String> params) {
		switch (path) {
		case "/": // the statistics reports: the data centre's root, then the store's
		case "/ads/analysis":
		case "/activity/click":
		case "/tmpl/click":
		case "/analysis/game/newdownloads":
			return "{\"status\":\"success\"}";
		case "/games/query":
			return list(filter(games(), "title", params.get("keyword"))).toString();
		case "/games/search":
			return search(params.get("keyword"), params.get("page"));
		case "/games/hotwords":
			JsonArray words = new JsonArray();
			for (JsonElement word : data.getAsJsonArray("hotwords")) {
				JsonObject w = new JsonObject();
				w.add("title", word);
				words.add(w);
			}
			JsonObject hot = new JsonObject();
			hot.add("data", words);
			return hot.toString();
		case "/topics":
			return topics(params.get("page"));
		case "/activity":
			return activities(params.get("page"));
		case "/topics/banner":
			JsonObject banner = new JsonObject();
			banner.add("data", topicAnswer(topic(data.get("banner_topic").getAsInt())));
			return banner.toString();
		case "/homepage":
			return homepage();
		case "/requisite":
			JsonObject requisite = new JsonObject();
			requisite.add("data", gamesOf(data.getAsJsonArray("requisite")));
			return requisite.toString();
		case "/games/guess":
			JsonObject guess = new JsonObject();
			guess.add("data", gamesOf(data.getAsJsonArray("guess")));
			return guess.toString();
		case "/feedback/info":
			feedback.add(params);
			return "{\"status\":\"success\"}";
		case "/cats":
			return cats();
		case "/rank":
			return rank(params.get("type"), params.get("page"));
		case "/games/upgrades":
			return upgrades(params.get("packages"));
		case "/gifts":
			return giftCentre(params.get("user_id"));
		case "/gifts/claim":
			return claim(params.get("gift_id"), params.get("user_id"));
		case "/gifts/mine":
			return myGifts(params.get("user_id"));
		default:
			Matcher giftPath = GIFT.matcher(path);
			if (giftPath.matches()) {
				return giftDetail(Integer.parseInt(giftPath.group(1)), params.get("user_id"));
			}
			Matcher catGames = CAT_GAMES.matcher(path);
			if (catGames.matches()) {
				return categoryGames(category(Integer.parseInt(catGames.group(1))), params);
			}
			Matcher topic = TOPIC.matcher(path);
			if (topic.matches()) {
				return topicGames(topic(Integer.parseInt(topic.group(1))));
			}
			Matcher game = GAME.matcher(path);
			JsonObject found = game.matches() ? game(Integer.parseInt(game.group(1))) : null;
			if (found == null) {
				return null;
			}
			JsonObject o = new JsonObject();
			o.add("data", found);
			return o.toString();
		}
	}

	/** The page (from 1, default 1) of the games whose title has the keyword, most downloaded first, 10 a page. */
	private String search(String keyword, String page) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement game : filter(games(), "title", keyword)) {
			found.add(game.getAsJsonObject());
		}
		found.sort((a, b) -> b.get("downloads").getAsInt() - a.get("downloads").getAsInt());
		int p = pageNumber(page);
		JsonArray items = new JsonArray();
		for (int i = (p - 1) * 10; i < found.size() && i < p * 10; i++) {
			items.add(found.get(i));
		}
		JsonObject o = new JsonObject();
		o.addProperty("total", found.size());
		o.add("data", items);
		return o.toString();
	}

	/** The page (from 1, default 1) of the topics, 3 a page in file order: {"data":{"list":[...],"total_page":n}}. */
	private String topics(String page) {
		JsonArray all = data.getAsJsonArray("topics");
		int p = pageNumber(page);
		JsonArray items = new JsonArray();
		for (int i = (p - 1) * 3; i < all.size() && i < p * 3; i++) {
			items.add(topicAnswer(all.get(i).getAsJsonObject()));
		}
		JsonObject list = new JsonObject();
		list.add("list", items);
		list.addProperty("total_page", (all.size() + 2) / 3);
		JsonObject o = new JsonObject();
		o.add("data", list);
		return o.toString();
	}

	/** The page (from 1, default 1) of the game activities, 10 a page: {"total":n,"data":[...]}. */
	private String activities(String page) {
		JsonArray all = data.getAsJsonArray("activities");
		int p = pageNumber(page);
		JsonArray items = new JsonArray();
		for (int i = (p - 1) * 10; i < all.size() && i < p * 10; i++) {
			JsonObject activity = all.get(i).getAsJsonObject().deepCopy();
			activity.addProperty("image", url() + "/images/activity" + activity.get("id").getAsInt() + ".png");
			items.add(activity);
		}
		JsonObject o = list(items);
		o.addProperty("total", all.size());
		return o.toString();
	}

	/** The topic's games as full game objects: {"data":{"list":[game...]}}, or null for an unknown topic. */
	private String topicGames(JsonObject topic) {
		if (topic == null) {
			return null;
		}
		JsonObject list = new JsonObject();
		list.add("list", gamesOf(topic.getAsJsonArray("games")));
		JsonObject o = new JsonObject();
		o.add("data", list);
		return o.toString();
	}

	/**
	 * The home page: data.json's "homepage" with the banner images filled in, the topic ids answered as topics
	 * (with a numeric id) and the game ids of special, hot, new and list1-list4 as games: {"data":{...}}.
	 */
	private String homepage() {
		JsonObject page = data.getAsJsonObject("homepage").deepCopy();
		JsonArray slide = page.getAsJsonArray("slide");
		for (int i = 0; i < slide.size(); i++) {
			slide.get(i).getAsJsonObject().addProperty("image", url() + "/images/banner" + (i + 1) + ".png");
		}
		JsonArray topics = new JsonArray();
		for (JsonElement id : page.getAsJsonArray("topic")) {
			JsonObject t = topicAnswer(topic(id.getAsInt()));
			t.addProperty("id", id.getAsInt());
			topics.add(t);
		}
		page.add("topic", topics);
		page.add("special", game(page.get("special").getAsInt()));
		for (String key : new String[] {"hot", "new", "list1", "list2", "list3", "list4"}) {
			if (page.has(key)) {
				page.add(key, gamesOf(page.getAsJsonArray(key)));
			}
		}
		JsonObject o = new JsonObject();
		o.add("data", page);
		return o.toString();
	}

	/** The categories and the hot tiles, each with its image: {"data":{"cats":[...],"hot":[...]}}. */
	private String cats() {
		JsonArray cats = new JsonArray();
		for (JsonElement cat : data.getAsJsonArray("categories")) {
			JsonObject c = cat.getAsJsonObject().deepCopy();
			c.addProperty("image", url() + "/images/cat" + c.get("id").getAsInt() + ".png");
			cats.add(c);
		}
		JsonArray hot = new JsonArray();
		for (JsonElement tile : data.getAsJsonArray("hot_categories")) {
			JsonObject h = tile.getAsJsonObject().deepCopy();
			h.addProperty("image", url() + "/images/hot" + (hot.size() + 1) + ".png");
			hot.add(h);
		}
		JsonObject page = new JsonObject();
		page.add("cats", cats);
		page.add("hot", hot);
		JsonObject o = new JsonObject();
		o.add("data", page);
		return o.toString();
	}

	/**
	 * A page of the category's games: {"data":{"lists":[game...],"total_page":"n"}}, or null for an unknown category.
	 * tag_id (empty, missing or "null" for all) keeps the games with that tag; sort "hot" orders them most downloaded
	 * first, "new" newest (highest id) first, anything else keeps file order; page from 1 (default 1), 10 a page.
	 */
	private String categoryGames(JsonObject category, Map<String, String> params) {
		if (category == null) {
			return null;
		}
		String tag = params.get("tag_id");
		String sort = params.get("sort");
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement game : games()) {
			JsonObject g = game.getAsJsonObject();
			boolean tagged = tag == null || tag.isEmpty() || "null".equals(tag);
			for (JsonElement t : g.getAsJsonArray("tags")) {
				tagged |= t.getAsString().equals(tag);
			}
			if (tagged && g.get("category").getAsString().equals(category.get("title").getAsString())) {
				found.add(g);
			}
		}
		if ("hot".equals(sort)) {
			found.sort((a, b) -> b.get("downloads").getAsInt() - a.get("downloads").getAsInt());
		} else if ("new".equals(sort)) {
			found.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		}
		int p = pageNumber(params.get("page"));
		JsonArray items = new JsonArray();
		for (int i = (p - 1) * 10; i < found.size() && i < p * 10; i++) {
			items.add(found.get(i));
		}
		JsonObject list = new JsonObject();
		list.add("lists", items);
		list.addProperty("total_page", String.valueOf((found.size() + 9) / 10));
		JsonObject o = new JsonObject();
		o.add("data", list);
		return o.toString();
	}

	/**
	 * A page of a ranking: {"status":0,"message":"ok","data":{"total_page":n,"lists":[game...]}}, or null for an
	 * unknown type. "pc" orders every game by score, "online" the online games by downloads, "hot" every game by
	 * downloads, "new" every game newest (highest id) first; all high to low, ties in file order; page from 1, 10 a page.
	 */
	private String rank(String type, String page) {
		if (!"pc".equals(type) && !"online".equals(type) && !"hot".equals(type) && !"new".equals(type)) {
			return null;
		}
		String field = "pc".equals(type) ? "score" : "new".equals(type) ? "id" : "downloads";
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement game : games()) {
			if (!"online".equals(type) || game.getAsJsonObject().get("online").getAsBoolean()) {
				found.add(game.getAsJsonObject());
			}
		}
		found.sort((a, b) -> b.get(field).getAsInt() - a.get(field).getAsInt());
		int p = pageNumber(page);
		JsonArray items = new JsonArray();
		for (int i = (p - 1) * 10; i < found.size() && i < p * 10; i++) {
			items.add(found.get(i));
		}
		JsonObject list = new JsonObject();
		list.addProperty("total_page", (found.size() + 9) / 10);
		list.add("lists", items);
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("message", "ok");
		o.add("data", list);
		return o.toString();
	}

	/**
	 * The games newer than the installed ones: {"data":[game...]}, in file order, each game whose pkgname is listed
	 * in packages ("pkg:versionCode,...") with a version code lower than its version_code, plus its update_content
	 * (data.json's, else a default line). Entries that are not "pkg:number" are skipped.
	 */
	private String upgrades(String packages) {
		Map<String, Integer> installed = new HashMap<>();
		if (packages != null) {
			for (String entry : packages.split(",")) {
				int colon = entry.lastIndexOf(':');
				if (colon > 0 && entry.substring(colon + 1).matches("\\d{1,9}")) {
					int code = Integer.parseInt(entry.substring(colon + 1));
					installed.merge(entry.substring(0, colon), code, Math::min);
				}
			}
		}
		JsonArray items = new JsonArray();
		JsonArray raw = data.getAsJsonArray("games");
		JsonArray all = games();
		for (int i = 0; i < all.size(); i++) {
			JsonObject g = all.get(i).getAsJsonObject();
			Integer code = installed.get(g.get("pkgname").getAsString());
			if (code != null && code < g.get("version_code").getAsInt()) {
				JsonElement notes = raw.get(i).getAsJsonObject().get("update_content");
				g.addProperty("update_content", notes == null ? "修复已知问题，优化性能。" : notes.getAsString());
				items.add(g);
			}
		}
		JsonObject o = new JsonObject();
		o.add("data", items);
		return o.toString();
	}

	/**
	 * The gift centre for a user: {"data":{"banner":[...],"hot":[gift...],"last":[gift...]}}; banner has each banner's
	 * gift_id and image, hot the gifts marked hot (file order), last the 5 newest (highest id first).
	 */
	private synchronized String giftCentre(String user) {
		JsonArray banners = new JsonArray();
		for (JsonElement b : data.getAsJsonArray("gift_banners")) {
			JsonObject banner = b.getAsJsonObject().deepCopy();
			banner.addProperty("image", url() + "/images/giftbanner" + (banners.size() + 1) + ".png");
			banners.add(banner);
		}
		JsonArray hot = new JsonArray();
		List<JsonObject> newest = new ArrayList<>();
		for (JsonElement g : data.getAsJsonArray("gifts")) {
			if (g.getAsJsonObject().get("hot").getAsBoolean()) {
				hot.add(giftAnswer(g.getAsJsonObject(), user));
			}
			newest.add(g.getAsJsonObject());
		}
		newest.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		JsonArray last = new JsonArray();
		for (int i = 0; i < newest.size() && i < 5; i++) {
			last.add(giftAnswer(newest.get(i), user));
		}
		JsonObject centre = new JsonObject();
		centre.add("banner", banners);
		centre.add("hot", hot);
		centre.add("last", last);
		JsonObject o = new JsonObject();
		o.add("data", centre);
		return o.toString();
	}

	/**
	 * A user claims a gift: {"status":0,"message":"领取成功","data":gift} with the user's code ("LB<gift id>-<serial>"),
	 * what remains one lower and the user remembered; status 2 "已经领取了哦！" when the user has it already, status 1
	 * "没有礼包了哦！" when none remain; null for an unknown gift or no user.
	 */
	private synchronized String claim(String giftId, String user) {
		JsonObject gift = giftId != null && giftId.matches("\\d{1,9}") ? gift(Integer.parseInt(giftId)) : null;
		if (gift == null || user == null || user.isEmpty()) {
			return null;
		}
		int id = gift.get("id").getAsInt();
		int remain = gift.get("remain").getAsInt();
		Map<Integer, String> mine = claims.computeIfAbsent(user, k -> new LinkedHashMap<>());
		JsonObject o = new JsonObject();
		if (mine.containsKey(id)) {
			o.addProperty("status", 2);
			o.addProperty("message", "已经领取了哦！");
		} else if (remain <= 0) {
			o.addProperty("status", 1);
			o.addProperty("message", "没有礼包了哦！");
		} else {
			gift.addProperty("remain", remain - 1);
			mine.put(id, String.format("LB%d-%04d", id, gift.get("total").getAsInt() - remain + 1));
			o.addProperty("status", 0);
			o.addProperty("message", "领取成功");
			o.add("data", giftAnswer(gift, user));
		}
		return o.toString();
	}

	/** The gifts the user claimed, in claim order: {"data":[gift...]}. */
	private synchronized String myGifts(String user) {
		JsonArray items = new JsonArray();
		for (int id : claims.getOrDefault(user, Collections.emptyMap()).keySet()) {
			items.add(giftAnswer(gift(id), user));
		}
		JsonObject o = new JsonObject();
		o.add("data", items);
		return o.toString();
	}

	/** One gift for the user: {"data":gift}, or null for an unknown id. */
	private synchronized String giftDetail(int id, String user) {
		JsonObject gift = gift(id);
		if (gift == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.add("data", giftAnswer(gift, user));
		return o.toString();
	}

	/** The gift of data.json with the id (its remain as claimed so far), or null. */
	private JsonObject gift(int id) {
		for (JsonElement gift : data.getAsJsonArray("gifts")) {
			if (gift.getAsJsonObject().get("id").getAsInt() == id) {
				return gift.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * A gift as answered to a user: id, game_id, title (the game's title and the gift's name), gift_title (the name),
	 * icon (the game's), content, total, remian (sic, what remains), received_count, and is_received and code (empty
	 * when not claimed) for the user.
	 */
	private JsonObject giftAnswer(JsonObject gift, String user) {
		int id = gift.get("id").getAsInt();
		JsonObject game = game(gift.get("game_id").getAsInt());
		String code = claims.getOrDefault(user, Collections.emptyMap()).get(id);
		JsonObject g = new JsonObject();
		g.addProperty("id", id);
		g.addProperty("game_id", game.get("id").getAsInt());
		g.addProperty("title", game.get("title").getAsString() + " " + gift.get("name").getAsString());
		g.addProperty("gift_title", gift.get("name").getAsString());
		g.add("icon", game.get("icon"));
		g.add("content", gift.get("content"));
		g.add("total", gift.get("total"));
		g.add("remian", gift.get("remain"));
		g.addProperty("received_count", gift.get("total").getAsInt() - gift.get("remain").getAsInt());
		g.addProperty("is_received", code != null);
		g.addProperty("code", code == null ? "" : code);
		return g;
	}

	/** The category of data.json with the id, or null. */
	private JsonObject category(int id) {
		for (JsonElement cat : data.getAsJsonArray("categories")) {
			if (cat.getAsJsonObject().get("id").getAsInt() == id) {
				return cat.getAsJsonObject();
			}
		}
		return null;
	}

	/** The games with the ids, in that order. */
	private JsonArray gamesOf(JsonArray ids) {
		JsonArray games = new JsonArray();
		for (JsonElement id : ids) {
			games.add(game(id.getAsInt()));
		}
		return games;
	}

	/** The topic of data.json with the id, or null. */
	private JsonObject topic(int id) {
		for (JsonElement topic : data.getAsJsonArray("topics")) {
			if (topic.getAsJsonObject().get("id").getAsInt() == id) {
				return topic.getAsJsonObject();
			}
		}
		return null;
	}

	/** The activity of data.json with the id, or null. */
	private JsonObject activity(int id) {
		for (JsonElement activity : data.getAsJsonArray("activities")) {
			if (activity.getAsJsonObject().get("id").getAsInt() == id) {
				return activity.getAsJsonObject();
			}
		}
		return null;
	}

	/** A topic as answered: id and updated_at as strings, title, review and image; no games. */
	private JsonObject topicAnswer(JsonObject topic) {
		JsonObject t = new JsonObject();
		t.addProperty("id", topic.get("id").getAsString());
		t.addProperty("title", topic.get("title").getAsString());
		t.addProperty("review", topic.get("review").getAsString());
		t.addProperty("updated_at", topic.get("updated_at").getAsString());
		t.addProperty("image", url() + "/images/topic" + topic.get("id").getAsInt() + ".png");
		return t;
	}

	/**
	 * All games, each a fresh copy with icon, download_link, size, md5, download_display, cat and review filled in,
	 * and without update_content.
	 */
	private JsonArray games() {
		JsonArray out = new JsonArray();
		for (JsonElement game : data.getAsJsonArray("games")) {
			int id = game.getAsJsonObject().get("id").getAsInt();
			JsonObject g = game.getAsJsonObject().deepCopy();
			g.remove("update_content");
			g.addProperty("icon", url() + "/icons/" + id + ".png");
			g.addProperty("download_link", url() + "/apk/" + id + ".apk");
			g.addProperty("size", String.valueOf(apk(id).length));
			g.addProperty("md5", md5(id));
			g.addProperty("download_display", String.valueOf(g.get("downloads").getAsInt()));
			g.add("cat", g.get("category"));
			g.add("review", g.get("description"));
			out.add(g);
		}
		return out;
	}

	/** The game with the id (filled in as by {@link #games()}), or null. */
	private JsonObject game(int id) {
		for (JsonElement game : games()) {
			if (game.getAsJsonObject().get("id").getAsInt() == id) {
				return game.getAsJsonObject();
			}
		}
		return null;
	}

	/** A zip holding a manifest text naming the package and about 300 KB of random bytes seeded by the id. */
	private static byte[] makeApk(int id, String pkgname) throws IOException {
		byte[] random = new byte[300 * 1024];
		new Random(id).nextBytes(random);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"" + pkgname + "\"/>\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("assets/data.bin"));
			zip.write(random);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/** A width x height PNG in one colour derived from the id (48x48 for an icon). */
	private static byte[] image(int id, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(id * 0.29f % 1, 0.6f, 0.9f);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String md5(byte[] bytes) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The items whose field contains the text (all when the text is empty). */
	private static JsonArray filter(JsonArray items, String field, String text) {
		JsonArray out = new JsonArray();
		for (JsonElement item : items) {
			if (text == null || item.getAsJsonObject().get(field).getAsString().contains(text)) {
				out.add(item);
			}
		}
		return out;
	}

	/** The page number of a page parameter: from 1, default 1. */
	private static int pageNumber(String page) {
		return page != null && page.matches("\\d{1,6}") && Integer.parseInt(page) > 0 ? Integer.parseInt(page) : 1;
	}

	private static JsonObject list(JsonArray items) {
		JsonObject o = new JsonObject();
		o.addProperty("total", items.size());
		o.add("data", items);
		return o;
	}

	private static Map<String, String> parse(String raw) {
		Map<String, String> params = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
