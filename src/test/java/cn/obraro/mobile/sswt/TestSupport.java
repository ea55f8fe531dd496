package cn.obraro.mobile.sswt;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.utils.ClickEventUtils;

import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;


/** Helpers for the Robolectric tests: waiting for the app's server round trips, and the stub server's state. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Runs the main looper's tasks until the condition holds; fails after timeoutMs. A condition that
	 * throws (a list not filled yet) counts as not holding yet.
	 */
	public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
		long until = System.currentTimeMillis() + timeoutMs;
		RuntimeException last = null;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				last = e;
			}
			if (System.currentTimeMillis() > until) {
				throw new AssertionError("condition not met within " + timeoutMs + " ms", last);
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

	/** The running stub server's state: while a test holds its lock, the server's answers wait. */
	public static Object serverLock() {
		try {
			return ClassLoader.getSystemClassLoader().loadClass("stubserver.State");
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The live threads of java.util.Timer. */
	public static Set<Thread> timers() {
		Set<Thread> out = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-") && t.isAlive()) {
				out.add(t);
			}
		}
		return out;
	}

	/** The last verify code the server sent to the mobile number or e-mail address (null if none). */
	public static String lastVerifyCode(String to) {
		return server("lastVerifyCode", to);
	}

	/**
	 * Starts a test afresh: the server's state back to its seed, and the app's process-wide statics that
	 * Robolectric does not reset between tests (MyDBHelper's context, the last click time, xUtils' cache
	 * of GET answers, nineoldandroids' running animations, whose frames died with the last test's looper)
	 * as a new process would have them.
	 */
	public static void reset() {
		server("reset");
		MyDBHelper.helper = null;
		ValueAnimator.clearAllAnimations();
		try {
			Field last = ClickEventUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, -1);
			Field cache = com.lidroid.xutils.HttpUtils.class.getDeclaredField("GET_CACHE");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Logs in as the program does: LoginActivity with the account and password typed in and its login
	 * button clicked, waiting until the user's preferences are written. Returns the user id.
	 */
	public static String logIn(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account_edit)).setText(account);
		((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		waitUntil(() -> userId().length() > 0, 10000);
		return userId();
	}

	/** The logged-in user's id from the "user" preferences ("" when logged out). */
	public static String userId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("userid", "");
	}
}
