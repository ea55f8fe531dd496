/*
 * Part of the stub server (stand-in for the app's backend): the points services on port 810
 * (User/*), from each user's "points" figures.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class UserApi {

	private UserApi() {
	}

	static void register() {
		StubServer.route("User/GetPoints", UserApi::getPoints);
	}

	/**
	 * PlatformId, UserId, PwdMd5; signed [PlatformId, UserId, PwdMd5]: {status, QRNHSY, YZSY, YYSY, LJSY,
	 * WFSY, XFSY, CZSY, YXJF, XFJF, CZJF} (numbers).
	 */
	static Object getPoints(Req r) {
		if (!Sign.ok(r.params, "PlatformId", "UserId", "PwdMd5")) {
			return Api.badSign();
		}
		if (!r.p("PlatformId").equals("stage")) {
			return Api.fail("0", "平台标识错误");
		}
		JsonObject u = State.user(r.p("UserId"), r.p("PwdMd5"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		JsonObject o = Api.ok();
		for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("points").entrySet()) {
			o.add(e.getKey(), e.getValue().deepCopy());
		}
		return o;
	}
}
