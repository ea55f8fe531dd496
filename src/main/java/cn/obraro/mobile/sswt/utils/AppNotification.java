/*
 * Builds notifications for the app. newBaseNotify returns a builder with title, text, small icon,
 * ticker and tap intent already set, so callers can adjust it before building.
 */
package cn.obraro.mobile.sswt.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

public class AppNotification {

    // 取消通知
    public static void cancel() {
    }

    public static Notification apiNie() {
        return null;
    }

    // 新建一个Notification
    public static NotificationCompat.Builder newBaseNotify(Context ctx, int smallIcon, String ticker,
                                                           Bitmap large, PendingIntent pi, String contentTitle, String contentText) {
        // The time is stamped when the builder is made, not when it is posted. The default sound
        // plays, and auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                        .setContentTitle(contentTitle)
                        .setWhen(System.currentTimeMillis())
                        .setContentText(contentText)
                        .setContentInfo("")
                        .setSmallIcon(smallIcon)
                        .setContentIntent(pi)
                        .setTicker(ticker)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true);
        return mBuilder;
    }

}
