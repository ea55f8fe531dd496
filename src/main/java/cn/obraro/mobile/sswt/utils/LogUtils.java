package cn.obraro.mobile.sswt.utils;

/**
 * 与 xUtils 的 com.lidroid.xutils.util.LogUtils 相同，转交给它
 */
public class LogUtils {

    public static void d(String content) {
        com.lidroid.xutils.util.LogUtils.d(content);
    }

    public static void i(String content) {
        com.lidroid.xutils.util.LogUtils.i(content);
    }

    public static void e(String content) {
        com.lidroid.xutils.util.LogUtils.e(content);
    }
}
