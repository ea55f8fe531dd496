/*
 * These Robolectric tests cover the screens that the wallet menu and the account pages open: daily
 * check-in rewards, the top-up order, account management with its points-to-money toggle, swiping
 * a bank card away, mall navigation, transfer details and the web page screen. Each test starts
 * from TestSupport.reset and most log in a seed member first. A test then builds the activity,
 * waits for its server-driven content, and checks views, toasts, dialogs and the Intents it
 * starts. Writes to the server are confirmed by searching the JSON that TestSupport.server
 * returns.
 */
package cn.obraro.mobile.sswt.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.bank.activity.MyBankActivity;
import cn.obraro.mobile.sswt.mall.fragment.RechargeAccountFragment;
import cn.obraro.mobile.sswt.ui.home.activity.DaiFuDetailsOutActivtiy;
import cn.obraro.mobile.sswt.ui.home.activity.FortunePlazaInActivtiy;
import cn.obraro.mobile.sswt.ui.home.activity.MainNewAccountActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MainRegistGiftActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MallDescriptionActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MallNavigationActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.ui.home.view.SwipeLayout;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.home.Home.started;
import static cn.obraro.mobile.sswt.home.Home.target;
import static cn.obraro.mobile.sswt.home.Home.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the wallet menu and the accounts open: top-up, check-in, account, bank cards, malls, web pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	@Before
	public void setUp() {
		// Clears what the previous test left, so that check-in days and stored orders start from
		// the seed.
		TestSupport.reset();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void checkInCountsTheDaysAndGivesEachRewardOnce() {
		TestSupport.logIn("13800000001", "123456");
		// The seed member has checked in on the two days before today, so this visit makes three
		// days in a row.
		MainRegistGiftActivity gift = Robolectric.buildActivity(MainRegistGiftActivity.class).setup().get();
		GridView grid = (GridView) gift.findViewById(R.id.regist_gift_gridview);
		// The reward grid is ready once it holds its three rewards.
		waitUntil(() -> grid.getAdapter().getCount() == 3, 10000);
		// seed: checked in the two days before; today makes three in a row
		assertEquals("3", text(gift, R.id.login_info_tv1));
		// The month figure depends on the date the test runs, because only days in the current
		// month count. On the 2nd of a month, today and yesterday count but two days ago does not,
		// so the expected value is 2.
		LocalDate today = LocalDate.now();
		int month = 0;
		for (int back = 0; back < 3; back++) {
			month += today.minusDays(back).getMonth() == today.getMonth() ? 1 : 0;
		}
		assertEquals(String.valueOf(month), text(gift, R.id.login_info_tv2));
		assertEquals("3", text(gift, R.id.login_info_tv3));
		// the three-day reward comes now, the seven-day one later, the first-login one was had before
		assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
		// The reward dialog is the second fragment that the fragment manager holds.
		DialogFragment shown = (DialogFragment) gift.getSupportFragmentManager().getFragments().get(1);
		assertEquals("连续登录3天获得双倍积分3天",
				((TextView) shown.getDialog().findViewById(R.id.gift_msg_tv)).getText().toString());
		// Closing the dialog marks the three-day reward as taken, so its icon in grid row 1 shows.
		shown.getDialog().findViewById(R.id.gift_cancel_tv).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.is_got_iv).getVisibility());

		// a second visit the same day: nothing new
		ShadowToast.reset();
		MainRegistGiftActivity again = Robolectric.buildActivity(MainRegistGiftActivity.class).setup().get();
		GridView grid2 = (GridView) again.findViewById(R.id.regist_gift_gridview);
		waitUntil(() -> grid2.getAdapter().getCount() == 3, 10000);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getTextOfLatestToast());
		// A single fragment means no reward dialog was added on the second visit.
		assertEquals(1, again.getSupportFragmentManager().getFragments().size());
		// The first two rewards are marked as taken and the seven-day one is not.
		assertEquals(View.VISIBLE, grid2.getChildAt(0).findViewById(R.id.is_got_iv).getVisibility());
		assertEquals(View.VISIBLE, grid2.getChildAt(1).findViewById(R.id.is_got_iv).getVisibility());
		assertEquals(View.INVISIBLE, grid2.getChildAt(2).findViewById(R.id.is_got_iv).getVisibility());
		again.findViewById(R.id.titlebar_back_iv).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void leavingTheCheckInBeforeItsAnswerIsNoCrash() throws Exception {
		TestSupport.logIn("13800000001", "123456");
		ShadowToast.reset();
		ActivityController<MainRegistGiftActivity> gift;
		// The screen is built and destroyed while the server lock is held, so the check-in answer
		// arrives only after the screen has gone.
		synchronized (TestSupport.serverLock()) {
			gift = Robolectric.buildActivity(MainRegistGiftActivity.class).setup();
			gift.get().finish();
			gift.pause().stop().destroy();
		}
		// the answer comes to the screen that has gone
		waitUntil(() -> !Home.threadRuns("RegistGiftFragment"), 10000);
		// Runs whatever the late answer posted to the main looper; no toast appears for the gone
		// screen.
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewMembersFirstCheckInGivesTheFirstLoginPoints() {
		// The second seed member has no check-in yet, so the first-login reward is shown and the
		// day count is 1.
		TestSupport.logIn("13800000002", "12345678");
		MainRegistGiftActivity gift = Robolectric.buildActivity(MainRegistGiftActivity.class).setup().get();
		// A second fragment appears once the reward dialog has been added.
		waitUntil(() -> gift.getSupportFragmentManager().getFragments().size() == 2, 10000);
		DialogFragment shown = (DialogFragment) gift.getSupportFragmentManager().getFragments().get(1);
		assertEquals("首次登录获得100积分", ((TextView) shown.getDialog().findViewById(R.id.gift_msg_tv)).getText().toString());
		assertEquals("1", text(gift, R.id.login_info_tv1));
	}

	@Test
	public void topUpMakesAnOrderAndHandsItToUnionPay() {
		TestSupport.logIn("13800000001", "123456");
		FortunePlazaInActivtiy in = Robolectric.buildActivity(FortunePlazaInActivtiy.class).setup().get();
		assertEquals("转入", text(in, R.id.titlebar_title_tv));
		EditText amount = (EditText) in.findViewById(R.id.activity_fortune_plaza_in_ed);
		// Submitting with no amount shows a toast asking for one.
		in.findViewById(R.id.activity_fortune_plaza_in_btn).performClick();
		assertEquals("请输入转入金额", ShadowToast.getTextOfLatestToast());

		// at most two decimals, no leading zero
		amount.setText("12.345");
		// The input filter cuts anything past two decimals: 12.345 becomes 12.34.
		assertEquals("12.34", amount.getText().toString());
		amount.setText("0123");
		// A leading zero blocks further digits, so typing 0123 keeps only "0".
		assertEquals("0", amount.getText().toString());
		amount.setText(".");
		// A lone point becomes "0.".
		assertEquals("0.", amount.getText().toString());

		// 50.5 is a valid amount, so submitting it creates an order on the server.
		amount.setText("50.5");
		in.findViewById(R.id.activity_fortune_plaza_in_btn).performClick();
		// UnionPay's stand-in never pays: the user left the payment
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "用户取消了支付".equals(
				String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())), 10000);
		// The order is read back from the server's home JSON.
		String orders = TestSupport.server("json", "home");
		// The order stores the amount with two decimals, 50.50, and paid 0 because the payment was
		// cancelled.
		assertTrue(orders.contains("\"user_id\":\"10001\",\"amount\":\"50.50\",\"paid\":\"0\""));

		// The phone button starts ACTION_VIEW with a tel: URI.
		Intent call = started(() -> in.findViewById(R.id.phone2mall).performClick());
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:000-00000000", call.getDataString());
	}

	@Test
	public void accountManagementTogglesTheConversionAndBackLeaves() {
		TestSupport.logIn("13800000001", "123456");
		MainNewAccountActivity account = Robolectric.buildActivity(MainNewAccountActivity.class).setup().get();
		assertEquals("账户管理", text(account, R.id.titlebar_title_tv));
		// Account management opens on the top-up account fragment.
		Fragment shown = account.getSupportFragmentManager().findFragmentById(R.id.main_account_content_layout);
		assertTrue(shown instanceof RechargeAccountFragment);
		// The balance starts as 1200.00 points.
		waitUntil(() -> text(account, R.id.rechargeScore).equals("1200.00"), 10000);
		View toggle = account.findViewById(R.id.titlebar_right_tv);
		// The toggle starts with the off picture.
		assertEquals(R.drawable.i_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
		toggle.performClick();
		assertEquals(R.drawable.i_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
		// The toggle's state is stored under convert in the "sample" preferences. When it is on,
		// 1200 points at 200 points a yuan read 6.00.
		assertTrue(account.getSharedPreferences("sample", Context.MODE_PRIVATE).getBoolean("convert", false));
		// the points shown as money (200 points a yuan)
		assertEquals("6.00", text(account, R.id.rechargeScore));

		// Back finishes the screen.
		account.onBackPressed();
		assertTrue(account.isFinishing());
	}

	@Test
	public void aSwipedBankCardIsDeletedOnTheServer() {
		TestSupport.logIn("13800000001", "123456");
		MyBankActivity bank = Robolectric.buildActivity(MyBankActivity.class).setup().get();
		ListView cards = (ListView) bank.findViewById(android.R.id.list);
		// The seed member has two bank cards.
		waitUntil(() -> cards.getAdapter() != null && cards.getChildCount() == 2, 10000);
		SwipeLayout row = (SwipeLayout) cards.getChildAt(0);

		// The swipe starts 20 px from the row's right edge and moves left in 20 px steps. The
		// moves go from w - 40 down to w - 280, and the finger lifts at w - 300.
		int w = row.getWidth();
		long t = android.os.SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 20, 20, 0));
		for (int x = w - 40; x > w - 300; x -= 20) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 20, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, w - 300, 20, 0));
		// One second of looper time lets the row settle into its open state.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The open row shows its delete button.
		assertEquals(SwipeLayout.Status.Open, row.getCurrentStatus());

		row.findViewById(R.id.bt_delete).performClick();
		// The delete call is asynchronous, so the test waits until one card is left.
		waitUntil(() -> cards.getAdapter().getCount() == 1, 10000);
		// Card 1 no longer appears in the server's orders JSON.
		assertFalse(TestSupport.server("json", "orders").contains("\"card_id\":\"1\","));
	}

	@Test
	public void mallNavigationLeadsToTheMallsDetails() {
		// Mall 1001 exists in the seed.
		Intent guide = new Intent().putExtra("mallId", "1001");
		MallNavigationActivity nav = Robolectric.buildActivity(MallNavigationActivity.class, guide).setup().get();
		assertEquals("舞台导航", text(nav, R.id.titlebar_title_tv));
		// The detail button passes the mall on to the description screen.
		Intent details = started(() -> nav.findViewById(R.id.mall_navigation_detail_btn).performClick());
		assertEquals(MallDescriptionActivity.class.getName(), target(details));
		MallDescriptionActivity mall = Robolectric.buildActivity(MallDescriptionActivity.class, details).setup().get();
		assertEquals("商家详情", text(mall, R.id.titlebar_title_tv));
		assertEquals("时尚舞台旗舰商圈，集购物、餐饮、娱乐于一体。", text(mall, R.id.mall_detail_tv));

		// no mall stored under the id
		MallNavigationActivity none = Robolectric.buildActivity(MallNavigationActivity.class,
				new Intent().putExtra("mallId", "")).setup().get();
		// With an empty id no mall is found, so the detail button is hidden.
		assertEquals(View.GONE, none.findViewById(R.id.mall_navigation_detail_btn).getVisibility());
	}

	@Test
	public void transferDetailsShowThePointsAsMoney() {
		Intent out = new Intent().putExtra("outPoint", "20050").putExtra("bankname", "中国工商银行")
				.putExtra("cardno", "6222020200112233445").putExtra("receive", "张三");
		DaiFuDetailsOutActivtiy details = Robolectric.buildActivity(DaiFuDetailsOutActivtiy.class, out).setup().get();
		// 20050 points at 200 points a yuan give 100.25.
		assertEquals("¥100.25", text(details, R.id.daifu_details_out_money_tv));
		assertTrue(texts(details.getWindow().getDecorView()).contains("中国工商银行"));
		assertTrue(texts(details.getWindow().getDecorView()).contains("转出详情"));
	}

	@Test
	public void webPageLoadsItsAddressAndAnEmptyOneShowsNothing() {
		Intent page = new Intent().putExtra("url", "http://app.mall-service.example:8002/hyhk.html").putExtra("title", "会员回馈");
		ShowWebActivity web = Robolectric.buildActivity(ShowWebActivity.class, page).setup().get();
		assertEquals("会员回馈", text(web, R.id.titlebar_title_tv));
		WebView view = (WebView) web.findViewById(R.id.show_web_webview);
		// The WebView is given the address from the Intent.
		assertEquals("http://app.mall-service.example:8002/hyhk.html", shadowOf(view).getLastLoadedUrl());

		ShowWebActivity empty = Robolectric.buildActivity(ShowWebActivity.class,
				new Intent().putExtra("url", "").putExtra("title", "网页")).setup().get();
		// An empty address is never loaded, so no URL is recorded.
		assertNull(shadowOf((WebView) empty.findViewById(R.id.show_web_webview)).getLastLoadedUrl());
		// The title bar's back button finishes the screen.
		empty.findViewById(R.id.titlebar_back_iv).performClick();
		assertTrue(empty.isFinishing());
	}
}
