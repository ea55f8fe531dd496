/*
 * Opens the logged-in user's favourites, which the seed data fills with an on-sale shirt and the
 * off-sale lemon slices. It checks how row taps behave for on-sale and off-sale rows, that
 * swipe-row deletes reach the server and finally reveal the empty view, and that a pause and
 * resume reloads the list. Every test starts from setUp's loaded screen, and the controller is
 * kept for that reload.
 */
package cn.obraro.mobile.sswt.shopping;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.FavoritesActivtiy;
import cn.obraro.mobile.sswt.ui.home.view.SwipeLayout;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.shopping.Shop.row;
import static cn.obraro.mobile.sswt.shopping.Shop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourites (FavoritesActivtiy with FavoritesAdapter rows): getFavorite, swipe delete, off-sale rows. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	private static final String SHIRT = "纯棉修身衬衫男";
	private static final String LEMON = "冻干柠檬片";
	/**
	 * Kept so a test can pause and resume the activity to trigger a reload.
	 */
	private ActivityController<FavoritesActivtiy> controller;
	private FavoritesActivtiy f;

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.logIn("13800000001", "123456");
		// Clears earlier intents so the application's next started activity is one the favourites
		// screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		controller = Robolectric.buildActivity(FavoritesActivtiy.class).setup();
		f = controller.get();
		// Waits until both seeded favourites are bound, so row lookups in the tests succeed.
		waitUntil(() -> texts(f).contains(SHIRT) && texts(f).contains(LEMON), 10000);
	}

	private View front(String name) {
		// Rows are SwipeLayouts: taps on the front view open the product, while the delete button
		// is a separate view inside the row.
		return ((SwipeLayout) row(f, name)).getFrontView();
	}

	@Test
	public void onSaleRowsOpenTheProductAndOffSaleRowsSaySo() {
		// The off-sale row carries the off-sale label.
		assertTrue(texts((FavoritesActivtiy) f).contains("已下架"));
		front(LEMON).performClick();
		assertEquals("已下架", ShadowToast.getTextOfLatestToast());
		front(SHIRT).performClick();
		// Read from the application's queue, which setUp cleared, rather than from the activity's.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The shirt row opens item 1004.
		assertEquals("1004", detail.getStringExtra("item_id"));
	}

	@Test
	public void deletingTheLastRowsLeavesTheEmptyView() {
		row(f, SHIRT).findViewById(R.id.bt_delete).performClick();
		waitUntil(() -> !texts(f).contains(SHIRT), 10000);
		// Deleting removes the favourite row on the server, not only from the list.
		assertFalse(TestSupport.server("json", "shopping").contains("\"item_id\":\"1004\""));
		row(f, LEMON).findViewById(R.id.bt_delete).performClick();
		// Once the last row is deleted, the empty view is shown.
		waitUntil(() -> f.findViewById(R.id.rl_favorites_empty).getVisibility() == View.VISIBLE, 10000);
	}

	@Test
	public void aReloadShowsWhatWasAddedMeanwhile() {
		// Favourites item 1002 from its product page while the favourites screen stays open.
		CommodityDetailActivity d = Robolectric.buildActivity(CommodityDetailActivity.class,
				new Intent().putExtra("item_id", "1002")).setup().get();
		waitUntil(() -> texts(d).contains("真丝印花连衣裙"), 10000);
		d.findViewById(R.id.tv_add_favorite).performClick();
		waitUntil(() -> TestSupport.server("json", "shopping").contains("\"item_id\":\"1002\""), 10000);

		// Pausing and resuming reloads the list from the server.
		controller.pause().resume();
		waitUntil(() -> texts(f).contains("真丝印花连衣裙"), 10000);
		// Two seeded favourites plus the new one make 3 rows.
		assertEquals(3, ((android.widget.GridView) f.findViewById(android.R.id.list)).getAdapter().getCount());
	}
}
