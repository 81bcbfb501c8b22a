/*
 * Backend stand-in (see StubServer): the account endpoints: phone check, SMS code (printed on the
 * console and kept in the table smsCodes), code check, register, profile and avatar, password and
 * phone changes, password retrieval, logout.
 */
package server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

import server.StubServer.Failure;
import server.StubServer.Request;

class Accounts {
	private static final Random random = new Random();

	static void register(final StubServer server) {
		// 1006 is a value taken: flag 1 when a row of the table has it
		server.on("1006", (request, reply) -> {
			if (!"T_QIU_MEMBER_INFO".equals(request.param("tableName")))
				throw new Failure("未知的表 " + request.param("tableName"));
			boolean taken = server.find("users", request.required("field"), request.required("value")) != null;
			reply.addProperty("flag", taken ? 1 : 0);
		});

		// 1007 SMS code: a new 6-digit code for the phone, "sent" to the console
		server.on("1007", (request, reply) -> {
			String phone = request.required("phone");
			String code = String.format("%06d", random.nextInt(1000000));
			synchronized (server) {
				JsonObject sms = server.find("smsCodes", "phone", phone);
				if (sms == null)
					server.table("smsCodes").add(sms = new JsonObject());
				sms.addProperty("phone", phone);
				sms.addProperty("code", code);
				sms.addProperty("verified", false);
				sms.addProperty("createDate", StubServer.now());
			}
			System.out.println("backend: SMS to " + phone + ": 验证码 " + code);
		});

		// 1008 code check: flag 0 when the code is the one last sent to the phone
		server.on("1008", (request, reply) -> {
			JsonObject sms = server.find("smsCodes", "phone", request.required("phone"));
			boolean right = sms != null && sms.get("code").getAsString().equals(request.param("code"));
			if (right)
				sms.addProperty("verified", true);
			reply.addProperty("flag", right ? 0 : 1);
		});

		// 1002 register a phone that passed the code check; the new user is logged in
		server.on("1002", (request, reply) -> {
			String phone = request.required("phone");
			JsonObject sms = server.find("smsCodes", "phone", phone);
			if (sms == null || !sms.get("verified").getAsBoolean())
				throw new Failure("100201", "请先验证手机号");
			JsonObject user = new JsonObject();
			synchronized (server) {
				if (server.find("users", "phone", phone) != null)
					throw new Failure("100202", "该手机号已被注册");
				user.addProperty("phone", phone);
				user.addProperty("password", request.required("password"));
				user.addProperty("photo", "");
				user.addProperty("photoThumbnail", "");
				user.addProperty("balance", "0.00");
				user.addProperty("state", "0");
				profile(user, request);
				user.addProperty("longitude", Double.parseDouble(request.param("longitude", "0")));
				user.addProperty("latitude", Double.parseDouble(request.param("latitude", "0")));
				server.insert("users", user);
			}
			server.table("smsCodes").remove(sms);
			request.signIn(user);
			reply.add("member", Start.member(server, user));
		});

		// 1004 my profile; an empty photo keeps the old one
		server.on("1004", (request, reply) -> {
			JsonObject user = request.login();
			profile(user, request);
			reply.add("member", Start.member(server, user));
		});

		// 1005 avatar upload (base64): the picture and a thumbnail of it
		server.on("1005", (request, reply) -> {
			byte[] photo;
			BufferedImage image;
			try {
				photo = Base64.getMimeDecoder().decode(request.required("photo"));
				image = ImageIO.read(new ByteArrayInputStream(photo));
			} catch (IllegalArgumentException | java.io.IOException e) {
				image = null;
				photo = null;
			}
			if (image == null)
				throw new Failure("100501", "图片格式不正确");
			int side = 100;
			BufferedImage small = new BufferedImage(side, side * image.getHeight() / image.getWidth(), BufferedImage.TYPE_INT_RGB);
			small.createGraphics().drawImage(image, 0, 0, small.getWidth(), small.getHeight(), null);
			ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
			ImageIO.write(small, "jpg", thumbnail);
			String name = request.param("suffix", "1.jpg");
			reply.addProperty("images", server.store(request, photo, name));
			reply.addProperty("thumbnailImages", server.store(request, thumbnail.toByteArray(), name));
		});

		// 1026 change my password
		server.on("1026", (request, reply) -> {
			JsonObject user = request.login();
			if (!user.get("password").getAsString().equals(request.param("password")))
				throw new Failure("102601", "原密码错误");
			user.addProperty("password", request.required("newpass"));
		});

		// 1028 change my phone to a free one with the code sent to it
		server.on("1028", (request, reply) -> {
			JsonObject user = request.login();
			String phone = request.required("phone");
			code(server, phone, request.param("code"));
			synchronized (server) {
				if (server.find("users", "phone", phone) != null)
					throw new Failure("102801", "该手机号已被占用");
				user.addProperty("phone", phone);
			}
			reply.addProperty("flag", "0");
		});

		// 1030 new password for a phone, with the code sent to it
		server.on("1030", (request, reply) -> {
			String phone = request.required("phone");
			JsonObject user = server.find("users", "phone", phone);
			if (user == null)
				throw new Failure("103001", "该用户不存在");
			code(server, phone, request.param("code"));
			user.addProperty("password", request.required("password"));
		});

		// 1063 log out
		server.on("1063", (request, reply) -> request.signOut());
	}

	/** The profile fields that register (1002) and edit (1004) send. */
	private static void profile(JsonObject user, Request request) throws Failure {
		user.addProperty("niceName", request.required("niceName"));
		user.addProperty("birthday", request.param("birthday", ""));
		user.addProperty("sex", request.integer("sex", 0));
		user.addProperty("sign", request.param("sign", ""));
		user.addProperty("hobby", request.param("categoryId", ""));
		user.addProperty("positionName", request.param("positionId", ""));
		if (!request.param("photo", "").isEmpty()) {
			user.addProperty("photo", request.param("photo"));
			user.addProperty("photoThumbnail", request.param("photoThumbnail", request.param("photo")));
		}
	}

	/** Uses up the code last sent to the phone; refuses another code. */
	private static void code(StubServer server, String phone, String code) throws Failure {
		JsonObject sms = server.find("smsCodes", "phone", phone);
		if (sms == null || !sms.get("code").getAsString().equals(code))
			throw new Failure("100801", "验证码错误");
		server.table("smsCodes").remove(sms);
	}
}
