/*
 * Lazily creates one shared BitmapUtils and returns it on every later call; later contexts are
 * ignored.
 */
package cn.obraro.mobile.sswt.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
    private static BitmapUtils bitmapUtils;

    private BitmapHelp() {}

    public static BitmapUtils getBitmapUtils(Context appContext) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(appContext);
        }
        return bitmapUtils;
    }
}
