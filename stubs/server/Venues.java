/*
 * Backend stand-in (see StubServer): venues and booking: venue list, detail, sessions by day,
 * session detail, booking and joining, reviews, collect toggle and the call count.
 * A venue's sessions ("goods") are made at start from its daily slots ("slots") for today and the
 * next six days, so the seed never goes stale; a seeded order names its session by a slot and a day
 * offset. Booking and joining (here, and accepting an invitation in Invites) add to "orders".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Failure;
import server.StubServer.Request;

class Venues {
	static final int DAYS = 7;

	static void register(final StubServer server) {
		try {
			makeGoods(server);
		} catch (Failure e) {
			throw new IllegalStateException("data.json: " + e.getMessage());
		}

		// 1009 venue list of a city by sport and area, sorted (1 price, 2 distance, 3 collections, 4 rating)
		server.on("1009", (request, reply) -> {
			List<JsonObject> sites = new ArrayList<JsonObject>();
			for (JsonObject site : server.rows("sites"))
				if (same(site, "cityName", request.param("cityId")) && same(site, "categoryId", request.param("categoryId"))
						&& same(site, "areaName", request.param("areaId")))
					sites.add(site);
			Comparator<JsonObject> order;
			switch (request.param("state", "0")) {
			case "1":
				order = Comparator.comparingDouble(site -> site.get("price").getAsDouble());
				break;
			case "2":
				order = Comparator.comparingDouble(site -> StubServer.kilometres(request, site));
				break;
			case "3":
				order = Comparator.comparingInt((JsonObject site) -> collections(server, site)).reversed();
				break;
			case "4":
				order = Comparator.comparingDouble((JsonObject site) -> scores(server, site)[0]).reversed();
				break;
			default:
				order = Comparator.comparingInt(site -> site.get("id").getAsInt());
			}
			Collections.sort(sites, order);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject site : StubServer.page(sites, request))
				rows.add(Start.site(server, site, request));
			reply.add("rows", StubServer.array(rows));
		});

		// 1010 venue detail: photos, the venue with its scores and my collection, today's sessions
		server.on("1010", (request, reply) -> {
			JsonObject site = server.get("sites", request.required("id"));
			reply.add("stadiumsImage", site.get("photos"));
			reply.add("showImage", site.get("showImages"));
			reply.add("stadium", detail(server, site, request));
			reply.add("goodsList", StubServer.array(sessions(server, site, day(0))));
		});

		// 1013 a venue's sessions of a day ("yyyy-M-d")
		server.on("1013", (request, reply) -> {
			JsonObject site = server.get("sites", request.required("id"));
			reply.add("goodsList", StubServer.array(sessions(server, site, request.required("orderTime"))));
		});

		// 1011 session detail with its players; flag "1" (joining: ParticipateActivity) gives the
		// price of a place, else the whole session's (booking: BookActivity divides it itself); a
		// messageId names a chat invitation into it
		server.on("1011", (request, reply) -> {
			JsonObject good = server.get("goods", request.required("id"));
			Invites.received(server, request, good);
			reply.add("goods", goodDetail(server, good, request));
		});

		// 1012 order a session: flag "0" books it (payType "1" AA, "0" with num places left open),
		// another flag takes one of its open places; status "1" applies, to a free session only
		server.on("1012", (request, reply) -> {
			String me = request.login().get("id").getAsString(), flag = request.param("flag", "0");
			JsonObject good = server.get("goods", request.required("id"));
			if (!flag.equals("0") && "1".equals(request.param("status")) && good.get("price").getAsDouble() > 0)
				throw new Failure("该场次需要付费");
			Integer open = "0".equals(request.param("payType")) ? request.integer("num", -1) : null;
			reply.addProperty("orderNo", take(server, good, me, flag, open).get("orderNo").getAsString());
		});

		// 1031 a venue's reviews by satisfaction (0 very happy .. 3 unhappy), newest first, with the counts
		server.on("1031", (request, reply) -> {
			String id = request.required("id");
			int[] counts = new int[4];
			List<JsonObject> comments = new ArrayList<JsonObject>();
			for (JsonObject comment : server.rows("siteComments"))
				if (comment.get("siteId").getAsString().equals(id)) {
					counts[comment.get("status").getAsInt()]++;
					if (same(comment, "status", request.param("status")))
						comments.add(comment);
				}
			Collections.sort(comments, Comparator.comparing((JsonObject comment) -> comment.get("createDate").getAsString()).reversed());
			JsonArray list = new JsonArray();
			for (JsonObject comment : StubServer.page(comments, request)) {
				JsonObject author = server.find("users", "id", comment.get("memberId").getAsString());
				JsonObject row = new JsonObject();
				row.addProperty("memberName", author.get("niceName").getAsString());
				row.addProperty("memberImages", author.get("photoThumbnail").getAsString());
				row.addProperty("content", comment.get("content").getAsString());
				row.addProperty("createDate", comment.get("createDate").getAsString());
				row.add("replyImages", comment.get("images"));
				row.add("member", Start.player(server, author, request));
				list.add(row);
			}
			JsonObject result = new JsonObject();
			result.addProperty("all", String.valueOf(counts[0] + counts[1] + counts[2] + counts[3]));
			result.addProperty("veryHappy", String.valueOf(counts[0]));
			result.addProperty("happy", String.valueOf(counts[1]));
			result.addProperty("general", String.valueOf(counts[2]));
			result.addProperty("notHappy", String.valueOf(counts[3]));
			result.add("replyList", list);
			reply.add("reply", result);
		});

		// 1034 collect or uncollect a venue
		server.on("1034", (request, reply) -> {
			String me = request.login().get("id").getAsString();
			String site = server.get("sites", request.required("stadiumId")).get("id").getAsString();
			synchronized (server) {
				JsonObject mine = collection(server, me, site);
				if (mine != null)
					server.table("collections").remove(mine);
				else {
					mine = new JsonObject();
					mine.addProperty("memberId", me);
					mine.addProperty("siteId", site);
					server.table("collections").add(mine);
				}
			}
		});

		// 1072 count a call to the venue
		server.on("1072", (request, reply) -> {
			JsonObject site = server.get("sites", request.required("id"));
			synchronized (server) {
				site.addProperty("phoneNum", site.get("phoneNum").getAsInt() + 1);
			}
		});
	}

	/**
	 * The sessions of today and the next days from the venues' daily slots; then the seeded orders
	 * (a slot on a day after today, or before it for past ones) take their places in their sessions.
	 */
	private static void makeGoods(StubServer server) throws Failure {
		for (int day = 0; day < DAYS; day++)
			for (JsonObject slot : server.rows("slots"))
				good(server, slot.get("id").getAsString(), day);
		for (JsonObject order : server.rows("orders")) {
			JsonObject good = good(server, order.remove("slotId").getAsString(), order.remove("day").getAsInt());
			String flag = order.get("flag").getAsString();
			describe(server, order, good, seat(good, order.get("memberId").getAsString(), flag, null), flag);
		}
	}

	/** The session of a slot on a day (days after today), made when missing. */
	private static JsonObject good(StubServer server, String slotId, int day) throws Failure {
		for (JsonObject good : server.rows("goods"))
			if (good.get("slotId").getAsString().equals(slotId) && good.get("orderTime").getAsString().equals(day(day)))
				return good;
		JsonObject good = server.get("slots", slotId).deepCopy();
		good.remove("id");
		good.addProperty("slotId", slotId);
		good.addProperty("orderTime", day(day));
		good.addProperty("missNum", good.get("number").getAsInt());
		good.add("memberIds", new JsonArray());
		return server.insert("goods", good);
	}

	/** A date "yyyy-M-d" (as the app writes it) days after today. */
	static String day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return new SimpleDateFormat("yyyy-M-d").format(calendar.getTime());
	}

	/** The row matches the value of a filter, or the filter is not given. */
	private static boolean same(JsonObject row, String field, String value) {
		return value == null || value.isEmpty() || row.get(field).getAsString().equals(value);
	}

	private static int collections(StubServer server, JsonObject site) {
		int count = 0;
		for (JsonObject collection : server.rows("collections"))
			if (collection.get("siteId").getAsString().equals(site.get("id").getAsString()))
				count++;
		return count;
	}

	private static JsonObject collection(StubServer server, String member, String site) {
		for (JsonObject collection : server.rows("collections"))
			if (collection.get("memberId").getAsString().equals(member) && collection.get("siteId").getAsString().equals(site))
				return collection;
		return null;
	}

	/** Overall, environment and service scores from the venue's reviews; and their count. */
	private static double[] scores(StubServer server, JsonObject site) {
		double environment = 0, service = 0, count = 0;
		for (JsonObject comment : server.rows("siteComments"))
			if (comment.get("siteId").getAsString().equals(site.get("id").getAsString())) {
				environment += comment.get("score").getAsInt();
				service += comment.get("serviceScore").getAsInt();
				count++;
			}
		if (count == 0)
			return new double[] { 0, 0, 0, 0 };
		return new double[] { Math.round((environment + service) / count * 5) / 10.0, environment / count, service / count, count };
	}

	/** A venue with the detail fields the app's Site reads. */
	private static JsonObject detail(StubServer server, JsonObject site, Request request) {
		JsonObject row = Start.site(server, site, request);
		row.remove("photos");
		row.remove("showImages");
		double[] scores = scores(server, site);
		row.addProperty("zongScore", scores[0]);
		row.addProperty("score", Math.round(scores[1]));
		row.addProperty("serviceScore", Math.round(scores[2]));
		row.addProperty("number", String.valueOf((int) scores[3]));
		JsonObject user = request.user();
		boolean mine = user != null && collection(server, user.get("id").getAsString(), site.get("id").getAsString()) != null;
		row.addProperty("collectionStatus", mine ? "1" : "0");
		return row;
	}

	/** The open sessions of a venue on a day, by start time, as the app's Good reads them. */
	private static List<JsonObject> sessions(StubServer server, JsonObject site, String date) {
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonObject good : server.rows("goods"))
			if (good.get("siteId").getAsString().equals(site.get("id").getAsString()) && good.get("orderTime").getAsString().equals(date)
					&& !good.get("status").getAsString().equals("2"))
				goods.add(good);
		Collections.sort(goods, Comparator.comparing((JsonObject good) -> good.get("beginTime").getAsString()));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject good : goods) {
			boolean join = good.get("status").getAsString().equals("1");
			double share = join ? good.get("number").getAsInt() : 1; // 参与的场次按人计价
			JsonObject row = new JsonObject();
			row.addProperty("id", good.get("id").getAsString());
			row.addProperty("price", String.valueOf(Math.round(good.get("price").getAsDouble() / share * 10) / 10.0));
			row.addProperty("originalPrice", String.valueOf(Math.round(good.get("originalPrice").getAsDouble() / share * 10) / 10.0));
			row.addProperty("status", good.get("status").getAsString());
			row.addProperty("orderType", join ? good.get("missNum").getAsString() : "未订");
			row.addProperty("beginTime", good.get("beginTime").getAsString());
			row.addProperty("endTime", good.get("endTime").getAsString());
			row.addProperty("type", good.get("type").getAsString());
			row.addProperty("orderTime", date);
			rows.add(row);
		}
		return rows;
	}

	static String timeDetails(JsonObject good) {
		return good.get("orderTime").getAsString() + " " + good.get("beginTime").getAsString() + "-" + good.get("endTime").getAsString();
	}

	/** When a session starts. */
	static long start(JsonObject good) {
		return time(good.get("orderTime").getAsString() + " " + good.get("beginTime").getAsString(), "yyyy-M-d HH:mm");
	}

	/** Whether a session was on a day before today. */
	static boolean past(JsonObject good) {
		return time(good.get("orderTime").getAsString(), "yyyy-M-d") < time(day(0), "yyyy-M-d");
	}

	private static long time(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("场次时间有误: " + text);
		}
	}

	/** A place's part of a session's price (field price or originalPrice). */
	static double place(JsonObject good, String field) {
		return Math.round(good.get(field).getAsDouble() / good.get("number").getAsInt() * 100) / 100.0;
	}

	/**
	 * A session as the app's GoodDetail reads it: venue, price of the whole session or of a place
	 * (flag "1"), players; their phones (status "1") are shown to those in the session.
	 */
	static JsonObject goodDetail(StubServer server, JsonObject good, Request request) throws Failure {
		JsonObject site = server.get("sites", good.get("siteId").getAsString());
		boolean join = "1".equals(request.param("flag"));
		JsonObject me = request.user();
		boolean in = me != null && good.getAsJsonArray("memberIds").contains(me.get("id"));
		JsonObject row = new JsonObject();
		row.addProperty("id", good.get("id").getAsString());
		row.addProperty("stadiumId", site.get("id").getAsString());
		row.addProperty("stadiumName", site.get("name").getAsString());
		row.addProperty("stadiumImage", site.get("photoThumbnail").getAsString());
		row.addProperty("categoryId", site.get("categoryId").getAsString());
		row.addProperty("tiemDetails", timeDetails(good));
		row.addProperty("details", good.get("details").getAsString());
		row.addProperty("status", good.get("invoice").getAsInt());
		row.addProperty("moeny", join ? place(good, "price") : good.get("price").getAsDouble());
		row.addProperty("number", good.get("number").getAsInt());
		row.addProperty("originalPrice", String.valueOf(join ? place(good, "originalPrice") : good.get("originalPrice").getAsDouble()));
		row.addProperty("address", site.get("address").getAsString());
		row.addProperty("longitude", site.get("longitude").getAsString());
		row.addProperty("latitude", site.get("latitude").getAsString());
		row.addProperty("beginTime", good.get("beginTime").getAsString());
		row.addProperty("endTime", good.get("endTime").getAsString());
		row.addProperty("flag", good.get("status").getAsString());
		row.addProperty("missNum", good.get("missNum").getAsInt());
		row.addProperty("allNum", good.get("number").getAsInt());
		JsonArray members = new JsonArray();
		for (JsonElement id : good.getAsJsonArray("memberIds")) {
			JsonObject member = Start.player(server, server.get("users", id.getAsString()), request);
			member.addProperty("status", in ? "1" : "0");
			members.add(member);
		}
		row.add("memberList", members);
		return row;
	}

	/** Takes me into a session (see seat) and adds my order. */
	static JsonObject take(StubServer server, JsonObject good, String me, String flag, Integer open) throws Failure {
		synchronized (server) {
			double money = seat(good, me, flag, open);
			JsonObject order = new JsonObject();
			order.addProperty("memberId", me);
			order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (server.table("orders").size() + 1));
			order.addProperty("createDate", StubServer.now());
			return server.insert("orders", describe(server, order, good, money, flag));
		}
	}

	/**
	 * Takes me into a session: flag "0" books it, AA (open null: the others' places left open, a
	 * place's price) or for a count (open places left, the whole price); another flag takes one of
	 * its open places. Gives what I pay.
	 */
	private static double seat(JsonObject good, String me, String flag, Integer open) throws Failure {
		int number = good.get("number").getAsInt();
		double money = place(good, "price");
		if (!flag.equals("0")) {
			if (good.getAsJsonArray("memberIds").contains(new JsonPrimitive(me)))
				throw new Failure("您已参与该场次");
			if (good.get("missNum").getAsInt() <= 0)
				throw new Failure("该场次人数已满");
			if (!good.get("status").getAsString().equals("1"))
				throw new Failure("该场次不能参与");
			good.addProperty("missNum", good.get("missNum").getAsInt() - 1);
		} else {
			if (!good.get("status").getAsString().equals("0"))
				throw new Failure("该场次已被预订");
			if (open != null && (open < 0 || open >= number))
				throw new Failure("场地人数不正确");
			if (open != null)
				money = good.get("price").getAsDouble();
			good.addProperty("status", "1");
			good.addProperty("missNum", open != null ? open : number - 1);
		}
		good.getAsJsonArray("memberIds").add(me);
		if (good.get("missNum").getAsInt() == 0)
			good.addProperty("status", "2"); // 满员, 不再列出
		return money;
	}

	/**
	 * Writes a session into my order, the fields of the app's Order (flag "0" booked, "1" joined);
	 * it is unpaid unless free, and to come, unless the order says otherwise (seeds).
	 */
	private static JsonObject describe(StubServer server, JsonObject order, JsonObject good, double money, String flag) throws Failure {
		JsonObject site = server.get("sites", good.get("siteId").getAsString());
		order.addProperty("goodId", good.get("id").getAsString());
		order.addProperty("siteId", site.get("id").getAsString());
		order.addProperty("stadiumName", site.get("name").getAsString());
		order.addProperty("stadiumImage", site.get("photoThumbnail").getAsString());
		order.addProperty("tiemDetails", timeDetails(good));
		if (!order.has("status"))
			order.addProperty("status", "0");
		if (!order.has("state"))
			order.addProperty("state", money > 0 ? "0" : "1");
		order.addProperty("money", String.valueOf(Math.round(money * 10) / 10.0));
		order.addProperty("categoryId", site.get("categoryId").getAsString());
		order.addProperty("orderTime", good.get("orderTime").getAsString());
		order.addProperty("beginTime", good.get("beginTime").getAsString());
		order.addProperty("flag", flag.equals("0") ? "0" : "1");
		order.addProperty("timeStamp", start(good) - 50 * 60 * 1000L); // 赛前50分钟提醒
		return order;
	}
}
