/*
 * Checks the VIP privileges screen and the upgrade-rules screen for a logged-in user. The level
 * page is found as a child fragment inside the fragment hosted in container_layout, and its grid
 * is read from that page's view. page and grid return null until both exist, so waitUntil can poll
 * on them. The level is set through SPUtils under "cur_level" before each activity is built. The
 * upgrade rules are seeded in SPUtils and in the "ver" preferences before the upgrade screen
 * opens, which is how the version caching is tested.
 */
package cn.obraro.mobile.sswt.messages;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.mall.activity.VipPrivilegeActivity;
import cn.obraro.mobile.sswt.mall.activity.VipUpgradeActivity;
import cn.obraro.mobile.sswt.mall.fragment.vip.BlackGoldVipFragment;
import cn.obraro.mobile.sswt.mall.fragment.vip.CustomVipFragment;
import cn.obraro.mobile.sswt.mall.fragment.vip.PlatinumSVipFragment;
import cn.obraro.mobile.sswt.mall.fragment.vip.PlatinumVipFragment;
import cn.obraro.mobile.sswt.mall.fragment.vip.StageVipFragment;
import cn.obraro.mobile.sswt.utils.SPUtils;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP privileges (VipPrivilegeActivity, one page per level) and the upgrade rules (VipUpgradeActivity). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.logIn("13800000001", "123456");
	}

	@Test
	public void privilegesOpenAtTheUsersLevelAndTheCardsSwitchTheGrid() {
		VipPrivilegeActivity vip = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
		waitUntil(() -> grid(vip) != null && grid(vip).getAdapter() != null, 10000);
		assertTrue(page(vip) instanceof BlackGoldVipFragment);
		assertTrue(((RadioButton) vip.findViewById(R.id.rb_vip_black_gold)).isChecked());
		assertEquals("我的特权3项", text(vip, R.id.tv_user_level));
		// Builds the grid's first cell directly from the adapter and reads its label.
		assertEquals("生日礼", ((TextView) grid(vip).getAdapter().getView(0, null, grid(vip)).findViewById(R.id.tv_vip1)).getText().toString());

		ViewGroup cards = vip.findViewById(R.id.card);
		// Each tap on the first card moves it on one turn. The privilege count stays at 3 after
		// the first tap and rises to 4 after the second.
		cards.getChildAt(0).performClick(); // first turn: 16
		assertEquals("我的特权3项", text(vip, R.id.tv_user_level));
		cards.getChildAt(0).performClick(); // second turn: 32
		assertEquals("我的特权4项", text(vip, R.id.tv_user_level));
	}

	@Test
	public void eachLevelOpensItsOwnPage() {
		// Level codes are paired with pages by index. levels[i] is the assertion message, so a
		// failure names the level.
		String[] levels = {"1", "2", "4", "40", "64"};
		Class<?>[] pages = {CustomVipFragment.class, PlatinumVipFragment.class, PlatinumSVipFragment.class,
				BlackGoldVipFragment.class, StageVipFragment.class};
		for (int i = 0; i < levels.length; i++) {
			// Written before each build because the screen chooses its page when it is created.
			SPUtils.saveString(RuntimeEnvironment.getApplication(), "cur_level", levels[i]);
			VipPrivilegeActivity vip = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
			waitUntil(() -> grid(vip) != null && grid(vip).getAdapter() != null, 10000);
			assertEquals(levels[i], pages[i], page(vip).getClass());
		}
		// Built with the last stored level ("64"). Tapping the platinum button must then switch
		// the page and show 2 privileges.
		VipPrivilegeActivity vip = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
		vip.findViewById(R.id.rb_vip_platinum).performClick();
		waitUntil(() -> page(vip) instanceof PlatinumVipFragment && grid(vip) != null && grid(vip).getAdapter() != null, 10000);
		assertEquals("我的特权2项", text(vip, R.id.tv_user_level));
	}

	@Test
	public void upgradeRulesAreCachedByVersion() {
		// a cached copy newer than the server's stays
		VipUpgradeActivity newer = openUpgrade("5");
		// A newer cached copy must not change, so there is nothing to poll for. The test waits a
		// fixed 1.5 seconds, inside a 5-second limit, and then checks that the cached 99-day rule
		// still shows.
		long until = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > until, 5000);
		assertTrue(text(newer, R.id.tv_vip1).contains("累计消费99天"));
		// an older one is replaced by the server's rules
		VipUpgradeActivity older = openUpgrade("1");
		waitUntil(() -> text(older, R.id.tv_vip1).contains("30天"), 10000);
		assertTrue(text(older, R.id.tv_vip1).contains("累计消费500元"));
		assertTrue(text(older, R.id.tv_vip2).contains("累计消费1000元"));
		assertTrue(text(older, R.id.tv_vip4).contains("90天"));
		assertTrue(text(older, R.id.tv_vip6).contains("100000元"));
		// Replacing the rules also stores the server's version, "2", under "ver".
		assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("ver", Context.MODE_PRIVATE).getString("ver", ""));
	}

	/** Caches rules of the given version, then opens them from the privileges' title bar. */
	private static VipUpgradeActivity openUpgrade(String cachedVer) {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the version is stored before the activity reads it.
		app.getSharedPreferences("ver", Context.MODE_PRIVATE).edit().putString("ver", cachedVer).commit();
		// The cached rules have seven items, and only the second has values: 99 days and 0.0.
		// tv_vip1 is checked for that 99-day rule.
		SPUtils.saveString(app, "VipUpgradeInfo", "{\"status\":\"1\",\"ver\":\"" + cachedVer + "\",\"Items\":[{},"
				+ "{\"ConsumeDayCount\":\"99\",\"ConsumeAmount\":\"0.0\"},{},{},{},{},{}]}");
		VipPrivilegeActivity vip = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
		vip.findViewById(R.id.titlebar_right_tv).performClick();
		// The title bar's right button opens the upgrade screen, taken here from the privileges
		// activity's queue of started intents.
		Intent next = shadowOf(vip).getNextStartedActivity();
		assertEquals(VipUpgradeActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(VipUpgradeActivity.class, next).setup().get();
	}

	private static Fragment page(VipPrivilegeActivity vip) {
		Fragment host = vip.getSupportFragmentManager().findFragmentById(R.id.container_layout);
		// Returns null if the host fragment is missing. Otherwise it looks up the level page in
		// the host's child fragment manager.
		return host == null ? null : host.getChildFragmentManager().findFragmentById(R.id.vip_level_container);
	}

	private static GridView grid(VipPrivilegeActivity vip) {
		Fragment page = page(vip);
		// Returns null until the page's view has been created, so callers can poll without a null
		// pointer.
		return page == null || page.getView() == null ? null : (GridView) page.getView().findViewById(R.id.gv_vip_level);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
