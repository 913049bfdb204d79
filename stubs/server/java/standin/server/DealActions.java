package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in backend's actions for cheap goods and their orders, red packets and coupons
 * (GrapCheapActivity, GrapCheapDetailActivity, GrapCheapMakeSureActivity, GrapRedPacketActivity,
 * GrapPacketDetailActivity, GrapPacketResultActivity, DiscountActivity, DiscountDetailActivity).
 * Tables:
 * - goods: goods_id, goods_name, goods_sku_pic (list and order image), goods_ad_pic (detail image),
 *   sell_price, old_price, goods_number (stock), sale_nums, shipping_price (postage an order),
 *   is_hot (0/1), is_allow_wallet (0/1).
 * - redpackets: red_id, red_name, red_image, start_time, end_time (Unix seconds), amount (yuan, the
 *   whole packet), count (how many may grab it), tid (topic of its goods, 0: none), link (its shop).
 * - grabs: red_id, user_id, nickname, avatar (the grabber's when grabbing), money (yuan), time.
 * - coupons: coupon_id, user_id, coupon_card_name, coupon_price (whole yuan), coupon_image,
 *   start_time, end_time, coupon_info, use_info, used (0/1), use_time.
 * Orders go to the orders table unpaid (AddressOrderActions); a won red packet adds a wallet row.
 */
class DealActions implements Module {

	/** Rows of a ranking page (redDetail's userlist is page 1). */
	private static final int RANK_PAGE = 10;

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("Mall.goodsList", (request, store) -> {
			JsonArray list = new JsonArray();
			for (JsonObject g : store.table("goods")) {
				list.add(Json.pick(g, "goods_id", "goods_sku_pic", "is_hot", "sale_nums", "sell_price"));
			}
			return Json.ok(list);
		});
		actions.put("Mall.goodsItem", (request, store) -> {
			JsonObject g = store.find("goods", "goods_id", request.get("goods_id"));
			if (g == null) {
				return Json.fail("商品不存在");
			}
			JsonObject item = Json.pick(g, "goods_id", "goods_name", "sell_price", "goods_number", "sale_nums",
					"goods_ad_pic");
			int postage = cents(g, "shipping_price");
			item.addProperty("shipping", postage == 0 ? "包邮" : "运费 ¥" + yuan(postage));
			item.addProperty("htmlurl", page(g));
			item.addProperty("shareurl", page(g));
			return Json.ok(item);
		});
		// The goods' page that the detail's WebView and shares show
		actions.put("Mall.goodsPage", (request, store) -> {
			JsonObject g = store.find("goods", "goods_id", request.get("goods_id"));
			if (g == null) {
				return "<html><body>商品不存在</body></html>";
			}
			return "<html><body><h3>" + g.get("goods_name").getAsString() + "</h3><p>抢购价 ¥" + yuan(cents(g, "sell_price"))
					+ " <s>原价 ¥" + yuan(cents(g, "old_price")) + "</s></p><p>库存 " + g.get("goods_number").getAsInt()
					+ "</p><img src=\"" + g.get("goods_ad_pic").getAsString() + "\"></body></html>";
		});
		// The user's default address, quantity 1, the wallet when the goods allow it
		actions.put("Mall.orderConfirm", (request, store) -> {
			int uid = request.getInt("user_id", 0);
			JsonObject g = store.find("goods", "goods_id", request.get("goods_id"));
			String refused = refused(store, uid, g);
			return refused != null ? Json.fail(refused)
					: Json.ok(priced(store, uid, g, AddressOrderActions.defaultAddress(store, uid), 1, true));
		});
		actions.put("Mall.calculateOrder", (request, store) -> {
			int uid = request.getInt("user_id", 0);
			JsonObject g = store.find("goods", "goods_id", request.get("goods_id"));
			String refused = refused(store, uid, g);
			JsonObject a = address(store, uid, request);
			if (refused == null && a == null && request.getInt("address_id", 0) != 0) {
				refused = "地址不存在";
			}
			return refused != null ? Json.fail(refused) : Json.ok(priced(store, uid, g, a, request.getInt("quantity", 1),
					request.getInt("no_wallet", 1) == 0));
		});
		// An unpaid order and the WeChat prepay of what is left to pay; stock and wallet change when it is paid
		actions.put("Mall.sumbitOrder", (request, store) -> {
			int uid = request.getInt("user_id", 0);
			JsonObject g = store.find("goods", "goods_id", request.get("goods_id"));
			String refused = refused(store, uid, g);
			JsonObject a = address(store, uid, request);
			int quantity = request.getInt("quantity", 0);
			if (refused == null && a == null) {
				refused = "请选择收货地址";
			}
			if (refused == null && (quantity < 1 || quantity > g.get("goods_number").getAsInt())) {
				refused = "库存不足";
			}
			if (refused != null) {
				return Json.fail(refused);
			}
			JsonObject p = priced(store, uid, g, a, quantity, request.getInt("no_wallet", 1) == 0);
			JsonObject o = new JsonObject();
			o.addProperty("user_id", uid);
			o.add("goods_id", g.get("goods_id"));
			o.add("goods_name", g.get("goods_name"));
			o.add("goods_sku_img", g.get("goods_sku_pic"));
			o.addProperty("goods_number", quantity);
			o.add("goods_price", g.get("sell_price"));
			// the wallet's part is the order's discount
			o.addProperty("discount_price", (cents(p, "goods_amount") + cents(p, "shipping_price") - cents(p, "moneyPay")) / 100.0);
			o.addProperty("shipping_price", cents(p, "shipping_price") / 100.0);
			o.addProperty("order_amount", cents(p, "moneyPay") / 100.0);
			o.add("address_id", a.get("address_id"));
			o.add("consignee", a.get("consignee"));
			o.add("mobile", a.get("mobile"));
			o.addProperty("address", AddressOrderActions.fullAddress(a));
			o.addProperty("order_status", 0);
			o.addProperty("add_time", store.now());
			for (String k : new String[] { "pay_time", "check_time", "shipping_time" }) {
				o.addProperty(k, 0);
			}
			store.insert("orders", "order_id", o);
			o.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(store.now() * 1000))
					+ (10000 + o.get("order_id").getAsInt()));
			return Json.ok(AddressOrderActions.prepay(store, o));
		});
		actions.put("Mall.redList", (request, store) -> {
			JsonArray list = new JsonArray();
			for (JsonObject r : store.table("redpackets")) {
				JsonObject item = Json.pick(r, "red_id", "red_name", "red_image", "start_time", "end_time", "tid", "link");
				item.addProperty("flag", flag(store, r));
				list.add(item);
			}
			return Json.ok(list);
		});
		actions.put("Mall.redDetail", (request, store) -> {
			JsonObject r = store.find("redpackets", "red_id", request.get("red_id"));
			if (r == null) {
				return Json.fail("红包不存在");
			}
			JsonObject item = Json.pick(r, "red_image", "red_name");
			item.add("shareurl", r.get("link"));
			item.addProperty("amount", yuan(cents(r, "amount")));
			List<JsonObject> ranking = ranking(store, r);
			JsonObject mine = grab(store, r, request.getInt("user_id", 0));
			item.addProperty("userMoney", mine == null ? 0 : mine.get("money").getAsDouble());
			item.addProperty("rank", ranking.indexOf(mine) + 1);
			item.add("userlist", Json.page(ranking, 1, RANK_PAGE));
			return Json.ok(item);
		});
		actions.put("Mall.getRedUserListForPage", (request, store) -> {
			JsonObject r = store.find("redpackets", "red_id", request.get("red_id"));
			return r == null ? Json.fail("红包不存在") : Json.ok(Json.page(ranking(store, r), request.getInt("page", 1), RANK_PAGE));
		});
		// A grab: an even share of what is left (the last takes the rest), added to the user's wallet
		actions.put("Mall.sumbitRedAction", (request, store) -> {
			JsonObject user = store.find("users", "uid", request.get("user_id"));
			JsonObject r = store.find("redpackets", "red_id", request.get("red_id"));
			if (user == null) {
				return Json.fail("请先登录");
			}
			if (r == null) {
				return Json.fail("红包不存在");
			}
			int uid = user.get("uid").getAsInt();
			int flag = flag(store, r);
			String refused = flag == 1 ? "红包还未开始，请稍后再来" : grab(store, r, uid) != null ? "您已经抢过这个红包了"
					: flag == 3 ? "红包已被抢光" : flag == 4 ? "红包已结束" : null;
			if (refused != null) {
				return Json.fail(refused);
			}
			List<JsonObject> grabs = store.where("grabs", "red_id", r.get("red_id").getAsInt());
			int left = cents(r, "amount");
			for (JsonObject g : grabs) {
				left -= cents(g, "money");
			}
			int packets = r.get("count").getAsInt() - grabs.size();
			int money = packets == 1 ? left : left / packets;
			JsonObject g = new JsonObject();
			g.add("red_id", r.get("red_id"));
			g.addProperty("user_id", uid);
			g.add("nickname", user.get("nickname"));
			g.add("avatar", user.get("avatar"));
			g.addProperty("money", money / 100.0);
			g.addProperty("time", store.now());
			store.table("grabs").add(g);
			JsonObject w = new JsonObject();
			w.addProperty("user_id", uid);
			w.addProperty("name", "抢红包");
			w.addProperty("time", store.now());
			w.addProperty("amount", "+" + yuan(money));
			store.table("wallet").add(w);
			JsonObject content = new JsonObject();
			content.addProperty("money", money / 100.0);
			// no message: the screen shows the amount only without one
			return Json.ok(content);
		});
		actions.put("UserCenter.mycoupon", (request, store) -> {
			if (store.find("users", "uid", request.get("userid")) == null) {
				return Json.fail("请先登录");
			}
			String[] lists = { "hadusedcoupon", "unusedcoupon", "overduecoupon" };
			JsonObject content = new JsonObject();
			JsonArray all = new JsonArray();
			for (String l : lists) {
				content.add(l, new JsonArray());
			}
			for (JsonObject c : store.where("coupons", "user_id", request.get("userid"))) {
				int state = state(store, c);
				JsonObject item = new JsonObject();
				item.add("coupon_id", c.get("coupon_id"));
				String[][] keys = { { "couponstarttime", "start_time" }, { "couponendtime", "end_time" },
						{ "couponprice", "coupon_price" }, { "couponcardname", "coupon_card_name" },
						{ "couponimage", "coupon_image" } };
				for (String[] k : keys) {
					item.add(k[0], c.get(k[1]));
				}
				item.addProperty("is_use", state);
				item.addProperty("flag", state);
				all.add(item);
				content.getAsJsonArray(lists[state - 1]).add(item);
			}
			// none: no allcoupon, the screen's "no source" panel
			if (all.size() > 0) {
				content.add("allcoupon", all);
			}
			return Json.ok(content);
		});
		actions.put("UserCenter.coupondetail", (request, store) -> {
			JsonObject c = store.find("coupons", "coupon_id", request.get("coupon_id"));
			return c == null ? Json.fail("优惠券不存在") : Json.ok(Json.pick(c, "coupon_card_name", "coupon_price",
					"coupon_image", "start_time", "end_time", "coupon_info", "use_info"));
		});
		actions.put("UserCenter.usecoupon", (request, store) -> {
			JsonObject c = store.find("coupons", "coupon_id", request.get("coupon_id"));
			if (c == null || !c.get("user_id").getAsString().equals(request.get("userid"))) {
				return Json.fail("优惠券不存在");
			}
			int state = state(store, c);
			if (state != 2 || c.get("start_time").getAsLong() > store.now()) {
				return Json.fail(state == 1 ? "该优惠券已使用" : state == 3 ? "该优惠券已过期" : "该优惠券还未到使用时间");
			}
			c.addProperty("used", 1);
			c.addProperty("use_time", store.now());
			JsonObject answer = new JsonObject();
			answer.addProperty("result", 1);
			answer.addProperty("message", "使用成功");
			return answer;
		});
	}

	/** Why the user can't order the goods (not logged in, no such goods, sold out), or null. */
	private static String refused(Store store, int uid, JsonObject goods) {
		return store.find("users", "uid", uid) == null ? "请先登录" : goods == null ? "商品不存在"
				: goods.get("goods_number").getAsInt() < 1 ? "商品已抢光" : null;
	}

	/** The user's address of the request's address_id, or null. */
	private static JsonObject address(Store store, int uid, Request request) {
		JsonObject a = store.find("addresses", "address_id", request.get("address_id"));
		return a != null && a.get("user_id").getAsInt() == uid ? a : null;
	}

	/**
	 * The order's figures: goods amount = price × quantity (1 to the stock), postage (once there is an
	 * address), the wallet's usable balance (goods allowing it; WeChat pays at least ¥0.01) and what
	 * is left to pay.
	 */
	private static JsonObject priced(Store store, int uid, JsonObject g, JsonObject address, int quantity, boolean wallet) {
		int q = Math.max(1, Math.min(quantity, g.get("goods_number").getAsInt()));
		int amount = cents(g, "sell_price") * q;
		// no address yet, no postage yet
		int postage = address == null ? 0 : cents(g, "shipping_price");
		int balance = 0;
		for (JsonObject w : store.where("wallet", "user_id", uid)) {
			balance += Math.round(Double.parseDouble(w.get("amount").getAsString()) * 100);
		}
		boolean allowed = g.get("is_allow_wallet").getAsInt() == 1;
		int usable = allowed ? Math.max(0, Math.min(balance, amount + postage - 1)) : 0;
		JsonObject p = Json.pick(g, "goods_sku_pic", "goods_name", "sell_price", "is_allow_wallet");
		p.addProperty("quantity", q);
		p.addProperty("address_id", address == null ? 0 : address.get("address_id").getAsInt());
		p.addProperty("consignee", address == null ? "" : address.get("consignee").getAsString());
		p.addProperty("mobile", address == null ? "" : address.get("mobile").getAsString());
		p.addProperty("address", address == null ? "" : AddressOrderActions.fullAddress(address));
		p.addProperty("goods_amount", yuan(amount));
		p.addProperty("shipping_price", yuan(postage));
		p.addProperty("allow_use_money", yuan(usable));
		String pay = yuan(amount + postage - (wallet && allowed ? usable : 0));
		p.addProperty("moneyPay", pay);
		p.addProperty("totleprice", pay);
		return p;
	}

	/** 1 not started, 2 running, 3 all grabbed, 4 ended (by the server's clock). */
	private static int flag(Store store, JsonObject r) {
		int grabbed = store.where("grabs", "red_id", r.get("red_id").getAsInt()).size();
		return store.now() < r.get("start_time").getAsLong() ? 1 : grabbed >= r.get("count").getAsInt() ? 3
				: store.now() >= r.get("end_time").getAsLong() ? 4 : 2;
	}

	/** The packet's grabs, most money first (earlier first among equals), with rank set. */
	private static List<JsonObject> ranking(Store store, JsonObject r) {
		List<JsonObject> rows = new ArrayList<>(store.where("grabs", "red_id", r.get("red_id").getAsInt()));
		rows.sort((a, b) -> a.get("money").getAsDouble() != b.get("money").getAsDouble()
				? Double.compare(b.get("money").getAsDouble(), a.get("money").getAsDouble())
				: Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).addProperty("rank", i + 1);
		}
		return rows;
	}

	/** The user's grab of the packet, or null. */
	private static JsonObject grab(Store store, JsonObject r, int uid) {
		for (JsonObject g : store.where("grabs", "user_id", uid)) {
			if (g.get("red_id").getAsInt() == r.get("red_id").getAsInt()) {
				return g;
			}
		}
		return null;
	}

	/** A coupon's state: 1 used, 2 usable, 3 expired (the app's flag and is_use). */
	private static int state(Store store, JsonObject c) {
		return c.get("used").getAsInt() == 1 ? 1 : c.get("end_time").getAsLong() < store.now() ? 3 : 2;
	}

	private static String page(JsonObject g) {
		return "http://www.shop.example/api/interface.php?m=Mall&a=goodsPage&goods_id=" + g.get("goods_id").getAsInt();
	}

	private static int cents(JsonObject row, String key) {
		return (int) Math.round(Double.parseDouble(row.get(key).getAsString()) * 100);
	}

	private static String yuan(int cents) {
		return String.format(Locale.ROOT, "%.2f", cents / 100.0);
	}
}
