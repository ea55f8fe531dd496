// Stand-in for Umeng's analytics agent com.umeng.analytics.MobclickAgent (the served 6.0.1 lacks
// updateOnlineConfig; the version this project was written for is not served on Maven Central),
// written from this project's callers. Analytics are not collected: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
