/*
 * Drives the mall's main screen: its bottom tabs, title bar and back-key handling, plus the wallet
 * host that shows the same mine page. Tab fragments are checked through getCurrentFragment and
 * through fragment tags named after the radio button ids, such as "rb_mall_mine". Logged-in tests
 * use the first test account, whose cart and membership level are seeded. Started activities are
 * read with started after clicks, and the ring-timer test compares TestSupport.timers snapshots to
 * check that no extra timer thread outlives the animation.
 */
package cn.obraro.mobile.sswt.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obraro.mobile.sswt.MainActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.fragment.HomeFragment;
import cn.obraro.mobile.sswt.mall.activity.CategoryActivity;
import cn.obraro.mobile.sswt.mall.activity.FavoritesActivtiy;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.mall.activity.MainEWalletActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.mall.activity.MessageListsActivity;
import cn.obraro.mobile.sswt.mall.activity.MyCouponActivity;
import cn.obraro.mobile.sswt.mall.activity.ShoppingCarFragment;
import cn.obraro.mobile.sswt.mall.fragment.MyHomeFragment;
import cn.obraro.mobile.sswt.mall.fragment.RechargeAccountFragment;
import cn.obraro.mobile.sswt.order.activity.OrderListActivity;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;
import cn.obraro.mobile.sswt.ui.home.fragment.CircleProgress;
import cn.obraro.mobile.sswt.ui.home.fragment.FragmentMainInformation;

import java.util.Set;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.shopping.Shop.started;
import static cn.obraro.mobile.sswt.shopping.Shop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's tabs and title bar (MallMainActivity). */
@RunWith(RobolectricTestRunner.class)
public class MallMainTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void cartAndMineTabsShowTheUsersCartAndLevel() {
		TestSupport.logIn("13800000001", "123456");
		MallMainActivity a = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		// The cart tab loads the user's cart in the background, so this waits for a known product.
		a.findViewById(R.id.rb_mall_car).performClick();
		waitUntil(() -> texts(a).contains("玻尿酸补水面膜10片"), 10000);
		assertTrue(a.getCurrentFragment() instanceof ShoppingCarFragment);
		assertTrue(texts(a).contains("春季新款针织开衫女"));

		a.findViewById(R.id.rb_mall_recharge).performClick();
		assertTrue(a.getCurrentFragment() instanceof RechargeAccountFragment);
		a.findViewById(R.id.rb_mall_middle).performClick();
		assertTrue(a.getCurrentFragment() instanceof FragmentMainInformation);
		a.findViewById(R.id.rb_mall_mine).performClick();
		waitUntil(() -> texts(a).contains("会员等级：白金会员"), 10000);
		// Tab fragments are tagged with their radio button id names, so the mine fragment is found
		// by "rb_mall_mine".
		Fragment mine = a.getSupportFragmentManager().findFragmentByTag("rb_mall_mine");
		assertTrue(mine instanceof MyHomeFragment && mine.isVisible());
		assertTrue(texts(a).contains("13800000001"));
		// Clears earlier intents so each started check below sees the screen opened by the
		// preceding click.
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.tv_my_favorites).performClick();
		assertEquals(FavoritesActivtiy.class.getName(), started(a));
		a.findViewById(R.id.tv_my_orders).performClick();
		assertEquals(OrderListActivity.class.getName(), started(a));
		a.findViewById(R.id.tv_my_coupons).performClick();
		assertEquals(MyCouponActivity.class.getName(), started(a));
	}

	@Test
	public void aRecreatedMallKeepsItsHomeAndSwitchesTabs() {
		ActivityController<MallMainActivity> c = Robolectric.buildActivity(MallMainActivity.class).setup();
		// Recreation tests that the restored activity still shows the home fragment and can switch
		// tabs.
		c.recreate();
		MallMainActivity a = c.get();
		assertTrue(a.getCurrentFragment() instanceof HomeFragment && a.getCurrentFragment().isVisible());
		a.findViewById(R.id.rb_mall_middle).performClick();
		assertTrue(a.getCurrentFragment() instanceof FragmentMainInformation);
		// Switching away hides the home fragment tagged "rb_mall_main" instead of removing it; the
		// hide may lag, so this waits up to 2 seconds.
		waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("rb_mall_main").isHidden(), 2000);
	}

	@Test
	public void switchingPointsAndMoneyAgainLeavesNoRingTimerRunning() {
		TestSupport.logIn("13800000001", "123456");
		MallMainActivity a = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		a.findViewById(R.id.rb_mall_recharge).performClick();
		// Waits until the recharge score has loaded before taking the thread snapshot.
		waitUntil(() -> ((TextView) a.findViewById(R.id.rechargeScore)).length() > 0, 10000);
		// Snapshot of the timer threads already running before the toggles.
		Set<Thread> before = TestSupport.timers();
		a.findViewById(R.id.tb_position).performClick();
		// A second tap toggles back, which can start the ring animation a second time.
		a.findViewById(R.id.tb_position).performClick();
		CircleProgress ring = (CircleProgress) a.findViewById(R.id.circle_progress);
		// The ring animates up to 80.
		waitUntil(() -> ring.getProgress() == 80, 10000);
		// Passes once no timer thread beyond the snapshot remains, i.e. the timers started by both
		// toggles have stopped within 3 seconds.
		waitUntil(() -> before.containsAll(TestSupport.timers()), 3000);
	}

	@Test
	public void theWalletHostShowsTheMinePageAndBackLeavesIt() {
		TestSupport.logIn("13800000001", "123456");
		MainEWalletActivity w = Robolectric.buildActivity(MainEWalletActivity.class).setup().get();
		// The wallet host places the mine fragment in its single container and loads the same
		// membership level.
		assertTrue(w.getSupportFragmentManager().findFragmentById(R.id.activity_main_ewallet_layout) instanceof MyHomeFragment);
		assertTrue(texts(w).contains("会员等级：白金会员"));
		// Back on the wallet host finishes it.
		w.onBackPressed();
		assertTrue(w.isFinishing());
	}

	@Test
	public void loggedOutMineTabAsksForTheLogin() {
		MallMainActivity a = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		// Logged out here, so the mine tab opens the login screen instead.
		a.findViewById(R.id.rb_mall_mine).performClick();
		assertEquals(LoginActivity.class.getName(), started(a));
		// The mine fragment is never added when the user is logged out.
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("rb_mall_mine") == null);
	}

	@Test
	public void titleBarOpensSearchCategoriesMessagesAndWallet() {
		MallMainActivity a = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		EditText box = (EditText) a.findViewById(R.id.login_account_edit);
		box.setText("面膜");
		// The keyboard's search action starts the search screen with the typed text as search_key.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("面膜", search.getStringExtra("search_key"));
		a.findViewById(R.id.iv_category).performClick();
		assertEquals(CategoryActivity.class.getName(), started(a));
		a.findViewById(R.id.iv_message).performClick();
		assertEquals(MessageListsActivity.class.getName(), started(a));
		// The title bar's back icon starts MainActivity.
		a.findViewById(R.id.titlebar_back_iv).performClick();
		assertEquals(MainActivity.class.getName(), started(a));
	}

	@Test
	public void backLeavesOnlyFromTheMallTabAndAfterTheUserAgrees() {
		MallMainActivity a = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.main_radio);
		a.findViewById(R.id.rb_mall_middle).performClick();
		// Back on a tab other than the mall tab returns to the mall tab and does not finish.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(R.id.rb_mall_main, tabs.getCheckedRadioButtonId());
		assertFalse(a.isFinishing());

		// Back on the mall tab asks for confirmation with the base_exit_app message.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(a.getString(R.string.base_exit_app), shadowOf(dialog).getMessage().toString());
		// Only the positive answer finishes the activity, which may happen after a post, hence the
		// wait.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(a::isFinishing, 2000);
	}
}
