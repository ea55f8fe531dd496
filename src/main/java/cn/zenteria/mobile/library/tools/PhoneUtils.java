package cn.zenteria.mobile.library.tools;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class PhoneUtils {

	/**
	 * 设备标识：ANDROID_ID；取不到时为 "unknown"
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? "unknown" : id;
	}
}
