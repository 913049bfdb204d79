package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's actions for trials and their reports. Tables: trials (goods_id, name, img,
 * score, store, price, sale_end_time, link, desc; ended once the server has chosen its applicants),
 * applications (app_id, order_sn, uid, goods_id, remark, address_id, address, points, add_time,
 * flag: 1 applied, 2 not chosen, 4 chosen and owing a report, 5 report published) and reports
 * (report_id, uid, goods_id, order_sn, content, recommend, imgs, status, checktime). The points
 * an application spends come off users.points.
 */
class TrialActions implements Module {

	static final String PAGES = "http://www.shopapi.example/mobileAPI/interface.php?m=Trial&a=";
	private static final String[] STATUS = { "", "审核中", "未通过", "", "待发布报告", "已完成" };

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("Trial.tryList", (request, store) -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject t : store.table("trials")) {
				JsonObject row = Json.pick(t, "goods_id", "img", "name", "score", "store");
				row.addProperty("flag", mark(store, t));
				rows.add(row);
			}
			return Json.ok(Json.page(rows, request.getInt("page", 1), 10));
		});
		actions.put("Trial.tryItem", (request, store) -> {
			JsonObject t = trial(store, request.get("goods_id"));
			if (t == null) {
				return Json.fail("试用不存在");
			}
			int uid = request.getInt("userId", 0);
			JsonObject goods = Json.pick(t, "name", "score", "store", "price", "sale_end_time", "link");
			goods.addProperty("goods_img", t.get("img").getAsString());
			goods.addProperty("try_mark", mark(store, t));
			goods.addProperty("applytotalnum", store.where("applications", "goods_id", id(t)).size());
			goods.addProperty("successnum", chosen(store, t).size());
			goods.addProperty("content", PAGES + "tryInfo&goods_id=" + id(t));
			JsonObject content = new JsonObject();
			content.addProperty("shareurl", PAGES + "tryInfo&goods_id=" + id(t));
			content.addProperty("flag", application(store, uid, t) == null ? 2 : 1);
			content.addProperty("reportflag", reportDue(store, uid) ? 1 : 0);
			content.add("goodsinfo", goods);
			content.add("reports", reports(store, "goods_id", id(t)));
			return Json.ok(content);
		});
		// The trial's detail page (tryItem's goodsinfo.content and shareurl)
		actions.put("Trial.tryInfo", (request, store) -> {
			JsonObject t = trial(store, request.get("goods_id"));
			return t == null ? "<html><body>试用不存在</body></html>"
					: "<html><body><h3>" + t.get("name").getAsString() + "</h3><p><img src=\"" + t.get("img").getAsString()
							+ "\" width=\"100%\"/></p><p>" + t.get("desc").getAsString() + "</p><p>试用" + t.get("store")
							+ "份，申请需" + t.get("score") + "积分</p></body></html>";
		});
		actions.put("Trial.allReport", (request, store) -> Json.ok(reports(store, "goods_id", request.get("goods_id"))));
		// The applicants the server chose when the trial ended
		actions.put("Trial.successPersons", (request, store) -> {
			JsonObject t = trial(store, request.get("goods_id"));
			JsonArray list = new JsonArray();
			if (t != null) {
				mark(store, t);
			}
			for (JsonObject a : t == null ? new ArrayList<JsonObject>() : chosen(store, t)) {
				list.add(Json.pick(store.find("users", "uid", a.get("uid").getAsInt()), "avatar", "nickname"));
			}
			return Json.ok(list);
		});
		actions.put("Trial.integralRule", (request, store) -> "<html><body><h3>积分规则</h3>"
				+ "<p>1. 申请试用时扣除该试用所需的积分，积分不足时不能申请。</p>"
				+ "<p>2. 每个试用每人只能申请一次，申请理由须多于100字，并填写收货地址。</p>"
				+ "<p>3. 试用结束时按申请先后选出与试用数量相同的申请人，获选名单在试用页面公布。</p>"
				+ "<p>4. 获选者收到试用品后须发布试用报告；报告发布前不能申请新的试用。</p></body></html>");
		actions.put("Trial.confrimTry", (request, store) -> {
			JsonObject t = trial(store, request.get("goods_id"));
			if (t == null) {
				return Json.fail("试用不存在");
			}
			JsonObject content = new JsonObject();
			content.add("goodsinfo", Json.pick(t, "img", "price", "name", "score"));
			JsonObject a = AddressOrderActions.defaultAddress(store, request.getInt("userId", 0));
			if (a != null) {
				// bare names: the app adds 省, 市 and 区 itself
				JsonObject address = Json.pick(a, "consignee", "mobile", "address", "address_id");
				address.addProperty("province_name", area(a, "province", "省"));
				address.addProperty("city_name", area(a, "city", "市"));
				address.addProperty("district_name", area(a, "district", "区"));
				content.add("address", address);
			}
			return Json.ok(content);
		});
		actions.put("Trial.orderCheck", (request, store) -> {
			int uid = request.getInt("userId", 0);
			JsonObject t = trial(store, request.get("goods_id"));
			JsonObject user = store.find("users", "uid", uid);
			JsonObject address = store.find("addresses", "address_id", request.get("address_id"));
			String remark = request.isEmpty("remark") ? "" : request.get("remark").trim();
			if (t == null || user == null || mark(store, t) != 1) {
				return answer(0, "该试用已结束");
			} else if (application(store, uid, t) != null) {
				return answer(0, "您已申请过该试用");
			} else if (reportDue(store, uid)) {
				return answer(0, "您还有试用报告未发布");
			} else if (remark.length() <= 100) {
				return answer(0, "请填写大于100字申请理由");
			} else if (address == null || address.get("user_id").getAsInt() != uid) {
				return answer(0, "请填写申请地址");
			} else if (user.get("points").getAsInt() < t.get("score").getAsInt()) {
				return answer(0, "积分不足");
			}
			user.addProperty("points", user.get("points").getAsInt() - t.get("score").getAsInt());
			JsonObject a = new JsonObject();
			a.addProperty("uid", uid);
			a.addProperty("goods_id", t.get("goods_id").getAsInt());
			a.addProperty("remark", remark);
			a.addProperty("address_id", address.get("address_id").getAsInt());
			a.addProperty("address", AddressOrderActions.fullAddress(address));
			a.addProperty("points", t.get("score").getAsInt());
			a.addProperty("add_time", store.now());
			a.addProperty("flag", 1);
			store.insert("applications", "app_id", a);
			a.addProperty("order_sn", "SY" + (100000 + a.get("app_id").getAsInt()));
			return answer(1, "申请成功");
		});
		actions.put("UserCenter.getMytryorders", (request, store) -> {
			JsonArray list = new JsonArray();
			for (JsonObject a : mine(store, request.getInt("userId", 0))) {
				int flag = a.get("flag").getAsInt();
				JsonObject row = Json.pick(a, "order_sn", "flag", "add_time");
				row.addProperty("status_string", STATUS[flag]);
				row.addProperty("mark", flag == 4 ? 2 : 1);
				row.add("goodsinfo", Json.pick(trial(store, a.get("goods_id").getAsString()), "img", "price", "name", "score"));
				list.add(row);
			}
			// none: no content, the screen's "no source" panel
			return Json.ok(list.size() == 0 ? null : list);
		});
		actions.put("UserCenter.getMyreports", (request, store) -> {
			JsonArray list = reports(store, "uid", request.get("userId"));
			return Json.ok(list.size() == 0 ? null : list);
		});
		// UseReportPublishActivity: userId, order_sn (a trial owing its report), content, recommend, img1..imgN
		actions.put("UserCenter.publishReport", (request, store) -> {
			int uid = request.getInt("userId", 0);
			JsonObject a = store.find("applications", "order_sn", request.get("order_sn"));
			if (a == null || a.get("uid").getAsInt() != uid || a.get("flag").getAsInt() != 4) {
				return answer(0, "没有待发布报告的试用");
			} else if (request.isEmpty("content")) {
				return answer(0, "请填写试用报告内容");
			}
			JsonArray imgs = new JsonArray();
			for (int i = 1; request.file("img" + i) != null; i++) {
				imgs.add(store.saveUpload(request.file("img" + i), "jpg"));
			}
			JsonObject r = new JsonObject();
			r.addProperty("uid", uid);
			r.add("goods_id", a.get("goods_id"));
			r.add("order_sn", a.get("order_sn"));
			r.addProperty("content", request.get("content").trim());
			r.addProperty("recommend", request.getInt("recommend", 1));
			r.add("imgs", imgs);
			r.addProperty("status", 2);
			r.addProperty("checktime", store.now());
			store.insert("reports", "report_id", r);
			a.addProperty("flag", 5);
			return answer(1, "发布成功");
		});
	}

	/**
	 * The trial's state: 1 open until its end time; then the server chooses (once) its first store
	 * applicants; 2 while one of them owes a report, 3 after.
	 */
	static int mark(Store store, JsonObject t) {
		if (store.now() < t.get("sale_end_time").getAsLong()) {
			return 1;
		}
		List<JsonObject> apps = store.where("applications", "goods_id", id(t));
		if (!t.has("ended")) {
			t.addProperty("ended", 1);
			for (int i = 0; i < apps.size(); i++) {
				apps.get(i).addProperty("flag", i < t.get("store").getAsInt() ? 4 : 2);
			}
		}
		for (JsonObject a : apps) {
			if (a.get("flag").getAsInt() == 4) {
				return 2;
			}
		}
		return 3;
	}

	private static List<JsonObject> chosen(Store store, JsonObject t) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : store.where("applications", "goods_id", id(t))) {
			if (a.get("flag").getAsInt() >= 4) {
				list.add(a);
			}
		}
		return list;
	}

	/** The user's applications, newest first, their trials' states settled. */
	private static List<JsonObject> mine(Store store, int uid) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : store.where("applications", "uid", uid)) {
			mark(store, trial(store, a.get("goods_id").getAsString()));
			list.add(0, a);
		}
		return list;
	}

	private static boolean reportDue(Store store, int uid) {
		for (JsonObject a : mine(store, uid)) {
			if (a.get("flag").getAsInt() == 4) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject application(Store store, int uid, JsonObject t) {
		for (JsonObject a : store.where("applications", "goods_id", id(t))) {
			if (a.get("uid").getAsInt() == uid) {
				return a;
			}
		}
		return null;
	}

	/** The reports whose key has this value, newest first, with their writers and goods. */
	private static JsonArray reports(Store store, String key, String value) {
		JsonArray list = new JsonArray();
		List<JsonObject> rows = store.where("reports", key, value);
		for (int i = rows.size() - 1; i >= 0; i--) {
			JsonObject r = rows.get(i);
			JsonObject user = store.find("users", "uid", r.get("uid").getAsInt());
			JsonObject row = Json.pick(r, "content", "imgs", "status", "checktime");
			row.addProperty("avatar", user.get("avatar").getAsString());
			row.addProperty("username", user.get("nickname").getAsString());
			row.addProperty("status_string", "已发布");
			row.addProperty("goods_name", trial(store, r.get("goods_id").getAsString()).get("name").getAsString());
			list.add(row);
		}
		return list;
	}

	private static JsonObject trial(Store store, String goodsId) {
		return store.find("trials", "goods_id", goodsId);
	}

	private static String id(JsonObject t) {
		return t.get("goods_id").getAsString();
	}

	private static String area(JsonObject address, String key, String suffix) {
		String name = AddressOrderActions.areaName(address.get(key).getAsInt());
		return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
	}

	/** The app's plain answer {"result", "message"}. */
	private static JsonObject answer(int result, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("message", message);
		return o;
	}
}
