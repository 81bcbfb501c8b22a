/*
 * Backend stand-in (see StubServer): inviting people and joining sessions: people nearby, played
 * with, followed and following (1015, 1057, 1047, 1048), nearby sessions (1014), profiles and the
 * follow toggle (1025, 1046), my open sessions and invitations (1017, 1020, 1021, 1029; those sent
 * in a chat message from 1011 on), friend suggestions and the Weibo binding (1081, 1079). The
 * sessions, their detail and joining them are Venues' (goods, 1011, 1012).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Failure;
import server.StubServer.Request;

class Invites {

	static void register(final StubServer server) {
		// 1015 people nearby (but me): nearest first, by sport (hobby) and sex
		server.on("1015", (request, reply) -> {
			List<JsonObject> users = filter(others(server, request), request);
			reply.add("memberList", players(server, StubServer.page(Start.nearest(users, request), request), request));
		});

		// 1057 people who were in a session with me
		server.on("1057", (request, reply) -> {
			JsonElement me = request.login().get("id");
			List<JsonObject> users = new ArrayList<JsonObject>();
			for (JsonObject user : others(server, request))
				for (JsonObject good : server.rows("goods"))
					if (good.getAsJsonArray("memberIds").contains(me) && good.getAsJsonArray("memberIds").contains(user.get("id"))
							&& !users.contains(user))
						users.add(user);
			reply.add("memberList", players(server, StubServer.page(filter(users, request), request), request));
		});

		// 1047 the people a member (memberId, else me) follows; 1048 the people who follow them
		server.on("1047", (request, reply) -> reply.add("memberList", follows(server, request, true)));
		server.on("1048", (request, reply) -> reply.add("memberList", follows(server, request, false)));

		// 1014 sessions still short of people, of a sport (and city), nearest first, or by
		// status: "1" fewest missing, "0" cheapest, "" soonest
		server.on("1014", (request, reply) -> {
			List<JsonObject> goods = new ArrayList<JsonObject>();
			for (JsonObject good : server.rows("goods")) {
				JsonObject site = server.get("sites", good.get("siteId").getAsString());
				if (good.get("status").getAsString().equals("1") && good.get("missNum").getAsInt() > 0 && !Venues.past(good)
						&& matches(request.param("categoryId"), site.get("categoryId").getAsString())
						&& matches(request.param("cityId"), site.get("cityName").getAsString()))
					goods.add(good);
			}
			String status = request.param("status");
			Comparator<JsonObject> order = Comparator.comparingDouble(good -> StubServer.kilometres(request, site(server, good)));
			if ("1".equals(status))
				order = Comparator.comparingInt(good -> good.get("missNum").getAsInt());
			else if ("0".equals(status))
				order = Comparator.comparingDouble(good -> Venues.place(good, "price"));
			else if ("".equals(status))
				order = Comparator.comparingLong(Venues::start);
			Collections.sort(goods, order);
			JsonArray rows = new JsonArray();
			for (JsonObject good : StubServer.page(goods, request)) {
				JsonObject site = site(server, good), row = new JsonObject();
				row.addProperty("id", good.get("id").getAsString());
				row.addProperty("stadiumImages", site.get("photoThumbnail").getAsString());
				row.addProperty("stadiumName", site.get("name").getAsString());
				row.addProperty("ball", site.get("categoryId").getAsString());
				row.addProperty("tiemDetails", Venues.timeDetails(good));
				row.addProperty("stadiumMoney", (int) Math.round(Venues.place(good, "price")));
				row.addProperty("originalPrice", String.valueOf((int) Math.round(Venues.place(good, "originalPrice"))));
				row.addProperty("missNum", good.get("missNum").getAsString());
				row.addProperty("allNum", String.valueOf(good.get("number").getAsInt()));
				rows.add(row);
			}
			reply.add("stadiumList", rows);
		});

		// 1025 a member's profile, with the distance from the request's position and whether I
		// follow them; the album shows the pictures of their circle posts
		server.on("1025", (request, reply) -> {
			JsonObject user = server.get("users", request.required("id"));
			JsonObject player = Start.player(server, user, request), member = new JsonObject();
			for (String field : Arrays.asList("id", "niceName", "sex", "birthday", "sign", "hobby", "positionName", "photoThumbnail"))
				member.add(field, user.get(field));
			int following = 0;
			for (JsonObject follow : server.rows("follows"))
				if (follow.get("memberId").getAsString().equals(user.get("id").getAsString()))
					following++;
			member.add("attentionNum", player.get("attentionNum"));
			member.addProperty("reAttentionNum", String.valueOf(following));
			member.addProperty("total", player.get("number").getAsInt());
			int activities = 0;
			for (JsonObject activity : server.rows("activities"))
				if (activity.getAsJsonArray("memberIds").contains(user.get("id")))
					activities++;
			member.addProperty("activeNum", player.get("number").getAsInt() + activities);
			member.add("fail", player.get("fail"));
			member.add("range", player.get("range"));
			JsonObject me = request.user();
			member.addProperty("gzFlag", me != null && following(server, me.get("id").getAsString(), user.get("id").getAsString()) != null ? 1 : 0);
			JsonArray album = new JsonArray();
			for (JsonObject post : server.rows("circles"))
				if (post.get("memberId").getAsString().equals(user.get("id").getAsString()))
					album.addAll(Circle.pictures(post));
			member.add("imgList", album);
			reply.add("member", member);
		});

		// 1046 follow or stop following reMemberId; flag 1 when I follow them now
		server.on("1046", (request, reply) -> {
			String me = request.login().get("id").getAsString(), other = server.get("users", request.required("reMemberId")).get("id").getAsString();
			if (me.equals(other))
				throw new Failure("不能关注自己");
			JsonObject follow = following(server, me, other);
			if (follow != null)
				server.table("follows").remove(follow);
			else {
				follow = new JsonObject();
				follow.addProperty("memberId", me);
				follow.addProperty("reMemberId", other);
				server.table("follows").add(follow);
			}
			reply.addProperty("flag", following(server, me, other) != null ? "1" : "0");
		});

		// 1017 my sessions that are still to come and short of people (to invite into)
		server.on("1017", (request, reply) -> {
			JsonElement me = request.login().get("id");
			List<JsonObject> goods = new ArrayList<JsonObject>();
			for (JsonObject good : server.rows("goods"))
				if (good.getAsJsonArray("memberIds").contains(me) && good.get("missNum").getAsInt() > 0 && !Venues.past(good))
					goods.add(good);
			Collections.sort(goods, Comparator.comparingLong(Venues::start));
			JsonArray rows = new JsonArray();
			for (JsonObject good : goods) {
				JsonObject site = site(server, good), row = new JsonObject();
				row.addProperty("id", good.get("id").getAsString());
				row.addProperty("stadiumName", site.get("name").getAsString());
				row.addProperty("stadiumImage", site.get("photoThumbnail").getAsString());
				row.addProperty("tiemDetails", Venues.timeDetails(good));
				row.addProperty("details", good.get("details").getAsString());
				row.addProperty("missNum", good.get("missNum").getAsString());
				rows.add(row);
			}
			reply.add("goodsList", rows);
		});

		// 1020 invite memberId into my session orderId
		server.on("1020", (request, reply) -> {
			JsonObject me = request.login(), invitee = server.get("users", request.required("memberId"));
			JsonObject good = server.get("goods", request.required("orderId"));
			if (!good.getAsJsonArray("memberIds").contains(me.get("id")))
				throw new Failure("您没有参与这个场次");
			if (good.getAsJsonArray("memberIds").contains(invitee.get("id")))
				throw new Failure("TA已参与这个场次");
			if (good.get("missNum").getAsInt() <= 0)
				throw new Failure("该场次人数已满");
			JsonObject invitation = new JsonObject();
			invitation.addProperty("goodId", good.get("id").getAsString());
			invitation.addProperty("memberId", me.get("id").getAsString());
			invitation.addProperty("reMemberId", invitee.get("id").getAsString());
			invitation.addProperty("status", "0");
			invitation.addProperty("createDate", StubServer.now());
			server.insert("invitations", invitation);
		});

		// 1021 accept invitation messageId: takes a place in its session (Venues' joining: my order,
		// unpaid unless free); type 0 (from the chat): the organiser accepts an application to an order
		server.on("1021", (request, reply) -> {
			if ("0".equals(request.param("type"))) {
				Chat.acceptApplication(server, request, reply);
				return;
			}
			JsonObject me = request.login(), invitation = invitation(server, request, me);
			JsonObject good = server.get("goods", invitation.get("goodId").getAsString());
			reply.addProperty("orderNo", Venues.take(server, good, me.get("id").getAsString(), "1", null).get("orderNo").getAsString());
			invitation.addProperty("status", "1");
		});

		// 1029 refuse invitation messageId
		server.on("1029", (request, reply) -> invitation(server, request, request.login()).addProperty("status", "2"));

		// 1081 people to add: 0 recommended (not yet followed, same sport first, then nearest),
		// 1 those who bound Weibo too (108102 until I have), 2 those whose phone is in my contacts
		server.on("1081", (request, reply) -> {
			final JsonObject me = request.login();
			List<JsonObject> users = new ArrayList<JsonObject>();
			String status = request.param("status", "0");
			List<String> phones = new ArrayList<String>();
			for (String phone : request.param("phone", "").split(","))
				phones.add(digits(phone));
			if (status.equals("1") && !me.get("state").getAsString().contains("1"))
				throw new Failure("108102", "请先绑定新浪微博");
			for (JsonObject user : others(server, request))
				if (status.equals("0") ? following(server, me.get("id").getAsString(), user.get("id").getAsString()) == null
						: status.equals("1") ? user.has("weiboId") : phones.contains(digits(user.get("phone").getAsString())))
					users.add(user);
			if (status.equals("0"))
				Collections.sort(users, Comparator.comparing((JsonObject user) -> !user.get("hobby").equals(me.get("hobby")))
						.thenComparingDouble(user -> distance(me, user)));
			reply.add("memberList", players(server, StubServer.page(users, request), request));
		});

		// 1079 bind my Weibo account (openid) to me: state "1"
		server.on("1079", (request, reply) -> {
			JsonObject me = request.login();
			request.required("access_token");
			me.addProperty("weiboId", request.required("openid"));
			me.addProperty("state", "1");
			reply.addProperty("state", "1");
		});
	}

	/** The users but the logged-in one. */
	private static List<JsonObject> others(StubServer server, Request request) {
		JsonObject me = request.user();
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject user : server.rows("users"))
			if (me == null || !user.get("id").equals(me.get("id")))
				users.add(user);
		return users;
	}

	/** The users of the sport categoryId (hobby) and sex the request asks for. */
	private static List<JsonObject> filter(List<JsonObject> users, Request request) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		int sex = request.integer("sex", -1);
		for (JsonObject user : users)
			if (matches(request.param("categoryId"), user.get("hobby").getAsString()) && (sex == -1 || user.get("sex").getAsInt() == sex))
				rows.add(user);
		return rows;
	}

	private static JsonArray follows(StubServer server, Request request, boolean followed) throws Failure {
		String member = request.param("memberId");
		if (member == null || member.isEmpty())
			member = request.login().get("id").getAsString();
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject follow : server.rows("follows"))
			if (follow.get(followed ? "memberId" : "reMemberId").getAsString().equals(member))
				users.add(server.get("users", follow.get(followed ? "reMemberId" : "memberId").getAsString()));
		return players(server, StubServer.page(filter(users, request), request), request);
	}

	private static JsonArray players(StubServer server, List<JsonObject> users, Request request) {
		JsonArray rows = new JsonArray();
		for (JsonObject user : users)
			rows.add(Start.player(server, user, request));
		return rows;
	}

	private static JsonObject following(StubServer server, String member, String other) {
		for (JsonObject follow : server.rows("follows"))
			if (follow.get("memberId").getAsString().equals(member) && follow.get("reMemberId").getAsString().equals(other))
				return follow;
		return null;
	}

	/** An invitation sent in a chat message (messageId) is kept from the first time the invitee
	 * opens its session (1011), so that 1021 and 1029 answer it. */
	static void received(StubServer server, Request request, JsonObject good) {
		String messageId = request.param("messageId", "");
		JsonObject me = request.user();
		synchronized (server) {
			if (messageId.isEmpty() || me == null || server.find("invitations", "id", messageId) != null)
				return;
			JsonObject invitation = new JsonObject();
			invitation.addProperty("id", messageId);
			invitation.addProperty("goodId", good.get("id").getAsString());
			invitation.addProperty("reMemberId", me.get("id").getAsString());
			invitation.addProperty("status", "0");
			invitation.addProperty("createDate", StubServer.now());
			server.table("invitations").add(invitation);
		}
	}

	/** My pending invitation messageId. */
	private static JsonObject invitation(StubServer server, Request request, JsonObject me) throws Failure {
		JsonObject invitation = server.find("invitations", "id", request.param("messageId", ""));
		if (invitation == null || !invitation.get("reMemberId").equals(me.get("id")))
			throw new Failure("邀请不存在");
		if (!invitation.get("status").getAsString().equals("0"))
			throw new Failure("这个邀请已处理过了");
		return invitation;
	}

	private static JsonObject site(StubServer server, JsonObject good) {
		return server.find("sites", "id", good.get("siteId").getAsString());
	}

	/** An absent or "全部" filter matches every value. */
	private static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals("全部") || filter.equals(value);
	}

	private static String digits(String phone) {
		String digits = phone.replaceAll("[^0-9]", "");
		return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
	}

	private static double distance(JsonObject from, JsonObject to) {
		return Math.hypot(from.get("latitude").getAsDouble() - to.get("latitude").getAsDouble(), from.get("longitude").getAsDouble() - to.get("longitude").getAsDouble());
	}
}
