/*
 * Part of the stub server (stand-in for the app's backend): the mall home page (api/HomeAPI/*), the
 * picture groups of api/AD/*, the daily check-in rewards (api/RewardAPI/loginReward) and the top-up
 * orders of api/UPMP/recharge, from the seed's "home", "themes" and "products" sections.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;

public final class HomeApi {

	/** The home page holds the first page of hot goods. */
	static final int FIRST_PAGE = 10;

	private HomeApi() {
	}

	static void register() {
		StubServer.route("HomeAPI/get", HomeApi::get);
		StubServer.route("HomeAPI/getHotItems", HomeApi::getHotItems);
		StubServer.route("AD/GetSYDHImgByRes", HomeApi::adGroups);
		StubServer.route("RewardAPI/loginReward", HomeApi::loginReward);
		StubServer.route("UPMP/recharge", HomeApi::recharge);
	}

	/**
	 * POST user_id: checks the user in for today (is_checkin "1" for the first call of the day), then
	 * {status, is_checkin, rewardDetailList, continuous_log_days, month_cumulative_log_days,
	 * cumulative_log_days}. A reward can be had (can_reward "1") once the consecutive days reach its
	 * role (role 1: the first login); on a check-in each such reward not yet had is given
	 * (is_reward "0" in this answer, "1" from then on).
	 */
	static Object loginReward(Req r) {
		JsonObject user = State.find("users", "user_id", r.p("user_id"));
		if (user == null) {
			return Api.fail("0", "用户不存在");
		}
		JsonObject rewards = State.section("home").getAsJsonObject("rewards");
		JsonObject checkin = findIn(rewards.getAsJsonArray("checkins"), "user_id", r.p("user_id"));
		if (checkin == null) {
			checkin = new JsonObject();
			checkin.addProperty("user_id", r.p("user_id"));
			checkin.add("days_ago", new JsonArray());
			rewards.getAsJsonArray("checkins").add(checkin);
		}
		// days are kept as days before the seed's loading day
		long loadDay = Instant.ofEpochMilli(State.loadedAt).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
		LocalDate today = LocalDate.now();
		TreeSet<Long> days = new TreeSet<>();
		for (JsonElement e : checkin.getAsJsonArray("days_ago")) {
			days.add(loadDay - e.getAsLong());
		}
		boolean checkedIn = days.add(today.toEpochDay());
		if (checkedIn) {
			checkin.getAsJsonArray("days_ago").add(loadDay - today.toEpochDay());
		}
		int continuous = 0;
		while (days.contains(today.toEpochDay() - continuous)) {
			continuous++;
		}
		int month = 0;
		for (long day : days) {
			if (LocalDate.ofEpochDay(day).withDayOfMonth(1).equals(today.withDayOfMonth(1))) {
				month++;
			}
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : rewards.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			String id = State.s(item, "reward_id");
			boolean had = false;
			for (JsonElement c : rewards.getAsJsonArray("claimed")) {
				had |= State.s(c.getAsJsonObject(), "user_id").equals(r.p("user_id"))
						&& State.s(c.getAsJsonObject(), "reward_id").equals(id);
			}
			boolean can = continuous >= item.get("role").getAsInt();
			item.addProperty("is_reward", had ? "1" : "0");
			item.addProperty("can_reward", can ? "1" : "0");
			if (can && !had && checkedIn) {
				JsonObject claim = new JsonObject();
				claim.addProperty("user_id", r.p("user_id"));
				claim.addProperty("reward_id", id);
				rewards.getAsJsonArray("claimed").add(claim);
			}
			list.add(item);
		}
		JsonObject o = Api.ok();
		o.addProperty("is_checkin", checkedIn ? "1" : "0");
		o.add("rewardDetailList", list);
		o.addProperty("continuous_log_days", continuous);
		o.addProperty("month_cumulative_log_days", month);
		o.addProperty("cumulative_log_days", days.size());
		return o;
	}

	/**
	 * POST user_id, pwd, amount; signed [user_id, pwd, amount]: makes an unpaid top-up order and
	 * answers {status, errMsg, tn} with its UnionPay transaction number.
	 */
	static Object recharge(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "amount");
		if (refused != null) {
			return refused;
		}
		double amount;
		try {
			amount = Double.parseDouble(r.p("amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (!(amount > 0)) {
			return Api.fail("0", "转入金额不正确");
		}
		JsonArray recharges = State.section("home").getAsJsonArray("recharges");
		String tn = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
				+ String.format(Locale.ROOT, "%06d", recharges.size() + 1);
		JsonObject order = new JsonObject();
		order.addProperty("tn", tn);
		order.addProperty("user_id", r.p("user_id"));
		order.addProperty("amount", Api.money(amount));
		order.addProperty("paid", "0");
		recharges.add(order);
		JsonObject o = Api.ok();
		o.addProperty("tn", tn);
		return o;
	}

	private static JsonObject findIn(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			if (State.s(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** GET ?res=: {status, ads, limited_sales, top_menu, brands, themes, hot_goods (first page)}. */
	static Object get(Req r) {
		JsonObject home = State.section("home");
		JsonObject o = Api.ok();
		JsonObject ads = new JsonObject();
		ads.add("imgList", imgList(home.getAsJsonArray("banner_ads")));
		o.add("ads", ads);
		o.add("limited_sales", limitedSales(home.getAsJsonObject("limited_sale")));
		o.add("top_menu", new JsonObject());
		o.add("brands", home.has("brands") ? home.get("brands").deepCopy() : new JsonArray());
		JsonArray themes = new JsonArray();
		for (JsonElement e : State.list("themes")) {
			JsonObject t = e.getAsJsonObject();
			JsonObject j = new JsonObject();
			for (String k : new String[] {"theme_id", "title", "sub_title", "pic", "is_highlight"}) {
				j.addProperty(k, State.s(t, k));
			}
			themes.add(j);
		}
		o.add("themes", themes);
		o.add("hot_goods", hotGoods(0, FIRST_PAGE));
		return o;
	}

	/** GET pageIndex (offset of the first item: 10, 20, ...), pageSize: {status, hot_goods}. */
	static Object getHotItems(Req r) {
		JsonObject o = Api.ok();
		o.add("hot_goods", hotGoods(Math.max(0, r.i("pageIndex", 0)), Math.max(0, r.i("pageSize", FIRST_PAGE))));
		return o;
	}

	/** GET ?res=: {status, groupList:[{name, imgList}]}. */
	static Object adGroups(Req r) {
		JsonArray groups = new JsonArray();
		for (JsonElement e : State.section("home").getAsJsonArray("ad_groups")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject j = new JsonObject();
			j.addProperty("name", State.s(g, "name"));
			j.add("imgList", imgList(g.getAsJsonArray("items")));
			groups.add(j);
		}
		JsonObject o = Api.ok();
		o.add("groupList", groups);
		return o;
	}

	/** Pictures as the app's MainHomeImgInfo: {Id, Target, TargetName, ImgDetail:{Id, ImgAdd}}. */
	static JsonArray imgList(JsonArray items) {
		JsonArray list = new JsonArray();
		for (JsonElement e : items) {
			JsonObject a = e.getAsJsonObject();
			JsonObject j = new JsonObject();
			j.addProperty("Id", State.s(a, "Id"));
			j.addProperty("Target", State.s(a, "Target"));
			j.addProperty("TargetName", State.s(a, "TargetName"));
			JsonObject detail = new JsonObject();
			detail.addProperty("Id", State.s(a, "Id"));
			detail.addProperty("ImgAdd", State.s(a, "img"));
			j.add("ImgDetail", detail);
			list.add(j);
		}
		return list;
	}

	/** begin/end from the seed's hours relative to the seed's loading, so the countdown runs. */
	static JsonObject limitedSales(JsonObject sale) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
		JsonObject o = new JsonObject();
		o.addProperty("begin_time", f.format(new Date(State.loadedAt + (long) (State.d(sale, "begin_hours") * 3_600_000))));
		o.addProperty("end_time", f.format(new Date(State.loadedAt + (long) (State.d(sale, "end_hours") * 3_600_000))));
		JsonArray list = new JsonArray();
		for (JsonElement e : sale.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject p = State.product(State.s(g, "item_id"));
			list.add(goods(p, State.d(g, "price"), (int) Math.min(State.d(g, "number"), State.d(p, "stock"))));
		}
		o.add("goods_list", list);
		return o;
	}

	/** The hot goods from the offset on. */
	static JsonArray hotGoods(int from, int count) {
		JsonArray ids = State.section("home").getAsJsonArray("hot_goods");
		JsonArray list = new JsonArray();
		for (int i = from; i < ids.size() && i < from + count; i++) {
			JsonObject p = State.product(ids.get(i).getAsString());
			list.add(goods(p, State.d(p, "real_price"), (int) State.d(p, "stock")));
		}
		return list;
	}

	/** A product as the app's HomeBean.Iimited_Sales.Goods (prices and number as text). */
	static JsonObject goods(JsonObject p, double price, int number) {
		JsonObject j = new JsonObject();
		double tag = State.d(p, "tag_price");
		j.addProperty("item_id", State.s(p, "item_id"));
		j.addProperty("name", State.s(p, "name"));
		j.addProperty("short_name", State.s(p, "short_name"));
		j.addProperty("item_pic_thumbnail", State.s(p, "pic"));
		j.addProperty("real_price", Api.money(price));
		j.addProperty("tag_price", Api.money(tag));
		j.addProperty("number", String.valueOf(Math.max(0, number)));
		j.addProperty("discount_label", tag > price ? String.format(Locale.ROOT, "%.1f折", price * 10 / tag).replace(".0折", "折") : "");
		return j;
	}
}
