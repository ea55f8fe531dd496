/*
 * These Robolectric tests check the e-wallet screen (MainActivity with its member card, the card's
 * flip and its menu), the news tab of MallMainActivity, and the themed events screen. openWallet
 * logs in the seed member, builds the wallet and advances the main looper in 200 ms steps until
 * the card number and its QR image are filled. Taps go through Home.clickLater or performClick.
 * The screen that a tap opens is captured with Home.started and named with Home.target.
 * Home.threadRuns tells whether a named fetching thread is still running.
 */
package cn.obraro.mobile.sswt.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.obraro.mobile.sswt.MainActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.bank.activity.MyBankActivity;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.mall.activity.ShopSpreeActivity;
import cn.obraro.mobile.sswt.mall.activity.VipPrivilegeActivity;
import cn.obraro.mobile.sswt.setting.activity.SettingActivity;
import cn.obraro.mobile.sswt.ui.home.activity.InformationActivtiy;
import cn.obraro.mobile.sswt.ui.home.activity.MainNewAccountActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MainRegistGiftActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MallNavigationActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MemberCharterActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.ui.home.fragment.FragmentMainInformation;
import cn.obraro.mobile.sswt.ui.home.fragment.MarketEventsActivity;
import cn.obraro.mobile.sswt.ui.home.modelView.ModelListView;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.home.Home.clickLater;
import static cn.obraro.mobile.sswt.home.Home.started;
import static cn.obraro.mobile.sswt.home.Home.target;
import static cn.obraro.mobile.sswt.home.Home.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-wallet (MainActivity with its card and menu), the news tab and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeWalletTest {

	@Before
	public void setUp() throws Exception {
		// Clears what the previous test left before each test runs.
		TestSupport.reset();
	}

	/**
	 * Returns the wallet only after its card number and QR image are filled, for the seed member.
	 */
	private static MainActivity openWallet() {
		TestSupport.logIn("13800000001", "123456");
		MainActivity wallet = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the card is filled 200 ms after the wallet tab comes, its QR code a moment later
		waitUntil(() -> {
			// Each poll moves main-looper time forward by 200 ms, so the delayed filling of the
			// card can run.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			// The card views can be missing before the wallet tab has been added, so their
			// presence is checked first.
			return wallet.findViewById(R.id.member_card_no) != null && text(wallet, R.id.member_card_no).length() > 0
					&& ((ImageView) wallet.findViewById(R.id.code_image_2)).getDrawable() != null;
		}, 15000);
		return wallet;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void walletLogsInAgainAndShowsTheMemberCardThatFlips() {
		MainActivity wallet = openWallet();
		// The wallet tab shows the title bar.
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.title_bar).getVisibility());
		assertEquals("电子卡包", text(wallet, R.id.titlebar_title_tv));
		assertEquals("NO.6200000000010001", text(wallet, R.id.member_card_no));
		assertEquals("张三", text(wallet, R.id.member_card_name));
		assertEquals("白金会员", text(wallet, R.id.vip_grade));

		// Tapping the front starts the flip; two seconds of looper time let it finish.
		wallet.findViewById(R.id.ewallet_cardno_front).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.ewallet_cardno_barkground).getVisibility());
		assertEquals(View.GONE, wallet.findViewById(R.id.ewallet_cardno_front).getVisibility());
		// Only the back of the card shows the registration time.
		assertEquals("注册时间:2016-03-08 10:20:30", text(wallet, R.id.member_card_createtime_text));
		// Tapping the back turns the card to its front again.
		clickLater(wallet.findViewById(R.id.ewallet_cardno_barkground));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.ewallet_cardno_front).getVisibility());
		// The static isTurnOverCard flag is true after the card has turned back.
		assertTrue(MainActivity.isTurnOverCard);

		// the title's home icon goes back to the mall
		wallet.findViewById(R.id.titlebar_right_tv).performClick();
		// The home icon sets result code 302 and finishes the wallet.
		assertEquals(302, shadowOf(wallet).getResultCode());
		assertTrue(wallet.isFinishing());
	}

	@Test
	public void walletMenuOpensEachScreen() {
		MainActivity wallet = openWallet();
		// Each menu entry id is paired with the class of the screen it must open.
		Object[][] entries = {
				{R.id.ewalletlay_vip, VipPrivilegeActivity.class},
				{R.id.ewalletlay1_1, MemberCharterActivity.class},
				{R.id.ewalletlay1_2, MainNewAccountActivity.class},
				{R.id.ewalletlay1_3, ShowWebActivity.class},
				{R.id.ewalletlay1_4, MarketEventsActivity.class},
				{R.id.ewalletlay2_2, MainRegistGiftActivity.class},
				{R.id.ewalletlay2_3, MyBankActivity.class},
				{R.id.ewalletlay3_2, InformationActivtiy.class},
				{R.id.ewalletlay3_3, SettingActivity.class}};
		// Each entry is tapped once, and the started Intent must name the paired class.
		for (Object[] e : entries) {
			Intent opened = started(() -> clickLater(wallet.findViewById((Integer) e[0])));
			assertEquals(((Class<?>) e[1]).getName(), target(opened));
		}

		// the default mall of the imported ones
		Intent guide = started(() -> clickLater(wallet.findViewById(R.id.ewalletlay3_1)));
		// The navigation entry passes mall 1001 as mallId.
		assertEquals(MallNavigationActivity.class.getName(), target(guide));
		assertEquals("1001", guide.getStringExtra("mallId"));

		Intent service = started(() -> clickLater(wallet.findViewById(R.id.ewalletlay3_4)));
		// The service entry opens a web page whose link ends with the member's name,
		// percent-encoded, and the member's id.
		assertEquals("客服", service.getStringExtra("title"));
		// the name goes into the link encoded
		assertTrue(service.getStringExtra("url").endsWith("&AppUserName=%E5%BC%A0%E4%B8%89&AppUserID=10001"));

		// the limited sale asks the server for its goods first
		Intent[] spree = {started(() -> clickLater(wallet.findViewById(R.id.ewalletlay2_1)))};
		// The spree screen starts only after the server answers, so the test polls
		// getNextStartedActivity. The one-element array lets the lambda keep the Intent it finds.
		waitUntil(() -> (spree[0] = shadowOf(wallet).getNextStartedActivity()) != null, 10000);
		assertEquals(ShopSpreeActivity.class.getName(), target(spree[0]));
		assertEquals(4, ((List<?>) spree[0].getSerializableExtra("goods_list")).size());
	}

	@Test
	public void newsTabShowsTheMemberHeaderAndTheAdSections() {
		TestSupport.logIn("13800000001", "123456");
		// The logged-in member's news tab is opened by its radio button.
		MallMainActivity mall = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		((RadioButton) mall.findViewById(R.id.rb_mall_middle)).performClick();
		// The tab is ready once four sections have been added.
		waitUntil(() -> mall.findViewById(R.id.main_home_contentlist_layout) != null
				&& ((LinearLayout) mall.findViewById(R.id.main_home_contentlist_layout)).getChildCount() == 4, 15000);
		LinearLayout sections = (LinearLayout) mall.findViewById(R.id.main_home_contentlist_layout);
		assertEquals("张三", text(mall, R.id.titlebar_home_name_textview));
		// The balance is filled by a later answer, so the test waits for 1500.00.
		waitUntil(() -> text(mall, R.id.titlebar_substore_textview).equals("1500.00"), 10000);
		// When logged in, the middle tab bar is hidden.
		assertEquals(View.GONE, mall.findViewById(R.id.fragment_main_info_midTabbar).getVisibility());
		List<String> shown = texts(sections);
		assertTrue(shown.contains("会员活动"));
		assertTrue(shown.contains("商城推荐"));
		// Section 1 is the member activities list, which holds two entries.
		ListView members = (ModelListView) sections.getChildAt(1);
		assertEquals(2, members.getAdapter().getCount());
		// the fetching thread has ended
		waitUntil(() -> !Home.threadRuns("FragmentMainInformation"), 5000);

		// the ads' pictures fill the screen's width
		waitUntil(() -> ((ImageView) members.getChildAt(0).findViewById(R.id.model_list_big_img))
				.getDrawable() instanceof BitmapDrawable, 10000);
		// The ad's picture is scaled to the full screen width in pixels.
		BitmapDrawable ad = (BitmapDrawable) ((ImageView) members.getChildAt(0).findViewById(R.id.model_list_big_img)).getDrawable();
		assertEquals(mall.getResources().getDisplayMetrics().widthPixels, ad.getBitmap().getWidth());

		// Tapping the ad opens its web page with that address and title.
		Intent web = started(() -> clickLater(members.getChildAt(0).findViewById(R.id.model_list_big_img)));
		assertEquals(ShowWebActivity.class.getName(), target(web));
		assertEquals("http://app.mall-service.example:8002/hyhk.html", web.getStringExtra("url"));
		assertEquals("会员回馈", web.getStringExtra("title"));

		Intent info = started(() -> clickLater(mall.findViewById(R.id.main_home_login_img)));
		assertEquals(InformationActivtiy.class.getName(), target(info));
		// The information screen is built from the captured Intent so that its texts can be read.
		InformationActivtiy person = Robolectric.buildActivity(InformationActivtiy.class, info).setup().get();
		List<String> facts = texts(person.getWindow().getDecorView());
		for (String s : new String[] {"个人信息", "张三", "1990-05-01", "13800000001", "白金会员", "6200000000010001"}) {
			// Each expected fact is checked on its own, and a failure names it.
			assertTrue(s, facts.contains(s));
		}
	}

	@Test
	public void loggedOutNewsTabOffersTheLoginAndTheShop() {
		// No login is made, so the news tab shows its logged-out state.
		MallMainActivity mall = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		((RadioButton) mall.findViewById(R.id.rb_mall_middle)).performClick();
		waitUntil(() -> mall.findViewById(R.id.titlebar_home_name_textview) != null, 10000);
		assertEquals("立 即 登 录", text(mall, R.id.titlebar_home_name_textview));
		// When logged out, the middle tab bar is visible.
		assertEquals(View.VISIBLE, mall.findViewById(R.id.fragment_main_info_midTabbar).getVisibility());
		// The login image and the mine layout both lead to the login screen.
		assertEquals(LoginActivity.class.getName(),
				target(started(() -> clickLater(mall.findViewById(R.id.main_home_login_img)))));
		assertEquals(LoginActivity.class.getName(),
				target(started(() -> clickLater(mall.findViewById(R.id.fragment_main_info_mineLayout)))));
		// The shop entry opens MallMainActivity with tag "home".
		Intent shop = started(() -> clickLater(mall.findViewById(R.id.fragment_main_info_shoppingLayout)));
		assertEquals(MallMainActivity.class.getName(), target(shop));
		assertEquals("home", shop.getStringExtra("tag"));
	}

	@Test
	public void themedEventsListTheAdSectionsAndGoBack() {
		// The events screen needs no login.
		MarketEventsActivity events = Robolectric.buildActivity(MarketEventsActivity.class).setup().get();
		LinearLayout sections = (LinearLayout) events.findViewById(R.id.main_home_contentlist_layout);
		// The screen is ready once four ad sections have been added.
		waitUntil(() -> sections.getChildCount() == 4, 15000);
		assertEquals("专题活动", text(events, R.id.titlebar_title_tv));
		assertTrue(texts(sections).contains("商城推荐"));
		// The test waits until the events fetching thread has ended before it leaves the screen.
		waitUntil(() -> !Home.threadRuns("MarketEventsActivity"), 5000);
		events.findViewById(R.id.titlebar_back_iv).performClick();
		assertTrue(events.isFinishing());
	}

	@Test
	public void walletTabsSwitchBetweenNewsAndCard() {
		MainActivity wallet = openWallet();
		// The first header entry switches the wallet to the news fragment.
		clickLater(wallet.findViewById(R.id.main_home_linearlayout_tv1));
		waitUntil(() -> wallet.getSupportFragmentManager().getFragments().get(0) instanceof FragmentMainInformation, 10000);
		// The news tab hides the title bar.
		assertEquals(View.GONE, wallet.findViewById(R.id.title_bar).getVisibility());
		// the news header's wallet entry comes back to the card
		wallet.findViewById(R.id.main_home_linearlayout_tv2).performClick();
		// The card view is back once member_card_no can be found again.
		waitUntil(() -> wallet.findViewById(R.id.member_card_no) != null, 10000);
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.title_bar).getVisibility());
		// the tabs are no steps to go back through
		wallet.onBackPressed();
		// A single back press finishes the wallet, so switching tabs added no steps to go back
		// through.
		assertTrue(wallet.isFinishing());
	}
}
