package cn.zenteria.mobile.library.widgets;

import android.content.Context;

/**
 * 对系统 Toast 的包装：makeText(...).show()
 */
public class Toast {

	private final android.widget.Toast mToast;

	private Toast(android.widget.Toast toast) {
		mToast = toast;
	}

	/**
	 * @param duration 0 短，1 长
	 */
	public static Toast makeText(Context context, CharSequence text, int duration) {
		return new Toast(android.widget.Toast.makeText(context, text, duration));
	}

	public void show() {
		mToast.show();
	}
}
