/*
 * Part of the stub server (stand-in for the app's backend): helpers the area handlers share to build
 * their answers.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class Api {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Api() {
	}

	/** {status:"1", errMsg:""}; add the payload to it. */
	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("status", "1");
		o.addProperty("errMsg", "");
		return o;
	}

	/** {status, errMsg}: every refusal carries errMsg (the app's HttpUtils reads it with getString). */
	public static JsonObject fail(String status, String errMsg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("errMsg", errMsg);
		return o;
	}

	public static JsonObject badSign() {
		return fail("0", "签名错误");
	}

	/** For the ReturnCode services (…:810/User/…). */
	public static JsonObject badSignReturnCode() {
		JsonObject o = new JsonObject();
		o.addProperty("ReturnCode", "0");
		o.addProperty("ReturnMsg", "签名错误");
		return o;
	}

	public static JsonObject notLoggedIn() {
		return fail("0", "用户未登录或密码错误");
	}

	/**
	 * The refusal of a request that must be signed over the named parameters (in the app's order) and
	 * come from a logged-in user_id/pwd; null when it passes both.
	 */
	public static JsonObject refusal(Req r, String... signed) {
		if (!Sign.ok(r.params, signed)) {
			return badSign();
		}
		return State.user(r.p("user_id"), r.p("pwd")) == null ? notLoggedIn() : null;
	}

	/** Money as the app prints it: two decimals. */
	public static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
