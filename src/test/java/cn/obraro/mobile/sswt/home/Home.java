package cn.obraro.mobile.sswt.home;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home area's tests. */
final class Home {

	private Home() {
	}

	/** Every text shown under the view. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** A click a while after the last one (the wallet and news screens drop clicks within a second). */
	static void clickLater(View v) {
		try {
			java.lang.reflect.Field last = cn.obraro.mobile.sswt.utils.ClickEventUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, -1);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		v.performClick();
	}

	/** Runs the action and returns the activity it started (null if none). */
	static Intent started(Runnable action) {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// drop the earlier starts
		}
		action.run();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The started activity's class name. */
	static String target(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** A finger pulling the view from y to y. */
	static void drag(View view, float from, float to) {
		float step = to > from ? 30 : -30;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, from + step, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, to, 0));
	}

	/** Empties xUtils' cache of GET answers (10 s for the home page), so the next load asks the server. */
	static void forgetHttpCache() throws Exception {
		java.lang.reflect.Field cache = com.lidroid.xutils.HttpUtils.class.getDeclaredField("GET_CACHE");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
	}

	/**
	 * The running stub server's JSON value at the path (a seed section, then keys or array indexes,
	 * e.g. "home", "limited_sale"). The server's classes live outside Robolectric's sandbox.
	 */
	static Object serverJson(String section, Object... path) throws Exception {
		Class<?> state = ClassLoader.getSystemClassLoader().loadClass("stubserver.State");
		Object o = state.getMethod("section", String.class).invoke(null, section);
		for (Object key : path) {
			o = key instanceof Integer ? call(o, "get", int.class, key) : call(o, "get", String.class, key);
		}
		return o;
	}

	/** Sets a number or text member of a server JSON object. */
	static void serverSet(Object jsonObject, String key, Object value) throws Exception {
		Class<?> type = value instanceof Number ? Number.class : String.class;
		jsonObject.getClass().getMethod("addProperty", String.class, type).invoke(jsonObject, key, value);
	}

	/** Whether a live thread runs code of the class with this simple name (its nested classes). */
	static boolean threadRuns(String simpleName) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().contains("." + simpleName + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	static Object call(Object target, String name, Class<?> type, Object arg) throws Exception {
		Method m = target.getClass().getMethod(name, type);
		return m.invoke(target, arg);
	}
}
