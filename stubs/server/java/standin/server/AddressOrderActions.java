package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in backend's actions for addresses and orders (MyAddressActivity,
 * MyAddNewAddressActivtiy, MyOrderActivity, MyorderDetailActivity, the order lists' pay button).
 * Tables:
 * - addresses: address_id, user_id, consignee, mobile, province, city, district (area ids of the
 *   app's src/main/assets/area.json; district 0 for a city without districts), address (the
 *   detail text), is_default (0/1). A user with addresses has exactly one default.
 * - orders: order_id, order_sn, user_id, goods_id, goods_name, goods_sku_img, goods_number,
 *   goods_price, discount_price, shipping_price, order_amount (numbers, yuan), address_id,
 *   consignee, mobile, address (the full address when ordered), order_status (0 unpaid, 1 paid,
 *   2 shipped, 3 complete, 4 cancelled), add_time, pay_time, check_time, shipping_time (Unix
 *   seconds, 0 = not yet), prepay_id (the last payApply's).
 */
class AddressOrderActions implements Module {

	static final String[] STATUS = { "待付款", "待发货", "已发货", "已完成", "已取消" };
	/** The partner id the app puts in its PayReq (MyOrderAdapter, OrderAdapter). */
	static final String PARTNER_ID = "YOUR_PARTNER_ID";

	/** Area id → name, and → the id of the area it lies in (0 for a province). */
	private static Map<Integer, String> names;
	private static Map<Integer, Integer> parents;

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("Users.getAddress", (request, store) -> {
			JsonArray list = new JsonArray();
			for (JsonObject a : store.where("addresses", "user_id", request.getInt("user_id", 0))) {
				JsonObject item = Json.pick(a, "address_id", "user_id", "consignee", "mobile", "is_default");
				item.addProperty("address", fullAddress(a));
				list.add(item);
			}
			// No addresses: no content, the screen's "no source" panel
			return list.size() == 0 ? Json.ok(null) : Json.ok(list);
		});
		actions.put("Users.getAddressItem", (request, store) -> {
			JsonObject a = own(store, request);
			if (a == null) {
				return Json.fail("地址不存在");
			}
			JsonObject item = Json.pick(a, "consignee", "mobile", "province", "city", "district", "address", "is_default");
			item.addProperty("province_str", areaName(a.get("province").getAsInt()));
			item.addProperty("city_str", areaName(a.get("city").getAsInt()));
			item.addProperty("district_str", areaName(a.get("district").getAsInt()));
			return Json.ok(item);
		});
		// Without address_id a new address, with it an edit of one of the user's
		actions.put("Users.editAddress", (request, store) -> {
			int uid = request.getInt("user_id", 0);
			JsonObject a = request.isEmpty("address_id") ? new JsonObject() : own(store, request);
			if (store.find("users", "uid", uid) == null) {
				return Json.fail("请先登录");
			}
			if (a == null) {
				return Json.fail("地址不存在");
			}
			if (request.isEmpty("consignee") || request.isEmpty("mobile") || request.isEmpty("address")) {
				return Json.fail("请填写完整的收货信息");
			}
			int province = request.getInt("province", 0);
			int city = request.getInt("city", 0);
			int district = request.getInt("district", 0);
			areas();
			// A city without districts keeps none, whatever district was sent
			boolean districts = parents.containsValue(city);
			if (!Integer.valueOf(0).equals(parents.get(province)) || !Integer.valueOf(province).equals(parents.get(city))
					|| districts && !Integer.valueOf(city).equals(parents.get(district))) {
				return Json.fail("请选择正确的省市区");
			}
			a.addProperty("user_id", uid);
			a.addProperty("consignee", request.get("consignee").trim());
			a.addProperty("mobile", request.get("mobile").trim());
			a.addProperty("province", province);
			a.addProperty("city", city);
			a.addProperty("district", districts ? district : 0);
			a.addProperty("address", request.get("address").trim());
			if (!a.has("address_id")) {
				a.addProperty("is_default", 0);
				store.insert("addresses", "address_id", a);
			}
			if ("1".equals(request.get("is_default")) || defaultAddress(store, uid) == null) {
				makeDefault(store, a);
			}
			return Json.ok(a.get("address_id").getAsString());
		});
		actions.put("Users.delAddress", (request, store) -> {
			JsonObject a = own(store, request);
			if (a == null) {
				return Json.fail("地址不存在");
			}
			store.table("addresses").remove(a);
			List<JsonObject> left = store.where("addresses", "user_id", a.get("user_id").getAsInt());
			if (a.get("is_default").getAsInt() == 1 && !left.isEmpty()) {
				makeDefault(store, left.get(0));
			}
			return Json.ok(null);
		});
		actions.put("Users.setDefaultAddress", (request, store) -> {
			JsonObject a = own(store, request);
			if (a == null) {
				return Json.fail("地址不存在");
			}
			makeDefault(store, a);
			return Json.ok(null);
		});
		actions.put("Users.getOrders", (request, store) -> {
			int uid = request.getInt("user_id", 0);
			if (store.find("users", "uid", uid) == null) {
				return Json.fail("请先登录");
			}
			String[] tabs = { "unpaid", "paid", "shipped", "cancel", "cancel" };
			JsonObject content = new JsonObject();
			content.add("all", new JsonArray());
			for (String tab : tabs) {
				content.add(tab, new JsonArray());
			}
			List<JsonObject> orders = new ArrayList<>(store.where("orders", "user_id", uid));
			orders.sort((x, y) -> Long.compare(y.get("add_time").getAsLong(), x.get("add_time").getAsLong()));
			for (JsonObject o : orders) {
				JsonObject item = Json.pick(o, "order_id", "order_sn", "add_time", "goods_sku_img", "goods_number");
				item.addProperty("order_status_str", STATUS[o.get("order_status").getAsInt()]);
				item.addProperty("order_extent_info", o.get("goods_name").getAsString());
				item.addProperty("order_amount", money(o, "order_amount"));
				content.getAsJsonArray("all").add(item);
				// complete and cancelled orders both go to "cancel", the tab of closed orders
				content.getAsJsonArray(tabs[o.get("order_status").getAsInt()]).add(item);
			}
			return Json.ok(content);
		});
		actions.put("Users.getOrderItem", (request, store) -> {
			JsonObject o = store.find("orders", "order_id", request.get("order_id"));
			if (o == null || o.get("user_id").getAsInt() != request.getInt("user_id", 0)) {
				return Json.fail("订单不存在");
			}
			JsonObject item = Json.pick(o, "order_sn", "consignee", "mobile", "address", "goods_sku_img", "goods_name",
					"goods_number");
			item.addProperty("order_status", STATUS[o.get("order_status").getAsInt()]);
			item.addProperty("add_time", time(o.get("add_time").getAsLong()));
			for (String k : new String[] { "discount_price", "shipping_price", "order_amount" }) {
				item.addProperty(k, money(o, k));
			}
			item.addProperty("goods_amount", String.format(Locale.ROOT, "%.2f", o.get("goods_price").getAsDouble() * o.get("goods_number").getAsInt()));
			String[][] steps = { { "list_commit", "add_time" }, { "list_pay", "pay_time" }, { "list_check", "check_time" },
					{ "list_shipping", "shipping_time" } };
			for (String[] s : steps) {
				long t = o.has(s[1]) ? o.get(s[1]).getAsLong() : 0;
				JsonObject step = new JsonObject();
				step.addProperty("showstatus", t > 0);
				step.addProperty("timestamp", t > 0 ? time(t) : "");
				item.add(s[0], step);
			}
			return Json.ok(item);
		});
		// The prepay of WeChat pay for an unpaid order; the pay stand-in never pays it
		actions.put("Mall.payApply", (request, store) -> {
			JsonObject o = store.find("orders", "order_id", request.get("order_id"));
			if (o == null) {
				return Json.fail("订单不存在");
			}
			if (o.get("order_status").getAsInt() != 0) {
				return Json.fail("该订单不是待付款订单");
			}
			return Json.ok(prepay(store, o));
		});
	}

	/** The WeChat prepay fields (prepayid, noncestr, sign, timestamp) for the order, kept on it. */
	static JsonObject prepay(Store store, JsonObject order) {
		JsonObject p = new JsonObject();
		p.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
		p.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
		p.addProperty("timestamp", store.now());
		p.addProperty("sign", md5("noncestr=" + p.get("noncestr").getAsString() + "&package=Sign=WXPay&partnerid="
				+ PARTNER_ID + "&prepayid=" + p.get("prepayid").getAsString() + "&timestamp=" + store.now()));
		order.addProperty("prepay_id", p.get("prepayid").getAsString());
		return p;
	}

	/** The name of an area id of area.json, "" for 0 or an unknown id. */
	static String areaName(int id) {
		areas();
		return names.containsKey(id) ? names.get(id) : "";
	}

	/** Reads the app's area.json once. */
	private static synchronized void areas() {
		if (names == null) {
			names = new HashMap<>();
			parents = new HashMap<>();
			try {
				File file = new File(StandInServer.ROOT, "../../src/main/assets/area.json");
				addAreas(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
						.getAsJsonObject().get("province"), 0, "citys", "districts");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void addAreas(JsonElement nodes, int parent, String... below) {
		if (nodes == null || !nodes.isJsonArray()) {
			return;
		}
		for (JsonElement e : nodes.getAsJsonArray()) {
			JsonObject n = e.getAsJsonObject();
			int id = n.get("area_id").getAsInt();
			names.put(id, n.get("area_name").getAsString());
			parents.put(id, parent);
			if (below.length > 0) {
				addAreas(n.get(below[0]), id, below.length > 1 ? new String[] { below[1] } : new String[0]);
			}
		}
	}

	/** An addresses row as one line: province, city and district names, then the detail text. */
	static String fullAddress(JsonObject a) {
		return areaName(a.get("province").getAsInt()) + areaName(a.get("city").getAsInt())
				+ areaName(a.get("district").getAsInt()) + a.get("address").getAsString();
	}

	/** The user's default address, or null. */
	static JsonObject defaultAddress(Store store, int uid) {
		for (JsonObject a : store.where("addresses", "user_id", uid)) {
			if (a.get("is_default").getAsInt() == 1) {
				return a;
			}
		}
		return null;
	}

	private static void makeDefault(Store store, JsonObject address) {
		for (JsonObject a : store.where("addresses", "user_id", address.get("user_id").getAsInt())) {
			a.addProperty("is_default", a == address ? 1 : 0);
		}
	}

	/** The address of the request's address_id if it is the request's user_id's, else null. */
	private static JsonObject own(Store store, Request request) {
		JsonObject a = store.find("addresses", "address_id", request.get("address_id"));
		return a != null && a.get("user_id").getAsInt() == request.getInt("user_id", 0) ? a : null;
	}

	private static String money(JsonObject o, String key) {
		return String.format(Locale.ROOT, "%.2f", o.has(key) ? o.get(key).getAsDouble() : 0);
	}

	/** A Unix time as the app shows it, "yyyy-MM-dd HH:mm". */
	static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
