// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (Mob's social share SDK, not served on
// Maven Central), written from this project's callers. Nothing is posted anywhere: a share is
// recorded here (the last one, readable through getLastShare) and reported as complete.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    private static HashMap<String, Object> lastShare;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }

    /** The fields of the last share, with the platform's name under "platform" (null if none chosen). */
    public static synchronized HashMap<String, Object> getLastShare() {
        return lastShare;
    }

    /** Called by Platform.share and OnekeyShare.show. */
    public static synchronized void recordShare(String platform, HashMap<String, Object> fields) {
        lastShare = new HashMap<String, Object>(fields);
        lastShare.put("platform", platform);
    }
}
