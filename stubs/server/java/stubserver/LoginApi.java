/*
 * Part of the stub server (stand-in for the app's backend): api/Login/* (log in, push binding).
 */
package stubserver;

import com.google.gson.JsonObject;

public final class LoginApi {

	private LoginApi() {
	}

	static void register() {
		StubServer.route("Login/Login", LoginApi::login);
		StubServer.route("Login/pushBind", LoginApi::pushBind);
	}

	/** pwd (upper-case MD5), device, mobile or email; signed [pwd, device, account]. */
	static Object login(Req r) {
		String account = r.params.containsKey("email") ? r.p("email") : r.p("mobile");
		if (!Sign.ok(r.params, "pwd", "device", r.params.containsKey("email") ? "email" : "mobile")) {
			return Api.badSign();
		}
		JsonObject u = State.userByAccount(account);
		if (u == null) {
			return Api.fail("202", "账号不存在");
		}
		if (!State.s(u, "pwd").equalsIgnoreCase(r.p("pwd"))) {
			return Api.fail("203", "密码错误");
		}
		JsonObject o = Api.ok();
		userInfo(u, o);
		return o;
	}

	/** The UserInfo keys. */
	static void userInfo(JsonObject u, JsonObject o) {
		JsonObject points = u.getAsJsonObject("points");
		o.addProperty("UserId", State.s(u, "user_id"));
		o.addProperty("Mobile", State.s(u, "mobile"));
		o.addProperty("Email", State.s(u, "email"));
		o.addProperty("Name", State.s(u, "name"));
		o.addProperty("CardName", State.s(u, "card_name"));
		o.addProperty("CardNo", State.s(u, "card_no"));
		o.addProperty("CardType", State.s(u, "card_type"));
		o.addProperty("IsAuth", State.s(u, "is_auth"));
		o.addProperty("birthday", State.s(u, "birthday"));
		o.addProperty("createTime", State.s(u, "create_time"));
		o.addProperty("payPwdStatus", State.s(u, "pay_pwd").isEmpty() ? "0" : "1");
		o.addProperty("sumScore", Api.money(State.d(points, "CZJF") + State.d(points, "XFJF")));
		o.addProperty("Level", State.s(u, "level"));
	}

	/**
	 * user_id, pwd, clientId, deviceToken, deviceType; signed ["stage", user_id, pwd, "0", clientId,
	 * deviceToken], the last two only when user_id is not empty.
	 */
	static Object pushBind(Req r) {
		boolean withUser = !r.p("user_id").isEmpty();
		boolean signed = withUser
				? Sign.ok(r.params, "=stage", "user_id", "pwd", "=0", "clientId", "deviceToken")
				: Sign.ok(r.params, "=stage", "user_id", "pwd", "=0");
		if (!signed) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		u.addProperty("client_id", r.p("clientId"));
		u.addProperty("device_token", r.p("deviceToken"));
		return Api.ok();
	}
}
