/*
 * Part of the stub server (stand-in for the app's backend): its state, seeded from
 * stubs/server/seed.json (system property stub.seed overrides the path; one top-level section per area)
 * and changed by the requests. The handlers run under this class's lock. Tests reach the running copy
 * through the system class loader (TestSupport): the public static String methods are for them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class State {

	private static JsonObject data = new JsonObject();
	/** When the seed was loaded: the seed's relative times (hours) count from here. */
	static long loadedAt;
	private static final Map<String, String> VERIFY_CODES = new HashMap<>();
	private static final Map<String, Long> IDS = new HashMap<>();
	private static final Random RANDOM = new Random();

	private State() {
	}

	/** Back to the seed. */
	public static synchronized String reset() {
		String path = System.getProperty("stub.seed", "stubs/server/seed.json");
		try {
			data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("stub server: can't read seed " + path, e);
		}
		loadedAt = System.currentTimeMillis();
		VERIFY_CODES.clear();
		IDS.clear();
		return "ok";
	}

	/** A top-level array section (made empty when the seed has none). */
	public static synchronized JsonArray list(String section) {
		if (!data.has(section)) {
			data.add(section, new JsonArray());
		}
		return data.getAsJsonArray(section);
	}

	/** A top-level object section (made empty when the seed has none). */
	public static synchronized JsonObject section(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonObject());
		}
		return data.getAsJsonObject(name);
	}

	/** The first element of an array section whose key holds the value (case-sensitive), or null. */
	public static synchronized JsonObject find(String section, String key, String value) {
		for (JsonElement e : list(section)) {
			JsonObject o = e.getAsJsonObject();
			if (value != null && value.equals(s(o, key))) {
				return o;
			}
		}
		return null;
	}

	/** The user with this id and password (upper-case MD5 hex, as the app sends it), or null. */
	public static synchronized JsonObject user(String userId, String pwd) {
		JsonObject u = find("users", "user_id", userId);
		return u != null && s(u, "pwd").equalsIgnoreCase(pwd) && !pwd.isEmpty() ? u : null;
	}

	/** The user with this mobile number or e-mail address (case-insensitive), or null. */
	public static synchronized JsonObject userByAccount(String account) {
		for (JsonElement e : list("users")) {
			JsonObject u = e.getAsJsonObject();
			if (!account.isEmpty() && (account.equals(s(u, "mobile")) || account.equalsIgnoreCase(s(u, "email")))) {
				return u;
			}
		}
		return null;
	}

	public static synchronized JsonObject product(String itemId) {
		return find("products", "item_id", itemId);
	}

	/** The value as text, "" when absent or null. */
	public static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The value as a number, 0 when absent. */
	public static double d(JsonObject o, String key) {
		String v = s(o, key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	/** A new numeric id for the array section, above every id under that key there and every id given before. */
	public static synchronized String nextId(String section, String key) {
		long max = IDS.getOrDefault(section + "/" + key, 0L);
		for (JsonElement e : list(section)) {
			try {
				max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), key)));
			} catch (NumberFormatException ignored) {
				// not numeric: not counted
			}
		}
		IDS.put(section + "/" + key, max + 1);
		return String.valueOf(max + 1);
	}

	/** Makes and keeps a new 6-digit verify code for the mobile number or e-mail address. */
	public static synchronized String newVerifyCode(String to) {
		String code = String.format("%06d", RANDOM.nextInt(1_000_000));
		VERIFY_CODES.put(to, code);
		return code;
	}

	/** The last verify code sent to the mobile number or e-mail address, or null. */
	public static synchronized String lastVerifyCode(String to) {
		return VERIFY_CODES.get(to);
	}

	/** A top-level section as JSON text, for tests ("null" when absent). */
	public static synchronized String json(String section) {
		return String.valueOf(data.get(section));
	}
}
