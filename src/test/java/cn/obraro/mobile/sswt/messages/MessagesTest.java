/*
 * Drives the message-centre screens with Robolectric and checks both what they show and the
 * messages JSON that TestSupport.server reads back. Every test starts reset and logged in, with
 * the login's own started activities drained. Because of that, nextStarted only ever returns a
 * screen that the test opened. Screens are chained by clicking, taking the next started intent and
 * building it with build. Rows come from row, which forces a layout so the list's child views
 * exist. Loads are asynchronous, so each step polls with waitUntil. offline swaps the JVM's
 * default ProxySelector to make loads fail and restores it afterwards.
 */
package cn.obraro.mobile.sswt.messages;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.mall.activity.MessageDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.MessageListActivity;
import cn.obraro.mobile.sswt.mall.activity.MessageListsActivity;
import cn.obraro.mobile.sswt.mall.activity.ThemeActivity;
import cn.obraro.mobile.sswt.order.activity.OrderDetailActivity;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: the new-message badge, the message types, one type's messages and their links. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.logIn("13800000001", "123456");
		// Logging in opens the mall home. Without draining it, the first nextStarted in a test
		// would return that home instead of the screen under test.
		drainStarted();
	}

	@Test
	public void badgeOnTheMallHomeLeadsToTheTypesWithTheirUnreadCounts() {
		MallMainActivity home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		// The badge only becomes visible once the unread load has finished, so the tap waits for
		// it.
		waitUntil(() -> home.findViewById(R.id.badgeview).getVisibility() == View.VISIBLE, 10000);
		home.findViewById(R.id.mall_message_layout).performClick();
		MessageListsActivity types = build(MessageListsActivity.class, nextStarted());

		ListView list = types.findViewById(R.id.lv_messages);
		waitUntil(() -> list.getAdapter() != null, 10000);
		// The types screen lists three message types. The rows are checked by position: system,
		// order, then activity.
		assertEquals(3, list.getAdapter().getCount());
		// the user's own messages only: 10002's welcome message is not counted
		assertRow(row(list, 0), "系统消息", "1", "2017-05-01");
		assertRow(row(list, 1), "订单消息", "1", "2017-05-06");
		assertRow(row(list, 2), "活动消息", "3", "2017-05-04");
		assertEquals("大牌满减，就在美妆节。", text(row(list, 2), R.id.des));
		assertEquals(View.VISIBLE, types.findViewById(R.id.titlebar_right_tv).getVisibility());
	}

	@Test
	public void oneTypeIsMarkedReadAndEachLinkOpensItsScreen() {
		ActivityController<MessageListsActivity> typesController = Robolectric.buildActivity(MessageListsActivity.class).setup();
		ListView types = typesController.get().findViewById(R.id.lv_messages);
		waitUntil(() -> types.getAdapter() != null, 10000);
		row(types, 2).performClick();
		MessageListActivity activity = build(MessageListActivity.class, nextStarted());
		assertEquals("活动消息", ((TextView) activity.findViewById(R.id.titlebar_title_tv)).getText().toString());
		ListView list = activity.findViewById(R.id.lv_messages);
		waitUntil(() -> list.getAdapter() != null, 10000);
		assertEquals(4, list.getAdapter().getCount());
		// Waits until the server's JSON has no message with id 5, 6 or 7 still marked "read":0.
		// The [^}]* part keeps each match inside one message object. This is how the test confirms
		// that opening the activity type marked its messages read on the server.
		waitUntil(() -> !TestSupport.server("json", "messages").matches(".*\"messageId\":[5-7],[^}]*\"read\":0.*"), 10000);

		// Each click consumes the next started intent, so the four rows are checked in order. Each
		// row is a different link kind: theme, item, web page and brand.
		Intent theme = click(list, 0);
		assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
		assertEquals("2", theme.getStringExtra("theme_id"));
		assertEquals("美妆节", theme.getStringExtra("title"));
		Intent item = click(list, 1);
		assertEquals(CommodityDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("1002", item.getStringExtra("item_id"));
		Intent web = click(list, 2);
		assertEquals(ShowWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://app.mall-service.example:8002/hyhk.html", web.getStringExtra("url"));
		Intent brand = click(list, 3);
		assertEquals(SearchActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("11", brand.getStringExtra("brand_id"));

		// back on the types: the read type's badge is hidden, the others keep theirs
		typesController.pause().resume();
		waitUntil(() -> text(row(types, 2), R.id.badge).equals("0"), 10000);
		assertEquals(View.GONE, row(types, 2).findViewById(R.id.badge).getVisibility());
		assertEquals(View.VISIBLE, row(types, 0).findViewById(R.id.badge).getVisibility());

		// The same types list is reused. Each tap opens a new MessageListActivity, which is built
		// from its own started intent.
		row(types, 1).performClick();
		ListView orders = build(MessageListActivity.class, nextStarted()).findViewById(R.id.lv_messages);
		waitUntil(() -> orders.getAdapter() != null, 10000);
		Intent order = click(orders, 0);
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1005", order.getStringExtra("order_id"));

		row(types, 0).performClick();
		ListView system = build(MessageListActivity.class, nextStarted()).findViewById(R.id.lv_messages);
		waitUntil(() -> system.getAdapter() != null, 10000);
		Intent detail = click(system, 0);
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity shown = build(MessageDetailActivity.class, detail);
		assertEquals("欢迎加入", text(shown.getWindow().getDecorView(), R.id.message_dteails_title_tv));
		assertEquals("欢迎成为会员，首单立减20元。", text(shown.getWindow().getDecorView(), R.id.message_dteails_context_tv));
	}

	@Test
	public void clearOneTypeThenClearAllAfterConfirming() {
		ListView types = Robolectric.buildActivity(MessageListsActivity.class).setup().get().findViewById(R.id.lv_messages);
		waitUntil(() -> types.getAdapter() != null, 10000);
		row(types, 2).performClick();
		MessageListActivity one = build(MessageListActivity.class, nextStarted());
		waitUntil(() -> one.findViewById(R.id.titlebar_right_tv).getVisibility() == View.VISIBLE, 10000);
		one.findViewById(R.id.titlebar_right_tv).performClick();
		// Clearing asks for confirmation first, so the ensure button of the most recent dialog is
		// tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ensure).performClick();
		waitUntil(() -> one.findViewById(R.id.titlebar_right_tv).getVisibility() == View.GONE, 10000);
		assertEquals(0, ((ListView) one.findViewById(R.id.lv_messages)).getAdapter().getCount());
		// Only message type 3 is deleted on the server. Message 1, of another type, is still
		// there.
		assertFalse(TestSupport.server("json", "messages").contains("\"messageType\":3"));
		assertTrue(TestSupport.server("json", "messages").contains("\"messageId\":1,"));

		MessageListsActivity all = Robolectric.buildActivity(MessageListsActivity.class).setup().get();
		waitUntil(() -> all.findViewById(R.id.titlebar_right_tv).getVisibility() == View.VISIBLE, 10000);
		all.findViewById(R.id.titlebar_right_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ensure).performClick();
		waitUntil(() -> all.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000);
		String left = TestSupport.server("json", "messages");
		// Clearing everything removes only the logged-in user's messages (user 10001). The other
		// user's message stays.
		assertFalse(left.contains("\"user_id\":\"10001\""));
		assertTrue(left.contains("\"user_id\":\"10002\""));
	}

	@Test
	public void aFailedLoadGivesWayToTheMessagesOnTheNextResume() {
		ActivityController<MessageListsActivity> types = Robolectric.buildActivity(MessageListsActivity.class);
		offline(() -> {
			// setup runs inside offline so the first load fails and the empty text shows the
			// network error. The resume happens after the proxy is restored, so the reload can
			// succeed.
			types.setup();
			waitUntil(() -> text(types.get().getWindow().getDecorView(), R.id.tv_empty).startsWith("网络有问题"), 10000);
		});
		types.pause().resume();
		ListView list = types.get().findViewById(R.id.lv_messages);
		waitUntil(() -> list.getAdapter() != null, 10000);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, types.get().findViewById(R.id.tv_empty).getVisibility());

		row(list, 2).performClick();
		ActivityController<MessageListActivity> one = Robolectric.buildActivity(MessageListActivity.class, nextStarted());
		offline(() -> {
			one.setup();
			waitUntil(() -> text(one.get().getWindow().getDecorView(), R.id.tv_empty).startsWith("网络有问题"), 10000);
		});
		one.pause().resume();
		ListView messages = one.get().findViewById(R.id.lv_messages);
		// Waits for all four messages rather than for any adapter, so the check proves that the
		// resumed load replaced the failed one.
		waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 4, 10000);
		assertEquals(View.VISIBLE, messages.getVisibility());
		assertEquals(View.GONE, one.get().findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void aReloadThatFindsTheTypeClearedHidesItsClearButton() {
		ListView types = Robolectric.buildActivity(MessageListsActivity.class).setup().get().findViewById(R.id.lv_messages);
		waitUntil(() -> types.getAdapter() != null, 10000);
		row(types, 2).performClick();
		ActivityController<MessageListActivity> one = Robolectric.buildActivity(MessageListActivity.class, nextStarted()).setup();
		waitUntil(() -> one.get().findViewById(R.id.titlebar_right_tv).getVisibility() == View.VISIBLE, 10000);
		// The paused screen is not reloaded while another types screen clears every message. Its
		// resume then has to reload, find the type empty and hide the clear button.
		one.pause();

		// every message is cleared from the types screen meanwhile
		MessageListsActivity all = Robolectric.buildActivity(MessageListsActivity.class).setup().get();
		waitUntil(() -> all.findViewById(R.id.titlebar_right_tv).getVisibility() == View.VISIBLE, 10000);
		all.findViewById(R.id.titlebar_right_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ensure).performClick();
		waitUntil(() -> all.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000);

		one.resume();
		waitUntil(() -> one.get().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.GONE, one.get().findViewById(R.id.titlebar_right_tv).getVisibility());
	}

	/** Runs the steps with the network down: every connection is sent to a closed port. */
	private static void offline(Runnable steps) {
		// The previous selector is kept and restored in finally, even if a step throws. Otherwise
		// every later test in the JVM would stay offline.
		ProxySelector before = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI is routed through a proxy on a loopback port where nothing listens, so
				// each connection attempt fails.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			steps.run();
		} finally {
			ProxySelector.setDefault(before);
		}
	}

	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		// Asserting the target first makes a wrong link fail with the two class names, instead of
		// building the wrong screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a row as the list does, and returns the screen that it opened. */
	private static Intent click(ListView list, int position) {
		// The row's view, its position and an id equal to the position are passed, like a real tap
		// on the list. This fires the list's item-click listener.
		list.performItemClick(row(list, position), position, position);
		return nextStarted();
	}

	private static View row(ListView list, int position) {
		// A ListView only creates child views during layout. A tall 480×4000 layout with no
		// scrolling puts every row on screen, so child index equals adapter position.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position);
	}

	private static void assertRow(View row, String title, String unread, String date) {
		assertEquals(title, text(row, R.id.name));
		assertEquals(unread, text(row, R.id.badge));
		assertEquals(View.VISIBLE, row.findViewById(R.id.badge).getVisibility());
		assertEquals(date, text(row, R.id.time));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Intent nextStarted() {
		// Idles the main looper so that any posted startActivity runs before the queue of started
		// activities is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no screen opened", next != null);
		return next;
	}

	private static void drainStarted() {
		// Pops started intents until the queue is empty.
		while (shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the mall home opened by the login
		}
	}
}
