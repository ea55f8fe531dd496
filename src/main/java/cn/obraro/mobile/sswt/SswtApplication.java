/*
 * Process-wide startup. It gives UIUtils a handler on the main looper, then initialises the image
 * loader, the local database helper and push. It then starts tracking activities through lifecycle
 * callbacks, imports bundled data once and starts MyIntentService. mActivities is filled and
 * emptied only by ActivityTracker, and onTerminate finishes whatever is still in it.
 */
package cn.obraro.mobile.sswt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.ui.home.DataLoader;
import cn.obraro.mobile.sswt.utils.UIUtils;
import cn.zenteria.mobile.library.database.DBHelper;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用启动时的初始化：UIUtils、图片加载、本地数据库、推送；首次启动导入商圈数据（assets 的 INIT_DATA_FILE），
 * 并启动 MyIntentService 写入地址与银行表。onTerminate 关闭所有界面（退出应用）。
 */
public class SswtApplication extends Application {

    /** DataLoader 导入的商圈与分类数据 */
    public static final String INIT_DATA_FILE = "init_data.xml";

    /**
     * Holds the activities between onActivityCreated and onActivityDestroyed, in creation order.
     * It is changed only from lifecycle callbacks, which run on the main thread.
     */
    private final List<Activity> mActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is bound to the main looper, so UIUtils can post work to the UI thread from
        // worker threads, as MyBaseAdapter does.
        UIUtils.init(this, new Handler(Looper.getMainLooper()));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DBHelper.init(this);
        PushManager.getInstance().initialize(this);
        // Registered during Application.onCreate, before any activity is created, so every
        // activity is tracked.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        initData();
        startService(new Intent(this, MyIntentService.class));
    }

    /**
     * 首次启动时导入商圈与分类数据，成功后记入配置，以后不再导入
     */
    private void initData() {
        SharedPreferences preferences = getSharedPreferences(Constant.SHARE_PREFERENCES, Context.MODE_PRIVATE);
        // Once the flag is true, the && skips the import entirely. The flag is written only when
        // the import reports success, so a failed import runs again at the next launch.
        if (!preferences.getBoolean(Constant.PrefrencesKeys.KEY_INIT_DATA, false)
                && DataLoader.initDataFromAssets(this, INIT_DATA_FILE)) {
            preferences.edit().putBoolean(Constant.PrefrencesKeys.KEY_INIT_DATA, true).commit();
        }
    }

    /**
     * 退出应用：关闭所有打开的界面
     */
    @Override
    public void onTerminate() {
        // Iterating a copy means removals by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        super.onTerminate();
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
