package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's home tab (LifeSelcetFragment) and tag/search lists, over seed/topics.json
 * (every topic and goods article, read by the other areas too), tags, slides, themes and home (a
 * substation's countdown end and hot-items link). A list holds one substation (1 成都, 2 重庆,
 * 0 全国), newest first, 10 a page; "choice" is every topic_type but 300 (evaluation).
 */
class HomeActions implements Module {

	/** A topic's keys in a list (the list beans' fields); replynum and worthyscore are computed. */
	static final String[] ITEM = { "topic_id", "topic_type", "title", "headimg", "img", "imgheight", "price",
			"originalprice", "copies", "country", "markup", "selloutflag", "merchant_id", "merchantname",
			"merchantlogo", "worthy", "unworthy", "autotrophy", "total", "extend", "link", "passtime" };

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("Index.getallinfo", (request, store) -> {
			int station = request.getInt("substation", 1);
			JsonObject home = store.find("home", "substation", station);
			if (home == null) {
				return Json.fail("没有这个分站");
			}
			List<JsonObject> choices = topics(store, station, false);
			List<JsonObject> hot = new ArrayList<>();
			for (JsonObject t : choices) {
				if (t.get("hot").getAsInt() == 1) {
					hot.add(t);
				}
			}
			JsonObject content = new JsonObject();
			content.addProperty("url", home.get("url").getAsString());
			content.add("slide", pick(store.where("slides", "substation", station), "img", "name", "introduce"));
			content.add("tags", pick(store.table("tags"), "name", "img", "tag_id"));
			content.add("choiceinfo", page(store, choices, 1));
			content.add("hottopics", page(store, hot, 1));
			JsonArray themes = pick(store.where("themes", "substation", station), "title", "topic_id", "img");
			if (themes.size() > 0) {
				content.add("themeinfo", themes);
			}
			long left = Math.max(0, home.get("endtime").getAsLong() - store.now());
			JsonObject time = new JsonObject();
			time.addProperty("day", left / 86400);
			time.addProperty("hour", left % 86400 / 3600);
			time.addProperty("min", left % 3600 / 60);
			content.add("time", time);
			content.addProperty("nowtime", String.valueOf(store.now()));
			return Json.ok(content);
		});
		actions.put("Index.morechoicelist", (request, store) -> {
			JsonObject content = new JsonObject();
			content.add("choiceinfo", page(store, topics(store, request.getInt("substation", 1), false),
					request.getInt("page", 1)));
			return Json.ok(content);
		});
		// 热门更多: the page ExplosiveActivity shows (the url getallinfo gives)
		actions.put("Index.hotlist", (request, store) -> {
			StringBuilder html = new StringBuilder("<html><body><h3>热门爆款</h3>");
			for (JsonObject t : topics(store, request.getInt("substation", 1), false)) {
				if (t.get("hot").getAsInt() == 1) {
					html.append("<p><img src=\"").append(t.get("headimg").getAsString()).append("\" width=\"120\"/> ")
							.append(t.get("title").getAsString()).append(" ¥").append(t.get("price").getAsFloat()).append("</p>");
				}
			}
			return html.append("</body></html>").toString();
		});
		// The tag tabs (keyword = a tag's name) and SerchResultActivity (keyword, classify or eshop)
		actions.put("Search.serachresult", (request, store) -> {
			int station = request.getInt("substation", 1);
			int page = request.getInt("page", 1);
			boolean evaluation = request.getInt("topic_type", 100) == 300;
			String keyword = request.get("keyword");
			JsonObject tag = store.find("tags", "name", keyword);
			List<JsonObject> choices = topics(store, station, false);
			List<JsonObject> evaluations = topics(store, station, true);
			choices.removeIf(t -> !matches(request, tag, t));
			evaluations.removeIf(t -> !matches(request, tag, t));
			JsonObject count = new JsonObject();
			count.addProperty("heji", choices.size() + evaluations.size());
			count.addProperty("pingce", evaluations.size());
			count.addProperty("jingxuan", choices.size());
			JsonObject content = new JsonObject();
			content.add("count", count);
			content.addProperty("bannerurl", tag == null ? "" : tag.get("banner").getAsString());
			// past the end a list is left out; page 1 holds both lists
			if (!evaluation || page == 1) {
				addIfAny(content, "choicelist", page(store, choices, page));
			}
			if (evaluation || page == 1) {
				addIfAny(content, "pingcelist", page(store, evaluations, page));
			}
			return Json.ok(content);
		});
	}

	/** The substation's choice topics (or its evaluations), newest first. */
	static List<JsonObject> topics(Store store, int station, boolean evaluation) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : store.where("topics", "substation", station)) {
			if ((t.get("topic_type").getAsInt() == 300) == evaluation) {
				rows.add(t);
			}
		}
		rows.sort(Comparator.comparingLong((JsonObject t) -> -t.get("passtime").getAsLong()));
		return rows;
	}

	/** A topic as the lists show it. */
	static JsonObject item(Store store, JsonObject topic) {
		JsonObject item = Json.pick(topic, ITEM);
		item.addProperty("replynum", replynum(store, topic));
		item.addProperty("worthyscore", worthyscore(topic));
		return item;
	}

	/** How many comments the topic has. */
	static int replynum(Store store, JsonObject topic) {
		return store.where("comments", "topic_id", topic.get("topic_id").getAsInt()).size();
	}

	/** The share of "worth it" votes, e.g. "80%"; "0%" without votes. */
	static String worthyscore(JsonObject topic) {
		int worthy = topic.get("worthy").getAsInt();
		int all = worthy + topic.get("unworthy").getAsInt();
		return (all == 0 ? 0 : Math.round(worthy * 100f / all)) + "%";
	}

	private static boolean matches(Request request, JsonObject tag, JsonObject t) {
		String keyword = request.get("keyword");
		return (request.isEmpty("keyword") || t.get("title").getAsString().contains(keyword)
				|| tag != null && tag.get("tag_id").getAsInt() == t.get("tag").getAsInt())
				&& (request.isEmpty("classify") || t.get("classify").getAsString().equals(request.get("classify")))
				&& (request.isEmpty("eshop") || t.get("merchant_id").getAsString().equals(request.get("eshop")));
	}

	private static JsonArray page(Store store, List<JsonObject> rows, int page) {
		JsonArray out = new JsonArray();
		for (JsonElement t : Json.page(rows, page, 10)) {
			out.add(item(store, t.getAsJsonObject()));
		}
		return out;
	}

	private static JsonArray pick(List<JsonObject> rows, String... keys) {
		JsonArray out = new JsonArray();
		for (JsonObject row : rows) {
			out.add(Json.pick(row, keys));
		}
		return out;
	}

	private static void addIfAny(JsonObject content, String key, JsonArray list) {
		if (list.size() > 0) {
			content.add(key, list);
		}
	}
}
