/*
 * Stand-in for the app's school API server (the host that MyApplication's url names), which
 * can't be had here. A JDK HttpServer on 127.0.0.1: every answer is computed from the seed data
 * in stubs/server/seed/ and from what earlier requests stored. The route classes beside it
 * (ContentRoutes, AccountRoutes, ExamRoutes, OpinionRoutes) serve the paths that
 * com.dorvator.utils.Constants builds, in the JSON shapes the app's entities read.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=schoolserver.SchoolServer [-Dexec.args=8080]
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {
	/** Folder of the seed data and media files. */
	public static final File STUBS = new File("stubs/server").getAbsoluteFile();
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	/** One request as the routes see it. */
	public static class Req {
		final Matcher matcher;
		final Map<String, String> query;
		final byte[] body;

		Req(Matcher matcher, Map<String, String> query, byte[] body) {
			this.matcher = matcher;
			this.query = query;
			this.body = body;
		}

		/** The n-th group of the route's pattern. */
		public String arg(int n) {
			return matcher.group(n);
		}

		public long longArg(int n) {
			return Long.parseLong(matcher.group(n));
		}

		public int intArg(int n) {
			return Integer.parseInt(matcher.group(n));
		}

		/** A query parameter, decoded; null when absent. */
		public String query(String name) {
			return query.get(name);
		}

		/** The JSON body (the app's POSTs of a map). */
		public JsonObject json() {
			return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** A route's work: returns the object to send as JSON, or a {@link Raw} body. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** Bytes sent as they are (media, images, pages). */
	public static class Raw {
		final byte[] bytes;
		final String type;

		public Raw(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	private static class Route {
		final String method;
		final Pattern pattern;
		final Handler handler;

		Route(String method, Pattern pattern, Handler handler) {
			this.method = method;
			this.pattern = pattern;
			this.handler = handler;
		}
	}

	private final List<Route> routes = new ArrayList<>();
	private final HttpServer http;
	/** "METHOD path" of every request served, in order. */
	public final List<String> requests = new ArrayList<>();
	public ContentRoutes content;
	public AccountRoutes accounts;
	public ExamRoutes exams;
	public OpinionRoutes opinions;

	public SchoolServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::serve);
		reset();
	}

	/** Forgets all that requests stored: back to the seed data alone. */
	public synchronized void reset() {
		routes.clear();
		requests.clear();
		content = new ContentRoutes(this);
		accounts = new AccountRoutes(this);
		exams = new ExamRoutes(this);
		opinions = new OpinionRoutes(this);
	}

	public SchoolServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** http://127.0.0.1:port/ */
	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** The API base that the app's url must be set to. */
	public String apiUrl() {
		return root() + "v1/api/";
	}

	/** Registers a route; the pattern is matched against the whole path after /v1/api/ (or after / for files). */
	public void route(String method, String pattern, Handler handler) {
		routes.add(new Route(method, Pattern.compile(pattern), handler));
	}

	/** Registers a route ahead of the others, so that it answers its paths in their place (until reset). */
	public synchronized void routeFirst(String method, String pattern, Handler handler) {
		routes.add(0, new Route(method, Pattern.compile(pattern), handler));
	}

	/** Writes a line to the server's log (standard output). */
	public void log(String line) {
		System.out.println("[school-server] " + line);
	}

	/** The usual envelope: errorCode 0, errorMessage "ok" and the result. */
	public static Map<String, Object> ok(Object result) {
		return envelope(0, "ok", result);
	}

	/** A refusal: errorCode 1 with the message, no result. */
	public static Map<String, Object> fail(String message) {
		return envelope(1, message, null);
	}

	private static Map<String, Object> envelope(int code, String message, Object result) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("errorCode", code);
		map.put("errorMessage", message);
		map.put("result", result);
		return map;
	}

	/** Reads a seed file of stubs/server/seed/ as JSON. */
	public static JsonElement seed(String name) {
		try {
			byte[] bytes = Files.readAllBytes(new File(STUBS, "seed/" + name).toPath());
			return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("seed file " + name, e);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String rawPath = exchange.getRequestURI().getRawPath();
		String path = rawPath.startsWith("/v1/api/") ? rawPath.substring("/v1/api/".length()) : rawPath.substring(1);
		path = URLDecoder.decode(path, "UTF-8");
		byte[] body = readAll(exchange.getRequestBody());
		Object answer = null;
		int status = 404;
		synchronized (this) {
			requests.add(method + " " + path);
		}
		try {
			for (Route route : snapshot()) {
				Matcher m = route.pattern.matcher(path);
				if (route.method.equals(method) && m.matches()) {
					Req req = new Req(m, parseQuery(exchange.getRequestURI().getRawQuery()), body);
					synchronized (this) {
						answer = route.handler.handle(req);
					}
					status = 200;
					break;
				}
			}
		} catch (Exception e) {
			status = 500;
			answer = fail(String.valueOf(e));
		}
		byte[] bytes;
		String type;
		if (answer instanceof Raw) {
			bytes = ((Raw) answer).bytes;
			type = ((Raw) answer).type;
		} else {
			bytes = GSON.toJson(answer == null ? fail("no such path: " + path) : answer).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		log(method + " /" + path + " -> " + status);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	private synchronized List<Route> snapshot() {
		return new ArrayList<>(routes);
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0; ) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}


	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		SchoolServer server = new SchoolServer(port).start();
		System.out.println("School server stand-in at " + server.apiUrl());
	}
}
