/*
 * Opens the category screen and waits for its top-level categories and the sub-categories of the
 * first one. It then switches to another top category and checks that its sub-categories replace
 * the previous list rather than adding to it. Tapping a sub-category starts the search screen;
 * feeding that intent into a real SearchActivity shows exactly that sub-category's goods, with its
 * name in the search box. Finally the title bar's back button finishes the category screen.
 */
package cn.obraro.mobile.sswt.shopping;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.activity.CategoryActivity;
import cn.obraro.mobile.sswt.modelnew.Product;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshGridView;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static cn.obraro.mobile.sswt.shopping.Shop.tapRow;
import static cn.obraro.mobile.sswt.shopping.Shop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories (CategoryActivity with CategoriesFragment, CategoryAPI/list) leading to the filtered search. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void aSubCategoryOpensTheSearchOfItsGoods() {
		CategoryActivity c = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		// The categories load in the background; "女装" is a sub-category of the category shown
		// first, so its presence means both lists are bound.
		waitUntil(() -> texts(c).contains("女装"), 10000);
		assertTrue(texts(c).containsAll(java.util.Arrays.asList("服饰", "美妆", "家居", "食品", "男装")));
		tapRow(c, "美妆");
		waitUntil(() -> texts(c).contains("彩妆"), 5000);
		// The sub-category list is replaced on switching, so the first category's entries are
		// gone.
		assertFalse(texts(c).contains("女装"));
		tapRow(c, "彩妆");
		Intent search = shadowOf(c).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

		// The captured intent is built into a real search screen to check what it carries.
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		GridView grid = ((PullToRefreshGridView) s.findViewById(R.id.commodity_gridView)).getRefreshableView();
		// The sub-category search returns three goods, loaded in the background.
		waitUntil(() -> grid.getAdapter().getCount() == 3, 10000);
		assertEquals("丝绒哑光口红", ((Product) grid.getAdapter().getItem(0)).getName());
		assertEquals("彩妆", ((EditText) s.findViewById(R.id.login_account_edit)).getText().toString());

		// The back icon is looked up inside container_layout, the category screen's own title bar.
		c.findViewById(R.id.container_layout).findViewById(R.id.titlebar_back_iv).performClick();
		assertTrue(c.isFinishing());
	}
}
