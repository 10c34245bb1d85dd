package cn.lt.game.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the store's backend (SERVER_HOST) and its data centre (DCENTER_HOST), both served on one local port.
 * It answers the paths the app calls from stubs/server/data.json, and logs every request it gets
 * ("METHOD /path {params}") to standard output and to {@link #log()}. An unknown path answers 404.
 * Start: mvn -q test-compile exec:java [-Dserver.port=8080]
 */
public class StubServer {

	private final HttpServer http;
	private final JsonObject data;
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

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

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String raw = "POST".equals(method) ? new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)
				: exchange.getRequestURI().getRawQuery();
		Map<String, String> params = parse(raw);
		String entry = method + " " + path + " " + params;
		log.add(entry);
		System.out.println(entry);
		String body = answer(path, params);
		byte[] bytes = (body == null ? "{\"error\":\"no such path\"}" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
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
			return list(filter(games(), "name", params.get("keyword"))).toString();
		default:
			return null;
		}
	}

	private JsonArray games() {
		return data.getAsJsonArray("games");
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
