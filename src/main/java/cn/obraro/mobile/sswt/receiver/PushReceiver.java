/*
 * Turns push broadcasts from the Getui SDK into a notification with a custom layout, and chooses
 * the screen that a tap opens. onReceive sends a receipt through PushManager, parses the payload
 * JSON into a GeTuiMessage and picks a tap target from its url: a web page for http urls, an
 * in-app screen through retInternalModule for sswt urls, or MallMainActivity when the url is
 * empty. The title and message then pass through escapeJavaString, which rewrites private-use
 * emoji characters as six-character tokens, so a token at either end of each text can be looked up
 * in sEmojisMap and drawn as an image. The instance field resultIntent is shared state: onReceive
 * may replace it, and retInternalModule fills in its class and extras, before it is wrapped in a
 * PendingIntent.
 */
package cn.obraro.mobile.sswt.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.ModuleTypeDef;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.mall.activity.ThemeActivity;
import cn.obraro.mobile.sswt.modelnew.GeTuiMessage;
import cn.obraro.mobile.sswt.order.activity.OrderDetailActivity;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.utils.DateFormatter;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 继承BroadcastReceiver，通过Intent的action重新定义onReceive方法接收个推消息
 */

public class PushReceiver extends BroadcastReceiver {

    /**
     * 保存收到的透传数据
     **/
    public static StringBuilder payloadData = new StringBuilder();

    NotificationCompat.Builder mBuilder;
    /**
     * Tap target for the notification, shared by onReceive and retInternalModule. It starts as an
     * Intent with no component, and the sswt route fills this same object in place rather than
     * creating a new one.
     */
    Intent resultIntent = new Intent();
    private NotificationManager mNotifyManager;
    /**
     * Maps six-character emoji tokens (a backslash, "u", then four lowercase hex digits starting
     * with "e", as onReceive builds them) to the drawables shown in the notification's image
     * views.
     */
    private static final Map<String, Integer> sEmojisMap = new HashMap<String, Integer>();

    static {
        // Keys are matched as plain strings, so they must stay lowercase to match the output of
        // Integer.toHexString in escapeJavaString.
        sEmojisMap.put("\\ue415", R.drawable.emoji_1f604);
        sEmojisMap.put("\\ue056", R.drawable.emoji_1f603);
        sEmojisMap.put("\\ue057", R.drawable.emoji_1f600);
        sEmojisMap.put("\\ue414", R.drawable.emoji_1f60a);
        sEmojisMap.put("\\ue415", R.drawable.emoji_263a);
        sEmojisMap.put("\\ue405", R.drawable.emoji_1f609);
        sEmojisMap.put("\\ue106", R.drawable.emoji_1f60d);
        sEmojisMap.put("\\ue418", R.drawable.emoji_1f618);
        sEmojisMap.put("\\ue417", R.drawable.emoji_1f61a);
        sEmojisMap.put("\\ue105", R.drawable.emoji_1f61c);
        sEmojisMap.put("\\ue409", R.drawable.emoji_1f61d);
        sEmojisMap.put("\\ue40d", R.drawable.emoji_1f633);
        sEmojisMap.put("\\ue404", R.drawable.emoji_1f601);
        sEmojisMap.put("\\ue40a", R.drawable.emoji_1f60c);
        sEmojisMap.put("\\ue40e", R.drawable.emoji_1f612);
        sEmojisMap.put("\\ue402", R.drawable.emoji_1f60c);
        sEmojisMap.put("\\ue108", R.drawable.emoji_1f625);
        sEmojisMap.put("\\ue403", R.drawable.emoji_1f614);
        sEmojisMap.put("\\ue058", R.drawable.emoji_1f61e);
        sEmojisMap.put("\\ue407", R.drawable.emoji_1f623);
        sEmojisMap.put("\\ue401", R.drawable.emoji_1f622);
        sEmojisMap.put("\\ue40f", R.drawable.emoji_1f630);
        sEmojisMap.put("\\ue40b", R.drawable.emoji_1f628);
        sEmojisMap.put("\\ue406", R.drawable.emoji_1f623);
        sEmojisMap.put("\\ue413", R.drawable.emoji_1f62a);
        sEmojisMap.put("\\ue411", R.drawable.emoji_1f62d);
        sEmojisMap.put("\\ue412", R.drawable.emoji_1f602);
        sEmojisMap.put("\\ue410", R.drawable.emoji_1f62b);
        sEmojisMap.put("\\ue107", R.drawable.emoji_1f631);
        sEmojisMap.put("\\ue059", R.drawable.emoji_1f620);
        sEmojisMap.put("\\ue416", R.drawable.emoji_1f621);
        sEmojisMap.put("\\ue408", R.drawable.emoji_1f624);
        sEmojisMap.put("\\ue40c", R.drawable.emoji_1f637);
        sEmojisMap.put("\\ue11a", R.drawable.emoji_1f608);
        sEmojisMap.put("\\ue10c", R.drawable.emoji_1f47d);
        sEmojisMap.put("\\ue32c", R.drawable.emoji_1f49b);
        sEmojisMap.put("\\ue32a", R.drawable.emoji_1f499);
        sEmojisMap.put("\\ue32d", R.drawable.emoji_1f49c);
        sEmojisMap.put("\\ue328", R.drawable.emoji_1f497);
        sEmojisMap.put("\\ue32b", R.drawable.emoji_1f49a);
        sEmojisMap.put("\\ue022", R.drawable.emoji_2764);
        sEmojisMap.put("\\ue023", R.drawable.emoji_1f494);
        sEmojisMap.put("\\ue327", R.drawable.emoji_1f496);
        sEmojisMap.put("\\ue329", R.drawable.emoji_1f498);
        sEmojisMap.put("\\ue32f", R.drawable.emoji_2b50);
        sEmojisMap.put("\\ue32e", R.drawable.emoji_2b50);
        sEmojisMap.put("\\ue335", R.drawable.emoji_2b50);
        sEmojisMap.put("\\ue00e", R.drawable.emoji_1f44d);
        sEmojisMap.put("\\ue421", R.drawable.emoji_1f44e);
        sEmojisMap.put("\\ue420", R.drawable.emoji_1f44c);
        sEmojisMap.put("\\ue00d", R.drawable.emoji_1f44a);
        sEmojisMap.put("\\ue010", R.drawable.emoji_270a);
        sEmojisMap.put("\\ue011", R.drawable.emoji_270c);
        sEmojisMap.put("\\ue41e", R.drawable.emoji_1f44b);
        sEmojisMap.put("\\ue012", R.drawable.emoji_270b);
        sEmojisMap.put("\\ue422", R.drawable.emoji_1f450);
        sEmojisMap.put("\\ue22e", R.drawable.emoji_1f446);
        sEmojisMap.put("\\ue22f", R.drawable.emoji_1f447);
        sEmojisMap.put("\\ue231", R.drawable.emoji_1f449);
        sEmojisMap.put("\\ue230", R.drawable.emoji_1f448);
        sEmojisMap.put("\\ue427", R.drawable.emoji_1f64c);
        sEmojisMap.put("\\ue41d", R.drawable.emoji_1f64f);
        sEmojisMap.put("\\ue00f", R.drawable.emoji_261d);
        sEmojisMap.put("\\ue41f", R.drawable.emoji_1f44f);
        sEmojisMap.put("\\ue14c", R.drawable.emoji_1f4aa);
        sEmojisMap.put("\\ue201", R.drawable.emoji_1f6b6);
        sEmojisMap.put("\\ue115", R.drawable.emoji_1f3c3);
        sEmojisMap.put("\\ue428", R.drawable.emoji_1f46b);
        sEmojisMap.put("\\ue51f", R.drawable.emoji_1f483);
        sEmojisMap.put("\\ue429", R.drawable.emoji_1f46f);
        sEmojisMap.put("\\ue111", R.drawable.emoji_1f48f);
        sEmojisMap.put("\\ue425", R.drawable.emoji_1f491);
        sEmojisMap.put("\\ue424", R.drawable.emoji_1f646);
        sEmojisMap.put("\\ue423", R.drawable.emoji_1f645);
        sEmojisMap.put("\\ue253", R.drawable.emoji_1f481);
        sEmojisMap.put("\\ue31e", R.drawable.emoji_1f486);
        sEmojisMap.put("\\ue31f", R.drawable.emoji_1f487);
        sEmojisMap.put("\\ue31d", R.drawable.emoji_1f485);
        sEmojisMap.put("\\ue516", R.drawable.emoji_1f472);
        sEmojisMap.put("\\ue517", R.drawable.emoji_1f473);
        sEmojisMap.put("\\ue152", R.drawable.emoji_1f46e);
        sEmojisMap.put("\\ue51b", R.drawable.emoji_1f477);
        sEmojisMap.put("\\ue51e", R.drawable.emoji_1f482);
        sEmojisMap.put("\\ue51a", R.drawable.emoji_1f476);
        sEmojisMap.put("\\ue001", R.drawable.emoji_1f466);
        sEmojisMap.put("\\ue002", R.drawable.emoji_1f467);
        sEmojisMap.put("\\ue004", R.drawable.emoji_1f468);
        sEmojisMap.put("\\ue005", R.drawable.emoji_1f469);
        sEmojisMap.put("\\ue518", R.drawable.emoji_1f474);
        sEmojisMap.put("\\ue519", R.drawable.emoji_1f475);
        sEmojisMap.put("\\ue515", R.drawable.emoji_1f471);
        sEmojisMap.put("\\ue04e", R.drawable.emoji_1f47c);
        sEmojisMap.put("\\ue51c", R.drawable.emoji_1f478);
        sEmojisMap.put("\\ue419", R.drawable.emoji_1f440);
        sEmojisMap.put("\\ue41a", R.drawable.emoji_1f443);
        sEmojisMap.put("\\ue41c", R.drawable.emoji_1f444);
        sEmojisMap.put("\\ue41b", R.drawable.emoji_1f442);
        sEmojisMap.put("\\ue330", R.drawable.emoji_1f4a8);
        sEmojisMap.put("\\ue13c", R.drawable.emoji_1f4a4);
        sEmojisMap.put("\\ue331", R.drawable.emoji_1f4a6);
        sEmojisMap.put("\\ue11d", R.drawable.emoji_1f525);
        sEmojisMap.put("\\ue05a", R.drawable.emoji_1f4a9);
        sEmojisMap.put("\\ue32e", R.drawable.emoji_2728);
        sEmojisMap.put("\\ue052", R.drawable.emoji_1f436);
        sEmojisMap.put("\\ue01a", R.drawable.emoji_1f43a);
        sEmojisMap.put("\\ue04f", R.drawable.emoji_1f431);
        sEmojisMap.put("\\ue053", R.drawable.emoji_1f42d);
        sEmojisMap.put("\\ue524", R.drawable.emoji_1f439);
        sEmojisMap.put("\\ue52c", R.drawable.emoji_1f430);
        sEmojisMap.put("\\ue531", R.drawable.emoji_1f438);
        sEmojisMap.put("\\ue050", R.drawable.emoji_1f42f);
        sEmojisMap.put("\\ue527", R.drawable.emoji_1f428);
        sEmojisMap.put("\\ue051", R.drawable.emoji_1f43b);
        sEmojisMap.put("\\ue10b", R.drawable.emoji_1f437);
        sEmojisMap.put("\\ue52b", R.drawable.emoji_1f42e);
        sEmojisMap.put("\\ue52f", R.drawable.emoji_1f417);
        sEmojisMap.put("\\ue109", R.drawable.emoji_1f435);
        sEmojisMap.put("\\ue528", R.drawable.emoji_1f412);
        sEmojisMap.put("\\ue01a", R.drawable.emoji_1f434);
        sEmojisMap.put("\\ue529", R.drawable.emoji_1f411);
        sEmojisMap.put("\\ue526", R.drawable.emoji_1f418);
        sEmojisMap.put("\\ue525", R.drawable.emoji_1f41b);
        sEmojisMap.put("\\ue055", R.drawable.emoji_1f427);
        sEmojisMap.put("\\ue10a", R.drawable.emoji_1f419);
        sEmojisMap.put("\\ue522", R.drawable.emoji_1f420);
        sEmojisMap.put("\\ue019", R.drawable.emoji_1f41f);
        sEmojisMap.put("\\ue520", R.drawable.emoji_1f42c);
        sEmojisMap.put("\\ue054", R.drawable.emoji_1f433);
        sEmojisMap.put("\\ue52e", R.drawable.emoji_1f414);
        sEmojisMap.put("\\ue109", R.drawable.emoji_1f43c);
        sEmojisMap.put("\\ue521", R.drawable.emoji_1f426);
        sEmojisMap.put("\\ue523", R.drawable.emoji_1f424);
        sEmojisMap.put("\\ue306", R.drawable.emoji_1f490);
        sEmojisMap.put("\\ue030", R.drawable.emoji_1f338);
        sEmojisMap.put("\\ue304", R.drawable.emoji_1f337);
        sEmojisMap.put("\\ue110", R.drawable.emoji_1f340);
        sEmojisMap.put("\\ue032", R.drawable.emoji_1f339);
        sEmojisMap.put("\\ue305", R.drawable.emoji_1f33b);
        sEmojisMap.put("\\ue303", R.drawable.emoji_1f33a);
        sEmojisMap.put("\\ue118", R.drawable.emoji_1f341);
        sEmojisMap.put("\\ue447", R.drawable.emoji_1f343);
        sEmojisMap.put("\\ue119", R.drawable.emoji_1f342);
        sEmojisMap.put("\\ue444", R.drawable.emoji_1f33e);
        sEmojisMap.put("\\ue307", R.drawable.emoji_1f334);
        sEmojisMap.put("\\ue04a", R.drawable.emoji_2600);
        sEmojisMap.put("\\ue308", R.drawable.emoji_1f335);
        sEmojisMap.put("\\ue049", R.drawable.emoji_2601);
        sEmojisMap.put("\\ue13d", R.drawable.emoji_26a1);
        sEmojisMap.put("\\ue04c", R.drawable.emoji_1f319);
        sEmojisMap.put("\\ue048", R.drawable.emoji_26c4);
        sEmojisMap.put("\\ue443", R.drawable.emoji_1f300);
        sEmojisMap.put("\\ue04b", R.drawable.emoji_2614);
        sEmojisMap.put("\\ue436", R.drawable.emoji_1f38d);
        sEmojisMap.put("\\ue438", R.drawable.emoji_1f38e);
        sEmojisMap.put("\\ue43a", R.drawable.emoji_1f392);
        sEmojisMap.put("\\ue117", R.drawable.emoji_1f386);
        sEmojisMap.put("\\ue440", R.drawable.emoji_1f387);
        sEmojisMap.put("\\ue442", R.drawable.emoji_1f390);
        sEmojisMap.put("\\ue446", R.drawable.emoji_1f391);
        sEmojisMap.put("\\ue445", R.drawable.emoji_1f383);
        sEmojisMap.put("\\ue11b", R.drawable.emoji_1f47b);
        sEmojisMap.put("\\ue448", R.drawable.emoji_1f385);
        sEmojisMap.put("\\ue033", R.drawable.emoji_1f384);
        sEmojisMap.put("\\ue126", R.drawable.emoji_1f4bf);
        sEmojisMap.put("\\ue127", R.drawable.emoji_1f4c0);
        sEmojisMap.put("\\ue316", R.drawable.emoji_1f4bd);
        sEmojisMap.put("\\ue14b", R.drawable.emoji_1f508);
        sEmojisMap.put("\\ue114", R.drawable.emoji_1f50d);
        sEmojisMap.put("\\ue145", R.drawable.emoji_1f513);
        sEmojisMap.put("\\ue144", R.drawable.emoji_1f512);
        sEmojisMap.put("\\ue10f", R.drawable.emoji_1f4a1);
        sEmojisMap.put("\\ue03f", R.drawable.emoji_1f511);
        sEmojisMap.put("\\ue112", R.drawable.emoji_1f381);
        sEmojisMap.put("\\ue312", R.drawable.emoji_1f389);
        sEmojisMap.put("\\ue310", R.drawable.emoji_1f388);
    }

    /**
     * Key used in place of a token that sEmojisMap lacks; because of the repeated put above, it
     * shows emoji_263a.
     */
    private String mDefaultEmoji = "\\ue415";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        // The action code in the extras picks the branch: 10001 carries a pass-through payload
        // with task and message ids, 10002 carries a client id, and any other code is ignored.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                // The two ids and the fixed code 90001 go to sendFeedbackMessage before the
                // payload is checked, so a receipt is sent even for a push that has no payload.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                // With no payload nothing is logged, stored or shown; the whole notification path
                // is inside this check.
                if (payload != null) {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android, so the payload JSON must be UTF-8.
                    String data = new String(payload);

                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    // payloadData is static, so it collects every payload this process receives,
                    // each followed by a newline, across all receiver instances.
                    payloadData.append(data);
                    payloadData.append("\n");

                    // Any exception in parsing, routing or building the notification is caught
                    // below and only printed, so a malformed push produces no notification.
                    try {
                        // The bean's url picks the tap target, and its title and message fill the
                        // layout further down.
                        GeTuiMessage bean = GsonUtils.json2Bean(data, GeTuiMessage.class);

                        // 跳转方式判断
                        String http = "http";
                        String sswt = "sswt";
                        String url = bean.getUrl();

                        if (!TextUtils.isEmpty(url)) {
                            String str = url.substring(0, 4).trim();

                            // http公共跳转机制
                            if (http.equals(str)) {
                                // http urls open ShowWebActivity, with the full url and the
                                // web_page string as extras.
                                resultIntent = new Intent(UIUtils.getContext(), ShowWebActivity.class);
                                Log.d("url", url);
                                resultIntent.putExtra("url", url);
                                resultIntent.putExtra("title", UIUtils.getString(R.string.web_page));
                                //私有模块跳转机制
                            } else if (sswt.equals(str)) {
                                String[] params = url.split("\\?");
                                String pageType;
                                String ptid = "";
                                String pttitle = "";
                                // An sswt url with no query string routes nowhere, and
                                // resultIntent keeps the value it had before.
                                if (params.length > 1) {
                                    String[] param2 = params[1].split("\\&");
                                    if (param2.length > 0) {
                                        pageType = param2[0].split("\\=")[1];
                                        if (param2.length > 1) {
                                            ptid = param2[1].split("\\=")[1];
                                        }
                                        if (param2.length > 2) {
                                            pttitle = param2[2].split("\\=")[1];
                                        }

                                        // retInternalModule writes its result into the shared
                                        // resultIntent field instead of returning it, so it must
                                        // run before the flags and the PendingIntent below read
                                        // that field.
                                        retInternalModule(context, Integer.valueOf(pageType), ptid, pttitle);
                                    }
                                }
                            }
                        } else {//直接跳商城主页
                            resultIntent = new Intent(UIUtils.getContext(), ShowWebActivity.class);
                            resultIntent.putExtra("url", url);
                            resultIntent.putExtra("title", UIUtils.getString(R.string.web_page));
                        }

                        // An empty url ends at the mall main screen, replacing the intent that the
                        // else branch just built.
                        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
                            resultIntent = new Intent(context, MallMainActivity.class);
                        }

                        // CLEAR_TOP together with SINGLE_TOP makes a tap reuse an instance of the
                        // target activity that is already in the task. Activities above it are
                        // finished and the intent arrives through onNewIntent instead of a second
                        // copy being stacked.
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                        // Adds the back stack for the Intent (but not the Intent itself)
                        // 为启动 Intent 添加 back 结构
                        stackBuilder.addParentStack(MallMainActivity.class);
                        stackBuilder.addNextIntent(resultIntent);

                        // A random request code keeps each PendingIntent distinct. The system
                        // matches PendingIntents by request code and intent but not by extras, so
                        // with a shared code FLAG_UPDATE_CURRENT would overwrite the extras of an
                        // earlier notification's intent.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                                UUID.randomUUID().hashCode(), resultIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        mNotifyManager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

                        Log.d("VERSION", Build.VERSION.SDK_INT + "");

                        long when = System.currentTimeMillis();

                        // The launcher drawable is the small icon and the ticker is empty; what
                        // the user sees comes from the RemoteViews assigned to contentView, and
                        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
                        Notification notification = new Notification(R.drawable.ic_launcher, "", when);
                        notification.contentIntent = resultPendingIntent;
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        // noti_layout supplies the views filled below: time, title and content
                        // text, and the image views title_iv1, title_iv2, content_iv1 and
                        // content_iv2, which this code sets visible only when it finds an emoji
                        // token.
                        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.noti_layout);

                        // The time shown is the time of receipt formatted with HH:mm, not a time
                        // carried in the payload.
                        rv.setTextViewText(R.id.time, DateFormatter.getDateToString(System.currentTimeMillis(), "HH:mm"));

                        // escapeJavaString returns an empty string for a null or empty title,
                        // which then shows as empty text with no emoji image.
                        String title = escapeJavaString(bean.getTitle());

                        // escapeJavaString writes two backslashes before the "u", and this
                        // collapses them to one so a token has the same six-character form as a
                        // map key. Example: the emoji with code 0xE415 comes back as two
                        // backslashes plus "ue415" and leaves this step with one backslash, six
                        // characters in all.
                        if (title.contains("\\\\")) {
                            title = title.replace("\\\\", "\\");
                        }

                        String emoji;

                        if (!TextUtils.isEmpty(title)) {
                            // Literal text of the same form, a backslash followed by "ue", is
                            // handled exactly like a converted emoji character.
                            if (title.startsWith("\\ue")) {
                                emoji = title.substring(0, 6);

                                rv.setViewVisibility(R.id.title_iv1, View.VISIBLE);

                                // A token missing from the map still gets an image, the one for
                                // mDefaultEmoji, so a view made visible here always has a
                                // drawable.
                                if (sEmojisMap.containsKey(emoji)) {
                                    rv.setImageViewResource(R.id.title_iv1, sEmojisMap.get(emoji));
                                } else {
                                    emoji = mDefaultEmoji;
                                    rv.setImageViewResource(R.id.title_iv1, sEmojisMap.get(emoji));
                                }
                                // Drops the six-character token and a space that separates it
                                // from the text; a title made of the token alone becomes empty.
                                title = title.substring(title.startsWith(" ", 6) ? 7 : 6, title.length());
                            }

                            // The length check matters: for a five-character title with no token,
                            // lastIndexOf returns -1, which equals 5 - 6, and the substring below
                            // would then get a negative index. A token followed by any character,
                            // even a space, is not treated as trailing.
                            if (title.length() >= 6 && title.lastIndexOf("\\ue") == title.length() - 6) {
                                emoji = title.substring(title.length() - 6, title.length());

                                rv.setViewVisibility(R.id.title_iv2, View.VISIBLE);

                                if (sEmojisMap.containsKey(emoji)) {
                                    rv.setImageViewResource(R.id.title_iv2, sEmojisMap.get(emoji));
                                } else {
                                    emoji = mDefaultEmoji;
                                    rv.setImageViewResource(R.id.title_iv2, sEmojisMap.get(emoji));
                                }
                                title = title.substring(0, title.length() - 6);
                            }
                        }

                        rv.setTextViewText(R.id.title, title);

                        // The message body goes through the same escape, backslash collapse and
                        // end-token steps as the title, filling content_iv1 and content_iv2.
                        String content = escapeJavaString(bean.getMessage());

                        if (content.contains("\\\\")) {
                            content = content.replace("\\\\", "\\");
                        }

                        if (!TextUtils.isEmpty(content)) {
                            if (content.startsWith("\\ue")) {
                                emoji = content.substring(0, 6);

                                rv.setViewVisibility(R.id.content_iv1, View.VISIBLE);

                                if (sEmojisMap.containsKey(emoji)) {
                                    rv.setImageViewResource(R.id.content_iv1, sEmojisMap.get(emoji));
                                } else {
                                    emoji = mDefaultEmoji;
                                    rv.setImageViewResource(R.id.content_iv1, sEmojisMap.get(emoji));
                                }
                                // Same rule as the title: the token and a following space are
                                // dropped.
                                content = content.substring(content.startsWith(" ", 6) ? 7 : 6, content.length());
                            }

                            // As for the title, content that is exactly one token after the
                            // leading strip shows it as an image too.
                            if (content.length() >= 6) {
                                // The enclosing length check keeps lastIndexOf's -1 from equalling
                                // length - 6 for content shorter than six characters.
                                if (content.lastIndexOf("\\ue") == content.length() - 6) {
                                    emoji = content.substring(content.length() - 6, content.length());

                                    rv.setViewVisibility(R.id.content_iv2, View.VISIBLE);

                                    if (sEmojisMap.containsKey(emoji)) {
                                        rv.setImageViewResource(R.id.content_iv2, sEmojisMap.get(emoji));
                                    } else {
                                        emoji = mDefaultEmoji;
                                        rv.setImageViewResource(R.id.content_iv2, sEmojisMap.get(emoji));
                                    }
                                    content = content.substring(0, content.length() - 6);
                                }
                            }
                        }

                        rv.setTextViewText(R.id.content, content);

                        notification.contentView = rv;
                        // Posting with the fixed id 0 replaces whatever notification is already
                        // shown under that id, so only the latest push stays visible.
                        mNotifyManager.notify(0, notification);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;

            default:
                break;
        }
    }

    /**
     * 将码值在 0xE000 到 0xEFFF 之间的表情字符转成 "\\u" 加十六进制码的形式，其它字符不变
     */
    public static String escapeJavaString(String st) {
        // Null or empty input yields an empty string; otherwise each input char is copied once,
        // and each converted emoji grows from one char to seven.
        String rStr = "";
        if (!TextUtils.isEmpty(st)) {
            StringBuilder sb = new StringBuilder();
            try {
                // Works char by char, so an emoji outside the Basic Multilingual Plane arrives as
                // two surrogate halves; these fall outside 0xE000 to 0xEFFF and are copied
                // unchanged.
                for (int i = 0; i < st.length(); i++) {
                    char ch = st.charAt(i);
                    // Letters include CJK ideographs, so ordinary text is kept as is and only
                    // symbols, punctuation and emoji reach the escape branch.
                    if (Character.isLetterOrDigit(ch) || Character.isSpaceChar(ch) || Character.isWhitespace(ch)) {
                        sb.append(ch);
                    } else {
                        String string = String.valueOf(ch);
                        // Any character in this range becomes a token, whether or not sEmojisMap
                        // has a key for it; onReceive shows mDefaultEmoji for codes the map lacks.
                        if (ch >= 0xe000 && ch <= 0xefff) {
                            // Only the emoji codes that sEmojisMap's keys name become a token;
                            // other symbols and punctuation pass through unchanged.
                            String str = Integer.toHexString(ch);
                            // Every code in the range gives exactly four lowercase hex digits
                            // starting with "e". Example: 0xE415 gives "e415", and the token is
                            // two backslashes plus "ue415", seven characters, which onReceive
                            // collapses to six.
                            string = "\\\\u" + str;
                        }
                        sb.append(string);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Because this runs after the catch, an exception mid-loop still returns the
            // characters appended up to that point.
            rStr = sb.toString();

        }
        return rStr;
    }

    /**
     * Points the shared resultIntent at an in-app screen chosen by pageType and passes ptid under
     * a key specific to that screen. A type that matches no case leaves resultIntent exactly as
     * onReceive left it.
     */
    private void retInternalModule(Context context, int pageType, String ptid, String pttitle) {
        // Page types below 1, such as 0 or a negative value parsed from the url, skip the switch
        // entirely.
        if (pageType >= 1) {
            try {
                switch (pageType) {
                    case ModuleTypeDef.ControllerOrder://根据order_id跳转到order_details
                        resultIntent.setClass(context, OrderDetailActivity.class);
                        resultIntent.putExtra("order_id", ptid);
                        break;
                    case ModuleTypeDef.ControllerGoodsList://根据brand_id跳转到搜索页
                        resultIntent.setClass(context, SearchActivity.class);
                        resultIntent.putExtra("brand_id", ptid);
                        break;
                    case ModuleTypeDef.ControllerGoodsDetail://根据item_id跳转到商品详情
                        resultIntent.setClass(UIUtils.getContext(), CommodityDetailActivity.class);
                        resultIntent.putExtra("item_id", ptid);
                        break;
                    // The theme screen is the only target that also receives pttitle, the third
                    // query value, as its title extra.
                    case ModuleTypeDef.ControllerTheme://根据theme_id跳转到theme
                        resultIntent.setClass(context, ThemeActivity.class);
                        resultIntent.putExtra("theme_id", ptid);
                        resultIntent.putExtra("title", pttitle);
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
