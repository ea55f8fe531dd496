/*
 * Holds small stateless helpers for server responses, member points and grades, pixel sizes, the
 * app version, and round avatars. Each method depends only on its arguments and the context it is
 * given.
 */
package cn.obraro.mobile.sswt.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public class CommonUtil {

    /** HttpClientUtils.post 在请求失败时返回的内容 */
    public static final String NETWORK_ERROR = "networkError";

    /** 200 积分折合 1 元 */
    private static final double POINTS_PER_YUAN = 200;

    /**
     * 接口没有返回可用内容：null、空串或请求失败（NETWORK_ERROR）
     */
    public static boolean isServiceReturnNull(String response) {
        return TextUtils.isEmpty(response) || NETWORK_ERROR.equals(response);
    }

    /**
     * 积分折算成金额（元）
     */
    public static double getMoneyFromPoint(double point) {
        // For example, 500 points are worth 2.5 yuan.
        return point / POINTS_PER_YUAN;
    }

    /**
     * 会员等级代码对应的等级名称
     */
    public static String getUserGrade(String level) {
        // Null and every unlisted code fall back to the basic grade. Some codes share a name: "16"
        // and "24", and also "32", "40" and "48".
        if (level == null) {
            return "普通会员";
        }
        switch (level) {
            case "2":
                return "星卡会员";
            case "4":
                return "银卡会员";
            case "8":
                return "白金会员";
            case "16":
            case "24":
                return "白金红钻会员";
            case "32":
            case "40":
            case "48":
                return "白金蓝钻会员";
            case "64":
                return "舞台至尊会员";
            default:
                return "普通会员";
        }
    }

    /**
     * 账期状态："1" 为已完成，其余为进行中
     */
    public static String getStatusByService(String status) {
        return "1".equals(status) ? "已完成" : "进行中";
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values: 3 dp at density 1.5 gives 4.5, which
        // becomes 5 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, int dip) {
        return dp2px(context, dip);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure gives an empty string, not an exception.
            return "";
        }
    }

    /**
     * 圆形头像：取图片中间的正方形，裁成圆形
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // A 300 × 200 image gives a 200 × 200 output with the crop starting at left 50, top 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The oval is drawn first as the mask. SRC_IN then keeps bitmap pixels only where this
        // mask is opaque, so swapping the two draws would show the square image.
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
