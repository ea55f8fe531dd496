/*
 * Feeds JSON payloads to PushManager.deliverPayload and checks the notification that results. Each
 * payload goes through push, which clears the notifications, delivers it, idles the main looper
 * and reads the notification with id 0. assertTarget reads the intent saved in the notification's
 * contentIntent to check the screen a tap would open and its extra. shown and the emoji test
 * instead inflate the notification's RemoteViews and read the title, the content and the
 * visibility of the emoji images.
 */
package cn.obraro.mobile.sswt.messages;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.mall.activity.ThemeActivity;
import cn.obraro.mobile.sswt.order.activity.OrderDetailActivity;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push delivered through Getui to PushReceiver: a notification whose tap opens the message's screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void eachLinkKindEndsInANotificationThatOpensItsScreen() {
		assertTarget("http://app.mall-service.example:8002/hyhk.html", ShowWebActivity.class, "url", "http://app.mall-service.example:8002/hyhk.html");
		assertTarget("sswt://module?a=220&b=1005", OrderDetailActivity.class, "order_id", "1005");
		assertTarget("sswt://module?a=203&b=11", SearchActivity.class, "brand_id", "11");
		assertTarget("sswt://module?a=206&b=1002", CommodityDetailActivity.class, "item_id", "1002");
		Intent theme = assertTarget("sswt://module?a=207&b=2&c=美妆节", ThemeActivity.class, "theme_id", "2");
		assertEquals("美妆节", theme.getStringExtra("title"));
		// An empty url falls back to the mall home. With a null key, no extra is checked.
		assertTarget("", MallMainActivity.class, null, null);
		// Delivering the payloads records feedback for task1/msg1 with that code, which the test
		// looks for.
		assertTrue(PushManager.getInstance().getFeedbackMessages().contains("task1/msg1/90001"));
	}

	@Test
	public void emojiAtTheEdgesShowAsPictures() {
		// The title starts with an emoji and the message ends with one. The title shows title_iv1
		// and drops the emoji from its text. The content shows content_iv2, its trailing image,
		// but not content_iv1.
		Notification n = push("{\"title\":\"\ue312 新品上市\",\"message\":\"春装到店 \ue310\",\"url\":\"\"}");
		View shown = n.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("新品上市", ((TextView) shown.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.title_iv1).getVisibility());
		assertEquals("春装到店 ", ((TextView) shown.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.content_iv2).getVisibility());
		assertEquals(View.GONE, shown.findViewById(R.id.content_iv1).getVisibility());
	}

	@Test
	public void symbolsShowAsTypedAndAnEmojiKeepsTheTextBesideIt() {
		assertEquals("新品，上市！", shown("新品，上市！", R.id.title));
		assertEquals("新品", shown("\ue312新品", R.id.title));
		// A title that is only an emoji leaves the text empty.
		assertEquals("", shown("\ue312", R.id.title));
		assertEquals("到店", shown("\ue310到店", R.id.content));
	}

	/** The text that the notification shows in the view for a push whose title and message are both text. */
	private static String shown(String text, int view) {
		View shown = push("{\"title\":\"" + text + "\",\"message\":\"" + text + "\",\"url\":\"\"}")
				.contentView.apply(app(), new FrameLayout(app()));
		return ((TextView) shown.findViewById(view)).getText().toString();
	}

	private static Intent assertTarget(String url, Class<?> screen, String key, String value) {
		Notification n = push("{\"title\":\"通知\",\"message\":\"内容\",\"url\":\"" + url + "\"}");
		// getSavedIntent gives the intent that the notification's PendingIntent would start when
		// tapped.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), tap.getComponent().getClassName());
		if (key != null) {
			assertEquals(value, tap.getStringExtra(key));
		}
		return tap;
	}

	private static Notification push(String json) {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first matters because the notification is read by id 0. Without it, a
		// notification left from an earlier push could satisfy the checks.
		nm.cancelAll();
		PushManager.getInstance().deliverPayload(app(), "task1", "msg1", json.getBytes(StandardCharsets.UTF_8));
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(nm).getNotification(0);
		assertTrue("no notification for " + json, n != null);
		return n;
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
