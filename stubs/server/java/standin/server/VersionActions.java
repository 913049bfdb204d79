package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The stand-in backend's version check (MainActivity): the newest version and its APK, from
 * seed/versions.json.
 */
class VersionActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("Users.getVersions", (request, store) -> {
			JsonObject newest = null;
			for (JsonObject v : store.table("versions")) {
				if (newest == null || v.get("versions").getAsInt() > newest.get("versions").getAsInt()) {
					newest = v;
				}
			}
			return newest == null ? Json.fail("没有版本信息") : Json.ok(Json.pick(newest, "versions", "url"));
		});
	}
}
