package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's actions for the evaluation tab: the evaluation topics (topic_type 300 of
 * seed/topics.json, every substation: the tab sends none), newest first, 10 a page; [] past the end.
 */
class EvaluationActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("Index.moreevaluationlist", (request, store) -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject t : store.table("topics")) {
				if (t.get("topic_type").getAsInt() == 300) {
					rows.add(t);
				}
			}
			rows.sort(Comparator.comparingLong((JsonObject t) -> -t.get("passtime").getAsLong()));
			JsonArray list = new JsonArray();
			for (JsonElement t : Json.page(rows, request.getInt("page", 1), 10)) {
				list.add(HomeActions.item(store, t.getAsJsonObject()));
			}
			JsonObject content = new JsonObject();
			content.add("evaluationinfo", list);
			return Json.ok(content);
		});
	}
}
