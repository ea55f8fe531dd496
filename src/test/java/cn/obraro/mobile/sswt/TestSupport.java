package cn.obraro.mobile.sswt;

import android.os.Looper;

import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Helpers for the Robolectric tests: waiting for the app's server round trips, and the stub server's state. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper's tasks until the condition holds; fails after timeoutMs. */
	public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
		long until = System.currentTimeMillis() + timeoutMs;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > until) {
				fail("condition not met within " + timeoutMs + " ms");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Calls a public static String method of the running stub server's stubserver.State, e.g.
	 * server("lastVerifyCode", "13800000001"), server("json", "users"), server("reset"). Robolectric's
	 * sandbox has its own copy of the classes, so the running one is reached through the system class
	 * loader.
	 */
	public static String server(String method, String... args) {
		try {
			Class<?> state = ClassLoader.getSystemClassLoader().loadClass("stubserver.State");
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			Method m = state.getMethod(method, types);
			return (String) m.invoke(null, (Object[]) args);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError("stub server: " + method, e);
		}
	}

	/** The last verify code the server sent to the mobile number or e-mail address (null if none). */
	public static String lastVerifyCode(String to) {
		return server("lastVerifyCode", to);
	}

	/** Puts the server's state back to its seed. */
	public static void resetServer() {
		server("reset");
	}
}
