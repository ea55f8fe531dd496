// Stand-in for UnionPay's payment plugin entry point com.unionpay.UPPayAssistEx (a billing
// service, not served on Maven Central), written from this project's caller. It never pays:
// startPay reports the plugin as started and then hands the calling Activity's onActivityResult
// the result "pay_result" = "cancel" (the user left the payment). Nothing here answers paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    /** The plugin is present and started. */
    public static final int PLUGIN_VALID = 0;

    private static final int REQUEST_CODE_PAY = 10;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final Intent data = new Intent();
            data.putExtra("pay_result", "cancel");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliverResult(activity, data);
                }
            });
        }
        return PLUGIN_VALID;
    }

    /** There is no plugin to install. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }

    private static void deliverResult(Activity activity, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE_PAY, Activity.RESULT_CANCELED, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
