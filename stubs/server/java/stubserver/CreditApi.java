/*
 * Part of the stub server (stand-in for the app's backend): bills (api/Bill/*), account periods
 * (api/AccountPeriodAPI/*), transferring points out to a bank card (api/bank/turnout) and the point
 * records of port 810 (User/GetCZList, GetSYList, GetYXList, GetXFList), from the seed's "credit"
 * section and each user's "points" figures.
 * Ledger: "bills" holds recharges and transfers (type 1) and purchases (type 4); the daily feedback
 * (type 2) comes from "feedbacks" and the account-period bills (type 3) from "periods". Seed times are
 * days before the seed's loading ("days_ago", "at"); bills made here carry their own "time".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CreditApi {

	static final double POINTS_PER_YUAN = 200;
	static final double MIN_POINTS = 100;
	static final double MAX_YUAN = 50000;
	private static final long DAY = 86_400_000L;

	private CreditApi() {
	}

	static void register() {
		StubServer.route("/api/Bill/BillList", CreditApi::billList);
		StubServer.route("/api/Bill/getRechargeBill", CreditApi::rechargeBill);
		StubServer.route("/api/Bill/getFeedbackBill", CreditApi::feedbackBill);
		StubServer.route("/api/Bill/getAccountPeriodBill", CreditApi::accountPeriodBill);
		StubServer.route("/api/Bill/getbuyList", CreditApi::buyBill);
		StubServer.route("/api/AccountPeriodAPI/getAccountPeriod", CreditApi::accountPeriod);
		StubServer.route("/api/AccountPeriodAPI/getAccountPeriodList", CreditApi::accountPeriodList);
		StubServer.route("/api/bank/turnout", CreditApi::turnout);
		StubServer.route("User/GetCZList", CreditApi::czList);
		StubServer.route("User/GetSYList", CreditApi::syList);
		StubServer.route("User/GetYXList", CreditApi::yxList);
		StubServer.route("User/GetXFList", CreditApi::xfList);
	}

	private static JsonObject credit() {
		return State.section("credit");
	}

	private static JsonArray part(String name) {
		JsonObject c = credit();
		if (!c.has(name)) {
			c.add(name, new JsonArray());
		}
		return c.getAsJsonArray(name);
	}

	private static String fmt(String pattern, Date d) {
		return new SimpleDateFormat(pattern, Locale.ROOT).format(d);
	}

	/** Midnight of the day that lies days before the seed's loading. */
	private static long dayStart(double daysAgo) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(State.loadedAt);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, -(int) daysAgo);
		return c.getTimeInMillis();
	}

	/** "yyyy-MM-dd HH:mm:ss": the row's own time, or its days_ago and clock time "at". */
	private static String time(JsonObject o) {
		if (o.has("time")) {
			return State.s(o, "time");
		}
		String at = State.s(o, "at");
		return fmt("yyyy-MM-dd", new Date(dayStart(State.d(o, "days_ago")))) + " " + (at.isEmpty() ? "00:00:00" : at);
	}

	/** The day of a "yyyy-MM-dd …" time or of a date in the given pattern, as midnight millis; -1 when unreadable. */
	private static long day(String text, String pattern) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
			f.setLenient(false);
			return f.parse(text.length() > pattern.length() ? text.substring(0, pattern.length()) : text).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	private static boolean mine(JsonObject o, JsonObject u) {
		return State.s(o, "user_id").equals(State.s(u, "user_id"));
	}

	/** Points of a bill row: amount in yuan times 200 plus its own points. */
	private static double points(JsonObject bill) {
		return State.d(bill, "amount") * POINTS_PER_YUAN + State.d(bill, "point");
	}

	// ---- account periods ----

	/** A period as the app reads it, its progress counted from the start day to yesterday, as Credit_ZQDetailFragment counts. */
	private static JsonObject period(JsonObject p) {
		long start = dayStart(State.d(p, "start_days_ago"));
		int days = (int) State.d(p, "days");
		long yesterday = day(fmt("yyyy-MM-dd", new Date()), "yyyy-MM-dd") - DAY;
		int elapsed = (int) Math.max(0, Math.min(days, (yesterday - start) / DAY));
		JsonObject j = new JsonObject();
		j.addProperty("order_id", State.s(p, "order_id"));
		j.addProperty("order_amount", State.d(p, "order_amount"));
		j.addProperty("cumulative_point", State.d(p, "daily_earnings") * elapsed);
		j.addProperty("start_date", fmt("yyyy/MM/dd", new Date(start)) + " " + State.s(p, "at"));
		j.addProperty("end_date", fmt("yyyy/MM/dd", new Date(start + days * DAY)) + " " + State.s(p, "at"));
		j.addProperty("days", days);
		j.addProperty("status", elapsed >= days ? "1" : "0");
		j.addProperty("daily_earnings", State.d(p, "daily_earnings"));
		return j;
	}

	private static List<JsonObject> periods(JsonObject u) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : part("periods")) {
			if (mine(e.getAsJsonObject(), u)) {
				list.add(period(e.getAsJsonObject()));
			}
		}
		return list;
	}

	/** user_id, pwd; signed [user_id, pwd]: {status, accountPeriodList, totalAccountPeriodList (type 1 done, 2 running)}. */
	static Object accountPeriod(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		JsonArray list = new JsonArray();
		int[] num = new int[2];
		double[] got = new double[2];
		double[] endFeed = new double[2];
		for (JsonObject p : periods(u)) {
			list.add(p);
			int k = State.s(p, "status").equals("1") ? 0 : 1;
			num[k]++;
			got[k] += State.d(p, "cumulative_point");
			endFeed[k] += State.d(p, "daily_earnings") * State.d(p, "days");
		}
		JsonArray totals = new JsonArray();
		for (int k = 0; k < 2; k++) {
			JsonObject t = new JsonObject();
			t.addProperty("type", String.valueOf(k + 1));
			t.addProperty("num", String.valueOf(num[k]));
			t.addProperty("sum_cumulative_point", Api.money(got[k]));
			t.addProperty("sum_end_feed", Api.money(endFeed[k]));
			totals.add(t);
		}
		JsonObject o = Api.ok();
		o.add("accountPeriodList", list);
		o.add("totalAccountPeriodList", totals);
		return o;
	}

	/** user_id, pwd; signed [user_id, pwd]: {status, accountPeriodList:[{order_id, order_amount, start_date, days, cumulative_point}]}. */
	static Object accountPeriodList(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : periods(u)) {
			p.addProperty("days", State.s(p, "days"));
			list.add(p);
		}
		JsonObject o = Api.ok();
		o.add("accountPeriodList", list);
		return o;
	}

	// ---- bills ----

	/** Every bill of the user, newest first: the ledger, the daily feedback and the account periods. */
	private static List<JsonObject> bills(JsonObject u) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : part("bills")) {
			JsonObject b = e.getAsJsonObject();
			if (mine(b, u)) {
				all.add(row(State.s(b, "type"), State.s(b, "id"), time(b), State.s(b, "amount"), State.s(b, "point")));
			}
		}
		for (JsonObject f : feedbacks(u)) {
			all.add(row("2", State.s(f, "id"), State.s(f, "Date") + " 00:00:00", "0",
					Api.money(State.d(f, "CZSY") + State.d(f, "XFSY"))));
		}
		for (JsonObject p : periods(u)) {
			all.add(row("3", State.s(p, "order_id"), State.s(p, "start_date").replace('/', '-'), "0",
					Api.money(State.d(p, "cumulative_point"))));
		}
		all.sort((a, b) -> State.s(b, "time").compareTo(State.s(a, "time")));
		return all;
	}

	private static JsonObject row(String type, String id, String time, String amount, String point) {
		JsonObject j = new JsonObject();
		j.addProperty("type", type);
		j.addProperty("id", id);
		j.addProperty("time", time);
		j.addProperty("amount", amount.isEmpty() ? "0" : amount);
		j.addProperty("point", point.isEmpty() ? "0" : point);
		return j;
	}

	/**
	 * user_id, pwd, pageNo, pageSize, startDate, endDate (yyyy/MM/dd, both days included), cardNo, type
	 * ("" all, "1" recharge, "2" feedback, "3" account period, "4" purchase); signed in that order:
	 * {status, billInfos:[{type, id, time, amount, point}]}, newest first.
	 */
	static Object billList(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd", "pageNo", "pageSize", "startDate", "endDate", "cardNo", "type")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		if (!r.p("cardNo").equals(State.s(u, "card_no"))) {
			return Api.fail("0", "会员卡号不符");
		}
		long from = day(r.p("startDate"), "yyyy/MM/dd");
		long to = day(r.p("endDate"), "yyyy/MM/dd");
		if (from < 0 || to < 0 || from > to) {
			return Api.fail("0", "查询日期有误");
		}
		String type = r.p("type");
		int pageNo = Math.max(1, r.i("pageNo", 1));
		int pageSize = Math.max(1, r.i("pageSize", 40));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject b : bills(u)) {
			long d = day(State.s(b, "time"), "yyyy-MM-dd");
			if (d >= from && d <= to && (type.isEmpty() || type.equals(State.s(b, "type")))) {
				found.add(b);
			}
		}
		JsonArray page = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
			page.add(found.get(i));
		}
		JsonObject o = Api.ok();
		o.add("billInfos", page);
		return o;
	}

	/** The user of a bill-detail request (signed [user_id, pwd, cardNo, type, id]); null with the refusal in out[0]. */
	private static JsonObject detailUser(Req r, String type, Object[] out) {
		if (!Sign.ok(r.params, "user_id", "pwd", "cardNo", "type", "id")) {
			out[0] = Api.badSign();
			return null;
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			out[0] = Api.notLoggedIn();
			return null;
		}
		if (!r.p("type").equals(type)) {
			out[0] = Api.fail("0", "账单类型不符");
			return null;
		}
		return u;
	}

	private static JsonObject ledgerBill(JsonObject u, String type, String id) {
		for (JsonElement e : part("bills")) {
			JsonObject b = e.getAsJsonObject();
			if (mine(b, u) && State.s(b, "type").equals(type) && State.s(b, "id").equals(id)) {
				return b;
			}
		}
		return null;
	}

	/** {status, amount (negative for a transfer out), time, bank}. */
	static Object rechargeBill(Req r) {
		Object[] out = new Object[1];
		JsonObject u = detailUser(r, "1", out);
		if (u == null) {
			return out[0];
		}
		JsonObject b = ledgerBill(u, "1", r.p("id"));
		if (b == null) {
			return Api.fail("0", "账单不存在");
		}
		JsonObject o = Api.ok();
		o.addProperty("amount", State.s(b, "amount"));
		o.addProperty("time", time(b));
		o.addProperty("bank", State.s(b, "bank"));
		return o;
	}

	/** {status, type ("1" points feedback), time, point, yieldRate}. */
	static Object feedbackBill(Req r) {
		Object[] out = new Object[1];
		JsonObject u = detailUser(r, "2", out);
		if (u == null) {
			return out[0];
		}
		for (JsonObject f : feedbacks(u)) {
			if (State.s(f, "id").equals(r.p("id"))) {
				JsonObject o = Api.ok();
				o.addProperty("type", "1");
				o.addProperty("time", State.s(f, "Date") + " 00:00:00");
				o.addProperty("point", Api.money(State.d(f, "CZSY") + State.d(f, "XFSY")));
				o.addProperty("yieldRate", State.s(f, "yieldRate"));
				return o;
			}
		}
		return Api.fail("0", "账单不存在");
	}

	/** {status, time, point, billStatus ("1" done), orderPoint, sum_cumulative_point}. */
	static Object accountPeriodBill(Req r) {
		Object[] out = new Object[1];
		JsonObject u = detailUser(r, "3", out);
		if (u == null) {
			return out[0];
		}
		for (JsonObject p : periods(u)) {
			if (State.s(p, "order_id").equals(r.p("id"))) {
				JsonObject o = Api.ok();
				o.addProperty("time", State.s(p, "start_date").replace('/', '-'));
				o.addProperty("point", Api.money(State.d(p, "cumulative_point")));
				o.addProperty("billStatus", State.s(p, "status"));
				o.addProperty("orderPoint", Api.money(State.d(p, "order_amount")));
				o.addProperty("sum_cumulative_point", Api.money(State.d(p, "cumulative_point")));
				return o;
			}
		}
		return Api.fail("0", "账单不存在");
	}

	/** {status, time, amount, type (1 points, 2 UnionPay, 3 in store), payList, itemList}. */
	static Object buyBill(Req r) {
		Object[] out = new Object[1];
		JsonObject u = detailUser(r, "4", out);
		if (u == null) {
			return out[0];
		}
		JsonObject b = ledgerBill(u, "4", r.p("id"));
		if (b == null) {
			return Api.fail("0", "账单不存在");
		}
		JsonObject o = Api.ok();
		o.addProperty("time", time(b));
		o.addProperty("amount", State.s(b, "amount"));
		o.addProperty("type", State.s(b, "buy_type"));
		o.add("payList", b.has("payList") ? b.get("payList").deepCopy() : new JsonArray());
		o.add("itemList", b.has("itemList") ? b.get("itemList").deepCopy() : new JsonArray());
		return o;
	}

	// ---- transfer out ----

	/** The user's saved bank card with this id (the orders section's {card_id, user_id, bank_id, card_no}), or null. */
	private static JsonObject savedCard(JsonObject u, String cardId) {
		return OrdersApi.own("cards", "card_id", cardId, State.s(u, "user_id"));
	}

	/** The bank's name from the orders section's banks, "" when unknown. */
	private static String bankName(String bankId) {
		return State.s(OrdersApi.sec().getAsJsonObject("banks"), bankId);
	}

	/**
	 * user_id, pwd, amount (yuan), pay_pwd (AES), and card_id (a saved card) or Accno + BankId; signed
	 * [user_id, pwd, amount, pay_pwd, card_id] or [user_id, pwd, amount, pay_pwd, Accno, BankId]: {status}.
	 * At least 100 points, at most 50000 yuan and no more than the balance; the points come off the
	 * recharge balance first, then the feedback balance, and a recharge bill with the negative amount is
	 * added.
	 */
	static Object turnout(Req r) {
		boolean fromCard = r.params.containsKey("card_id");
		boolean signed = fromCard ? Sign.ok(r.params, "user_id", "pwd", "amount", "pay_pwd", "card_id")
				: Sign.ok(r.params, "user_id", "pwd", "amount", "pay_pwd", "Accno", "BankId");
		if (!signed) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		if (State.s(u, "pay_pwd").isEmpty()) {
			return Api.fail("0", "请先设置支付密码");
		}
		if (!State.s(u, "pay_pwd").equals(Sign.aesDecrypt(r.p("pay_pwd")))) {
			return Api.fail("0", "支付密码错误");
		}
		String bank;
		String cardNo;
		if (fromCard) {
			JsonObject card = savedCard(u, r.p("card_id"));
			if (card == null) {
				return Api.fail("0", "银行卡不存在");
			}
			bank = bankName(State.s(card, "bank_id"));
			cardNo = State.s(card, "card_no");
		} else {
			bank = bankName(r.p("BankId"));
			if (bank.isEmpty() || !r.p("Accno").matches("\\d{19}")) {
				return Api.fail("0", "银行卡信息有误");
			}
			cardNo = r.p("Accno");
		}
		double yuan;
		try {
			yuan = Double.parseDouble(r.p("amount"));
		} catch (NumberFormatException e) {
			return Api.fail("0", "转出金额有误");
		}
		double pts = Math.round(yuan * POINTS_PER_YUAN * 100) / 100.0;
		JsonObject points = u.getAsJsonObject("points");
		double cz = State.d(points, "CZJF");
		double xf = State.d(points, "XFJF");
		if (pts < MIN_POINTS) {
			return Api.fail("0", "转出积分不能少于100");
		}
		if (yuan > MAX_YUAN) {
			return Api.fail("0", "单笔转出金额不能超过50000元");
		}
		if (pts > cz + xf) {
			return Api.fail("0", "积分余额不足");
		}
		double fromCz = Math.min(cz, pts);
		points.addProperty("CZJF", cz - fromCz);
		points.addProperty("XFJF", xf - (pts - fromCz));
		String now = fmt("yyyy-MM-dd HH:mm:ss", new Date());
		JsonObject bill = new JsonObject();
		long id = 0;
		for (JsonElement e : part("bills")) {
			id = Math.max(id, Long.parseLong(State.s(e.getAsJsonObject(), "id")));
		}
		bill.addProperty("id", String.valueOf(id + 1));
		bill.addProperty("user_id", State.s(u, "user_id"));
		bill.addProperty("type", "1");
		bill.addProperty("time", now);
		bill.addProperty("amount", "-" + Api.money(yuan));
		bill.addProperty("point", "0");
		bill.addProperty("bank", bank);
		part("bills").add(bill);
		JsonObject t = new JsonObject();
		t.addProperty("user_id", State.s(u, "user_id"));
		t.addProperty("bill_id", State.s(bill, "id"));
		t.addProperty("amount", Api.money(yuan));
		t.addProperty("points", pts);
		t.addProperty("bank", bank);
		t.addProperty("card_no", cardNo);
		t.addProperty("time", now);
		part("transfers").add(t);
		return Api.ok();
	}

	// ---- point records (ReturnCode services) ----

	private static JsonObject fail810(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("ReturnCode", "0");
		o.addProperty("ReturnMsg", msg);
		return o;
	}

	/**
	 * PlatformId, UserId, PwdMd5, BeginDate, EndDate (yyyy-MM-dd, both days included); signed in that
	 * order. The user, with from and to in out[0], out[1]; or null with the refusal in out[0].
	 */
	private static JsonObject recordsUser(Req r, Object[] out) {
		if (!Sign.ok(r.params, "PlatformId", "UserId", "PwdMd5", "BeginDate", "EndDate")) {
			out[0] = Api.badSignReturnCode();
			return null;
		}
		JsonObject u = State.user(r.p("UserId"), r.p("PwdMd5"));
		if (u == null || !r.p("PlatformId").equals("stage")) {
			out[0] = fail810("用户未登录或密码错误");
			return null;
		}
		long from = day(r.p("BeginDate"), "yyyy-MM-dd");
		long to = day(r.p("EndDate"), "yyyy-MM-dd");
		if (from < 0 || to < 0 || from > to) {
			out[0] = fail810("查询日期有误");
			return null;
		}
		out[0] = from;
		out[1] = to;
		return u;
	}

	private static boolean within(String time, Object[] range) {
		long d = day(time, "yyyy-MM-dd");
		return d >= (Long) range[0] && d <= (Long) range[1];
	}

	private static JsonObject items(JsonArray items) {
		JsonObject o = new JsonObject();
		o.addProperty("ReturnCode", "1");
		o.addProperty("ReturnMsg", "");
		o.add("Items", items);
		return o;
	}

	/** Recharge records (recharges and transfers): {ReturnCode, Items:[{OrderNo, Points, Time}]}. */
	static Object czList(Req r) {
		Object[] range = new Object[2];
		JsonObject u = recordsUser(r, range);
		if (u == null) {
			return range[0];
		}
		JsonArray items = new JsonArray();
		for (JsonObject b : bills(u)) {
			if (State.s(b, "type").equals("1") && within(State.s(b, "time"), range)) {
				JsonObject j = new JsonObject();
				j.addProperty("OrderNo", State.s(b, "id"));
				j.addProperty("Points", points(b));
				j.addProperty("Time", State.s(b, "time"));
				items.add(j);
			}
		}
		return items(items);
	}

	/** The user's daily feedback, newest first: {id, Date, CZSY, XFSY, yieldRate}; seed "daily" [CZSY, XFSY] from 1 day ago back. */
	private static List<JsonObject> feedbacks(JsonObject u) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : part("feedbacks")) {
			JsonObject f = e.getAsJsonObject();
			if (!mine(f, u)) {
				continue;
			}
			JsonArray daily = f.getAsJsonArray("daily");
			for (int i = 0; i < daily.size(); i++) {
				JsonArray d = daily.get(i).getAsJsonArray();
				JsonObject j = new JsonObject();
				j.addProperty("id", String.valueOf(i + 1));
				j.addProperty("Date", fmt("yyyy-MM-dd", new Date(dayStart(i + 1))));
				j.addProperty("CZSY", d.get(0).getAsDouble());
				j.addProperty("XFSY", d.get(1).getAsDouble());
				j.addProperty("yieldRate", State.s(f, "yield_rate"));
				list.add(j);
			}
		}
		return list;
	}

	/** Feedback records: {ReturnCode, Items:[{Date, CZSY, XFSY}]}. */
	static Object syList(Req r) {
		Object[] range = new Object[2];
		JsonObject u = recordsUser(r, range);
		if (u == null) {
			return range[0];
		}
		JsonArray items = new JsonArray();
		for (JsonObject f : feedbacks(u)) {
			if (within(State.s(f, "Date"), range)) {
				f.remove("id");
				f.remove("yieldRate");
				items.add(f);
			}
		}
		return items(items);
	}

	/** Game points records: {ReturnCode, Items:[{Time, Points}]}. */
	static Object yxList(Req r) {
		Object[] range = new Object[2];
		JsonObject u = recordsUser(r, range);
		if (u == null) {
			return range[0];
		}
		JsonArray items = new JsonArray();
		for (JsonElement e : part("games")) {
			JsonObject g = e.getAsJsonObject();
			if (mine(g, u) && within(time(g), range)) {
				JsonObject j = new JsonObject();
				j.addProperty("Time", time(g));
				j.addProperty("Points", State.d(g, "Points"));
				items.add(j);
			}
		}
		return items(items);
	}

	/** Purchase records: {ReturnCode, Items:[{Time, Money, Points}]}. */
	static Object xfList(Req r) {
		Object[] range = new Object[2];
		JsonObject u = recordsUser(r, range);
		if (u == null) {
			return range[0];
		}
		JsonArray items = new JsonArray();
		for (JsonObject b : bills(u)) {
			if (State.s(b, "type").equals("4") && within(State.s(b, "time"), range)) {
				JsonObject j = new JsonObject();
				j.addProperty("Time", State.s(b, "time"));
				j.addProperty("Money", State.s(b, "amount"));
				j.addProperty("Points", points(b));
				items.add(j);
			}
		}
		return items(items);
	}
}
