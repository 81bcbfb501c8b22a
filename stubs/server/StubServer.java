/*
 * Stand-in for the app's backend, which cannot be had: a small working replacement on the JDK's
 * com.sun.net.httpserver. It serves POST <any path>/NNNN.do for the codes that the app calls, form
 * fields in (multipart for uploads), JSON out with errorCode ("000000" on success) and errorMsg.
 * State is kept in memory, seeded from data.json beside this file; the user of "my ..." calls comes
 * from the cookie set at login; uploads are stored and served back from this server.
 * Start: java server.StubServer [port] (README).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	/** One endpoint: answers the request with the fields of a successful reply, or throws Failure. */
	public interface Api {
		void handle(Request request, JsonObject reply) throws Exception;
	}

	/** A refusal that the app shows: errorCode and errorMsg. */
	public static class Failure extends Exception {
		final String code;

		public Failure(String message) {
			this("999999", message);
		}

		public Failure(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static final int PAGE_SIZE = 10;
	private static final String COOKIE = "QMQSESSION";

	public final JsonObject data;
	private final File staticDir;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private HttpServer http;

	public StubServer(File dataFile) throws IOException {
		Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8);
		data = new Gson().fromJson(in, JsonObject.class);
		in.close();
		staticDir = new File(dataFile.getParentFile(), "static");
		Start.register(this);
		Teaching.register(this);
		Accounts.register(this);
		Activities.register(this);
		Chat.register(this);
		Invites.register(this);
		Circle.register(this);
		Venues.register(this);
		Orders.register(this);
		Search.register(this);
	}

	public void on(String code, Api api) {
		apis.put(code, api);
	}

	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer server = new StubServer(new File(System.getProperty("qmq.data", "stubs/server/data.json")));
		server.start(port);
		System.out.println("backend stand-in at http://127.0.0.1:" + server.port() + "/doubao_inteface/");
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/upload/")) {
				byte[] file = uploads.get(path.substring("/upload/".length()));
				send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/jpeg");
				return;
			}
			if (path.startsWith("/static/")) {
				File file = new File(staticDir, new File(path).getName());
				send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0], "image/png");
				return;
			}
			Request request = new Request(this, exchange);
			String code = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
			JsonObject reply = new JsonObject();
			Api api = apis.get(code);
			try {
				if (api == null)
					throw new Failure("404", "未知接口 " + code);
				api.handle(request, reply);
				reply.addProperty("errorCode", "000000");
				reply.addProperty("errorMsg", "成功");
			} catch (Failure failure) {
				reply = new JsonObject();
				reply.addProperty("errorCode", failure.code);
				reply.addProperty("errorMsg", failure.getMessage());
			}
			String params = request.params.toString();
			System.out.println("backend: " + code + " " + (params.length() > 200 ? params.substring(0, 200) + "..." : params) + " -> " + reply.get("errorCode"));
			if (request.newSession != null)
				exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + request.newSession + "; Path=/");
			// the seed data's pictures are served from static/ on this server
			String body = reply.toString().replace("\"/static/", "\"http://" + request.host + "/static/");
			send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---- the data ----

	/** The rows of a table of data.json (made when missing). */
	public JsonArray table(String name) {
		if (!data.has(name))
			data.add(name, new JsonArray());
		return data.getAsJsonArray(name);
	}

	public List<JsonObject> rows(String name) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : table(name))
			rows.add(row.getAsJsonObject());
		return rows;
	}

	public JsonObject find(String table, String field, String value) {
		for (JsonObject row : rows(table))
			if (row.has(field) && row.get(field).getAsString().equals(value))
				return row;
		return null;
	}

	public JsonObject get(String table, String id) throws Failure {
		JsonObject row = find(table, "id", id);
		if (row == null)
			throw new Failure("记录不存在");
		return row;
	}

	/** Adds a row with a new id to a table. */
	public synchronized JsonObject insert(String table, JsonObject row) {
		long max = 0;
		for (JsonObject other : rows(table))
			max = Math.max(max, Long.parseLong(other.get("id").getAsString()));
		row.addProperty("id", String.valueOf(max + 1));
		table(table).add(row);
		return row;
	}

	public static JsonArray array(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows)
			array.add(row);
		return array;
	}

	/** Page `page` (1-based) of PAGE_SIZE rows. */
	public static List<JsonObject> page(List<JsonObject> rows, Request request) {
		int page = Math.max(1, request.integer("page", 1));
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Distance text between the request's position and a row's longitude/latitude. */
	public static String range(Request request, JsonObject row) {
		double km = kilometres(request, row);
		return km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
	}

	public static double kilometres(Request request, JsonObject row) {
		String lat = request.param("latitude"), lng = request.param("longitude");
		if (lat == null || lat.isEmpty() || lng == null || lng.isEmpty() || !row.has("latitude"))
			return -1;
		double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(row.get("latitude").getAsDouble());
		double dLa = la2 - la1, dLo = Math.toRadians(row.get("longitude").getAsDouble() - Double.parseDouble(lng));
		double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** Stores an uploaded image and gives the address that serves it back. */
	public String store(Request request, byte[] image, String name) {
		String key = UUID.randomUUID().toString().replace("-", "") + "_" + name.replaceAll("[^A-Za-z0-9.]", "");
		uploads.put(key, image);
		return "http://" + request.host + "/upload/" + key;
	}

	// ---- the request ----

	public static class Request {
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final String host;
		private final StubServer server;
		private final String session;
		String newSession;

		Request(StubServer server, HttpExchange exchange) throws IOException {
			this.server = server;
			this.host = exchange.getRequestHeaders().getFirst("Host");
			String cookies = exchange.getRequestHeaders().getFirst("Cookie"), found = null;
			if (cookies != null)
				for (String cookie : cookies.split(";\\s*"))
					if (cookie.startsWith(COOKIE + "="))
						found = cookie.substring(COOKIE.length() + 1);
			session = found;
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				multipart(body, type.substring(type.indexOf("boundary=") + 9));
			else
				form(new String(body, StandardCharsets.UTF_8));
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null)
				form(query);
		}

		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String otherwise) {
			String value = params.get(name);
			return value == null ? otherwise : value;
		}

		public int integer(String name, int otherwise) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return otherwise;
			}
		}

		public String required(String name) throws Failure {
			String value = params.get(name);
			if (value == null || value.isEmpty())
				throw new Failure("缺少参数 " + name);
			return value;
		}

		/** The logged-in user, or null. */
		public JsonObject user() {
			String id = session == null ? null : server.sessions.get(session);
			return id == null ? null : server.find("users", "id", id);
		}

		public JsonObject login() throws Failure {
			JsonObject user = user();
			if (user == null)
				throw new Failure("请先登录");
			return user;
		}

		/** Ties this client to the user (the cookie of a new session). */
		public void signIn(JsonObject user) {
			newSession = UUID.randomUUID().toString();
			server.sessions.put(newSession, user.get("id").getAsString());
		}

		public void signOut() {
			if (session != null)
				server.sessions.remove(session);
		}

		private void form(String body) throws IOException {
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		private void multipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + boundary.replace("\"", ""))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0)
					continue;
				String head = part.substring(0, split), value = part.substring(split + 4);
				if (value.endsWith("\r\n"))
					value = value.substring(0, value.length() - 2);
				String name = between(head, "name=\""), file = between(head, "filename=\"");
				if (name == null)
					continue;
				if (file != null)
					files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
				else
					params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}

		private static String between(String head, String start) {
			int from = head.indexOf(start);
			return from < 0 ? null : head.substring(from + start.length(), head.indexOf('"', from + start.length()));
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
	}
}
