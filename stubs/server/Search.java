/*
 * Backend stand-in (see StubServer): the search endpoints: venues by name, users by nickname,
 * topics (questions) by content.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Search {

	static void register(final StubServer server) {
		// 1056 venues whose name holds the keyword
		server.on("1056", (request, reply) -> {
			String key = request.required("name");
			List<JsonObject> sites = new ArrayList<JsonObject>();
			for (JsonObject site : server.rows("sites"))
				if (site.get("name").getAsString().contains(key))
					sites.add(Start.site(server, site, request));
			reply.add("rows", StubServer.array(StubServer.page(sites, request)));
		});

		// 1055 users whose nickname holds the keyword
		server.on("1055", (request, reply) -> {
			String key = request.required("memberName");
			List<JsonObject> members = new ArrayList<JsonObject>();
			for (JsonObject user : server.rows("users"))
				if (user.get("niceName").getAsString().contains(key))
					members.add(Start.player(server, user, request));
			reply.add("memberList", StubServer.array(StubServer.page(members, request)));
		});

		// 1088 questions whose text holds the keyword, newest first
		server.on("1088", (request, reply) -> {
			String key = request.required("content");
			List<JsonObject> questions = new ArrayList<JsonObject>();
			for (JsonObject question : Start.newest(server.rows("questions")))
				if (question.get("content").getAsString().contains(key))
					questions.add(Start.question(server, question, request));
			reply.add("questionList", StubServer.array(StubServer.page(questions, request)));
		});
	}
}
