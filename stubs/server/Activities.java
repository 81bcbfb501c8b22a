/*
 * Backend stand-in (see StubServer): free activities (publish, list, detail, join) and questions
 * (ask, list, detail, answers, answer or reply).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Failure;
import server.StubServer.Request;

class Activities {

	static void register(final StubServer server) {
		// 1059 publish a free activity: the publisher is its first member
		server.on("1059", (request, reply) -> {
			JsonObject me = request.login();
			String begin = request.required("beginTime"), end = request.required("endTime");
			if (time(end) < time(begin))
				throw new Failure("结束时间不能早于开始时间");
			int number = request.integer("number", 0);
			if (number < 1)
				throw new Failure("参与人数至少为1人");
			JsonObject activity = new JsonObject();
			activity.addProperty("memberId", me.get("id").getAsString());
			activity.addProperty("name", request.required("name"));
			activity.addProperty("categoryId", request.required("categoryId"));
			activity.addProperty("address", request.required("address"));
			activity.addProperty("beginTime", begin);
			activity.addProperty("endTime", end);
			activity.addProperty("number", number);
			activity.addProperty("sex", String.valueOf(request.integer("sex", -1)));
			activity.addProperty("material", String.valueOf(request.integer("material", 1)));
			activity.addProperty("remark", request.param("remark", ""));
			JsonArray members = new JsonArray();
			members.add(me.get("id").getAsString());
			activity.add("memberIds", members);
			activity.addProperty("createDate", StubServer.now());
			position(activity, request);
			server.insert("activities", activity);
		});

		// 1060 free activities: public ones of a type (status 0) or a member's own (status 1), newest first
		server.on("1060", (request, reply) -> {
			String type = request.param("categoryId", ""), sex = String.valueOf(request.integer("sex", -1));
			String owner = "1".equals(request.param("status")) ? member(request) : null;
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject activity : Start.newest(server.rows("activities")))
				if ((type.isEmpty() || type.equals(activity.get("categoryId").getAsString()))
						&& (sex.equals("-1") || sex.equals(activity.get("sex").getAsString()) || "-1".equals(activity.get("sex").getAsString()))
						&& (owner == null || owner.equals(activity.get("memberId").getAsString())))
					rows.add(Start.activity(server, activity, request));
			reply.add("activityList", StubServer.array(StubServer.page(rows, request)));
		});

		// 1061 a free activity with its type, place, limits and members
		server.on("1061", (request, reply) -> {
			JsonObject activity = server.find("activities", "id", request.param("activityId", ""));
			if (activity == null)
				throw new Failure("活动不存在");
			JsonObject row = Start.activity(server, activity, request);
			row.addProperty("categoryName", activity.get("categoryId").getAsString());
			row.addProperty("remark", activity.has("remark") ? activity.get("remark").getAsString() : "");
			JsonArray members = new JsonArray();
			for (JsonElement id : activity.getAsJsonArray("memberIds")) {
				JsonObject user = server.find("users", "id", id.getAsString());
				JsonObject member = new JsonObject();
				member.addProperty("memberName", user.get("niceName").getAsString());
				member.addProperty("memberImages", user.get("photoThumbnail").getAsString());
				members.add(member);
			}
			row.add("memberList", members);
			reply.add("activity", row);
		});

		// 1062 join a free activity
		server.on("1062", (request, reply) -> {
			JsonObject me = request.login();
			JsonObject activity = server.find("activities", "id", request.param("activityId", ""));
			if (activity == null)
				throw new Failure("活动不存在");
			JsonArray members = activity.getAsJsonArray("memberIds");
			String sex = activity.get("sex").getAsString();
			if (members.contains(me.get("id")))
				throw new Failure("您已参加该活动");
			if (members.size() >= activity.get("number").getAsInt())
				throw new Failure("活动人数已满");
			if (!sex.equals("-1") && !sex.equals(me.get("sex").getAsString()))
				throw new Failure(sex.equals("0") ? "该活动仅限男生参加" : "该活动仅限女生参加");
			members.add(me.get("id"));
		});

		// 1082 ask a question at the asker's position
		server.on("1082", (request, reply) -> {
			JsonObject question = new JsonObject();
			question.addProperty("memberId", request.login().get("id").getAsString());
			question.addProperty("content", request.required("content"));
			question.addProperty("createDate", StubServer.now());
			position(question, request);
			server.insert("questions", question);
		});

		// 1083 questions: all, nearest first (status 0), or a member's, newest first (status 1)
		server.on("1083", (request, reply) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			if ("1".equals(request.param("status"))) {
				String owner = member(request);
				for (JsonObject question : Start.newest(server.rows("questions")))
					if (owner.equals(question.get("memberId").getAsString()))
						rows.add(question);
			} else
				rows = Start.nearest(server.rows("questions"), request);
			List<JsonObject> questions = new ArrayList<JsonObject>();
			for (JsonObject question : StubServer.page(rows, request))
				questions.add(Start.question(server, question, request));
			reply.add("questionList", StubServer.array(questions));
		});

		// 1084 a question with the first page of its answers
		server.on("1084", (request, reply) -> {
			JsonObject question = server.find("questions", "id", request.param("id", ""));
			if (question == null)
				throw new Failure("问题不存在");
			JsonObject row = Start.question(server, question, request);
			row.add("replyList", StubServer.array(StubServer.page(answers(server, question.get("id").getAsString()), request)));
			reply.add("question", row);
		});

		// 1086 a page of a question's answers
		server.on("1086", (request, reply) -> reply.add("replyList",
				StubServer.array(StubServer.page(answers(server, request.required("questionId")), request))));

		// 1085 answer a question, or reply to one of its answers (questionReplyId)
		server.on("1085", (request, reply) -> {
			JsonObject me = request.login();
			String questionId = request.required("questionId"), to = request.param("questionReplyId", "");
			if (server.find("questions", "id", questionId) == null)
				throw new Failure("问题不存在");
			if (!to.isEmpty() && server.find("questionReplies", "id", to) == null)
				throw new Failure("回答不存在");
			JsonObject answer = new JsonObject();
			answer.addProperty("questionId", questionId);
			answer.addProperty("memberId", me.get("id").getAsString());
			answer.addProperty("content", request.required("content"));
			answer.addProperty("createDate", StubServer.now());
			answer.addProperty("questionReplyId", to);
			answer.addProperty("reMemberId", request.param("reMemberId", ""));
			reply.add("reply", answer(server, server.insert("questionReplies", answer)));
		});
	}

	/** A question's answers and replies as the app's WenDaPingLun reads them, oldest first. */
	private static List<JsonObject> answers(StubServer server, String questionId) {
		List<JsonObject> answers = new ArrayList<JsonObject>();
		for (JsonObject answer : server.rows("questionReplies"))
			if (answer.get("questionId").getAsString().equals(questionId))
				answers.add(answer(server, answer));
		Collections.sort(answers, Comparator.comparing((JsonObject answer) -> answer.get("createDate").getAsString()));
		return answers;
	}

	private static JsonObject answer(StubServer server, JsonObject answer) {
		JsonObject row = answer.deepCopy();
		JsonObject user = server.find("users", "id", answer.get("memberId").getAsString());
		row.addProperty("memberName", user.get("niceName").getAsString());
		row.addProperty("photo", user.get("photoThumbnail").getAsString());
		return row;
	}

	/** The member a "member's ..." list asks for: memberId, else the logged-in user. */
	private static String member(Request request) throws Failure {
		String id = request.param("memberId", "");
		return id.isEmpty() ? request.login().get("id").getAsString() : id;
	}

	private static void position(JsonObject row, Request request) {
		try {
			row.addProperty("longitude", Double.parseDouble(request.param("longitude")));
			row.addProperty("latitude", Double.parseDouble(request.param("latitude")));
		} catch (Exception e) {
			// no position given: the row shows no distance
		}
	}

	private static long time(String text) throws Failure {
		try {
			return new SimpleDateFormat("yyyy-M-d HH:mm").parse(text).getTime();
		} catch (ParseException e) {
			throw new Failure("时间格式不正确");
		}
	}
}
