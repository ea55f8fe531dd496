/*
 * Drives the product search screen. It checks that a keyword search finds its goods and a grid tap
 * opens the product, that the price tab sorts up on the first tap and down on the second, and that
 * the discount tab sorts by discount. It also checks that scrolling to the end loads the next page
 * until the last one, and that the empty view gives way to a new search with results. Each test
 * opens a SearchActivity through open and reads results through the grid's adapter; scrollToEnd
 * fakes the end of a fling by calling the pull-to-refresh widget's scroll listener methods
 * directly.
 */
package cn.obraro.mobile.sswt.shopping;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.ShoppingCarActivity;
import cn.obraro.mobile.sswt.modelnew.Product;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshGridView;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.shopping.Shop.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The product search (SearchActivity, ItemAPI/search through http.HttpUtils into PageResponse<Product>). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private SearchActivity s;
	private GridView grid;

	/**
	 * Builds the activity from the given intent and keeps the inner GridView of the
	 * pull-to-refresh widget, whose adapter holds the loaded Products.
	 */
	private void open(Intent intent) {
		s = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		grid = ((PullToRefreshGridView) s.findViewById(R.id.commodity_gridView)).getRefreshableView();
	}

	private Product item(int i) {
		return (Product) grid.getAdapter().getItem(i);
	}

	/**
	 * Results load in the background, so this waits for a non-empty grid whose first product has
	 * the given name.
	 */
	private void waitFirst(String name) {
		waitUntil(() -> grid.getAdapter().getCount() > 0 && item(0).getName().equals(name), 10000);
	}

	/** The grid scrolled to its end and stopped, as the user's fling does. */
	private void scrollToEnd() {
		// The pull-to-refresh widget itself is the scroll listener that decides when to load more.
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) s.findViewById(R.id.commodity_gridView);
		int n = grid.getAdapter().getCount();
		// First visible 0 with n visible out of n total reports the last item as visible.
		l.onScroll(grid, 0, n, n);
		// Going idle after the last item is visible is what triggers the next page load.
		l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void keywordFindsTheGoodsAndATapOpensOne() {
		open(new Intent().putExtra("search_key", "面膜"));
		waitFirst("玻尿酸补水面膜10片");
		// The keyword matches a single product.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("面膜", ((EditText) s.findViewById(R.id.login_account_edit)).getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Tapping the result opens its product page with item id 1007.
		assertEquals("1007", detail.getStringExtra("item_id"));
		s.findViewById(R.id.iv_mall_car).performClick();
		assertEquals(ShoppingCarActivity.class.getName(), started(s));
	}

	@Test
	public void priceTabSortsUpThenDownAndDiscountTabByDiscount() {
		// With no search_key every product is listed, 20 to a page.
		open(new Intent());
		waitFirst("春季新款针织开衫女");
		// The first tap on the price tab sorts upward, so the cheapest product comes first.
		s.findViewById(R.id.order_list_top_layout4).performClick();
		waitFirst("手工牛轧糖500g");
		// A second tap reverses the order; the loop then checks each loaded price is at least the
		// next one.
		s.findViewById(R.id.order_list_top_layout4).performClick();
		waitFirst("商务休闲西装外套");
		for (int i = 1; i < grid.getAdapter().getCount(); i++) {
			assertEquals(true, item(i - 1).getReal_price() >= item(i).getReal_price());
		}
		// The discount tab reloads page one with 20 goods, the first priced 129.
		s.findViewById(R.id.order_list_top_layout3).performClick();
		waitUntil(() -> grid.getAdapter().getCount() == 20 && item(0).getReal_price() == 129, 10000);
		// Coming back from the discount tab, the price tab sorts upward again.
		s.findViewById(R.id.order_list_top_layout4).performClick();
		waitFirst("手工牛轧糖500g");
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
		open(new Intent());
		waitFirst("春季新款针织开衫女");
		assertEquals(20, grid.getAdapter().getCount());
		scrollToEnd();
		// 25 products, one of them off sale
		waitUntil(() -> grid.getAdapter().getCount() == 24, 10000);
		assertEquals("羊绒围巾", item(23).getName());
		scrollToEnd();
		// At the last page, scrolling to the end only shows the no-more-data toast.
		assertEquals(s.getString(R.string.no_more_databse), ShadowToast.getTextOfLatestToast());
		// a new sort starts again at page one, and the end loads page two
		s.findViewById(R.id.order_list_top_layout3).performClick();
		// A new sort starts again from page one with 20 goods.
		waitUntil(() -> grid.getAdapter().getCount() == 20 && item(0).getReal_price() == 129, 10000);
		scrollToEnd();
		// The end of the re-sorted list loads page two again, back to 24.
		waitUntil(() -> grid.getAdapter().getCount() == 24, 10000);
	}

	@Test
	public void noResultShowsTheEmptyViewUntilANewSearchFindsSome() {
		open(new Intent().putExtra("search_key", "不存在的商品"));
		View empty = s.findViewById(R.id.rl_search_empty);
		// The keyword matches nothing, and the empty view appears once the search has answered.
		waitUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);
		// The clear icon empties the search box.
		s.findViewById(R.id.clear_account).performClick();
		EditText box = (EditText) s.findViewById(R.id.login_account_edit);
		assertEquals("", box.getText().toString());
		box.setText("口红");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFirst("丝绒哑光口红");
		// Results from the new search hide the empty view again.
		assertEquals(View.GONE, empty.getVisibility());
	}
}
