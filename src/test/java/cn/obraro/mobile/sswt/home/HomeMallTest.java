/*
 * These Robolectric tests drive the mall home tab that MallMainActivity shows at start, checking
 * it against the seeded server data. They cover the banner's timed rotation and taps, the sale
 * countdown across pull-downs, hot-goods paging by pull-up, the goods and shortcut taps, the
 * member rights panel and its local cache, and the dialogs shown on a member's first start. Most
 * tests open the screen through openHome, which drops cached HTTP answers and waits until the
 * hot-goods grid has items. Tests that need the view to exist before the home answer arrives build
 * it while holding TestSupport.serverLock. Screens opened by a tap are captured with Home.started
 * and identified with Home.target.
 */
package cn.obraro.mobile.sswt.home;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.credit.activity.PointFeedBackActivity;
import cn.obraro.mobile.sswt.database.dao.DaoMaster;
import cn.obraro.mobile.sswt.database.dao.DaoSession;
import cn.obraro.mobile.sswt.fragment.Dialog.GuidanceDialog;
import cn.obraro.mobile.sswt.fragment.Dialog.VipGetDialog;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.mall.activity.ShopSpreeActivity;
import cn.obraro.mobile.sswt.mall.activity.ThemeActivity;
import cn.obraro.mobile.sswt.mall.activity.VipPrivilegeActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MemberQRCodeActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.utils.SPUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshScrollView;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.home.Home.drag;
import static cn.obraro.mobile.sswt.home.Home.serverJson;
import static cn.obraro.mobile.sswt.home.Home.serverSet;
import static cn.obraro.mobile.sswt.home.Home.started;
import static cn.obraro.mobile.sswt.home.Home.target;
import static cn.obraro.mobile.sswt.home.Home.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall home tab (HomeFragment, HomePager) that MallMainActivity shows at start. */
@RunWith(RobolectricTestRunner.class)
public class HomeMallTest {

	@Before
	public void setUp() throws Exception {
		// Clears what the previous test left before each test runs. The numbers asserted below
		// come from the seed, for example three banner ads and ten hot goods on the first page.
		TestSupport.reset();
	}

	/**
	 * Returns a started home screen only once its hot-goods grid is filled, so callers can read
	 * all its views at once.
	 */
	private static MallMainActivity openHome() {
		try {
			// Cached answers could hide a change a test has just made with serverSet, so the cache
			// is dropped before each build. openHome declares no checked exception, so a failure
			// here is rethrown as an AssertionError.
			Home.forgetHttpCache();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// setup() carries the activity through create, start, resume and visible, so its fragments
		// and their fetches begin here.
		MallMainActivity home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		// A non-null adapter with at least one item is the sign that the home answer has been
		// applied; the wait allows up to 15 s.
		waitUntil(() -> hot(home).getAdapter() != null && hot(home).getAdapter().getItemCount() > 0, 15000);
		return home;
	}

	private static RecyclerView hot(MallMainActivity home) {
		return (RecyclerView) home.findViewById(R.id.rv_hot_goods);
	}

	private static String text(MallMainActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the index of the dot whose background was inflated from dot_focus, or -1 if none
	 * was. If several match, the last one wins.
	 */
	private static int focusedDot(MallMainActivity home) {
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.dots_ll);
		int focused = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.dot_focus) {
				focused = i;
			}
		}
		return focused;
	}

	/** A short tap in the middle of the banner's current picture. */
	private static void tapBanner(MallMainActivity home) {
		// The banner view that receives the touches is the first child of the top_viewpager group.
		View banner = ((ViewGroup) home.findViewById(R.id.top_viewpager)).getChildAt(0);
		banner.computeScroll(); // a drawn frame ends the slide to the current picture
		// A down and an up at the same point (100, 50), 50 ms apart, count as a tap and not as a
		// swipe.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 50, 0));
	}

	@Test
	public void bannerRollsWithItsDotsAndATapOpensTheAdsTarget() {
		MallMainActivity home = openHome();
		// Three ads in the seed give three dots, and the first dot is focused at start.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.dots_ll)).getChildCount());
		assertEquals(0, focusedDot(home));

		// every 3 s the next picture; the seed's second ad is sswt…a=206&b=1002
		ShadowLooper.idleMainLooper(3700, java.util.concurrent.TimeUnit.MILLISECONDS);
		// 3.7 s of main-looper time covers one 3 s step but not two, so the banner advances
		// exactly once, to dot 1.
		assertEquals(1, focusedDot(home));
		// The Intent started by the tap is checked for its target class and its extras.
		Intent detail = started(() -> tapBanner(home));
		assertEquals(CommodityDetailActivity.class.getName(), target(detail));
		assertEquals("1002", detail.getStringExtra("item_id"));

		// the third is a web page
		ShadowLooper.idleMainLooper(3700, java.util.concurrent.TimeUnit.MILLISECONDS);
		// After 7.4 s in total, two steps have run, so the focus is on dot 2.
		assertEquals(2, focusedDot(home));
		Intent web = started(() -> tapBanner(home));
		assertEquals(ShowWebActivity.class.getName(), target(web));
		assertEquals("http://app.mall-service.example:8002/hyhk.html", web.getStringExtra("url"));
		assertEquals("网页", web.getStringExtra("title"));

		// and round again to the first: a theme
		ShadowLooper.idleMainLooper(3700, java.util.concurrent.TimeUnit.MILLISECONDS);
		// After 11.1 s, three steps have run; from index 2 the banner wraps back to index 0, the
		// first ad, which opens a theme.
		Intent theme = started(() -> tapBanner(home));
		assertEquals(ThemeActivity.class.getName(), target(theme));
		assertEquals("1", theme.getStringExtra("theme_id"));
		assertEquals("春装上新", theme.getStringExtra("title"));
	}

	@Test
	public void countdownFollowsTheSalesPhasesOnEachPullDown() throws Exception {
		// The test edits the server's limited_sale entry before the first fetch, so the home
		// screen reads 5.5 hours to the end.
		Object sale = serverJson("home", "limited_sale");
		serverSet(sale, "end_hours", 5.5);
		MallMainActivity home = openHome();
		assertEquals("距离结束还有", text(home, R.id.tv_time_des));
		// 5.5 hours left shows 5 in the hour field, not 6.
		assertEquals("5", text(home, R.id.tv_spree_hour));

		// Adding a positive begin_hours turns the phase into "before the start"; end_hours keeps
		// its earlier 5.5.
		serverSet(sale, "begin_hours", 2.5);
		// Without dropping the cache again, the pull-down could be served the earlier answer.
		Home.forgetHttpCache();
		pullDown(home);
		// The refreshed answer arrives asynchronously, so the test waits for the new description
		// instead of reading it at once.
		waitUntil(() -> text(home, R.id.tv_time_des).equals("距离开始还有"), 10000);
		assertEquals("2", text(home, R.id.tv_spree_hour));

		// With both values negative, the sale has begun and ended, so every countdown field reads
		// 0.
		serverSet(sale, "begin_hours", -3);
		serverSet(sale, "end_hours", -1);
		Home.forgetHttpCache();
		pullDown(home);
		waitUntil(() -> text(home, R.id.tv_time_des).equals("秒杀已结束"), 10000);
		assertEquals("0", text(home, R.id.tv_spree_hour));
		assertEquals("0", text(home, R.id.tv_spree_second));
	}

	/**
	 * Waits for any running refresh to end, scrolls to the top so that the drag counts as a
	 * pull-down, drags, and requires that a refresh has started.
	 */
	private static void pullDown(MallMainActivity home) {
		PullToRefreshScrollView refresh = (PullToRefreshScrollView) home.findViewById(R.id.refresh);
		waitUntil(() -> !refresh.isRefreshing(), 10000);
		refresh.getRefreshableView().scrollTo(0, 0);
		// This is the same drag direction that resets the grid in
		// pullUpAddsTheNextPagesOfHotGoods.
		drag(refresh, 100, 500);
		assertTrue(refresh.isRefreshing());
	}

	@Test
	public void pullUpAddsTheNextPagesOfHotGoods() {
		MallMainActivity home = openHome();
		PullToRefreshScrollView refresh = (PullToRefreshScrollView) home.findViewById(R.id.refresh);
		// The first page holds 10 hot goods.
		assertEquals(10, hot(home).getAdapter().getItemCount());
		// Each pull-up from the bottom adds a page, 10 then 20 then 25, so the third page brings
		// only 5. The height check then expects 25 / 2 = 12.5 rows of 225 dp less one pixel; at
		// density 1 that is 2811.5 px, allowed to differ by 2 px.
		for (int expected : new int[] {20, 25}) {
			ScrollView scroll = refresh.getRefreshableView();
			// Scrolling to the height of the content puts the view at its bottom, so the upward
			// drag counts as a pull-up.
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			drag(refresh, 500, 100);
			// Waiting also for the refresh to end means the next loop starts from an idle view.
			waitUntil(() -> hot(home).getAdapter().getItemCount() == expected && !refresh.isRefreshing(), 10000);
		}
		// the grid is as tall as its rows of two
		assertEquals(home.getResources().getDisplayMetrics().density * 225 * 25 / 2 - 1,
				hot(home).getLayoutParams().height, 2);

		// a pull from the top starts again from the first page
		refresh.getRefreshableView().scrollTo(0, 0);
		// Pulling down from the top replaces the grid with the first page again, back to 10.
		drag(refresh, 100, 500);
		waitUntil(() -> hot(home).getAdapter().getItemCount() == 10, 10000);
	}

	@Test
	public void aPullUpBeforeTheHomeAnswerEndsAndTheAnswerStillFillsTheGrid() throws Exception {
		MallMainActivity home;
		PullToRefreshScrollView refresh;
		// no page cached and the home answer not come yet: a pull from the bottom ends at once
		synchronized (TestSupport.serverLock()) {
			// Because the server lock is held, the home answer has not been applied when the
			// pull-up below is made.
			home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
			refresh = (PullToRefreshScrollView) home.findViewById(R.id.refresh);
			ScrollView scroll = refresh.getRefreshableView();
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			drag(refresh, 500, 100);
			// With no page loaded yet, the pull-up ends at once and leaves no refresh running.
			assertFalse(refresh.isRefreshing());
		}
		// Once the lock is released, the late home answer still fills the grid with the first page
		// of 10.
		waitUntil(() -> hot(home).getAdapter() != null && hot(home).getAdapter().getItemCount() == 10, 15000);
	}

	@Test
	public void countdownStopsWhenTheHomeAnswerComesAfterTheUserLeft() throws Exception {
		ActivityController<MallMainActivity> left;
		RecyclerView hot;
		// the home answer comes only after the user has left
		synchronized (TestSupport.serverLock()) {
			// The screen is built, finished and destroyed while the lock is held, so the home
			// answer can only be handled after the screen is gone.
			left = Robolectric.buildActivity(MallMainActivity.class).setup();
			// The RecyclerView is kept here because the activity cannot be asked for it once it
			// has been destroyed.
			hot = hot(left.get());
			left.get().finish();
			left.pause().stop().destroy();
		}
		// An adapter on the kept grid shows that the late answer was still applied to the dead
		// view.
		waitUntil(() -> hot.getAdapter() != null, 15000);
		// Three seconds of idle time would run one 3 s banner step if one were still scheduled.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		// neither the countdown nor the banner runs on
		assertFalse(UIUtils.getHandler().hasMessages(0));
		// The shared UIUtils handler must have no message of what 0 pending. A next scheduled time
		// of Duration.ZERO means the main looper has nothing queued.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void goodsThemesAndShortcutsOpenTheirScreens() {
		MallMainActivity home = openHome();
		RecyclerView limited = (RecyclerView) home.findViewById(R.id.rv_limited_sales);
		// The first limited-sale good is item 1002, the same item the second banner ad opens.
		Intent good = started(() -> limited.getChildAt(0).performClick());
		assertEquals(CommodityDetailActivity.class.getName(), target(good));
		assertEquals("1002", good.getStringExtra("item_id"));

		RecyclerView themes = (RecyclerView) home.findViewById(R.id.rv_themes);
		// The second theme row carries theme id 2.
		Intent theme = started(() -> themes.getChildAt(1).performClick());
		assertEquals(ThemeActivity.class.getName(), target(theme));
		assertEquals("2", theme.getStringExtra("theme_id"));

		// The first hot good is item 1001.
		Intent hotGood = started(() -> hot(home).getChildAt(0).performClick());
		assertEquals("1001", hotGood.getStringExtra("item_id"));

		Intent spree = started(() -> home.findViewById(R.id.ll_shopping_spree_title).performClick());
		assertEquals(ShopSpreeActivity.class.getName(), target(spree));
		// The spree screen is given the four sale goods in its Intent as a serializable list.
		assertEquals(4, ((List<?>) spree.getSerializableExtra("goods_list")).size());

		Intent promotion = started(() -> home.findViewById(R.id.btn_promotion).performClick());
		assertEquals(ShowWebActivity.class.getName(), target(promotion));
		assertEquals("优惠促销", promotion.getStringExtra("title"));

		// The VIP privilege entry opens without a login.
		assertEquals(VipPrivilegeActivity.class.getName(),
				target(started(() -> home.findViewById(R.id.btn_vip_Privilege).performClick())));
		// logged out: the member shortcuts ask for the login
		assertEquals(LoginActivity.class.getName(), target(started(() -> home.findViewById(R.id.btn_topic).performClick())));
		assertEquals(LoginActivity.class.getName(),
				target(started(() -> home.findViewById(R.id.btn_point_rewards).performClick())));
	}

	@Test
	public void memberPrivilegesShowTheRightsOfTheUsersLevel() {
		// The seed member is logged in before the screen is built, so the member data is fetched
		// with it.
		TestSupport.logIn("13800000001", "123456");
		MallMainActivity home = openHome();
		// integral_des stays empty until the member data arrives.
		waitUntil(() -> text(home, R.id.integral_des).length() > 0, 10000);
		assertEquals("你是白金会员,尊享以下特权：", text(home, R.id.integral_des));
		// The member's level is stored in preferences under cur_level as the string "8".
		assertEquals("8", SPUtils.getStringData(home, "cur_level", ""));

		View panel = home.findViewById(R.id.layout_vip_privilege);
		RecyclerView rights = (RecyclerView) home.findViewById(R.id.rv_vip_privilege);
		// When logged in, the first tap on btn_topic opens the rights panel instead of the login
		// screen.
		home.findViewById(R.id.btn_topic).performClick();
		waitUntil(() -> panel.getVisibility() == View.VISIBLE, 10000);
		// seed: three of the rights are level 8's
		assertEquals(3, rights.getAdapter().getItemCount());
		// Three of the seed's rights belong to level 8, and one of them is the parking right.
		assertTrue(texts(panel).contains("免费停车"));

		// Further taps on the same button hide and show the panel in turn.
		home.findViewById(R.id.btn_topic).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		home.findViewById(R.id.btn_topic).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void privilegeCacheIsReplacedOnlyWhenTheServersVersionChanges() throws Exception {
		TestSupport.logIn("13800000001", "123456");
		// The first fetch stores server version 3 and 19 rights rows.
		fetchRights();
		assertEquals("3:19", cache());

		// same version: the stored rights stay
		Object items = serverJson("rights", "Items");
		// An item is removed from the server's list while Ver stays the same; the stored count
		// stays 19 even though the server now lists 18.
		Home.call(items, "remove", int.class, 0);
		fetchRights();
		assertEquals("3:19", cache());

		// Raising Ver to 4 makes the next fetch replace the stored rows, which leaves 18.
		serverSet(serverJson("rights"), "Ver", "4");
		fetchRights();
		assertEquals("4:18", cache());
	}

	/**
	 * Opens a new home screen and its rights panel, then waits until the panel shows; cache() is
	 * read only after this returns.
	 */
	private static void fetchRights() {
		MallMainActivity home = openHome();
		waitUntil(() -> text(home, R.id.integral_des).length() > 0, 10000);
		home.findViewById(R.id.btn_topic).performClick();
		waitUntil(() -> home.findViewById(R.id.layout_vip_privilege).getVisibility() == View.VISIBLE, 10000);
	}

	/** The privilege cache: "version:rows". */
	private static String cache() {
		// The cache is read through its own helper from the database named notes-db.
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(org.robolectric.RuntimeEnvironment.getApplication(), "notes-db", null)
				.getReadableDatabase();
		DaoSession session = new DaoMaster(db).newSession();
		// Only the first UserVersion row is read, so an empty version table makes get(0) throw.
		return session.getUserVersionDao().loadAll().get(0).getVer() + ":" + session.getUserPrivilegeDao().count();
	}

	@Test
	public void scanToPayShowsTheMemberCardAsQRCode() {
		TestSupport.logIn("13800000001", "123456");
		MallMainActivity home = openHome();
		// the points panel comes first while it is wanted; its tap opens the points feedback
		View points = home.findViewById(R.id.home_integral);
		waitUntil(() -> points.getVisibility() == View.VISIBLE, 10000);
		assertEquals("126.35", text(home, R.id.tv_integral));
		assertEquals("5.2500%", text(home, R.id.tv_feedback));
		// Tapping the panel opens the points feedback screen.
		assertEquals(PointFeedBackActivity.class.getName(), target(started(points::performClick)));
		// In this state btn_point_rewards hides the panel and stores false under home_integral.
		home.findViewById(R.id.btn_point_rewards).performClick();
		assertEquals(View.GONE, points.getVisibility());
		assertFalse(SPUtils.getBooleanData(home, "home_integral", true));

		// once put away, the button shows the member's code
		MallMainActivity again = openHome();
		// With home_integral false, the same button now opens the member QR code screen.
		Intent qr = started(() -> again.findViewById(R.id.btn_point_rewards).performClick());
		assertEquals(MemberQRCodeActivity.class.getName(), target(qr));
		// The QR screen is built from the captured Intent, so its card number and code image can
		// be checked.
		MemberQRCodeActivity code = Robolectric.buildActivity(MemberQRCodeActivity.class, qr).setup().get();
		assertEquals("NO.6200000000010001", ((TextView) code.findViewById(R.id.member_qrcode_no_tv)).getText().toString());
		// A non-null drawable shows that the code image was made.
		assertNotNull(((ImageView) code.findViewById(R.id.member_qrcode_iv)).getDrawable());
	}

	@Test
	public void scanToPayAfterALoginFromAnotherTabOpensTheMemberCode() {
		MallMainActivity home = openHome();
		// The login happens after the home tab was built, so the tab itself has not been rebuilt
		// for it.
		TestSupport.logIn("13800000001", "123456");
		// the points tab reads the login; the home tab comes back as it was built
		home.findViewById(R.id.rb_mall_recharge).performClick();
		home.findViewById(R.id.rb_mall_main).performClick();
		Intent qr = started(() -> home.findViewById(R.id.btn_point_rewards).performClick());
		assertEquals(MemberQRCodeActivity.class.getName(), target(qr));
	}

	@Test
	public void firstStartShowsTheGradeThenTheMemberCardOnce() {
		TestSupport.logIn("13800000001", "123456");
		MallMainActivity home = openHome();
		// On a logged-in member's first start, the latest dialog is the grade dialog.
		Dialog grade = ShadowDialog.getLatestDialog();
		assertTrue(grade instanceof VipGetDialog);
		assertTrue(grade.isShowing());
		assertEquals("你已经成为白金会员", ((TextView) grade.findViewById(R.id.tv)).getText().toString());

		// Confirming the grade dialog lets it close; 2 s of looper time is enough for the card
		// dialog to follow.
		grade.findViewById(R.id.bt_ensure).performClick();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(grade.isShowing());
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card instanceof GuidanceDialog);
		assertTrue(card.isShowing());
		assertEquals("NO.6200000000010001", ((TextView) card.findViewById(R.id.member_card_no)).getText().toString());
		// The flag stored under the member's phone number turns false once the card has been
		// shown.
		assertFalse(SPUtils.getBooleanData(home, "13800000001", true));
		// the card turns, shrinks away and the dialog closes itself
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		// After 5 more seconds the card shows its back side and the dialog has closed itself.
		assertEquals(View.VISIBLE, card.findViewById(R.id.ewallet_cardno_barkground).getVisibility());
		assertFalse(card.isShowing());

		// not again for this member
		openHome();
		assertTrue(ShadowDialog.getLatestDialog() == card);
	}
}
