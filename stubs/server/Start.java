/*
 * Backend stand-in (see StubServer): the endpoints of the app's start: city list, login, home feed,
 * the about-me flag, the version check and the banners.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Failure;
import server.StubServer.Request;

class Start {

	static void register(final StubServer server) {
		// 1058 city list, and the teaching categories (the app keeps them as MainApp.TYPE_LIST)
		server.on("1058", (request, reply) -> {
			reply.add("cityList", server.table("cities"));
			reply.add("typeList", server.table("teachingTypes"));
		});

		// 1001 login
		server.on("1001", (request, reply) -> {
			JsonObject user = server.find("users", "phone", request.required("phone"));
			if (user == null || !user.get("password").getAsString().equals(request.param("password")))
				throw new Failure("100101", "手机号或密码错误");
			if (request.param("longitude") != null) {
				user.addProperty("longitude", request.param("longitude"));
				user.addProperty("latitude", request.param("latitude"));
			}
			request.signIn(user);
			reply.add("member", member(server, user));
		});

		// 1087 home feed: nearest venues, newest free activities, nearest questions, newest teaching
		server.on("1087", (request, reply) -> {
			List<JsonObject> sites = new ArrayList<JsonObject>(), activities = new ArrayList<JsonObject>();
			List<JsonObject> questions = new ArrayList<JsonObject>(), teachings = new ArrayList<JsonObject>();
			for (JsonObject site : first(nearest(server.rows("sites"), request), 3))
				sites.add(site(server, site, request));
			for (JsonObject activity : first(newest(server.rows("activities")), 3))
				activities.add(activity(server, activity, request));
			for (JsonObject question : first(nearest(server.rows("questions"), request), 3))
				questions.add(question(server, question, request));
			for (JsonObject teaching : first(newest(server.rows("teachings")), 3))
				teachings.add(teaching(server, teaching, request));
			reply.add("rows", StubServer.array(sites));
			reply.add("activityList", StubServer.array(activities));
			reply.add("questionList", StubServer.array(questions));
			reply.add("teachingList", StubServer.array(teachings));
		});

		// 1052 about-me flag: "1" while something about my posts is unread
		server.on("1052", (request, reply) -> {
			String me = request.login().get("id").getAsString();
			String flag = "0";
			for (JsonObject about : server.rows("aboutMe"))
				if (about.get("ownerId").getAsString().equals(me) && !about.get("read").getAsBoolean())
					flag = "1";
			reply.addProperty("flag", flag);
		});

		// 1027 version check: the newest version and where to get it
		server.on("1027", (request, reply) -> {
			JsonObject version = server.data.getAsJsonObject("version");
			reply.addProperty("version", version.get("version").getAsString());
			reply.addProperty("url", version.get("url").getAsString());
		});

		// 1038 upload of one picture (multipart "file"): its address in "images" (and "url")
		server.on("1038", (request, reply) -> {
			byte[] file = request.files.get("file");
			if (file == null || file.length == 0)
				throw new Failure("请选择图片");
			String url = server.store(request, file, "image.jpg");
			reply.addProperty("images", url);
			reply.addProperty("url", url);
		});

		// 1065, 1066 banners of the home page and of the circle
		server.on("1065", (request, reply) -> reply.add("adList", StubServer.array(ads(server, "main"))));
		server.on("1066", (request, reply) -> reply.add("adList", StubServer.array(ads(server, "circle"))));
	}

	/** The logged-in user's fields as the app's UserInfo reads them. */
	static JsonObject member(StubServer server, JsonObject user) {
		JsonObject member = user.deepCopy();
		member.remove("password");
		String id = user.get("id").getAsString();
		int fans = 0, following = 0;
		for (JsonObject follow : server.rows("follows")) {
			if (follow.get("reMemberId").getAsString().equals(id))
				fans++;
			if (follow.get("memberId").getAsString().equals(id))
				following++;
		}
		member.addProperty("attentionNum", String.valueOf(fans));
		member.addProperty("reAttentionNum", String.valueOf(following));
		return member;
	}

	/**
	 * A user as a row of the app's member lists (bean Member) reads it: sessions joined and
	 * organised, fans, no-shows, distance from the request's position; status "0".
	 */
	static JsonObject player(StubServer server, JsonObject user, Request request) {
		String id = user.get("id").getAsString();
		int joined = 0, organised = 0, fans = 0;
		for (JsonObject good : server.rows("goods")) {
			if (good.getAsJsonArray("memberIds").contains(user.get("id")))
				joined++;
			if (good.getAsJsonArray("memberIds").size() > 0 && good.getAsJsonArray("memberIds").get(0).getAsString().equals(id))
				organised++;
		}
		for (JsonObject follow : server.rows("follows"))
			if (follow.get("reMemberId").getAsString().equals(id))
				fans++;
		JsonObject row = new JsonObject();
		row.addProperty("id", id);
		row.addProperty("memberName", user.get("niceName").getAsString());
		row.addProperty("memberImages", user.get("photoThumbnail").getAsString());
		row.addProperty("positionName", user.get("positionName").getAsString());
		row.addProperty("number", String.valueOf(joined));
		row.addProperty("sex", user.get("sex").getAsInt());
		row.addProperty("range", StubServer.range(request, user));
		row.addProperty("status", "0");
		row.addProperty("phone", user.get("phone").getAsString());
		row.addProperty("attentionNum", fans);
		row.addProperty("zanNum", fans);
		row.addProperty("initiateNum", organised);
		row.addProperty("fail", user.has("fail") ? user.get("fail").getAsInt() : 0);
		return row;
	}

	/** A venue as the app's Site reads it. */
	static JsonObject site(StubServer server, JsonObject site, Request request) {
		JsonObject row = site.deepCopy();
		row.addProperty("range", StubServer.range(request, site));
		return row;
	}

	/** A free activity as the app's ZiYouYue reads it: organiser and free places. */
	static JsonObject activity(StubServer server, JsonObject activity, Request request) {
		JsonObject row = activity.deepCopy();
		JsonObject organiser = server.find("users", "id", activity.get("memberId").getAsString());
		row.addProperty("memberName", organiser.get("niceName").getAsString());
		row.addProperty("photo", organiser.get("photoThumbnail").getAsString());
		double km = StubServer.kilometres(request, activity);
		row.addProperty("range", km < 0 ? "" : String.valueOf(Math.round(km * 1000))); // metres: the list shows "距离: nM"
		row.addProperty("missNum", String.valueOf(activity.get("number").getAsInt() - activity.getAsJsonArray("memberIds").size()));
		return row;
	}

	/** A question as the app's WenDa reads it: asker and answer count. */
	static JsonObject question(StubServer server, JsonObject question, Request request) {
		JsonObject row = question.deepCopy();
		JsonObject asker = server.find("users", "id", question.get("memberId").getAsString());
		row.addProperty("niceName", asker.get("niceName").getAsString());
		row.addProperty("photoThumbnail", asker.get("photoThumbnail").getAsString());
		row.addProperty("range", StubServer.range(request, question));
		int answers = 0;
		for (JsonObject answer : server.rows("questionReplies"))
			if (answer.get("questionId").getAsString().equals(question.get("id").getAsString()))
				answers++;
		row.addProperty("reviewNum", String.valueOf(answers));
		return row;
	}

	/** A teaching item as the app's Teach reads it: author's picture, likes (and mine), comments, shares. */
	static JsonObject teaching(StubServer server, JsonObject teaching, Request request) {
		JsonObject row = teaching.deepCopy();
		JsonObject user = request.user(), author = server.find("users", "id", teaching.get("memberId").getAsString());
		row.addProperty("niceName", author.get("niceName").getAsString());
		row.addProperty("photoThumbnail", author.get("photoThumbnail").getAsString());
		row.addProperty("zanNum", String.valueOf(teaching.getAsJsonArray("zanIds").size()));
		row.addProperty("zanFlag", user != null && teaching.getAsJsonArray("zanIds").contains(user.get("id")) ? "1" : "0");
		int comments = 0;
		for (JsonObject comment : server.rows("teachingComments"))
			if (comment.get("teachingId").getAsString().equals(teaching.get("id").getAsString()))
				comments++;
		row.addProperty("reviewNum", String.valueOf(comments));
		return row;
	}

	/** Rows nearest the request's position first. */
	static List<JsonObject> nearest(List<JsonObject> rows, final Request request) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, Comparator.comparingDouble(row -> StubServer.kilometres(request, row)));
		return sorted;
	}

	static List<JsonObject> newest(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, Comparator.comparing((JsonObject row) -> row.get("createDate").getAsString()).reversed());
		return sorted;
	}

	static List<JsonObject> first(List<JsonObject> rows, int count) {
		return rows.subList(0, Math.min(count, rows.size()));
	}

	private static List<JsonObject> ads(StubServer server, String place) {
		List<JsonObject> ads = new ArrayList<JsonObject>();
		for (JsonObject ad : server.rows("ads"))
			if (ad.get("place").getAsString().equals(place))
				ads.add(ad);
		return ads;
	}
}
