package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The answer shapes the app reads: {"result":1,"content":...} and {"result":0,"message":...}.
 */
public final class Json {

	static final Gson GSON = new Gson();

	private Json() {
	}

	public static JsonObject ok(Object content) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 1);
		o.add("content", tree(content));
		return o;
	}

	public static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("message", message);
		return o;
	}

	public static JsonElement tree(Object value) {
		return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
	}

	/** Page number page (from 1) of rows, size rows a page; past the end, an empty array. */
	public static JsonArray page(List<JsonObject> rows, int page, int size) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, (page - 1) * size); i < Math.min(rows.size(), page * size); i++) {
			out.add(rows.get(i).deepCopy());
		}
		return out;
	}

	/** A copy of the row with only the given keys. */
	public static JsonObject pick(JsonObject row, String... keys) {
		JsonObject out = new JsonObject();
		for (String k : keys) {
			if (row.has(k)) {
				out.add(k, row.get(k).deepCopy());
			}
		}
		return out;
	}
}
