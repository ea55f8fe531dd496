/*
 * Part of the stub server (stand-in for the app's backend): each user's orders and their payment
 * (OrderAPI/*, PaymentAPI/*), delivery addresses (AddressAPI/*) and bank cards (CardDetail/*), kept in
 * the seed section "orders" (fees per delivery mode, region and bank names, addresses, cards, orders,
 * payments). An order is computed from the user's cart rows (ShoppingApi.carts()) or from one item; it
 * stays a draft (status "0") until submitted. Paying with points checks the AES pay password and the
 * user's available points (points.YXJF, one point a yuan); UnionPay only hands out a transaction number.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class OrdersApi {

	static final String DRAFT = "0";
	static final String NOT_PAY = "1";
	static final String PAID = "2";
	static final String CANCELLED = "7";
	static final String PAY_CONFIRM = "11";
	static final String WAY_POINTS = "1";
	static final String WAY_UNION = "2";

	private OrdersApi() {
	}

	static void register() {
		StubServer.route("api/OrderAPI/pre", OrdersApi::pre);
		StubServer.route("api/OrderAPI/edit", OrdersApi::edit);
		StubServer.route("api/OrderAPI/submit", OrdersApi::submit);
		StubServer.route("api/OrderAPI/get", OrdersApi::get);
		StubServer.route("api/OrderAPI/list", OrdersApi::list);
		StubServer.route("api/PaymentAPI/pre", OrdersApi::payPre);
		StubServer.route("api/PaymentAPI/submit", OrdersApi::paySubmit);
		StubServer.route("api/PaymentAPI/CancelPayOrder", OrdersApi::cancel);
		StubServer.route("api/AddressAPI/list", OrdersApi::addressList);
		StubServer.route("api/AddressAPI/add", OrdersApi::addressAdd);
		StubServer.route("api/AddressAPI/edit", OrdersApi::addressEdit);
		StubServer.route("api/AddressAPI/setDefault", OrdersApi::addressSetDefault);
		StubServer.route("api/AddressAPI/delete", OrdersApi::addressDelete);
		StubServer.route("api/CardDetail/GetBankCards", OrdersApi::cards);
		StubServer.route("api/CardDetail/AddCard", OrdersApi::addCard);
		StubServer.route("api/CardDetail/DeleteCard", OrdersApi::deleteCard);
	}

	// ---------------------------------------------------------------- state

	static JsonObject sec() {
		return State.section("orders");
	}

	static JsonArray arr(String name) {
		if (!sec().has(name)) {
			sec().add(name, new JsonArray());
		}
		return sec().getAsJsonArray(name);
	}

	static String nextId(String name, String key) {
		long max = 0;
		for (JsonElement e : arr(name)) {
			max = Math.max(max, Long.parseLong(State.s(e.getAsJsonObject(), key)));
		}
		return String.valueOf(max + 1);
	}

	/** The element of the array with this id that belongs to the user, or null. */
	static JsonObject own(String name, String key, String id, String userId) {
		for (JsonElement e : arr(name)) {
			JsonObject o = e.getAsJsonObject();
			if (State.s(o, key).equals(id) && State.s(o, "user_id").equals(userId)) {
				return o;
			}
		}
		return null;
	}

	static String region(String id) {
		return State.s(sec().getAsJsonObject("regions"), id);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- orders

	static String statusName(String status) {
		switch (status) {
		case DRAFT:
			return "待提交";
		case NOT_PAY:
			return "待付款";
		case PAID:
			return "待发货";
		case "3":
			return "已出库";
		case "4":
			return "待配送";
		case "5":
			return "已发货";
		case "6":
			return "已完成";
		case CANCELLED:
			return "已取消";
		case PAY_CONFIRM:
			return "支付确认中";
		default:
			return "";
		}
	}

	static double goodsCost(JsonObject order) {
		double sum = 0;
		for (JsonElement e : order.getAsJsonArray("items")) {
			sum += State.d(e.getAsJsonObject(), "price") * State.d(e.getAsJsonObject(), "num");
		}
		return sum;
	}

	static double fee(JsonObject order) {
		return State.d(sec().getAsJsonObject("fees"), State.s(order, "logistics_type"));
	}

	/** What the order costs: goods plus the delivery fee. */
	static double totalCost(JsonObject order) {
		return goodsCost(order) + fee(order);
	}

	/** An address record as the app reads it (OrderDetailInfo.AddressInfo), names from the region table. */
	static JsonObject addressJson(JsonObject a) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"address_id", "province_id", "city_id", "county_id", "receiver",
				"receiver_contact", "address", "zip_code"}) {
			o.addProperty(k, State.s(a, k));
		}
		o.addProperty("province_name", region(State.s(a, "province_id")));
		o.addProperty("city_name", region(State.s(a, "city_id")));
		o.addProperty("county_name", region(State.s(a, "county_id")));
		return o;
	}

	/** The order as OrderDetailInfo / OrderListInfo read it. */
	static JsonObject orderJson(JsonObject order, JsonObject into) {
		String status = State.s(order, "status");
		into.addProperty("order_id", State.s(order, "order_id"));
		into.addProperty("order_status", status);
		into.addProperty("status_name", statusName(status));
		into.addProperty("date_time", State.s(order, "date_time"));
		into.addProperty("logistics_type", order.get("logistics_type").getAsInt());
		into.addProperty("logistics_cost", fee(order));
		into.addProperty("logistics_url", State.s(order, "logistics_url"));
		into.addProperty("total_cost", totalCost(order));
		into.addProperty("payment_way_id", State.s(order, "payment_way_id"));
		into.addProperty("paid_points", State.d(order, "paid_points"));
		into.addProperty("paid_rmb", State.d(order, "paid_rmb"));
		into.addProperty("order_note", State.s(order, "note"));
		JsonElement address = order.get("address");
		into.add("goods_receipt", address == null || address.isJsonNull() ? JsonNull.INSTANCE
				: addressJson(address.getAsJsonObject()));
		long count = 0;
		JsonArray items = new JsonArray();
		for (JsonElement e : order.getAsJsonArray("items")) {
			JsonObject it = e.getAsJsonObject();
			JsonObject p = State.product(State.s(it, "item_id"));
			JsonObject o = new JsonObject();
			o.addProperty("item_id", State.s(it, "item_id"));
			o.addProperty("item_name", State.s(p, "name"));
			o.addProperty("item_pic", State.s(p, "pic"));
			o.addProperty("num", it.get("num").getAsInt());
			o.addProperty("real_price", Api.money(State.d(it, "price")));
			o.addProperty("cost", Api.money(State.d(it, "price")));
			count += it.get("num").getAsInt();
			items.add(o);
		}
		into.addProperty("total_order_items", count);
		into.add("item_list", items);
		return into;
	}

	/** The user's own order in one of the given states, or null. */
	static JsonObject order(Req r, String... states) {
		JsonObject o = own("orders", "order_id", r.p("order_id"), r.p("user_id"));
		return o != null && Arrays.asList(states).contains(State.s(o, "status")) ? o : null;
	}

	static JsonObject defaultAddress(String userId) {
		for (JsonElement e : arr("addresses")) {
			JsonObject a = e.getAsJsonObject();
			if (State.s(a, "user_id").equals(userId) && "1".equals(State.s(a, "is_default"))) {
				return a;
			}
		}
		return null;
	}

	/**
	 * user_id, pwd, order_type: "1" with cart_ids (the user's cart rows, comma-joined), "0" with item_id
	 * and num; signed in that order. A new draft order, self pickup, to the default address.
	 */
	static Object pre(Req r) {
		boolean fromCart = r.p("order_type").equals("1");
		boolean signed = fromCart ? Sign.ok(r.params, "user_id", "pwd", "order_type", "cart_ids")
				: Sign.ok(r.params, "user_id", "pwd", "order_type", "item_id", "num");
		if (!signed) {
			return Api.badSign();
		}
		if (State.user(r.p("user_id"), r.p("pwd")) == null) {
			return Api.notLoggedIn();
		}
		JsonArray items = new JsonArray();
		JsonArray cartIds = new JsonArray();
		if (fromCart) {
			for (String id : r.p("cart_ids").split(",")) {
				for (JsonElement e : ShoppingApi.carts()) {
					JsonObject c = e.getAsJsonObject();
					if (State.s(c, "cart_id").equals(id.trim()) && State.s(c, "user_id").equals(r.p("user_id"))) {
						items.add(item(State.s(c, "item_id"), (int) State.d(c, "num")));
						cartIds.add(id.trim());
					}
				}
			}
		} else {
			JsonObject p = State.product(r.p("item_id"));
			int num = r.i("num", 0);
			if (p == null) {
				return Api.fail("0", "商品不存在");
			}
			if (num < 1 || num > State.d(p, "stock")) {
				return Api.fail("0", "购买数量超出库存");
			}
			items.add(item(r.p("item_id"), num));
		}
		if (items.size() == 0) {
			return Api.fail("0", "请选择要结算的商品");
		}
		JsonObject order = new JsonObject();
		order.addProperty("order_id", nextId("orders", "order_id"));
		order.addProperty("user_id", r.p("user_id"));
		order.addProperty("status", DRAFT);
		order.addProperty("order_type", r.p("order_type"));
		order.add("cart_ids", cartIds);
		order.add("items", items);
		order.addProperty("logistics_type", 1);
		JsonObject a = defaultAddress(r.p("user_id"));
		order.add("address", a == null ? JsonNull.INSTANCE : addressRecord(a));
		order.addProperty("note", "");
		order.addProperty("date_time", now());
		order.addProperty("payment_way_id", WAY_POINTS);
		order.addProperty("paid_points", 0);
		order.addProperty("paid_rmb", 0);
		order.addProperty("logistics_url", "");
		arr("orders").add(order);
		return orderJson(order, Api.ok());
	}

	static JsonObject item(String itemId, int num) {
		JsonObject it = new JsonObject();
		it.addProperty("item_id", itemId);
		it.addProperty("num", num);
		it.addProperty("price", State.d(State.product(itemId), "real_price"));
		return it;
	}

	/** The address as kept on an order: a copy without owner and default flag. */
	static JsonObject addressRecord(JsonObject a) {
		JsonObject copy = a.deepCopy();
		copy.remove("user_id");
		copy.remove("is_default");
		return copy;
	}

	/**
	 * Changes a draft: with num (one-item orders) user_id, pwd, num, order_id, [address_id]; else
	 * user_id, pwd, order_id, logistics_type (1 self pickup, 2 顺丰, 3 申通), [address_id]. The whole order
	 * comes back.
	 */
	static Object edit(Req r) {
		boolean count = r.params.containsKey("num");
		boolean signed = count ? Sign.ok(r.params, "user_id", "pwd", "num", "order_id", "address_id")
				: Sign.ok(r.params, "user_id", "pwd", "order_id", "logistics_type", "address_id");
		if (!signed) {
			return Api.badSign();
		}
		if (State.user(r.p("user_id"), r.p("pwd")) == null) {
			return Api.notLoggedIn();
		}
		JsonObject order = order(r, DRAFT);
		if (order == null) {
			return Api.fail("0", "订单不存在或已提交");
		}
		if (!r.p("address_id").isEmpty()) {
			JsonObject a = own("addresses", "address_id", r.p("address_id"), r.p("user_id"));
			if (a == null) {
				return Api.fail("0", "收货地址不存在");
			}
			order.add("address", addressRecord(a));
		}
		if (count) {
			JsonArray items = order.getAsJsonArray("items");
			JsonObject p = State.product(State.s(items.get(0).getAsJsonObject(), "item_id"));
			int num = r.i("num", 0);
			if (items.size() != 1 || num < 1 || num > State.d(p, "stock")) {
				return Api.fail("0", "购买数量超出库存");
			}
			items.get(0).getAsJsonObject().addProperty("num", num);
		} else {
			int type = r.i("logistics_type", 0);
			if (type < 1 || type > 3) {
				return Api.fail("0", "配送方式不存在");
			}
			order.addProperty("logistics_type", type);
		}
		return orderJson(order, Api.ok());
	}

	/**
	 * user_id, pwd, logistics_type, order_id, note: the draft becomes an unpaid order (courier delivery
	 * needs an address) and its cart rows leave the cart.
	 */
	static Object submit(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "logistics_type", "order_id", "note");
		if (refused != null) {
			return refused;
		}
		JsonObject order = order(r, DRAFT);
		if (order == null) {
			return Api.fail("0", "订单不存在或已提交");
		}
		int type = r.i("logistics_type", 0);
		if (type < 1 || type > 3) {
			return Api.fail("0", "配送方式不存在");
		}
		if (type != 1 && order.get("address").isJsonNull()) {
			return Api.fail("0", "请选择收货地址");
		}
		order.addProperty("logistics_type", type);
		order.addProperty("note", r.p("note"));
		order.addProperty("status", NOT_PAY);
		order.addProperty("date_time", now());
		List<String> cartIds = new ArrayList<>();
		for (JsonElement e : order.getAsJsonArray("cart_ids")) {
			cartIds.add(e.getAsString());
		}
		JsonArray carts = ShoppingApi.carts();
		for (int i = carts.size() - 1; i >= 0; i--) {
			JsonObject c = carts.get(i).getAsJsonObject();
			if (cartIds.contains(State.s(c, "cart_id")) && State.s(c, "user_id").equals(r.p("user_id"))) {
				carts.remove(i);
			}
		}
		return orderJson(order, Api.ok());
	}

	/** user_id, pwd, order_id: one submitted order. */
	static Object get(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "order_id");
		if (refused != null) {
			return refused;
		}
		JsonObject order = own("orders", "order_id", r.p("order_id"), r.p("user_id"));
		if (order == null || State.s(order, "status").equals(DRAFT)) {
			return Api.fail("0", "订单不存在");
		}
		return orderJson(order, Api.ok());
	}

	/** user_id, pwd, page_no, page_size: the user's submitted orders, newest first. */
	static Object list(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "page_no", "page_size");
		if (refused != null) {
			return refused;
		}
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : arr("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (State.s(o, "user_id").equals(r.p("user_id")) && !State.s(o, "status").equals(DRAFT)) {
				mine.add(o);
			}
		}
		mine.sort((a, b) -> State.s(b, "date_time").compareTo(State.s(a, "date_time")));
		JsonArray page = new JsonArray();
		for (JsonObject o : ShoppingApi.page(mine, r)) {
			page.add(orderJson(o, new JsonObject()));
		}
		JsonObject o = Api.ok();
		o.addProperty("total_results", mine.size());
		o.add("orderList", page);
		return o;
	}

	// ---------------------------------------------------------------- payment

	/** user_id, pwd, order_id: a payment for an unpaid order, with the ways it can be paid. */
	static Object payPre(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "order_id");
		if (refused != null) {
			return refused;
		}
		JsonObject order = order(r, NOT_PAY, PAY_CONFIRM);
		if (order == null) {
			return Api.fail("0", "订单不存在或无需支付");
		}
		JsonObject payment = new JsonObject();
		payment.addProperty("payment_id", nextId("payments", "payment_id"));
		payment.addProperty("user_id", r.p("user_id"));
		payment.addProperty("order_id", r.p("order_id"));
		arr("payments").add(payment);
		JsonArray ways = new JsonArray();
		ways.add(way(WAY_POINTS, "积分支付", totalCost(order)));
		ways.add(way(WAY_UNION, "银联支付", totalCost(order)));
		JsonObject o = Api.ok();
		o.addProperty("payment_id", State.s(payment, "payment_id"));
		o.addProperty("current_payment_way_id", State.s(order, "payment_way_id"));
		o.add("payment_way_list", ways);
		return o;
	}

	static JsonObject way(String id, String name, double amount) {
		JsonObject o = new JsonObject();
		o.addProperty("payment_way_id", id);
		o.addProperty("payment_way_name", name);
		o.addProperty("payment_way_amount", amount);
		return o;
	}

	/**
	 * user_id, pwd, payment_id, payment_way_id, [pay_pwd (AES)]. Points: the pay password must match and
	 * the available points cover the total; the order is then paid. UnionPay: a transaction number (tn)
	 * for the payment plugin; the order waits for the bank's confirmation.
	 */
	static Object paySubmit(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd", "payment_id", "payment_way_id", "pay_pwd")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		JsonObject payment = own("payments", "payment_id", r.p("payment_id"), r.p("user_id"));
		JsonObject order = payment == null ? null
				: own("orders", "order_id", State.s(payment, "order_id"), r.p("user_id"));
		if (order == null || !Arrays.asList(NOT_PAY, PAY_CONFIRM).contains(State.s(order, "status"))) {
			return Api.fail("0", "订单不存在或无需支付");
		}
		double amount = totalCost(order);
		if (r.p("payment_way_id").equals(WAY_POINTS)) {
			String payPwd = Sign.aesDecrypt(r.p("pay_pwd"));
			if (State.s(u, "pay_pwd").isEmpty() || !State.s(u, "pay_pwd").equals(payPwd)) {
				return Api.fail("0", "支付密码错误");
			}
			JsonObject points = u.getAsJsonObject("points");
			if (State.d(points, "YXJF") < amount) {
				return Api.fail("0", "积分不足");
			}
			points.addProperty("YXJF", State.d(points, "YXJF") - amount);
			order.addProperty("status", PAID);
			order.addProperty("payment_way_id", WAY_POINTS);
			order.addProperty("paid_points", amount);
			return Api.ok();
		}
		if (r.p("payment_way_id").equals(WAY_UNION)) {
			order.addProperty("status", PAY_CONFIRM);
			order.addProperty("payment_way_id", WAY_UNION);
			JsonObject o = Api.ok();
			o.addProperty("tn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ State.s(payment, "payment_id"));
			return o;
		}
		return Api.fail("0", "不支持该支付方式");
	}

	/** user_id, pwd, order_id, payment_way_id: an order not yet paid is cancelled. */
	static Object cancel(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "order_id", "payment_way_id");
		if (refused != null) {
			return refused;
		}
		JsonObject order = order(r, NOT_PAY, PAY_CONFIRM);
		if (order == null) {
			return Api.fail("0", "订单不能取消");
		}
		order.addProperty("status", CANCELLED);
		return Api.ok();
	}

	// ---------------------------------------------------------------- addresses

	/** user_id, pwd: delivery_list and the id of the default address ("" when none). */
	static Object addressList(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd");
		if (refused != null) {
			return refused;
		}
		JsonArray list = new JsonArray();
		String def = "";
		for (JsonElement e : arr("addresses")) {
			JsonObject a = e.getAsJsonObject();
			if (State.s(a, "user_id").equals(r.p("user_id"))) {
				list.add(addressJson(a));
				if ("1".equals(State.s(a, "is_default"))) {
					def = State.s(a, "address_id");
				}
			}
		}
		JsonObject o = Api.ok();
		o.add("delivery_list", list);
		o.addProperty("default_address", def);
		return o;
	}

	static final String[] ADDRESS_FIELDS = {"zip_code", "province_id", "city_id", "county_id", "receiver",
			"receiver_contact", "address"};

	/** Copies the posted fields; the province must be a known region. */
	static String fill(JsonObject a, Req r) {
		if (region(r.p("province_id")).isEmpty()) {
			return "所在地区不存在";
		}
		for (String k : ADDRESS_FIELDS) {
			a.addProperty(k, r.p(k));
		}
		return null;
	}

	/** user_id, pwd, the address fields, [is_default=1]: a new address (is_default makes it the default). */
	static Object addressAdd(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "zip_code", "province_id", "city_id", "county_id", "receiver",
				"receiver_contact", "address", "is_default");
		if (refused != null) {
			return refused;
		}
		JsonObject a = new JsonObject();
		a.addProperty("address_id", nextId("addresses", "address_id"));
		a.addProperty("user_id", r.p("user_id"));
		String error = fill(a, r);
		if (error != null) {
			return Api.fail("0", error);
		}
		a.addProperty("is_default", "0");
		arr("addresses").add(a);
		if (r.p("is_default").equals("1")) {
			makeDefault(a);
		}
		return Api.ok();
	}

	/** user_id, pwd, delivery_id, the address fields. */
	static Object addressEdit(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "delivery_id", "zip_code", "province_id", "city_id",
				"county_id", "receiver", "receiver_contact", "address");
		if (refused != null) {
			return refused;
		}
		JsonObject a = own("addresses", "address_id", r.p("delivery_id"), r.p("user_id"));
		if (a == null) {
			return Api.fail("0", "收货地址不存在");
		}
		String error = fill(a, r);
		return error == null ? Api.ok() : Api.fail("0", error);
	}

	static void makeDefault(JsonObject chosen) {
		for (JsonElement e : arr("addresses")) {
			JsonObject a = e.getAsJsonObject();
			if (State.s(a, "user_id").equals(State.s(chosen, "user_id"))) {
				a.addProperty("is_default", a == chosen ? "1" : "0");
			}
		}
	}

	/** user_id, pwd, delivery_id. */
	static Object addressSetDefault(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "delivery_id");
		if (refused != null) {
			return refused;
		}
		JsonObject a = own("addresses", "address_id", r.p("delivery_id"), r.p("user_id"));
		if (a == null) {
			return Api.fail("0", "收货地址不存在");
		}
		makeDefault(a);
		return Api.ok();
	}

	/** user_id, pwd, delivery_id. */
	static Object addressDelete(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "delivery_id");
		if (refused != null) {
			return refused;
		}
		JsonObject a = own("addresses", "address_id", r.p("delivery_id"), r.p("user_id"));
		if (a == null) {
			return Api.fail("0", "收货地址不存在");
		}
		arr("addresses").remove(a);
		return Api.ok();
	}

	// ---------------------------------------------------------------- bank cards

	/** user_id, pwd: card_list [{cardId, bankName, cardNo}]. */
	static Object cards(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd");
		if (refused != null) {
			return refused;
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : arr("cards")) {
			JsonObject c = e.getAsJsonObject();
			if (State.s(c, "user_id").equals(r.p("user_id"))) {
				JsonObject o = new JsonObject();
				o.addProperty("cardId", State.s(c, "card_id"));
				o.addProperty("bankName", State.s(sec().getAsJsonObject("banks"), State.s(c, "bank_id")));
				o.addProperty("cardNo", State.s(c, "card_no"));
				list.add(o);
			}
		}
		JsonObject o = Api.ok();
		o.add("card_list", list);
		return o;
	}

	/** user_id, pwd, BankId, card_no; signed user_id, pwd, card_no, BankId. */
	static Object addCard(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "card_no", "BankId");
		if (refused != null) {
			return refused;
		}
		if (State.s(sec().getAsJsonObject("banks"), r.p("BankId")).isEmpty()) {
			return Api.fail("0", "银行不存在");
		}
		if (!r.p("card_no").matches("\\d{16,19}")) {
			return Api.fail("0", "银行卡号格式不正确");
		}
		for (JsonElement e : arr("cards")) {
			JsonObject c = e.getAsJsonObject();
			if (State.s(c, "user_id").equals(r.p("user_id")) && State.s(c, "card_no").equals(r.p("card_no"))) {
				return Api.fail("0", "该银行卡已绑定");
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("card_id", nextId("cards", "card_id"));
		c.addProperty("user_id", r.p("user_id"));
		c.addProperty("bank_id", r.p("BankId"));
		c.addProperty("card_no", r.p("card_no"));
		arr("cards").add(c);
		JsonObject o = Api.ok();
		o.addProperty("card_id", State.s(c, "card_id"));
		return o;
	}

	/** user_id, pwd, card_id. */
	static Object deleteCard(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "card_id");
		if (refused != null) {
			return refused;
		}
		JsonObject c = own("cards", "card_id", r.p("card_id"), r.p("user_id"));
		if (c == null) {
			return Api.fail("0", "银行卡不存在");
		}
		arr("cards").remove(c);
		return Api.ok();
	}
}
