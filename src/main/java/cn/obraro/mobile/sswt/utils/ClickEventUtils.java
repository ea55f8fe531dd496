/*
 * Guards against double taps with one static timestamp shared by every caller across the app.
 */
package cn.obraro.mobile.sswt.utils;

/**
 * 防止重复点击：距上一次被接受的点击不足给定毫秒数时返回 true（调用方忽略这次点击）
 */
public class ClickEventUtils {

    private static final long DEFAULT_INTERVAL = 1000;

    private static long lastClickTime = -1;

    public static boolean needRaiseClickEvent() {
        return needRaiseClickEvent(DEFAULT_INTERVAL);
    }

    public static synchronized boolean needRaiseClickEvent(long interval) {
        long now = System.currentTimeMillis();
        // Only accepted clicks update the timestamp, so rapid taps stay blocked until the interval
        // has passed since the last accepted one. A negative difference, from a clock set back, is
        // treated as a new click.
        if (lastClickTime >= 0 && now - lastClickTime >= 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
