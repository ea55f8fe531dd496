/*
 * Part of the stub server (stand-in for the app's backend): the message centre (api/MessageAPI/*) from
 * the seed's "messages" section, each message with its user and read state; clearing deletes a user's
 * messages.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class MessagesApi {

	private MessagesApi() {
	}

	static void register() {
		StubServer.route("MessageAPI/checkNewMessage", MessagesApi::checkNewMessage);
		StubServer.route("MessageAPI/listAll", MessagesApi::listAll);
		StubServer.route("MessageAPI/list", MessagesApi::list);
		StubServer.route("MessageAPI/bulkRead", MessagesApi::bulkRead);
		StubServer.route("MessageAPI/clear", MessagesApi::clear);
		StubServer.route("MessageAPI/clearAll", MessagesApi::clearAll);
	}

	/**
	 * user_id, pwd; signed [user_id, pwd]: every message type with the user's latest message of it
	 * (messageDateStr "0001-01-01" when there is none) and unread count; empty "1" when the user has none.
	 */
	static Object listAll(Req r) {
		JsonObject u = user(r, "user_id", "pwd");
		if (u == null) {
			return Api.refusal(r, "user_id", "pwd");
		}
		JsonArray out = new JsonArray();
		boolean any = false;
		for (JsonElement t : State.section("messages").getAsJsonArray("types")) {
			JsonObject type = t.getAsJsonObject();
			JsonObject latest = null;
			int unread = 0;
			for (JsonObject m : of(u, State.s(type, "messageTypeId"))) {
				if (latest == null || State.s(m, "messageDateTime").compareTo(State.s(latest, "messageDateTime")) > 0) {
					latest = m;
				}
				unread += State.d(m, "read") == 0 ? 1 : 0;
			}
			any |= latest != null;
			JsonObject e = new JsonObject();
			e.addProperty("messageTypeId", State.s(type, "messageTypeId"));
			e.addProperty("messageTypeTitle", State.s(type, "messageTypeTitle"));
			e.addProperty("messageTypeIcon", State.s(type, "messageTypeIcon"));
			e.addProperty("messageDetail", latest == null ? "" : State.s(latest, "messageContent"));
			e.addProperty("messageDateTime", latest == null ? "0001-01-01 00:00:00" : State.s(latest, "messageDateTime"));
			e.addProperty("messageDateStr", State.s(e, "messageDateTime").substring(0, 10));
			e.addProperty("unreadCount", String.valueOf(unread));
			out.add(e);
		}
		JsonObject o = Api.ok();
		o.addProperty("empty", any ? "0" : "1");
		o.addProperty("serverDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.add("messageList", out);
		return o;
	}

	/** user_id, pwd, messageTypeId; signed in that order: the user's messages of the type, newest first. */
	static Object list(Req r) {
		JsonObject u = user(r, "user_id", "pwd", "messageTypeId");
		if (u == null) {
			return Api.refusal(r, "user_id", "pwd", "messageTypeId");
		}
		List<JsonObject> mine = of(u, r.p("messageTypeId"));
		mine.sort((a, b) -> State.s(b, "messageDateTime").compareTo(State.s(a, "messageDateTime")));
		JsonArray out = new JsonArray();
		for (JsonObject m : mine) {
			JsonObject e = m.deepCopy();
			e.remove("user_id");
			e.addProperty("messageDateStr", State.s(m, "messageDateTime").substring(0, 10));
			out.add(e);
		}
		JsonObject o = Api.ok();
		o.addProperty("serverDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.add("messageList", out);
		return o;
	}

	/** user_id, pwd, messageIds ("1|2"); signed in that order: marks those of the user's messages read. */
	static Object bulkRead(Req r) {
		JsonObject u = user(r, "user_id", "pwd", "messageIds");
		if (u == null) {
			return Api.refusal(r, "user_id", "pwd", "messageIds");
		}
		List<String> ids = Arrays.asList(r.p("messageIds").split("\\|"));
		for (JsonObject m : of(u, null)) {
			if (ids.contains(State.s(m, "messageId"))) {
				m.addProperty("read", 1);
			}
		}
		return Api.ok();
	}

	/** user_id, pwd, messageTypeId; signed in that order: deletes the user's messages of the type. */
	static Object clear(Req r) {
		JsonObject u = user(r, "user_id", "pwd", "messageTypeId");
		if (u == null) {
			return Api.refusal(r, "user_id", "pwd", "messageTypeId");
		}
		delete(u, r.p("messageTypeId"));
		return Api.ok();
	}

	/** user_id, pwd; signed [user_id, pwd]: deletes all the user's messages. */
	static Object clearAll(Req r) {
		JsonObject u = user(r, "user_id", "pwd");
		if (u == null) {
			return Api.refusal(r, "user_id", "pwd");
		}
		delete(u, null);
		return Api.ok();
	}

	/** The signed-in user, or null (then Api.refusal() tells why). */
	private static JsonObject user(Req r, String... signed) {
		return Sign.ok(r.params, signed) ? State.user(r.p("user_id"), r.p("pwd")) : null;
	}

	/** The user's messages, of one type (messageType) or of all when type is null. */
	private static List<JsonObject> of(JsonObject u, String type) {
		List<JsonObject> out = new java.util.ArrayList<>();
		for (JsonElement e : State.section("messages").getAsJsonArray("list")) {
			JsonObject m = e.getAsJsonObject();
			if (State.s(m, "user_id").equals(State.s(u, "user_id"))
					&& (type == null || State.s(m, "messageType").equals(type))) {
				out.add(m);
			}
		}
		return out;
	}

	private static void delete(JsonObject u, String type) {
		List<JsonObject> gone = of(u, type);
		for (Iterator<JsonElement> it = State.section("messages").getAsJsonArray("list").iterator(); it.hasNext();) {
			if (gone.contains(it.next().getAsJsonObject())) {
				it.remove();
			}
		}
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
