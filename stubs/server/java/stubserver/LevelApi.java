/*
 * Part of the stub server (stand-in for the app's backend): api/LevelAPI/* (VIP levels and rights) from
 * the seed's "levels", "rights" and each user's "level" and "vip" figures; the upgrade rules
 * (GetDef) versioned by "vipdef".ver.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class LevelApi {

	private LevelApi() {
	}

	static void register() {
		StubServer.route("LevelAPI/GetRights", LevelApi::getRights);
		StubServer.route("LevelAPI/GetLevel", LevelApi::getLevel);
		StubServer.route("LevelAPI/GetDef", LevelApi::getDef);
	}

	/** user_id, pwd; signed [user_id, pwd]: {status, Ver, Items:[{Name, Title, Desc, LevelType, ...}]}. */
	static Object getRights(Req r) {
		JsonObject refused = Api.refusal(r, "user_id", "pwd");
		if (refused != null) {
			return refused;
		}
		JsonObject rights = State.section("rights");
		JsonObject o = Api.ok();
		o.addProperty("Ver", State.s(rights, "Ver"));
		o.add("Items", rights.getAsJsonArray("Items").deepCopy());
		return o;
	}

	/**
	 * user_id, pwd; signed [user_id, pwd]: {status, errMsg, errCode, CurLevel, NextLevel (the level after
	 * the user's in "levels"; the top level stays), PointsDayCount, ConsumeDayCount, ConsumeAmount}.
	 */
	static Object getLevel(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd")) {
			return withCode(Api.badSign());
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return withCode(Api.notLoggedIn());
		}
		String cur = State.s(u, "level");
		String next = cur;
		JsonArray levels = State.list("levels");
		for (int i = 0; i < levels.size() - 1; i++) {
			if (State.s(levels.get(i).getAsJsonObject(), "Id").equals(cur)) {
				next = State.s(levels.get(i + 1).getAsJsonObject(), "Id");
			}
		}
		JsonObject vip = u.getAsJsonObject("vip");
		JsonObject o = withCode(Api.ok());
		o.addProperty("CurLevel", cur);
		o.addProperty("NextLevel", next);
		o.addProperty("PointsDayCount", State.s(vip, "points_day_count"));
		o.addProperty("ConsumeDayCount", State.s(vip, "consume_day_count"));
		o.addProperty("ConsumeAmount", State.s(vip, "consume_amount"));
		return o;
	}

	private static JsonObject withCode(JsonObject o) {
		o.addProperty("errCode", State.s(o, "status").equals("1") ? "0" : "1");
		return o;
	}

	/** No parameters: {status, ver, errCode, errMsg, Items: the levels with their upgrade rules}. */
	static Object getDef(Req r) {
		JsonObject o = withCode(Api.ok());
		o.addProperty("ver", State.s(State.section("vipdef"), "ver"));
		o.add("Items", State.list("levels").deepCopy());
		return o;
	}
}
