package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for WeChat's sign-in server (api.weixin.qq.com), a sign-in service: the WeChat user of
 * this phone is the first row of seed/wechat_users.json. The WeChat SDK stand-in asks
 * /connect/oauth2/authorize for a code, as the WeChat app would; sns/oauth2/access_token takes each
 * code once, and sns/userinfo answers for a token it gave.
 */
class WeChatActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("/connect/oauth2/authorize", (request, store) -> {
			JsonObject user = store.table("wechat_users").get(0);
			JsonObject code = new JsonObject();
			// Codes here never lapse, unlike WeChat's, which expire about five minutes after they
			// are issued if unused.
			code.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
			code.addProperty("openid", user.get("openid").getAsString());
			code.addProperty("appid", request.get("appid"));
			store.table("wechat_codes").add(code);
			JsonObject answer = Json.pick(code, "code");
			answer.addProperty("state", request.get("state"));
			return answer;
		});
		actions.put("/sns/oauth2/access_token", (request, store) -> {
			JsonObject code = store.find("wechat_codes", "code", request.get("code"));
			// The app secret that WeChat also checks on this exchange is ignored in this stub.
			if (code == null || !code.get("appid").getAsString().equals(request.get("appid"))
					|| !"authorization_code".equals(request.get("grant_type"))) {
				return error(40029, "invalid code");
			}
			store.table("wechat_codes").remove(code);
			JsonObject user = store.find("wechat_users", "openid", code.get("openid").getAsString());
			JsonObject token = new JsonObject();
			token.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
			// expires_in is only reported; this stub never expires a token, while WeChat rejects
			// it after that time.
			token.addProperty("expires_in", 7200);
			token.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
			token.addProperty("openid", user.get("openid").getAsString());
			token.addProperty("scope", "snsapi_userinfo");
			token.addProperty("unionid", user.get("unionid").getAsString());
			store.table("wechat_tokens").add(token);
			return token;
		});
		actions.put("/sns/userinfo", (request, store) -> {
			JsonObject token = store.find("wechat_tokens", "access_token", request.get("access_token"));
			if (token == null || !token.get("openid").getAsString().equals(request.get("openid"))) {
				return error(40001, "invalid credential");
			}
			JsonObject info = store.find("wechat_users", "openid", request.get("openid")).deepCopy();
			info.add("privilege", new JsonArray());
			return info;
		});
	}

	private static JsonObject error(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", code);
		o.addProperty("errmsg", message);
		return o;
	}
}
