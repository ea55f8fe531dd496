/*
 * Part of the stub server (stand-in for the app's backend): api/MessageAPI/* from the seed's "messages"
 * section ({types:[...], list:[{messageId, user_id, messageType, read, ...}]}).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class MessageApi {

	private MessageApi() {
	}

	static void register() {
		StubServer.route("MessageAPI/checkNewMessage", MessageApi::checkNewMessage);
	}

	/** user_id, pwd; signed [user_id, pwd]: {status, haveNewMessage: "1" when an unread message waits}. */
	static Object checkNewMessage(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		boolean unread = false;
		for (JsonElement e : State.section("messages").getAsJsonArray("list")) {
			JsonObject m = e.getAsJsonObject();
			unread |= State.s(m, "user_id").equals(State.s(u, "user_id")) && State.d(m, "read") == 0;
		}
		JsonObject o = Api.ok();
		o.addProperty("haveNewMessage", unread ? "1" : "0");
		return o;
	}
}
