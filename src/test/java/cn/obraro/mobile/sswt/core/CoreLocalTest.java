/*
 * Runs four Robolectric tests on device-side pieces that need no server reply: the share popup,
 * the cart table behind ProductManager, the send-code countdown kept by BaseActivity, and the
 * pull-to-refresh list modes. Each test starts from TestSupport.reset(), so it does not see what
 * an earlier test left behind. The share test reads back the last share that ShareSDK recorded.
 * The refresh test drives the list with synthetic touch gestures built by drag.
 */
package cn.obraro.mobile.sswt.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.model.OrderProduct;
import cn.obraro.mobile.sswt.popupview.ShareView;
import cn.obraro.mobile.sswt.utils.ProductManager;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.zenteria.mobile.library.database.DBHelper;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase.Mode;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Share (C5), the cart store (C11 on zenteria DBHelper), the code countdown and pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class CoreLocalTest {

	@Before
	public void setUp() {
		// Called before every test, so each test starts from the baseline TestSupport.reset sets
		// up rather than from the previous test's leftovers.
		TestSupport.reset();
	}

	@Test
	public void shareViewSharesThePageToTheTappedPlatform() throws Exception {
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		new ShareView(ctx, "~/img/brand.png").create();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gridView);
		// The grid holds four platform cells, and the click below uses position 2, the third cell,
		// which the assertions expect to be WeChat Moments.
		assertEquals(4, grid.getAdapter().getCount());

		// A null view is enough for performItemClick to reach the grid's item listener, which both
		// dismisses the dialog and starts the share.
		grid.performItemClick(null, 2, 2);

		assertFalse(dialog.isShowing());
		HashMap<String, Object> shared = ShareSDK.getLastShare();
		assertEquals(WechatMoments.NAME, shared.get("platform"));
		assertEquals("时尚舞台", shared.get("title"));
		assertEquals("http://www.shop.example", shared.get("url"));
		// The leading "~" of the path given to ShareView is dropped before the path becomes the
		// image URL.
		assertEquals("/img/brand.png", shared.get("imageUrl"));
	}

	@Test
	public void productManagerDeletesOneCartRowOfTheStore() {
		DBHelper db = DBHelper.getInstance();
		List<OrderProduct> rows = new ArrayList<>();
		for (int count = 1; count <= 3; count++) {
			OrderProduct p = new OrderProduct();
			p.setCount(count);
			db.insert(p);
			rows.add(p);
		}
		// The loop inserts counts 1, 2 and 3. The filter count>1 keeps 2 and 3, and the DESC order
		// puts 3 first, giving "[3, 2]".
		assertEquals("[3, 2]", counts(db.query(OrderProduct.class, "count>?", new String[] {"1"}, "count DESC")));

		// Deletes by the _id of the second inserted row, the one with count 2, through
		// ProductManager rather than DBHelper, so the check shows both work on the same table.
		ProductManager.deletProductInfo(null, "_id=?", new String[] {String.valueOf(rows.get(1).get_id())});
		// Ordering by _id gives insertion order, so the two survivors read as 1 then 3.
		assertEquals("[1, 3]", counts(db.query(OrderProduct.class, null, null, "_id")));

		// Passing only the class removes every row of the table, so the unfiltered query that
		// follows returns none.
		db.delete(OrderProduct.class);
		assertEquals("[]", counts(db.query(OrderProduct.class, null, null, null)));
	}

	/**
	 * Renders the counts in list order as a string such as "[1, 3]", so a single assertEquals
	 * checks both the contents and the order.
	 */
	private static String counts(List<OrderProduct> rows) {
		List<Integer> out = new ArrayList<>();
		for (OrderProduct p : rows) {
			out.add(p.getCount());
		}
		return out.toString();
	}

	@Test
	public void sendCodeCountdownIsRememberedUntilCleared() throws InterruptedException {
		BaseActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Before any code is sent, the countdown reads its full 60 seconds.
		assertEquals(60, a.getSendCodeTims());

		a.saveSendCodeTimes("13800000009");
		// Sleeping just over a second brings the remaining time below 60. The 50 to 59 window
		// allows for a slow test machine.
		Thread.sleep(1100);
		int left = a.getSendCodeTims();
		assertTrue(String.valueOf(left), left >= 50 && left <= 59);
		assertEquals("13800000009", a.getSendCodeMobile());

		// Clearing resets both the countdown, back to 60, and the stored number, to an empty
		// string.
		a.clearSendCodeInfo();
		assertEquals(60, a.getSendCodeTims());
		assertEquals("", a.getSendCodeMobile());
	}

	@Test
	public void eachModeRefreshesOnlyFromItsEnds() {
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		// Each case pairs a Mode name with the callbacks expected after one downward drag and then
		// one upward drag, separated by spaces.
		String[][] cases = {
				{"PULL_FROM_START", "down"},
				{"PULL_FROM_END", "up"},
				{"BOTH", "down up"},
				{"MANUAL_REFRESH_ONLY", ""}};
		for (String[] c : cases) {
			PullToRefreshListView view = new PullToRefreshListView(ctx);
			view.setMode(Mode.valueOf(c[0]));
			StringBuilder fired = new StringBuilder();
			view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
					fired.append(" down");
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
					fired.append(" up");
				}
			});
			// Moving from y 100 to 500 pulls down from the start of the list. onRefreshComplete
			// ends that refresh so the next drag can start another one.
			drag(view, 100, 500);
			view.onRefreshComplete();
			// The upward drag from 500 to 100 pulls from the end. MANUAL_REFRESH_ONLY fires
			// neither callback, so its expected string is empty.
			drag(view, 500, 100);
			assertEquals(c[0], c[1], fired.toString().trim());
		}

		// the one-listener form (HomePager) tells the end by getCurrentMode
		PullToRefreshListView view = new PullToRefreshListView(ctx);
		view.setMode(Mode.BOTH);
		List<Mode> modes = new ArrayList<>();
		// With the single-method listener, the refreshed end is known only through getCurrentMode,
		// which the lambda records.
		view.setOnRefreshListener(v -> modes.add(v.getCurrentMode()));
		drag(view, 500, 100);
		// No onRefreshComplete follows this drag, so the view is still refreshing.
		assertTrue(view.isRefreshing());
		assertEquals("[PULL_FROM_END]", modes.toString());
	}

	/**
	 * Builds one gesture: down at from, a move 30 pixels toward to so the drag starts in the right
	 * direction, a move to to, then up. Every event uses x 50, with event times 0, 10, 20 and 30.
	 */
	private static void drag(PullToRefreshListView view, float from, float to) {
		float step = to > from ? 30 : -30;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, from + step, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, to, 0));
	}
}
