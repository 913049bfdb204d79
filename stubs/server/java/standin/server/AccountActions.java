package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in backend's actions for login, registration, password reset, messages, wallet, replies.
 * Tables: users (uid, phone, password, nickname, email, avatar, points; openid, unionid for WeChat
 * users), verify_codes (phone, type, code, verified; one a phone and type, the SMS codes, each
 * written to the log), messages (user_id, name, content, publishtime), wallet (user_id, name, time,
 * amount as "+5.00"/"-2.50"; the balance is their sum) and comments (uniqueid, topic_id, uid,
 * content, replytime, source, reply_id: the uniqueid of the comment it answers, 0 for none).
 */
class AccountActions implements Module {

	private final Random random = new Random();

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("Users.login", (request, store) -> {
			JsonObject user = store.find("users", "phone", request.get("phone"));
			if (user == null || !user.get("password").getAsString().equals(request.get("password"))) {
				return Json.fail("手机号或密码错误");
			}
			return Json.ok(Json.pick(user, "uid", "nickname", "avatar"));
		});
		actions.put("Users.sendVerifyCode", (request, store) -> {
			String phone = request.get("phone");
			String type = request.get("type");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return Json.fail("请输入正确的手机号");
			}
			if (!"register".equals(type) && !"changepasswd".equals(type)) {
				return Json.fail("验证码类型错误");
			}
			if (type.equals("changepasswd") && store.find("users", "phone", phone) == null) {
				return Json.fail("该手机号未注册");
			}
			JsonObject row = code(store, phone, type);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("phone", phone);
				row.addProperty("type", type);
				store.table("verify_codes").add(row);
			}
			String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			row.addProperty("code", code);
			row.addProperty("verified", false);
			StandInServer.log("SMS to " + phone + " (" + type + "): " + code);
			return Json.ok("验证码已发送");
		});
		actions.put("Users.register", (request, store) -> {
			String phone = request.get("phone");
			String password = request.get("password");
			if (store.find("users", "phone", phone) != null) {
				return Json.fail("该手机号已注册");
			}
			if (password == null || password.length() < 6) {
				return Json.fail("请设置6位以上登录密码");
			}
			JsonObject code = code(store, phone, "register");
			if (code == null || !code.get("code").getAsString().equals(request.get("code"))) {
				return Json.fail("验证码错误");
			}
			store.table("verify_codes").remove(code);
			JsonObject user = new JsonObject();
			user.addProperty("phone", phone);
			user.addProperty("password", password);
			user.addProperty("nickname", "");
			user.addProperty("email", "");
			user.addProperty("avatar", "http://img.shop.example/files/avatar_default.png");
			user.addProperty("points", 0);
			store.insert("users", "uid", user);
			return Json.ok(Json.pick(user, "uid", "nickname", "avatar"));
		});
		// the password reset: VerifyCode checks the changepasswd code, ChangePassword then takes it once
		actions.put("Users.VerifyCode", (request, store) -> {
			JsonObject code = code(store, request.get("phone"), "changepasswd");
			if (code == null || !code.get("code").getAsString().equals(request.get("code"))) {
				return Json.fail("验证码错误");
			}
			code.addProperty("verified", true);
			return Json.ok("验证成功");
		});
		actions.put("Users.ChangePassword", (request, store) -> {
			String password = request.get("password");
			JsonObject code = code(store, request.get("phone"), "changepasswd");
			if (code == null || !code.get("verified").getAsBoolean()) {
				return Json.fail("请先验证手机号");
			}
			if (password == null || password.length() < 6 || password.length() > 20) {
				return Json.fail("请输入6-20位新密码");
			}
			store.table("verify_codes").remove(code);
			store.find("users", "phone", request.get("phone")).addProperty("password", password);
			return Json.ok("密码修改成功");
		});
		// the WeChat user is found by openId, or created with WeChat's nickname and picture
		actions.put("Users.WeChatLogin", (request, store) -> {
			if (request.isEmpty("openId")) {
				return Json.fail("微信登录失败");
			}
			JsonObject user = store.find("users", "openid", request.get("openId"));
			if (user == null) {
				user = new JsonObject();
				user.addProperty("openid", request.get("openId"));
				user.addProperty("unionid", request.get("UnionID"));
				user.addProperty("nickname", request.get("nickname"));
				user.addProperty("email", "");
				user.addProperty("avatar", request.get("avatar"));
				user.addProperty("points", 0);
				store.insert("users", "uid", user);
			}
			JsonObject content = Json.pick(user, "avatar", "nickname");
			content.add("userid", user.get("uid"));
			return Json.ok(content);
		});
		// UpLoadImageActivity, the last step of registration
		actions.put("Users.uploadAvatar", (request, store) -> {
			JsonObject user = store.find("users", "uid", request.get("user_id"));
			byte[] avatar = request.file("avatar");
			if (user == null) {
				return Json.fail("请先登录");
			}
			if (avatar == null || avatar.length == 0) {
				return Json.fail("请选择头像");
			}
			user.addProperty("avatar", store.saveUpload(avatar, "jpg"));
			if (!request.isEmpty("nickname")) {
				user.addProperty("nickname", request.get("nickname"));
			}
			if (request.get("email") != null) {
				user.addProperty("email", request.get("email"));
			}
			JsonObject answer = Json.ok(Json.pick(user, "avatar", "nickname"));
			answer.addProperty("message", "上传成功");
			return answer;
		});
		actions.put("UserCenter.mymessage", (request, store) -> {
			String uid = request.get("userid");
			if (store.find("users", "uid", uid) == null) {
				return Json.fail("请先登录");
			}
			JsonArray content = new JsonArray();
			for (JsonObject m : newest(store.where("messages", "user_id", uid), "publishtime")) {
				content.add(Json.pick(m, "content", "publishtime", "name"));
			}
			return Json.ok(content.size() == 0 ? null : content);
		});
		actions.put("Users.getWallet", (request, store) -> {
			String uid = request.get("user_id");
			if (store.find("users", "uid", uid) == null) {
				return Json.fail("请先登录");
			}
			double money = 0;
			JsonArray list = new JsonArray();
			for (JsonObject entry : newest(store.where("wallet", "user_id", uid), "time")) {
				money += Double.parseDouble(entry.get("amount").getAsString());
				list.add(Json.pick(entry, "name", "time", "amount"));
			}
			JsonObject content = new JsonObject();
			content.addProperty("money", String.format(Locale.ROOT, "%.2f", money));
			if (list.size() > 0) {
				content.add("list", list);
			}
			return Json.ok(content);
		});
		// other users' answers to the user's comments, titled by the topic (or, without it, the replier)
		actions.put("Users.getReply", (request, store) -> {
			String uid = request.get("user_id");
			if (store.find("users", "uid", uid) == null) {
				return Json.fail("请先登录");
			}
			List<JsonObject> replies = new ArrayList<>();
			for (JsonObject mine : store.where("comments", "uid", uid)) {
				for (JsonObject reply : store.where("comments", "reply_id", mine.get("uniqueid").getAsString())) {
					if (!reply.get("uid").getAsString().equals(uid)) {
						replies.add(reply);
					}
				}
			}
			JsonArray content = new JsonArray();
			for (JsonObject reply : newest(replies, "replytime")) {
				JsonObject topic = store.find("topics", "topic_id", reply.get("topic_id").getAsString());
				JsonObject replier = store.find("users", "uid", reply.get("uid").getAsString());
				JsonObject row = Json.pick(reply, "content");
				row.add("title", topic != null ? topic.get("title") : replier.get("nickname"));
				row.addProperty("replytime", AddressOrderActions.time(reply.get("replytime").getAsLong()));
				content.add(row);
			}
			return Json.ok(content.size() == 0 ? null : content);
		});
	}

	/** The verify code sent to the phone for the type, or null. */
	private static JsonObject code(Store store, String phone, String type) {
		for (JsonObject row : store.where("verify_codes", "phone", phone)) {
			if (row.get("type").getAsString().equals(type)) {
				return row;
			}
		}
		return null;
	}

	/** The rows, newest first by the time key. */
	private static List<JsonObject> newest(List<JsonObject> rows, String timeKey) {
		rows.sort((a, b) -> Long.compare(b.get(timeKey).getAsLong(), a.get(timeKey).getAsLong()));
		return rows;
	}
}
