/*
 * Backend stand-in (see StubServer): the endpoints of teaching and imitations: teaching list,
 * detail, like/share/collect, comments; imitation list, detail, like/share/collect, comments; the
 * image upload and posting an imitation.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import server.StubServer.Failure;
import server.StubServer.Request;

class Teaching {

	static void register(final StubServer server) {
		// 1089 teaching list of a category (its name; "" = all), newest first
		server.on("1089", (request, reply) -> {
			String category = request.param("categoryId", "");
			List<JsonObject> teachings = new ArrayList<JsonObject>();
			for (JsonObject teaching : Start.newest(server.rows("teachings")))
				if (category.isEmpty() || teaching.get("categoryId").getAsString().equals(category))
					teachings.add(teaching);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject teaching : StubServer.page(teachings, request))
				rows.add(Start.teaching(server, teaching, request));
			reply.add("teachingList", StubServer.array(rows));
		});

		// 1090 teaching detail: author, my flags, media, related teaching, newest imitations
		server.on("1090", (request, reply) -> {
			JsonObject teaching = server.get("teachings", request.required("id"));
			JsonObject detail = Start.teaching(server, teaching, request);
			mine(server, teaching, detail, request);
			String id = teaching.get("id").getAsString();
			List<JsonObject> related = new ArrayList<JsonObject>(), imitates = new ArrayList<JsonObject>();
			for (JsonObject other : Start.newest(server.rows("teachings")))
				if (!other.get("id").getAsString().equals(id) && other.get("categoryId").equals(teaching.get("categoryId")))
					related.add(Start.teaching(server, other, request));
			for (JsonObject imitate : Start.first(imitates(server, id), 3))
				imitates.add(imitate(server, imitate, request));
			detail.add("relatedList", StubServer.array(related));
			detail.add("imitateList", StubServer.array(imitates));
			reply.add("teaching", detail);
		});

		// 1003 teaching: state "0" like toggle, "1" one more share, "2" collect toggle
		server.on("1003", (request, reply) -> toggle(server.get("teachings", request.required("teachingId")), request));

		// 1093 comments of a teaching item, oldest first; 1092 comment or reply
		server.on("1093", (request, reply) -> comments(server, "teachingComments", "teachingId", reply, request));
		server.on("1092", (request, reply) -> {
			server.get("teachings", request.required("teachingId"));
			reply.add("reply", comment(server, "teachingComments", "teachingId", request));
		});

		// 1095 imitations of a teaching item, newest first
		server.on("1095", (request, reply) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject imitate : StubServer.page(imitates(server, request.required("teachingId")), request))
				rows.add(imitate(server, imitate, request));
			reply.add("imitateList", StubServer.array(rows));
		});

		// 1096 imitation detail
		server.on("1096", (request, reply) -> {
			JsonObject imitate = server.get("imitates", request.required("id"));
			JsonObject detail = imitate(server, imitate, request);
			mine(server, imitate, detail, request);
			reply.add("imitate", detail);
		});

		// 1102 imitation: like, share, collect as 1003
		server.on("1102", (request, reply) -> toggle(server.get("imitates", request.required("imitateId")), request));

		// 1099 comments of an imitation; 1098 comment or reply
		server.on("1099", (request, reply) -> comments(server, "imitateComments", "imitateId", reply, request));
		server.on("1098", (request, reply) -> {
			server.get("imitates", request.required("imitateId"));
			reply.add("reply", comment(server, "imitateComments", "imitateId", request));
		});

		// 1100 post an imitation: children "url,caption;url,caption;" (pictures uploaded by 1038)
		server.on("1100", (request, reply) -> {
			JsonObject me = request.login();
			String teachingId = request.required("teachingId");
			server.get("teachings", teachingId);
			JsonArray children = new JsonArray();
			for (String child : request.param("childrenList", "").split(";")) {
				if (child.isEmpty())
					continue;
				int comma = child.indexOf(',');
				JsonObject item = new JsonObject();
				item.addProperty("imgages", comma < 0 ? child : child.substring(0, comma));
				item.addProperty("url", item.get("imgages").getAsString());
				item.addProperty("type", "0");
				item.addProperty("describe", comma < 0 ? "" : child.substring(comma + 1));
				children.add(item);
			}
			if (children.size() == 0)
				throw new Failure("至少选择一张图片");
			JsonObject imitate = new JsonObject();
			imitate.addProperty("teachingId", teachingId);
			imitate.addProperty("memberId", me.get("id").getAsString());
			imitate.addProperty("title", request.required("title"));
			imitate.addProperty("content", request.param("content", ""));
			imitate.addProperty("tags", request.param("tags", ""));
			imitate.addProperty("type", "0");
			imitate.add("imgages", children.get(0).getAsJsonObject().get("imgages"));
			imitate.add("url", children.get(0).getAsJsonObject().get("url"));
			imitate.add("childrenList", children);
			imitate.addProperty("shareNum", "0");
			imitate.add("zanIds", new JsonArray());
			imitate.add("recordIds", new JsonArray());
			imitate.addProperty("createDate", StubServer.now());
			reply.addProperty("imitateId", server.insert("imitates", imitate).get("id").getAsString());
		});
	}

	/** An imitation as the app's Imitate and ImitateDetail read it. */
	static JsonObject imitate(StubServer server, JsonObject imitate, Request request) {
		JsonObject row = imitate.deepCopy();
		JsonObject user = request.user(), author = server.find("users", "id", imitate.get("memberId").getAsString());
		row.addProperty("zanNum", String.valueOf(imitate.getAsJsonArray("zanIds").size()));
		row.addProperty("zanFlag", user != null && imitate.getAsJsonArray("zanIds").contains(user.get("id")) ? "1" : "0");
		int comments = 0;
		for (JsonObject comment : server.rows("imitateComments"))
			if (comment.get("imitateId").equals(imitate.get("id")))
				comments++;
		row.addProperty("reviewNum", String.valueOf(comments));
		row.addProperty("niceName", author.get("niceName").getAsString());
		row.addProperty("photoThumbnail", author.get("photoThumbnail").getAsString());
		return row;
	}

	/** The imitations of a teaching item, newest first. */
	private static List<JsonObject> imitates(StubServer server, String teachingId) {
		List<JsonObject> imitates = new ArrayList<JsonObject>();
		for (JsonObject imitate : Start.newest(server.rows("imitates")))
			if (imitate.get("teachingId").getAsString().equals(teachingId))
				imitates.add(imitate);
		return imitates;
	}

	/** The caller's flags on a detail: collected it ("1"), follows its author ("1"). */
	private static void mine(StubServer server, JsonObject row, JsonObject detail, Request request) {
		JsonObject user = request.user();
		boolean follows = false;
		if (user != null)
			for (JsonObject follow : server.rows("follows"))
				follows |= follow.get("memberId").equals(user.get("id")) && follow.get("reMemberId").equals(row.get("memberId"));
		detail.addProperty("isRecord", user != null && row.getAsJsonArray("recordIds").contains(user.get("id")) ? "1" : "0");
		detail.addProperty("isAttention", follows ? "1" : "0");
	}

	/** Like (state "0") and collect ("2") toggle the user in or out; a share ("1") counts one more. */
	private static void toggle(JsonObject row, Request request) throws Failure {
		String state = request.required("state");
		if (state.equals("1")) {
			row.addProperty("shareNum", String.valueOf(row.get("shareNum").getAsInt() + 1));
			return;
		}
		if (!state.equals("0") && !state.equals("2"))
			throw new Failure("参数错误 state");
		JsonArray ids = row.getAsJsonArray(state.equals("0") ? "zanIds" : "recordIds");
		JsonPrimitive me = request.login().get("id").getAsJsonPrimitive();
		if (!ids.remove(me))
			ids.add(me);
	}

	private static void comments(StubServer server, String table, String field, JsonObject reply, Request request) throws Failure {
		String id = request.required(field);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject comment : server.rows(table))
			if (comment.get(field).getAsString().equals(id))
				rows.add(comment);
		List<JsonObject> comments = new ArrayList<JsonObject>();
		for (JsonObject comment : StubServer.page(rows, request))
			comments.add(comment(server, comment));
		reply.add("replyList", StubServer.array(comments));
	}

	/** Stores the user's comment (a reply when questionReplyId and reMemberId are given). */
	private static JsonObject comment(StubServer server, String table, String field, Request request) throws Failure {
		JsonObject me = request.login();
		JsonObject comment = new JsonObject();
		comment.addProperty(field, request.required(field));
		comment.addProperty("memberId", me.get("id").getAsString());
		comment.addProperty("content", request.required("content"));
		comment.addProperty("questionReplyId", request.param("questionReplyId", ""));
		comment.addProperty("reMemberId", request.param("reMemberId", ""));
		comment.addProperty("createDate", StubServer.now());
		return comment(server, server.insert(table, comment));
	}

	/** A comment as the app's CourseComment and ImitateComment read it. */
	private static JsonObject comment(StubServer server, JsonObject comment) {
		JsonObject row = comment.deepCopy();
		JsonObject author = server.find("users", "id", comment.get("memberId").getAsString());
		JsonObject replied = server.find("users", "id", comment.get("reMemberId").getAsString());
		row.addProperty("memberName", author.get("niceName").getAsString());
		row.addProperty("photo", author.get("photoThumbnail").getAsString());
		row.addProperty("reMemberName", replied == null ? "" : replied.get("niceName").getAsString());
		return row;
	}
}
