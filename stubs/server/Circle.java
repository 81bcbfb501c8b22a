/*
 * Backend stand-in (see StubServer): the circle's endpoints: posts by sport and hot posts, a
 * member's posts and the followed members' posts, a post with its replies, new posts, comments
 * and replies, likes, deleting my post, the image upload, and the "about me" list of likes,
 * comments and replies on my posts.
 * Tables: circles {id, memberId, categoryName, content, images [url], zanIds [memberId], createDate},
 * circleReplies {id, circleId, memberId, content, circleReplyId, reMemberId, images, zanIds,
 * createDate}, aboutMe {id, ownerId, read, status 0 like / 1 comment / 2 reply, memberId (who),
 * circleId, replyId, createDate}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Failure;
import server.StubServer.Request;

class Circle {

	static final String[] SPORTS = {"足球", "篮球", "羽毛球", "乒乓球", "台球", "网球"};

	static void register(final StubServer server) {
		// 1036 number of posts per sport
		server.on("1036", (request, reply) -> {
			List<JsonObject> counts = new ArrayList<JsonObject>();
			for (String sport : SPORTS) {
				int num = 0;
				for (JsonObject circle : server.rows("circles"))
					if (circle.get("categoryName").getAsString().equals(sport))
						num++;
				JsonObject count = new JsonObject();
				count.addProperty("name", sport);
				count.addProperty("num", String.valueOf(num));
				counts.add(count);
			}
			reply.add("categoryList", StubServer.array(counts));
		});

		// 1037 posts of a sport, newest first; no sport: the hot posts (most likes and replies first)
		server.on("1037", (request, reply) -> {
			String sport = request.param("categoryId", "");
			List<JsonObject> circles = new ArrayList<JsonObject>();
			for (JsonObject circle : newest(server.rows("circles")))
				if (sport.isEmpty() || circle.get("categoryName").getAsString().equals(sport))
					circles.add(circle);
			if (sport.isEmpty())
				Collections.sort(circles, Comparator.comparingInt((JsonObject circle) -> heat(server, circle)).reversed());
			reply.add("circleList", discussions(server, StubServer.page(circles, request), request));
		});

		// 1045 a member's posts (without memberId: mine), newest first
		server.on("1045", (request, reply) -> {
			String member = request.param("memberId", "");
			if (member.isEmpty())
				member = request.login().get("id").getAsString();
			List<JsonObject> circles = new ArrayList<JsonObject>();
			for (JsonObject circle : newest(server.rows("circles")))
				if (circle.get("memberId").getAsString().equals(member))
					circles.add(circle);
			reply.add("circleList", discussions(server, StubServer.page(circles, request), request));
		});

		// 1051 posts of the members I follow, newest first
		server.on("1051", (request, reply) -> {
			String me = request.login().get("id").getAsString();
			List<String> followed = new ArrayList<String>();
			for (JsonObject follow : server.rows("follows"))
				if (follow.get("memberId").getAsString().equals(me))
					followed.add(follow.get("reMemberId").getAsString());
			List<JsonObject> circles = new ArrayList<JsonObject>();
			for (JsonObject circle : newest(server.rows("circles")))
				if (followed.contains(circle.get("memberId").getAsString()))
					circles.add(circle);
			reply.add("circleList", discussions(server, StubServer.page(circles, request), request));
		});

		// 1040 a post with the first page of its replies; 1042 a further page of replies
		server.on("1040", (request, reply) -> {
			JsonObject circle = post(server, request.required("id"));
			JsonObject discussion = discussion(server, circle, request);
			discussion.add("replyList", replies(server, circle, request));
			reply.add("circle", discussion);
		});
		server.on("1042", (request, reply) -> reply.add("replyList", replies(server, post(server, request.required("circleId")), request)));

		// 1039 new post in a sport, with the uploaded pictures' addresses in "images"
		server.on("1039", (request, reply) -> {
			JsonObject me = request.login();
			String sport = request.param("categoryId", "");
			if (!java.util.Arrays.asList(SPORTS).contains(sport))
				throw new Failure("请选择帖子类别");
			JsonObject circle = new JsonObject();
			circle.addProperty("memberId", me.get("id").getAsString());
			circle.addProperty("categoryName", sport);
			circle.addProperty("content", content(request));
			circle.add("images", images(request));
			circle.add("zanIds", new JsonArray());
			circle.addProperty("createDate", StubServer.now());
			server.insert("circles", circle);
		});

		// 1041 comment on a post, or (circleReplyId, reMemberId) reply to one of its replies
		server.on("1041", (request, reply) -> {
			JsonObject me = request.login();
			JsonObject circle = post(server, request.required("circleId"));
			String replyTo = request.param("circleReplyId", "");
			if (!replyTo.isEmpty() && server.find("circleReplies", "id", replyTo) == null)
				throw new Failure("该回复已删除");
			JsonObject row = new JsonObject();
			row.addProperty("circleId", circle.get("id").getAsString());
			row.addProperty("memberId", me.get("id").getAsString());
			row.addProperty("content", content(request));
			row.addProperty("circleReplyId", replyTo);
			row.addProperty("reMemberId", replyTo.isEmpty() ? "" : request.param("reMemberId", ""));
			row.add("images", images(request));
			row.add("zanIds", new JsonArray());
			row.addProperty("createDate", StubServer.now());
			server.insert("circleReplies", row);
			String id = row.get("id").getAsString(), owner = circle.get("memberId").getAsString();
			tell(server, owner, replyTo.isEmpty() ? 1 : 2, me, circle, id);
			if (!replyTo.isEmpty() && !row.get("reMemberId").getAsString().equals(owner))
				tell(server, row.get("reMemberId").getAsString(), 2, me, circle, id);
		});

		// 1043 like or unlike: status 0 a post, status 1 a reply (circleId is then the reply's id)
		server.on("1043", (request, reply) -> {
			JsonObject me = request.login();
			boolean post = request.integer("status", 0) == 0;
			JsonObject row = post ? post(server, request.required("circleId")) : server.find("circleReplies", "id", request.required("circleId"));
			if (row == null)
				throw new Failure("该回复已删除");
			JsonArray likes = row.getAsJsonArray("zanIds");
			if (likes.remove(me.get("id"))) {
				if (post)
					for (JsonObject about : server.rows("aboutMe"))
						if (about.get("status").getAsInt() == 0 && about.get("memberId").equals(me.get("id")) && about.get("circleId").equals(row.get("id")))
							server.table("aboutMe").remove(about);
			} else {
				likes.add(me.get("id"));
				if (post)
					tell(server, row.get("memberId").getAsString(), 0, me, row, "");
			}
		});

		// 1044 delete my post, with its replies and the about-me rows that tell of it
		server.on("1044", (request, reply) -> {
			JsonObject me = request.login();
			JsonObject circle = post(server, request.required("circleId"));
			if (!circle.get("memberId").equals(me.get("id")))
				throw new Failure("只能删除自己的帖子");
			server.table("circles").remove(circle);
			for (JsonObject row : server.rows("circleReplies"))
				if (row.get("circleId").equals(circle.get("id")))
					server.table("circleReplies").remove(row);
			for (JsonObject about : server.rows("aboutMe"))
				if (about.get("circleId").equals(circle.get("id")))
					server.table("aboutMe").remove(about);
		});

		// 1053 likes, comments and replies about me, newest first; the listed ones count as read
		server.on("1053", (request, reply) -> {
			String me = request.login().get("id").getAsString();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject about : server.rows("aboutMe"))
				if (about.get("ownerId").getAsString().equals(me))
					rows.add(about);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject about : StubServer.page(newest(rows), request)) {
				about.addProperty("read", true);
				list.add(aboutMe(server, about));
			}
			reply.add("responseObjectList", StubServer.array(list));
		});

		// 1054 delete one of my about-me rows
		server.on("1054", (request, reply) -> {
			JsonObject me = request.login();
			JsonObject about = server.find("aboutMe", "id", request.required("relevantId"));
			if (about == null || !about.get("ownerId").equals(me.get("id")))
				throw new Failure("该消息已删除");
			server.table("aboutMe").remove(about);
		});
	}

	/** Newest first; rows of the same second, the later added first. */
	private static List<JsonObject> newest(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, Comparator.comparing((JsonObject row) -> row.get("createDate").getAsString())
				.thenComparingInt(row -> row.get("id").getAsInt()).reversed());
		return sorted;
	}

	private static JsonObject post(StubServer server, String id) throws Failure {
		JsonObject circle = server.find("circles", "id", id);
		if (circle == null)
			throw new Failure("该帖子已删除");
		return circle;
	}

	private static String content(Request request) throws Failure {
		String content = request.param("content", "").trim();
		if (content.isEmpty())
			throw new Failure("内容不可为空");
		return content;
	}

	/** The uploaded pictures' addresses, given joined with "," in "images". */
	private static JsonArray images(Request request) {
		JsonArray images = new JsonArray();
		for (String url : request.param("images", "").split(","))
			if (!url.trim().isEmpty())
				images.add(new JsonPrimitive(url.trim()));
		return images;
	}

	/** An unread about-me row for the owner, unless the owner is the one who acted. */
	private static void tell(StubServer server, String owner, int status, JsonObject who, JsonObject circle, String replyId) {
		if (owner.equals(who.get("id").getAsString()))
			return;
		JsonObject about = new JsonObject();
		about.addProperty("ownerId", owner);
		about.addProperty("read", false);
		about.addProperty("status", status);
		about.addProperty("memberId", who.get("id").getAsString());
		about.addProperty("circleId", circle.get("id").getAsString());
		about.addProperty("replyId", replyId);
		about.addProperty("createDate", StubServer.now());
		server.insert("aboutMe", about);
	}

	private static int heat(StubServer server, JsonObject circle) {
		return circle.getAsJsonArray("zanIds").size() + replyCount(server, circle);
	}

	private static int replyCount(StubServer server, JsonObject circle) {
		int count = 0;
		for (JsonObject row : server.rows("circleReplies"))
			if (row.get("circleId").equals(circle.get("id")))
				count++;
		return count;
	}

	private static JsonArray discussions(StubServer server, List<JsonObject> circles, Request request) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject circle : circles)
			list.add(discussion(server, circle, request));
		return StubServer.array(list);
	}

	/** A post as the app's Discussion reads it. */
	static JsonObject discussion(StubServer server, JsonObject circle, Request request) {
		JsonObject row = new JsonObject();
		JsonObject author = server.find("users", "id", circle.get("memberId").getAsString());
		row.addProperty("id", circle.get("id").getAsString());
		row.addProperty("memberId", circle.get("memberId").getAsString());
		row.addProperty("niceName", author.get("niceName").getAsString());
		row.addProperty("photoThumbnail", author.get("photoThumbnail").getAsString());
		row.addProperty("createDate", circle.get("createDate").getAsString());
		row.addProperty("content", circle.get("content").getAsString());
		row.addProperty("categoryName", circle.get("categoryName").getAsString());
		likes(row, circle, request);
		row.addProperty("reviewNum", String.valueOf(replyCount(server, circle)));
		row.add("list", pictures(circle));
		return row;
	}

	/** A page of a post's replies, newest first, as the app's Reply reads them. */
	private static JsonArray replies(StubServer server, JsonObject circle, Request request) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : server.rows("circleReplies"))
			if (row.get("circleId").equals(circle.get("id")))
				rows.add(row);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject reply : StubServer.page(newest(rows), request)) {
			JsonObject row = new JsonObject();
			JsonObject author = server.find("users", "id", reply.get("memberId").getAsString());
			row.addProperty("id", reply.get("id").getAsString());
			row.addProperty("memberId", reply.get("memberId").getAsString());
			row.addProperty("memberName", author.get("niceName").getAsString());
			row.addProperty("photo", author.get("photoThumbnail").getAsString());
			row.addProperty("createDate", reply.get("createDate").getAsString());
			row.addProperty("content", reply.get("content").getAsString());
			likes(row, reply, request);
			// the reply it answers, quoted
			JsonObject parent = server.find("circleReplies", "id", reply.get("circleReplyId").getAsString());
			JsonObject parentAuthor = parent == null ? null : server.find("users", "id", parent.get("memberId").getAsString());
			row.addProperty("replyContent", parent == null ? "" : parent.get("content").getAsString());
			row.addProperty("reMemberName", parentAuthor == null ? "" : parentAuthor.get("niceName").getAsString());
			row.add("imgList", pictures(reply));
			list.add(row);
		}
		return StubServer.array(list);
	}

	private static void likes(JsonObject row, JsonObject liked, Request request) {
		JsonObject user = request.user();
		JsonArray likes = liked.getAsJsonArray("zanIds");
		row.addProperty("zanNum", likes.size());
		row.addProperty("zanFlag", user != null && likes.contains(user.get("id")) ? 1 : 0);
	}

	/** A post's pictures as the app's ImgList reads them. */
	static JsonArray pictures(JsonObject row) {
		JsonArray pictures = new JsonArray();
		for (JsonElement url : row.getAsJsonArray("images")) {
			JsonObject picture = new JsonObject();
			picture.add("photo", url);
			picture.add("photoThumbnail", url);
			pictures.add(picture);
		}
		return pictures;
	}

	/** An about-me row as the app's AboutMe reads it: who did what on which of my posts. */
	private static JsonObject aboutMe(StubServer server, JsonObject about) {
		JsonObject row = new JsonObject();
		JsonObject who = server.find("users", "id", about.get("memberId").getAsString());
		JsonObject circle = server.find("circles", "id", about.get("circleId").getAsString());
		JsonObject author = server.find("users", "id", circle.get("memberId").getAsString());
		JsonObject reply = server.find("circleReplies", "id", about.get("replyId").getAsString());
		row.addProperty("id", about.get("id").getAsString());
		row.addProperty("status", about.get("status").getAsInt());
		row.addProperty("memberId", who.get("id").getAsString());
		row.addProperty("memberName", who.get("niceName").getAsString());
		row.addProperty("memberPhoto", who.get("photoThumbnail").getAsString());
		row.addProperty("replyContent", reply == null ? "" : reply.get("content").getAsString());
		JsonArray images = circle.getAsJsonArray("images");
		row.addProperty("photo", images.size() == 0 ? "" : images.get(0).getAsString());
		row.addProperty("publishName", author.get("niceName").getAsString());
		row.addProperty("content", circle.get("content").getAsString());
		row.addProperty("circleId", circle.get("id").getAsString());
		row.addProperty("lastUpdator", about.get("replyId").getAsString());
		row.addProperty("createDate", about.get("createDate").getAsString());
		return row;
	}
}
