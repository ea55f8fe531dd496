package cn.obraro.mobile.sswt.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 全局的 Application Context 与主线程 Handler（由 SswtApplication 设置），以及资源与尺寸的便捷方法
 */
public class UIUtils {

    private static Context sContext;
    private static Handler sHandler;

    public static void init(Context context, Handler handler) {
        sContext = context;
        sHandler = handler;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 主线程 Handler
     */
    public static Handler getHandler() {
        return sHandler;
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static int dip2px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * 在主线程执行：当前就是主线程时立即执行，否则投递到主线程
     */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }
}
