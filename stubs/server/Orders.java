/*
 * Backend stand-in (see StubServer): the endpoints of orders, account money and collection: my
 * orders, delete and review an order (with the picture upload), recharge and its records,
 * consumption records, collected venues. The orders are those of booking and joining (Venues);
 * the app takes an order's id for its session's (it opens the session and keys the pre-match alarm
 * with it), so my orders show as id their session's id, and my order is found by it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Failure;
import server.StubServer.Request;

class Orders {

	static void register(final StubServer server) {
		// 1016 my orders, newest first
		server.on("1016", (request, reply) -> {
			List<JsonObject> orders = new ArrayList<JsonObject>();
			for (JsonObject order : newest(mine(server, "orders", request), "createDate")) {
				JsonObject row = order.deepCopy();
				row.add("id", order.get("goodId"));
				orders.add(row);
			}
			reply.add("orderList", StubServer.array(StubServer.page(orders, request)));
		});

		// 1033 delete one of my orders; an order not yet done stays
		server.on("1033", (request, reply) -> {
			JsonObject order = myOrder(server, request, request.required("orderId"));
			if ("0".equals(order.get("status").getAsString()))
				throw new Failure("订单未完成，不可删除。");
			server.table("orders").remove(order);
		});

		// 1032 review an order waiting for it: the venue gets the review, the order shows as reviewed
		server.on("1032", (request, reply) -> {
			JsonObject order = myOrder(server, request, request.required("id"));
			if (!"1".equals(order.get("status").getAsString()))
				throw new Failure("该订单不可评价");
			JsonObject review = new JsonObject();
			review.addProperty("siteId", order.get("siteId").getAsString());
			review.addProperty("orderId", order.get("id").getAsString());
			review.addProperty("memberId", order.get("memberId").getAsString());
			review.addProperty("status", request.integer("status", 0));
			review.addProperty("score", request.integer("score", 5));
			review.addProperty("serviceScore", request.integer("serviceScore", 5));
			review.addProperty("content", request.required("content"));
			JsonArray images = new JsonArray(); // the pictures uploaded before (1038), as the venue's reviews show them
			for (String url : request.param("images", "").split(","))
				if (!url.isEmpty()) {
					JsonObject image = new JsonObject();
					image.addProperty("photo", url);
					image.addProperty("photoThumbnail", url);
					images.add(image);
				}
			review.add("images", images);
			review.addProperty("createDate", StubServer.now());
			server.insert("siteComments", review);
			order.addProperty("status", "2");
		});

		// 1071 recharge: a top-up order that stays unpaid until the payment is confirmed
		server.on("1071", (request, reply) -> {
			JsonObject recharge = new JsonObject();
			recharge.addProperty("memberId", request.login().get("id").getAsString());
			recharge.addProperty("orderNo", "CZ" + System.currentTimeMillis());
			recharge.addProperty("rechargeType", "支付宝");
			recharge.addProperty("money", "");
			recharge.addProperty("state", "0");
			recharge.addProperty("recordTime", StubServer.now());
			server.insert("recharges", recharge);
			reply.addProperty("orderNo", recharge.get("orderNo").getAsString());
		});

		// 1070 my paid recharges, newest first, of one month ("yyyy-M") or all ("")
		server.on("1070", (request, reply) -> {
			List<JsonObject> records = new ArrayList<JsonObject>();
			for (JsonObject recharge : newest(mine(server, "recharges", request), "recordTime"))
				if ("1".equals(recharge.get("state").getAsString())
						&& sameDate(recharge.get("recordTime").getAsString(), request.param("createDate", "")))
					records.add(recharge);
			reply.add("recordsList", StubServer.array(StubServer.page(records, request)));
		});

		// 1024 what I paid for on one day ("yyyy-M-d"): my paid orders
		server.on("1024", (request, reply) -> {
			List<JsonObject> records = new ArrayList<JsonObject>();
			for (JsonObject order : newest(mine(server, "orders", request), "createDate"))
				if ("1".equals(order.get("state").getAsString())
						&& sameDate(order.get("createDate").getAsString(), request.required("createDate"))) {
					JsonObject record = new JsonObject();
					record.addProperty("stadiumName", order.get("stadiumName").getAsString());
					record.addProperty("details", order.get("tiemDetails").getAsString());
					record.addProperty("createDate", order.get("createDate").getAsString());
					record.addProperty("payMoeny", order.get("money").getAsString());
					records.add(record);
				}
			reply.add("consumptionList", StubServer.array(StubServer.page(records, request)));
		});

		// 1035 my collected venues, the latest collected first
		server.on("1035", (request, reply) -> {
			List<JsonObject> sites = new ArrayList<JsonObject>();
			List<JsonObject> collections = mine(server, "collections", request);
			Collections.reverse(collections);
			for (JsonObject collected : collections)
				sites.add(Start.site(server, server.get("sites", collected.get("siteId").getAsString()), request));
			reply.add("rows", StubServer.array(StubServer.page(sites, request)));
		});
	}

	/** The logged-in user's rows of a table. */
	private static List<JsonObject> mine(StubServer server, String table, Request request) throws Failure {
		String me = request.login().get("id").getAsString();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : server.rows(table))
			if (row.get("memberId").getAsString().equals(me))
				rows.add(row);
		return rows;
	}

	/** My order of session id. */
	private static JsonObject myOrder(StubServer server, Request request, String id) throws Failure {
		for (JsonObject order : mine(server, "orders", request))
			if (order.get("goodId").getAsString().equals(id))
				return order;
		throw new Failure("记录不存在");
	}

	private static List<JsonObject> newest(List<JsonObject> rows, final String field) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, Comparator.comparing((JsonObject row) -> row.get(field).getAsString()).reversed());
		return sorted;
	}

	/** Whether a time "yyyy-MM-dd HH:mm:ss" falls in a month "yyyy-M" or on a day "yyyy-M-d" ("" matches all). */
	private static boolean sameDate(String time, String date) throws Failure {
		if (date.isEmpty())
			return true;
		String[] parts = date.split("-");
		try {
			String pattern = parts.length == 2 ? "yyyy-MM" : "yyyy-MM-dd";
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			return format.format(format.parse(date)).equals(time.substring(0, pattern.length()));
		} catch (java.text.ParseException e) {
			throw new Failure("日期格式错误");
		}
	}
}
