/*
 * Opens the product page for a given item id and exercises the cart badge, the count stepper, add
 * to cart, favourites, buy now and the picture viewer. Server-side effects are checked through
 * TestSupport.server and user-facing outcomes through toasts and started intents. open clears
 * earlier started intents and waits for the product name, so each test begins with a loaded page.
 * Logged-in tests use the account whose cart already holds four pieces; the other tests stay
 * logged out.
 */
package cn.obraro.mobile.sswt.shopping;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.mall.activity.AdvertisementDialog;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.modelnew.ProductDetailInfo;
import cn.obraro.mobile.sswt.order.activity.OrderConfirmActivity;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.shopping.Shop.started;
import static cn.obraro.mobile.sswt.shopping.Shop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page (CommodityDetailActivity on BaseShopCarActivity): ItemAPI/get, cart, favourites, buy now. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private CommodityDetailActivity open(String itemId, String name) {
		// Clears intents started before the page opens, so started and getNextStartedActivity see
		// only the page's own.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		CommodityDetailActivity d = Robolectric.buildActivity(CommodityDetailActivity.class,
				new Intent().putExtra("item_id", itemId)).setup().get();
		// The item loads from the server in the background; its name appearing means the page is
		// bound.
		waitUntil(() -> texts(d).contains(name), 10000);
		return d;
	}

	private static String text(CommodityDetailActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void addToCartFavouriteAndBuyNow() {
		TestSupport.logIn("13800000001", "123456");
		CommodityDetailActivity d = open("1002", "真丝印花连衣裙");
		assertEquals("¥399.00", text(d, R.id.tv_real_price));
		// The cart badge loads separately and shows the four pieces already in this user's cart.
		waitUntil(() -> text(d, R.id.tv_cart_count).equals("4"), 10000);

		// The plus raises the chosen count from 1 to 2 before adding to the cart.
		d.findViewById(R.id.bt_add).performClick();
		d.findViewById(R.id.bt_add_cart).performClick();
		// The badge goes from 4 to 6 because both chosen pieces are added at once.
		waitUntil(() -> text(d, R.id.tv_cart_count).equals("6"), 10000);
		assertEquals(d.getString(R.string.addcardgood_success), ShadowToast.getTextOfLatestToast());
		// The server stores the new cart row with the chosen count of 2.
		assertTrue(TestSupport.server("json", "shopping").contains("\"item_id\":\"1002\",\"num\":\"2\""));

		d.findViewById(R.id.tv_add_favorite).performClick();
		waitUntil(() -> d.getString(R.string.addfavorite_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		// A favourite row for user 10001 and this item now exists on the server.
		assertTrue(TestSupport.server("json", "shopping").contains("\"user_id\":\"10001\",\"item_id\":\"1002\""));

		d.findViewById(R.id.bt_buy_now).performClick();
		Intent buy = shadowOf(d).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
		// Buy now goes straight to the order screen with the item info and chosen count, and no
		// cart ids, so it does not pass through the cart.
		assertEquals("1002", ((ProductDetailInfo.ProductSubDetailInfo) buy.getSerializableExtra("item_info")).getItem_id());
		assertEquals(2, buy.getIntExtra("num", 0));
		assertEquals(null, buy.getStringExtra("cart_ids"));
	}

	@Test
	public void countStopsAtTheStockAndTheServerRefusesWhatIsSoldOut() {
		TestSupport.logIn("13800000001", "123456");
		// Item 1006 has no stock.
		CommodityDetailActivity d = open("1006", "轻薄羽绒背心");
		d.findViewById(R.id.bt_add).performClick();
		// The plus is refused at the stock limit: the count stays at 1 and the toast names a limit
		// of 0.
		assertEquals("1", text(d, R.id.tv_num));
		assertEquals("只能购买0件", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.bt_add_cart).performClick();
		// Adding to the cart is still sent, and the server's refusal is shown as a toast.
		waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
		d.findViewById(R.id.tv_add_favorite).performClick();
		waitUntil(() -> d.getString(R.string.addfavorite_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		d.findViewById(R.id.tv_add_favorite).performClick();
		// Favouriting the same item twice is refused by the server with its own message.
		waitUntil(() -> "已收藏过该商品".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void loggedOutBuyersAreSentToTheLogin() {
		// No logIn here, so the page opens as a logged-out user.
		CommodityDetailActivity d = open("1002", "真丝印花连衣裙");
		d.findViewById(R.id.bt_add_cart).performClick();
		// A logged-out add to cart opens the login screen and shows the registered-users-only
		// toast.
		assertEquals(LoginActivity.class.getName(), started(d));
		assertEquals(d.getString(R.string.only_register_user_can_use), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureOpensTheFullScreenViewer() {
		CommodityDetailActivity d = open("1002", "真丝印花连衣裙");
		ViewPager pics = (ViewPager) d.findViewById(R.id.commodity_pic_viewpager);
		// The pager's pages are built after the item loads, so this waits for a first child to
		// exist.
		waitUntil(() -> pics.getChildCount() > 0, 5000);
		pics.getChildAt(0).findViewById(R.id.guide_content_imageview).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AdvertisementDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog's own back icon closes it.
		ShadowDialog.getLatestDialog().findViewById(R.id.titlebar_back_iv).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
