/*
 * Robolectric tests that open the theme screen and the limited-sale screen with intent extras,
 * wait for their RecyclerView to fill, then tap the first row, the cart button and the back
 * button, checking which activity each tap started. TestSupport.reset runs before each test. The
 * theme test waits up to ten seconds for six goods, which the test does not pass in. The
 * limited-sale test passes its two goods in the intent and checks the count at once. Robolectric's
 * getNextStartedActivity takes each started intent off a queue, so each check reads the intent of
 * the tap just before it.
 */
package cn.obraro.mobile.sswt.shopping;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;

import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.mall.activity.ShopSpreeActivity;
import cn.obraro.mobile.sswt.mall.activity.ShoppingCarActivity;
import cn.obraro.mobile.sswt.mall.activity.ThemeActivity;
import cn.obraro.mobile.sswt.modelnew.HomeBean;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.shopping.Shop.started;
import static cn.obraro.mobile.sswt.shopping.Shop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Theme goods (ThemeActivity, ItemAPI/search props theme:id) and the limited sale (ShopSpreeActivity). */
@RunWith(RobolectricTestRunner.class)
public class ThemeAndSpreeTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/**
	 * Rows are bound only when layout runs after the adapter fills, so this polls for up to 5 s
	 * until the holder at position 0 exists; clicking at once could hit a null holder and throw.
	 */
	private static void tapFirst(RecyclerView rv) {
		waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null, 5000);
		rv.findViewHolderForAdapterPosition(0).itemView.performClick();
	}

	@Test
	public void themeShowsItsGoodsUnderItsPicture() {
		Intent open = new Intent().putExtra("theme_id", "2").putExtra("title", "美妆节");
		ThemeActivity t = Robolectric.buildActivity(ThemeActivity.class, open).setup().get();
		RecyclerView rv = (RecyclerView) t.findViewById(R.id.rv_theme);
		// Six is the number of goods expected for the theme with id 2; the wait also covers the
		// adapter being set or filled only after the data arrives.
		waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6, 10000);
		assertTrue(texts(t).contains("美妆节"));
		assertEquals(View.VISIBLE, t.findViewById(R.id.iv_theme).getVisibility());
		tapFirst(rv);
		Intent detail = shadowOf(t).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
		// 1007 is the item id expected for the first of the theme's goods, handed on as the
		// item_id extra.
		assertEquals("1007", detail.getStringExtra("item_id"));
		t.findViewById(R.id.iv_shopcart).performClick();
		assertEquals(ShoppingCarActivity.class.getName(), started(t));
		t.findViewById(R.id.titlebar_back_iv).performClick();
		// Back opens the mall main screen and also finishes this one, as the isFinishing check
		// shows.
		assertEquals(MallMainActivity.class.getName(), started(t));
		assertTrue(t.isFinishing());
	}

	@Test
	public void limitedSaleListsTheHandedOnGoods() {
		// Gson's fromJson(String, Type) reads leniently, so the unquoted names and single-quoted
		// values parse; the resulting ArrayList is passed through putExtra's Serializable
		// overload.
		ArrayList<HomeBean.Iimited_Sales.Goods> goods = new Gson().fromJson(
				"[{item_id:'1002',name:'真丝印花连衣裙',short_name:'真丝连衣裙',real_price:'299.00',tag_price:'799.00'},"
						+ "{item_id:'1005',name:'商务休闲西装外套',short_name:'休闲西装',real_price:'399.00',tag_price:'1199.00'}]",
				new TypeToken<ArrayList<HomeBean.Iimited_Sales.Goods>>() {
				}.getType());
		Intent open = new Intent().putExtra("goods_list", (Serializable) goods);
		ShopSpreeActivity s = Robolectric.buildActivity(ShopSpreeActivity.class, open).setup().get();
		RecyclerView rv = (RecyclerView) s.findViewById(R.id.rv_theme);
		// Asserted right after setup() with no wait, since these goods come with the intent.
		assertEquals(2, rv.getAdapter().getItemCount());
		tapFirst(rv);
		// 1002 is the item id of the first of the two goods built above.
		assertEquals("1002", shadowOf(s).getNextStartedActivity().getStringExtra("item_id"));
		s.findViewById(R.id.iv_shopcart).performClick();
		assertEquals(ShoppingCarActivity.class.getName(), started(s));
	}
}
