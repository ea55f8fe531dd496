/*
 * Drives the shopping cart screen after logging in as a test account. It checks that ticking rows
 * adds their prices and piece counts into the totals bar, and that checkout hands only the ticked
 * cart ids to the order confirmation screen. It also checks that edit mode changes counts and
 * deletes rows on the server, that only on-sale rows open a product page, and that the empty view
 * gives way once something is added. Most tests open the cart through openCart, which waits for a
 * named product so later row lookups find it. Assertions read the server's data through
 * TestSupport.server and the started intents through Robolectric's shadows.
 */
package cn.obraro.mobile.sswt.shopping;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.mall.activity.ShoppingCarActivity;
import cn.obraro.mobile.sswt.order.activity.OrderConfirmActivity;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.shopping.Shop.row;
import static cn.obraro.mobile.sswt.shopping.Shop.started;
import static cn.obraro.mobile.sswt.shopping.Shop.tapRow;
import static cn.obraro.mobile.sswt.shopping.Shop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart (ShoppingCarFragment in ShoppingCarActivity, rows of ShoppingCartAdapter) against the server's cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	private static final String MASK = "玻尿酸补水面膜10片";
	private static final String CARDIGAN = "春季新款针织开衫女";
	/**
	 * Set by openCart, or directly in the empty-cart test; total and check read it, so one of
	 * those must run first.
	 */
	private ShoppingCarActivity cart;

	@Before
	public void setUp() {
		// Each test starts from the state TestSupport.reset sets up, because the expected totals
		// and server rows depend on the seeded cart contents.
		TestSupport.reset();
	}

	private void openCart(String account, String password, String shown) {
		TestSupport.logIn(account, password);
		// Drops intents queued before the cart opens, so later getNextStartedActivity and started
		// calls see only what the cart itself starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
		// The rows load in the background, so this waits up to 10 seconds for the product name
		// before any row is looked up.
		waitUntil(() -> texts(cart).contains(shown), 10000);
	}

	/**
	 * Reads as "price / pieces": ticking only the mask gives "¥89.00 / 1". The part after the
	 * slash is the number of selected pieces, so two cardigans plus the mask give 3.
	 */
	private String total() {
		return ((TextView) cart.findViewById(R.id.order_real_price_textView)).getText() + " / "
				+ ((TextView) cart.findViewById(R.id.shopping_cart_discount_price_textView)).getText();
	}

	private void check(String name) {
		// Lets posted main-thread work run for 100 ms first, so the row has been bound before it
		// is looked up and its checkbox clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		row(cart, name).findViewById(R.id.cb_cart_item).performClick();
	}

	@Test
	public void selectionAddsUpAndCheckoutHandsOnTheSelectedCarts() {
		openCart("13800000001", "123456", MASK);
		// With nothing ticked, both parts of the totals bar are zero.
		assertEquals("¥0 / 0", total());
		check(MASK);
		assertEquals("¥89.00 / 1", total());
		// Select-all ticks every row, including the off-sale one, so four pieces are counted.
		cart.findViewById(R.id.cb_all).performClick();
		// 89 + 2 x 129 + 39 (the off-sale lemon slices are in the cart too)
		assertEquals("¥386.00 / 4", total());
		// A second click on select-all unticks every row again.
		cart.findViewById(R.id.cb_all).performClick();
		assertEquals("¥0 / 0", total());

		// Settling with nothing ticked only shows the select_product toast; the later
		// getNextStartedActivity check relies on no order screen being started here.
		cart.findViewById(R.id.shopping_cart_settlement_button).performClick();
		assertEquals(cart.getString(R.string.select_product), ShadowToast.getTextOfLatestToast());
		check(MASK);
		check(CARDIGAN);
		// 89 for the mask plus 2 x 129 for the cardigans gives 347, over 3 pieces.
		assertEquals("¥347.00 / 3", total());
		cart.findViewById(R.id.shopping_cart_settlement_button).performClick();
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
		// The order screen receives the ticked rows' cart ids joined by a comma, here two carts
		// for two ticked rows.
		assertEquals("2,1", order.getStringExtra("cart_ids"));
	}

	@Test
	public void editModeChangesCountsOnTheServerAndDeletesTheSelectedRows() {
		// The title bar's right text switches the fragment into edit mode; its ids are also in the
		// activity's hidden bar, so the lookup goes through container_layout.
		openCart("13800000001", "123456", MASK);
		// the fragment's own title bar (the activity's is hidden and has the same ids)
		cart.findViewById(R.id.container_layout).findViewById(R.id.titlebar_right_tv).performClick();
		// In edit mode the settlement button is relabelled as delete.
		assertEquals(cart.getString(R.string.del), ((TextView) cart.findViewById(R.id.shopping_cart_settlement_button)).getText());
		row(cart, CARDIGAN).findViewById(R.id.commodity_add_count_button).performClick();
		// The plus on the cardigan row is stored on the server at once: cart 1 for item 1001 goes
		// from 2 to 3 pieces.
		waitUntil(() -> TestSupport.server("json", "shopping").contains("\"cart_id\":\"1\",\"user_id\":\"10001\",\"item_id\":\"1001\",\"num\":\"3\""), 10000);
		check(CARDIGAN);
		// Ticking the cardigan now gives 3 x 129 = 387 over 3 pieces, once the new count reaches
		// the totals bar.
		waitUntil(() -> total().equals("¥387.00 / 3"), 5000);
		row(cart, MASK).findViewById(R.id.commodity_sub_count_button).performClick();
		// The mask was at 1, so its minus leaves the server count at 1.
		assertTrue(TestSupport.server("json", "shopping").contains("\"item_id\":\"1007\",\"num\":\"1\""));

		// In edit mode the settlement button deletes the ticked rows, here only the cardigan.
		cart.findViewById(R.id.shopping_cart_settlement_button).performClick();
		waitUntil(() -> !texts(cart).contains(CARDIGAN), 10000);
		// The deleted row is gone from the server too, not just from the list.
		assertFalse(TestSupport.server("json", "shopping").contains("\"item_id\":\"1001\""));
		assertTrue(texts(cart).contains(MASK));
		// The deleted row was the only ticked one, so the totals drop back to zero.
		assertEquals("¥0 / 0", total());
	}

	@Test
	public void rowTapOpensOnSaleGoodsOnly() {
		openCart("13800000001", "123456", MASK);
		// An on-sale row opens the product page with its item id; 1007 is the mask.
		tapRow(cart, MASK);
		Intent detail = shadowOf(cart).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1007", detail.getStringExtra("item_id"));
		// The lemon slices are off sale: tapping them only shows the off-sale toast.
		tapRow(cart, "冻干柠檬片");
		assertEquals("已下架", ShadowToast.getTextOfLatestToast());
		// started returns null here, so the off-sale row started nothing.
		assertEquals(null, started(cart));
	}

	@Test
	public void emptyCartShowsGoShoppingUntilSomethingIsAdded() {
		// This account's cart is empty, which the empty view below shows.
		TestSupport.logIn("13800000002", "12345678");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The controller is kept so the activity can be paused and resumed later.
		ActivityController<ShoppingCarActivity> c = Robolectric.buildActivity(ShoppingCarActivity.class).setup();
		cart = c.get();
		View empty = cart.findViewById(R.id.rl_shoppingcart_empty);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);
		cart.findViewById(R.id.tv_goshopping).performClick();
		// The go-shopping link on the empty view opens the mall.
		assertEquals(MallMainActivity.class.getName(), started(cart));

		// Adds the mask to this user's cart from its product page, through the server.
		Intent open = new Intent().putExtra("item_id", "1007");
		CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, open).setup().get();
		waitUntil(() -> texts(detail).contains(MASK), 10000);
		detail.findViewById(R.id.bt_add_cart).performClick();
		// Waits until the server holds a cart row for user 10002 before returning to the cart.
		waitUntil(() -> TestSupport.server("json", "shopping").contains("\"user_id\":\"10002\""), 10000);

		// Pausing and resuming the cart reloads it from the server, which brings in the new row
		// and hides the empty view.
		c.pause().resume();
		waitUntil(() -> texts(cart).contains(MASK), 10000);
		assertEquals(View.GONE, empty.getVisibility());
	}
}
