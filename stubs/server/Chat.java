/*
 * Backend stand-in (see StubServer): the endpoints of the chat screens: a chat group's members,
 * an application message marked read, and an application accepted from the chat.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import server.StubServer.Failure;
import server.StubServer.Request;

class Chat {

	static void register(final StubServer server) {
		// 1078 a chat group's members (id: the chat group's id), as the app's HXUser reads them
		server.on("1078", (request, reply) -> {
			JsonObject group = server.find("chatGroups", "id", request.required("id"));
			if (group == null)
				throw new Failure("群组不存在");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement id : group.getAsJsonArray("memberIds")) {
				JsonObject user = server.get("users", id.getAsString());
				JsonObject row = new JsonObject();
				row.addProperty("id", user.get("id").getAsString());
				row.addProperty("userID", user.get("id").getAsString());
				row.addProperty("niceName", user.get("niceName").getAsString());
				row.addProperty("photoThumbnail", user.get("photoThumbnail").getAsString());
				rows.add(row);
			}
			reply.add("rows", StubServer.array(rows));
		});

		// 1064 marks an application message (messageId) read by me: flag "0" the first time (the
		// application still waits for my answer), "1" after
		server.on("1064", (request, reply) -> {
			String me = request.login().get("id").getAsString(), messageId = request.required("messageId");
			synchronized (server) {
				for (JsonObject read : server.rows("readMessages"))
					if (read.get("memberId").getAsString().equals(me) && read.get("messageId").getAsString().equals(messageId)) {
						reply.addProperty("flag", "1");
						return;
					}
				JsonObject read = new JsonObject();
				read.addProperty("memberId", me);
				read.addProperty("messageId", messageId);
				server.table("readMessages").add(read);
			}
			reply.addProperty("flag", "0");
		});
	}

	/** 1021 from the chat (type 0, orderNo, phone = the applicant's id; Invites routes it here): the
	 * organiser of an order takes the applicant in among its members. */
	static void acceptApplication(StubServer server, Request request, JsonObject reply) throws Failure {
		String me = request.login().get("id").getAsString();
		JsonObject order = server.get("orders", request.required("orderNo"));
		JsonObject applicant = server.get("users", request.required("phone"));
		if (!order.get("memberId").getAsString().equals(me))
			throw new Failure("只有发起人可以同意申请");
		synchronized (server) {
			if (!order.has("memberIds"))
				order.add("memberIds", new JsonArray());
			JsonPrimitive id = applicant.getAsJsonPrimitive("id");
			if (order.getAsJsonArray("memberIds").contains(id))
				throw new Failure("已同意过该申请");
			order.getAsJsonArray("memberIds").add(id);
		}
		reply.addProperty("orderNo", order.get("id").getAsString());
	}
}
