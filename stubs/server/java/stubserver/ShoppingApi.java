/*
 * Part of the stub server (stand-in for the app's backend): the mall's products, categories and theme
 * goods (seed sections "products", "categories", "themes"), and each user's cart and favourites (seed
 * section "shopping": carts, favorites, and the item ids that are off sale).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class ShoppingApi {

	private ShoppingApi() {
	}

	static void register() {
		StubServer.route("api/ItemAPI/search", ShoppingApi::search);
		StubServer.route("api/ItemAPI/get", ShoppingApi::get);
		StubServer.route("api/CategoryAPI/list", ShoppingApi::categories);
		StubServer.route("API/ShoppingCar/getCarGoods", ShoppingApi::getCarGoods);
		StubServer.route("API/ShoppingCar/addCarGoods", ShoppingApi::addCarGoods);
		StubServer.route("API/ShoppingCar/editCarGoods", ShoppingApi::editCarGoods);
		StubServer.route("API/ShoppingCar/deleteCarGoods", ShoppingApi::deleteCarGoods);
		StubServer.route("API/ShoppingCar/getCarGoodsCount", ShoppingApi::getCarGoodsCount);
		StubServer.route("API/Favorite/getFavorite", ShoppingApi::getFavorite);
		StubServer.route("API/Favorite/addFavorite", ShoppingApi::addFavorite);
		StubServer.route("API/Favorite/deleteFavorite", ShoppingApi::deleteFavorite);
	}

	/** An array of the "shopping" section (made empty when absent). */
	static JsonArray arr(String name) {
		JsonObject s = State.section("shopping");
		if (!s.has(name)) {
			s.add(name, new JsonArray());
		}
		return s.getAsJsonArray(name);
	}

	/** A new id above every id of the array and every id it gave before (kept under shopping.last_ids). */
	static String nextId(String name, String key) {
		JsonObject s = State.section("shopping");
		if (!s.has("last_ids")) {
			s.add("last_ids", new JsonObject());
		}
		long max = (long) State.d(s.getAsJsonObject("last_ids"), name);
		for (JsonElement e : arr(name)) {
			max = Math.max(max, Long.parseLong(State.s(e.getAsJsonObject(), key)));
		}
		s.getAsJsonObject("last_ids").addProperty(name, max + 1);
		return String.valueOf(max + 1);
	}

	/** Every user's cart rows {cart_id, user_id, item_id, num}; the order endpoints take rows from here. */
	public static JsonArray carts() {
		return arr("carts");
	}

	/** "1" when the product is on sale, "0" when its id is listed under shopping.off_sale. */
	public static String selling(JsonObject product) {
		for (JsonElement e : arr("off_sale")) {
			if (e.getAsString().equals(State.s(product, "item_id"))) {
				return "0";
			}
		}
		return "1";
	}

	/** props=theme:<id> (theme goods, with the theme's picture), else keyword / cid filters; sort 1, 2, 3. */
	static Object search(Req r) {
		List<JsonObject> items = new ArrayList<>();
		JsonObject theme = null;
		if (r.p("props").startsWith("theme:")) {
			theme = State.find("themes", "theme_id", r.p("props").substring(6));
			if (theme == null) {
				return Api.fail("0", "专题不存在");
			}
			for (JsonElement id : theme.getAsJsonArray("items")) {
				JsonObject p = State.product(id.getAsString());
				if (p != null && "1".equals(selling(p))) {
					items.add(p);
				}
			}
		} else {
			String keyword = r.p("keyword").trim().toLowerCase();
			String cid = r.p("cid");
			for (JsonElement e : State.list("products")) {
				JsonObject p = e.getAsJsonObject();
				String name = (State.s(p, "name") + " " + State.s(p, "short_name")).toLowerCase();
				JsonObject cat = State.find("categories", "cid", State.s(p, "cid"));
				boolean inCat = cid.isEmpty() || cid.equals(State.s(p, "cid")) || cid.equals(State.s(cat, "parent"));
				if ("1".equals(selling(p)) && name.contains(keyword) && inCat) {
					items.add(p);
				}
			}
		}
		switch (r.i("sort", 0)) {
		case 1:
			items.sort(Comparator.comparingDouble(p -> State.d(p, "real_price")));
			break;
		case 2:
			items.sort(Comparator.comparingDouble(p -> -State.d(p, "real_price")));
			break;
		case 3:
			items.sort(Comparator.comparingDouble(p -> State.d(p, "real_price") / State.d(p, "tag_price")));
			break;
		default:
			break;
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : page(items, r)) {
			JsonObject o = new JsonObject();
			o.addProperty("item_id", State.s(p, "item_id"));
			o.addProperty("name", State.s(p, "name"));
			o.addProperty("item_pic", State.s(p, "pic"));
			o.addProperty("real_price", State.d(p, "real_price"));
			o.addProperty("tag_price", State.d(p, "tag_price"));
			list.add(o);
		}
		JsonObject o = Api.ok();
		o.addProperty("total_results", items.size());
		o.add("itemList", list);
		if (theme != null) {
			JsonObject pic = new JsonObject();
			pic.addProperty("url", State.s(theme, "pic"));
			o.add("pic", pic);
		}
		return o;
	}

	/** The page_no'th page (from 1) of page_size rows (20 by default). */
	static <T> List<T> page(List<T> all, Req r) {
		int size = Math.max(1, r.i("page_size", 20));
		int from = (Math.max(1, r.i("page_no", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	static Object get(Req r) {
		if (!Sign.ok(r.params, "item_id")) {
			return Api.badSign();
		}
		JsonObject p = State.product(r.p("item_id"));
		if (p == null) {
			return Api.fail("0", "商品不存在");
		}
		JsonObject item = new JsonObject();
		item.addProperty("item_id", State.s(p, "item_id"));
		item.addProperty("name", State.s(p, "name"));
		item.addProperty("item_pic", State.s(p, "pic"));
		item.addProperty("real_price", Api.money(State.d(p, "real_price")));
		item.addProperty("tag_price", Api.money(State.d(p, "tag_price")));
		item.addProperty("selling", selling(p));
		item.addProperty("stock", (int) State.d(p, "stock"));
		JsonArray pics = new JsonArray();
		pics.add(State.s(p, "pic"));
		item.add("pics", pics);
		JsonObject o = Api.ok();
		o.add("item", item);
		return o;
	}

	/** Top categories (parent "0") with their sub categories. */
	static Object categories(Req r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : State.list("categories")) {
			JsonObject c = e.getAsJsonObject();
			if (!"0".equals(State.s(c, "parent"))) {
				continue;
			}
			JsonObject top = category(c);
			JsonArray subs = new JsonArray();
			for (JsonElement s : State.list("categories")) {
				if (State.s(c, "cid").equals(State.s(s.getAsJsonObject(), "parent"))) {
					subs.add(category(s.getAsJsonObject()));
				}
			}
			top.add("sub_list", subs);
			list.add(top);
		}
		JsonObject o = Api.ok();
		o.add("catList", list);
		return o;
	}

	private static JsonObject category(JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("cat_id", State.s(c, "cid"));
		o.addProperty("cat_name", State.s(c, "name"));
		o.addProperty("cat_icon", State.s(c, "icon"));
		return o;
	}

	/** The user's rows of a "shopping" array, newest first. */
	private static List<JsonObject> rowsOf(String name, String userId) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : arr(name)) {
			if (userId.equals(State.s(e.getAsJsonObject(), "user_id"))) {
				rows.add(0, e.getAsJsonObject());
			}
		}
		return rows;
	}

	static Object getCarGoods(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "page_no", "page_size", "last_datetime");
		if (refused != null) {
			return refused;
		}
		JsonArray list = new JsonArray();
		for (JsonObject c : page(rowsOf("carts", r.p("user_id")), r)) {
			JsonObject p = State.product(State.s(c, "item_id"));
			JsonObject o = new JsonObject();
			o.addProperty("cart_id", State.s(c, "cart_id"));
			o.addProperty("item_id", State.s(c, "item_id"));
			o.addProperty("item_name", State.s(p, "name"));
			o.addProperty("item_pic", State.s(p, "pic"));
			o.addProperty("num", State.s(c, "num"));
			o.addProperty("real_price", Api.money(State.d(p, "real_price")));
			o.addProperty("selling", selling(p));
			list.add(o);
		}
		JsonObject o = Api.ok();
		o.add("carList", list);
		return o;
	}

	static Object addCarGoods(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "item_id", "num");
		if (refused != null) {
			return refused;
		}
		JsonObject p = State.product(r.p("item_id"));
		int num = r.i("num", 0);
		if (p == null || num < 1) {
			return Api.fail("0", "商品或数量有误");
		}
		if (!"1".equals(selling(p))) {
			return Api.fail("0", "商品已下架");
		}
		JsonObject row = null;
		for (JsonObject c : rowsOf("carts", r.p("user_id"))) {
			if (r.p("item_id").equals(State.s(c, "item_id"))) {
				row = c;
			}
		}
		int total = num + (row == null ? 0 : (int) State.d(row, "num"));
		if (total > State.d(p, "stock")) {
			return Api.fail("0", "库存不足");
		}
		if (row == null) {
			row = new JsonObject();
			row.addProperty("cart_id", nextId("carts", "cart_id"));
			row.addProperty("user_id", r.p("user_id"));
			row.addProperty("item_id", r.p("item_id"));
			carts().add(row);
		}
		row.addProperty("num", String.valueOf(total));
		return Api.ok();
	}

	private static JsonObject cartRow(String userId, String cartId) {
		for (JsonObject c : rowsOf("carts", userId)) {
			if (cartId.equals(State.s(c, "cart_id"))) {
				return c;
			}
		}
		return null;
	}

	static Object editCarGoods(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "cart_id", "num");
		if (refused != null) {
			return refused;
		}
		JsonObject row = cartRow(r.p("user_id"), r.p("cart_id"));
		int num = r.i("num", 0);
		if (row == null || num < 1) {
			return Api.fail("0", "商品或数量有误");
		}
		JsonObject p = State.product(State.s(row, "item_id"));
		if (num > State.d(p, "stock")) {
			return Api.fail("0", "库存不足，仅剩" + (int) State.d(p, "stock") + "件");
		}
		row.addProperty("num", String.valueOf(num));
		return Api.ok();
	}

	static Object deleteCarGoods(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "page_no", "page_size", "last_datetime", "cart_ids");
		if (refused != null) {
			return refused;
		}
		int removed = 0;
		for (String id : r.p("cart_ids").split("\\|")) {
			JsonObject row = cartRow(r.p("user_id"), id);
			if (row != null && carts().remove(row)) {
				removed++;
			}
		}
		return removed > 0 ? Api.ok() : Api.fail("0", "购物车中没有这些商品");
	}

	/** goodsCount: the number of pieces in the user's cart. */
	static Object getCarGoodsCount(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd");
		if (refused != null) {
			return refused;
		}
		int count = 0;
		for (JsonObject c : rowsOf("carts", r.p("user_id"))) {
			count += (int) State.d(c, "num");
		}
		JsonObject o = Api.ok();
		o.addProperty("goodsCount", count);
		return o;
	}

	static Object getFavorite(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "page_no", "page_size", "last_datetime");
		if (refused != null) {
			return refused;
		}
		JsonArray list = new JsonArray();
		for (JsonObject f : page(rowsOf("favorites", r.p("user_id")), r)) {
			JsonObject p = State.product(State.s(f, "item_id"));
			JsonObject o = new JsonObject();
			o.addProperty("like_id", State.s(f, "like_id"));
			o.addProperty("like_time", State.s(f, "like_time"));
			o.addProperty("item_id", State.s(f, "item_id"));
			o.addProperty("item_name", State.s(p, "name"));
			o.addProperty("item_pic", State.s(p, "pic"));
			o.addProperty("item_pic_thumbnail", State.s(p, "pic"));
			o.addProperty("real_price", Api.money(State.d(p, "real_price")));
			o.addProperty("selling", selling(p));
			list.add(o);
		}
		JsonObject o = Api.ok();
		o.add("likeList", list);
		return o;
	}

	private static JsonObject favorite(String userId, String itemId) {
		for (JsonObject f : rowsOf("favorites", userId)) {
			if (itemId.equals(State.s(f, "item_id"))) {
				return f;
			}
		}
		return null;
	}

	static Object addFavorite(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "item_id");
		if (refused != null) {
			return refused;
		}
		if (State.product(r.p("item_id")) == null) {
			return Api.fail("0", "商品不存在");
		}
		if (favorite(r.p("user_id"), r.p("item_id")) != null) {
			return Api.fail("0", "已收藏过该商品");
		}
		JsonObject f = new JsonObject();
		f.addProperty("like_id", nextId("favorites", "like_id"));
		f.addProperty("user_id", r.p("user_id"));
		f.addProperty("item_id", r.p("item_id"));
		f.addProperty("like_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		arr("favorites").add(f);
		return Api.ok();
	}

	static Object deleteFavorite(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd", "item_id", "page_no", "page_size", "last_datetime");
		if (refused != null) {
			return refused;
		}
		JsonObject f = favorite(r.p("user_id"), r.p("item_id"));
		if (f == null) {
			return Api.fail("0", "未收藏该商品");
		}
		arr("favorites").remove(f);
		return Api.ok();
	}
}
