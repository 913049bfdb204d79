package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The stand-in backend's state: tables of JSON rows, each started from seed/NAME.json (a JSON
 * array), and the files users upload. A seed string "now+N" or "now-N" becomes the Unix time N
 * seconds from the server's start, so countdowns in the seed stay in the future.
 */
public class Store {

	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final long started = System.currentTimeMillis() / 1000;

	Store(File seedDir) throws IOException {
		File[] seeds = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
		if (seeds == null) {
			return;
		}
		for (File seed : seeds) {
			String name = seed.getName().substring(0, seed.getName().length() - 5);
			JsonArray rows = JsonParser.parseString(
					new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
			List<JsonObject> table = table(name);
			for (JsonElement row : rows) {
				table.add(resolveTimes(row.getAsJsonObject()));
			}
		}
	}

	private JsonObject resolveTimes(JsonObject row) {
		for (Entry<String, JsonElement> e : row.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonObject()) {
				resolveTimes(v.getAsJsonObject());
			} else if (v.isJsonArray()) {
				for (JsonElement item : v.getAsJsonArray()) {
					if (item.isJsonObject()) {
						resolveTimes(item.getAsJsonObject());
					}
				}
			} else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
					&& v.getAsString().matches("now[+-]\\d+")) {
				e.setValue(new JsonPrimitive(started + Long.parseLong(v.getAsString().substring(3))));
			}
		}
		return row;
	}

	/** Seconds since 1970, the time the answers count from. */
	public long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The table's rows, in seed and insertion order; an unknown table is created empty. */
	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row whose key has this value (compared as text), or null. */
	public JsonObject find(String table, String key, Object value) {
		List<JsonObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The rows whose key has this value (compared as text). */
	public List<JsonObject> where(String table, String key, Object value) {
		List<JsonObject> found = new ArrayList<>();
		if (value == null) {
			return found;
		}
		for (JsonObject row : table(table)) {
			if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value.toString())) {
				found.add(row);
			}
		}
		return found;
	}

	/** Adds the row, giving it idKey = the largest id of the table plus one. */
	public JsonObject insert(String table, String idKey, JsonObject row) {
		int max = 0;
		for (JsonObject r : table(table)) {
			if (r.has(idKey)) {
				max = Math.max(max, r.get(idKey).getAsInt());
			}
		}
		row.addProperty(idKey, max + 1);
		table(table).add(row);
		return row;
	}

	/** Keeps an uploaded file and returns the URL the server serves it under. */
	public String saveUpload(byte[] data, String extension) {
		String name = (uploads.size() + 1) + "." + extension;
		uploads.put(name, data);
		return "http://img.shop.example/upload/" + name;
	}

	byte[] upload(String name) {
		return uploads.get(name);
	}
}
