package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's product detail (ProductDetailActivity), comments (AllReplayCommentActivity),
 * search page (SearchActivity), the user's collection (MyCollectionActoivity) and the pages the
 * app's WebViews load: a topic's article, its goods page (its link) and the cheap goods. Tables:
 * - grades: user_id, topic_id, score (1 worth, -1 not worth), addtime; one a user and topic, each
 *   one counted into the topic's worthy/unworthy.
 * - collections: user_id, topic_id, addtime.
 * - categories: cid, name (a topic's classify); shops: merchant_id (a string, as SearchActivity
 *   passes it on), name, merchantlogo.
 * Comments (the account area's table) are shown newest first, 5 a page, with their writer and the
 * comment they answer.
 */
class ProductActions implements Module {

	/** A topic's article page (its htmlurl and shareurl). */
	static final String ARTICLE = "http://www.shop.example/api/interface.php?m=Index&a=topicpage&topic_id=";
	/** A link to a topic inside an article: the app opens an api-host.example link with tid= in place. */
	static final String TOPIC_LINK = "http://www.api-host.example/api/interface.php?m=Index&a=topicpage&tid=";

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("Index.topicdetail", (request, store) -> {
			JsonObject topic = store.find("topics", "topic_id", request.getInt("topic_id", 0));
			if (topic == null) {
				return Json.fail("该话题不存在");
			}
			int id = topic.get("topic_id").getAsInt();
			int uid = request.getInt("userid", 0);
			JsonObject content = Json.pick(topic, "topic_id", "uid", "title", "img", "link", "content", "addtime",
					"topic_type", "price", "worthy", "unworthy", "status", "autotrophy", "total", "merchantname");
			content.add("userinfo", userinfo(store, topic.get("uid").getAsInt()));
			content.addProperty("worthyscore", HomeActions.worthyscore(topic));
			content.addProperty("worthyflag", mine(store, "grades", uid, id) == null ? 0 : 1);
			content.addProperty("collectionflag", mine(store, "collections", uid, id) == null ? 0 : 1);
			content.addProperty("htmlurl", ARTICLE + id);
			content.addProperty("shareurl", ARTICLE + id);
			List<JsonObject> comments = comments(store, id);
			content.addProperty("countComment", comments.size());
			content.add("comments", page(store, comments, 1));
			return Json.ok(content);
		});
		// flag 1: page `page` (5 a page; past the end no content); flag 2: all of them
		actions.put("Index.commentDatas", (request, store) -> {
			int id = request.getInt("topic_id", 0);
			if (store.find("topics", "topic_id", id) == null) {
				return Json.fail("该话题不存在");
			}
			List<JsonObject> comments = comments(store, id);
			if (request.getInt("flag", 2) != 1) {
				return Json.ok(page(store, comments, 0));
			}
			JsonArray rows = page(store, comments, request.getInt("page", 1));
			return Json.ok(rows.size() == 0 ? null : rows);
		});
		actions.put("Index.submitComments", (request, store) -> {
			int id = request.getInt("topic_id", 0);
			int replyId = request.getInt("reply_id", 0);
			if (store.find("users", "uid", request.getInt("userid", 0)) == null) {
				return Json.fail("请先登录");
			}
			if (store.find("topics", "topic_id", id) == null) {
				return Json.fail("该话题不存在");
			}
			if (request.isEmpty("content")) {
				return Json.fail("请输入要评论的内容");
			}
			JsonObject parent = store.find("comments", "uniqueid", replyId);
			if (replyId != 0 && (parent == null || parent.get("topic_id").getAsInt() != id)) {
				return Json.fail("回复的评论不存在");
			}
			JsonObject row = new JsonObject();
			row.addProperty("topic_id", id);
			row.addProperty("uid", request.getInt("userid", 0));
			row.addProperty("content", request.get("content").trim());
			row.addProperty("replytime", store.now());
			row.addProperty("source", 1);
			row.addProperty("reply_id", replyId);
			JsonArray content = new JsonArray();
			content.add(comment(store, store.insert("comments", "uniqueid", row)));
			return Json.ok(content);
		});
		// only the writer may delete a comment; the answers to it stay, without their quote
		actions.put("Index.deleteComments", (request, store) -> {
			JsonObject row = store.find("comments", "uniqueid", request.getInt("commentId", 0));
			if (row == null) {
				return Json.fail("评论不存在");
			}
			if (row.get("uid").getAsInt() != request.getInt("userId", -1)) {
				return Json.fail("只能删除自己的评论");
			}
			store.table("comments").remove(row);
			return Json.ok("删除成功");
		});
		actions.put("Index.makegrade", (request, store) -> {
			int uid = request.getInt("userid", 0);
			int score = request.getInt("score", 0);
			JsonObject topic = store.find("topics", "topic_id", request.getInt("topic_id", 0));
			if (store.find("users", "uid", uid) == null) {
				return Json.fail("请先登录");
			}
			if (topic == null || score != 1 && score != -1) {
				return Json.fail("打分错误");
			}
			int id = topic.get("topic_id").getAsInt();
			if (mine(store, "grades", uid, id) != null) {
				return Json.fail("您已经打过分了");
			}
			JsonObject grade = mark(uid, id, store);
			grade.addProperty("score", score);
			store.table("grades").add(grade);
			String key = score == 1 ? "worthy" : "unworthy";
			topic.addProperty(key, topic.get(key).getAsInt() + 1);
			JsonObject content = Json.pick(topic, "worthy", "unworthy");
			content.addProperty("total", topic.get("worthy").getAsInt() + topic.get("unworthy").getAsInt());
			content.addProperty("worthyscore", HomeActions.worthyscore(topic));
			content.addProperty("flag", 1);
			JsonObject answer = Json.ok(content);
			answer.addProperty("uid", uid);
			return answer;
		});
		actions.put("Index.collection", (request, store) -> collect(request, store, true));
		actions.put("Index.uncollection", (request, store) -> collect(request, store, false));
		// collected topics, last collected first: evaluations (300) in one list, the others in the other
		actions.put("UserCenter.mycollection", (request, store) -> {
			int uid = request.getInt("userid", 0);
			if (store.find("users", "uid", uid) == null) {
				return Json.fail("请先登录");
			}
			List<JsonObject> rows = store.where("collections", "user_id", uid);
			rows.sort(Comparator.comparingLong((JsonObject r) -> -r.get("addtime").getAsLong()));
			JsonArray choices = new JsonArray();
			JsonArray evaluations = new JsonArray();
			for (JsonObject row : rows) {
				JsonObject topic = store.find("topics", "topic_id", row.get("topic_id").getAsInt());
				JsonObject item = HomeActions.item(store, topic);
				item.add("addtime", topic.get("addtime"));
				(topic.get("topic_type").getAsInt() == 300 ? evaluations : choices).add(item);
			}
			JsonObject content = new JsonObject();
			content.add("choicelist", choices);
			content.add("evaluationlist", evaluations);
			return Json.ok(content);
		});
		actions.put("Search.searchpage", (request, store) -> {
			int station = request.getInt("substation", 1);
			JsonObject home = store.find("home", "substation", station);
			if (home == null) {
				return Json.fail("没有这个分站");
			}
			JsonObject content = new JsonObject();
			content.add("classify", Json.tree(store.table("categories")));
			content.add("eshop", Json.tree(store.table("shops")));
			content.addProperty("cheapurl", "http://www.shop.example/api/interface.php?m=Search&a=cheaplist&substation=" + station);
			content.add("hotsaleurl", home.get("url"));
			return Json.ok(content);
		});
		// 今日白菜价: the substation's ten cheapest choice goods
		actions.put("Search.cheaplist", (request, store) -> {
			List<JsonObject> rows = HomeActions.topics(store, request.getInt("substation", 1), false);
			rows.removeIf(t -> t.get("link").getAsString().isEmpty());
			rows.sort(Comparator.comparingDouble((JsonObject t) -> t.get("price").getAsDouble()));
			StringBuilder html = new StringBuilder("<html><body><h3>今日白菜价</h3>");
			for (JsonObject t : rows.subList(0, Math.min(10, rows.size()))) {
				html.append("<p><a href=\"").append(t.get("link").getAsString()).append("\">")
						.append(t.get("title").getAsString()).append("</a> ¥").append(t.get("price").getAsFloat())
						.append("</p>");
			}
			return html.append("</body></html>").toString();
		});
		// the article: the topic's text, then links to the other topics of its category and substation
		actions.put("Index.topicpage", (request, store) -> {
			JsonObject topic = store.find("topics", "topic_id",
					request.getInt(request.isEmpty("tid") ? "topic_id" : "tid", 0));
			if (topic == null) {
				return "<html><body>该话题不存在</body></html>";
			}
			StringBuilder html = new StringBuilder("<html><body><h3>").append(topic.get("title").getAsString())
					.append("</h3>").append(topic.get("content").getAsString()).append("<h4>相关推荐</h4>");
			for (JsonObject t : store.where("topics", "substation", topic.get("substation").getAsInt())) {
				if (t != topic && t.get("classify").getAsInt() == topic.get("classify").getAsInt()) {
					html.append("<p><a href=\"").append(TOPIC_LINK).append(t.get("topic_id").getAsInt()).append("\">")
							.append(t.get("title").getAsString()).append("</a></p>");
				}
			}
			return html.append("</body></html>").toString();
		});
		// a topic's link, the merchant's goods page: http://www.shop.example/item/<topic_id>.html;
		// a trial's link, its goods' page: http://www.shop.example/item/trial<goods_id>.html
		actions.put("/item/", (request, store) -> {
			String name = request.path().substring("/item/".length()).replace(".html", "");
			if (name.startsWith("trial")) {
				JsonObject trial = store.find("trials", "goods_id", name.substring("trial".length()));
				return trial == null ? "<html><body>商品不存在</body></html>"
						: goodsPage(trial.get("name").getAsString(), trial.get("img").getAsString(), "", trial.get("price"));
			}
			JsonObject topic = store.find("topics", "topic_id", name);
			if (topic == null || topic.get("link").getAsString().isEmpty()) {
				return "<html><body>商品不存在</body></html>";
			}
			return goodsPage(topic.get("title").getAsString(), topic.get("img").getAsString(),
					topic.get("merchantname").getAsString() + " ", topic.get("price"));
		});
	}

	/** A goods page: its name, picture, seller (with a space after it, or empty) and price. */
	private static String goodsPage(String name, String img, String seller, JsonElement price) {
		return "<html><body><h3>" + name + "</h3><img src=\"" + img + "\"/><p>" + seller + "¥" + price.getAsFloat()
				+ "</p><p>立即购买</p></body></html>";
	}

	private static Object collect(Request request, Store store, boolean add) {
		int uid = request.getInt("userid", 0);
		int id = request.getInt("topic_id", 0);
		if (store.find("users", "uid", uid) == null) {
			return Json.fail("请先登录");
		}
		if (store.find("topics", "topic_id", id) == null) {
			return Json.fail("该话题不存在");
		}
		JsonObject row = mine(store, "collections", uid, id);
		if (add == (row != null)) {
			return Json.fail(add ? "已经收藏过了" : "还没有收藏");
		}
		if (add) {
			store.table("collections").add(mark(uid, id, store));
		} else {
			store.table("collections").remove(row);
		}
		return Json.ok(add ? "收藏成功" : "取消收藏");
	}

	/** A new grades/collections row of the user and topic, dated now. */
	private static JsonObject mark(int uid, int id, Store store) {
		JsonObject row = new JsonObject();
		row.addProperty("user_id", uid);
		row.addProperty("topic_id", id);
		row.addProperty("addtime", store.now());
		return row;
	}

	/** The user's row of the table for the topic, or null. */
	private static JsonObject mine(Store store, String table, int uid, int id) {
		for (JsonObject row : store.where(table, "user_id", uid)) {
			if (row.get("topic_id").getAsInt() == id) {
				return row;
			}
		}
		return null;
	}

	/** The topic's comments, newest first. */
	private static List<JsonObject> comments(Store store, int id) {
		List<JsonObject> rows = new ArrayList<>(store.where("comments", "topic_id", id));
		rows.sort(Comparator.comparingLong((JsonObject c) -> -c.get("replytime").getAsLong())
				.thenComparing(c -> -c.get("uniqueid").getAsInt()));
		return rows;
	}

	/** Page page (5 a page) of the comments as the app reads them; page 0: all of them. */
	private static JsonArray page(Store store, List<JsonObject> comments, int page) {
		JsonArray out = new JsonArray();
		for (JsonElement c : page == 0 ? Json.tree(comments).getAsJsonArray() : Json.page(comments, page, 5)) {
			out.add(comment(store, c.getAsJsonObject()));
		}
		return out;
	}

	/** A comment with its writer and, when it answers one that is still there, that comment. */
	private static JsonObject comment(Store store, JsonObject row) {
		JsonObject out = Json.pick(row, "uniqueid", "uid", "content", "replytime", "source");
		out.add("userinfo", userinfo(store, row.get("uid").getAsInt()));
		JsonObject parent = store.find("comments", "uniqueid", row.get("reply_id").getAsInt());
		if (row.get("reply_id").getAsInt() != 0 && parent != null) {
			JsonObject quote = Json.pick(parent, "uid", "content");
			quote.add("userinfo", userinfo(store, parent.get("uid").getAsInt()));
			out.add("reply_info", quote);
		}
		return out;
	}

	private static JsonObject userinfo(Store store, int uid) {
		JsonObject user = store.find("users", "uid", uid);
		JsonObject info = new JsonObject();
		info.addProperty("avatar", user == null ? "" : user.get("avatar").getAsString());
		info.addProperty("nickname", user == null ? "用户" + uid : user.get("nickname").getAsString());
		return info;
	}
}
