package cn.obraro.mobile.sswt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obraro.mobile.sswt.constant.Constant;

/**
 * 读写配置文件 Constant.SHAREDPREFERENCES（"shishang"）
 */
public class SPUtils {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(Constant.SHAREDPREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getStringData(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * 与 saveString 相同，但异步写入文件
     */
    public static void saveapplyString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }
}
