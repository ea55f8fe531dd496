/*
 * Tests the bill screens for a logged-in user against the stub server. BillActivtiy queries a date
 * range, filters by bill type, loads more pages as the list reaches its end, and toggles amounts
 * between points and money. BillDetail shows one bill chosen by type and id. Dialogs are found
 * through the fragment manager by their tags, and rows are read through the sticky-header adapter.
 * whileServerBusy holds the server's lock so a screen can be destroyed before its reply lands, and
 * runAWhile then lets that late reply be delivered.
 */
package cn.obraro.mobile.sswt.credit;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.credit.activity.BillActivtiy;
import cn.obraro.mobile.sswt.credit.activity.BillDetail;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bills: BillActivtiy's query, type filter, paging and points/money toggle; BillDetail by bill type. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

	@Before
	public void setUp() {
		TestSupport.reset();
		// Every test starts logged in as the same user, whose card number the detail intents
		// carry.
		TestSupport.logIn("13800000001", "123456");
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static StickyListHeadersAdapter adapter(ExpandableStickyListHeadersListView list) {
		return list.getAdapter();
	}

	private static int rows(ExpandableStickyListHeadersListView list) {
		// -1 means no adapter has been set yet, so a wait for any real count cannot match before
		// the first reply arrives.
		return adapter(list) == null ? -1 : adapter(list).getCount();
	}

	@Test
	public void lastWeekThenConsumptionOnlyInMoney() {
		BillActivtiy a = Robolectric.buildActivity(BillActivtiy.class).setup().get();
		ExpandableStickyListHeadersListView list = (ExpandableStickyListHeadersListView) a.findViewById(R.id.expand_listview);
		a.findViewById(R.id.query).performClick();
		// today-7 .. today: 7 daily feedbacks, a purchase and a recharge
		TestSupport.waitUntil(() -> rows(list) == 9, 10000);

		// Grid item 4 is the consumption type, which the chooser field then shows as 消费.
		chooseType(a, 4);
		assertEquals("消费", text(a.findViewById(R.id.et_choose)));
		TestSupport.waitUntil(() -> rows(list) == 1, 10000);
		View row = adapter(list).getView(0, null, list.getWrappedList());
		assertEquals("消费", text(row.findViewById(R.id.name)));
		// Amounts are shown in points by default, negative for spending.
		assertEquals("-2580", text(row.findViewById(R.id.money)));

		((ToggleButton) a.findViewById(R.id.tb_position)).setChecked(true);
		row = adapter(list).getView(0, null, list.getWrappedList());
		// Checking the toggle shows money: -2580 points become -12.9, one yuan per 200 points.
		assertEquals("-12.9", text(row.findViewById(R.id.money)));

		// Clicking the row opens BillDetail with the bill's type, its id and the user's card
		// number as string extras.
		list.getWrappedList().performItemClick(row, 0, 0);
		Intent i = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("4", i.getStringExtra("type"));
		assertEquals("2", i.getStringExtra("id"));
		assertEquals("6200000000010001", i.getStringExtra("cardNo"));
	}

	/** Picks the range's start, days before today, in the start date picker. */
	private static void startDaysAgo(BillActivtiy a, int days) {
		a.findViewById(R.id.time_start_ll).performClick();
		// The dialog fragment is added asynchronously, so the test polls until it is registered
		// under a tag matching the view's name.
		TestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("time_start_ll") != null, 5000);
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) a.getSupportFragmentManager()
				.findFragmentByTag("time_start_ll")).getDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		// DatePickerDialog takes a 0-based month, as Calendar gives it.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button delivers the picked date to the activity.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the picker reports a 1-based month
		String month = String.format("%02d", c.get(Calendar.MONTH) + 1);
		// Waiting for the shown month ensures the activity has taken the date before the query
		// runs.
		TestSupport.waitUntil(() -> text(a.findViewById(R.id.start_month)).equals(month), 5000);
	}

	private static void chooseType(BillActivtiy a, int item) {
		a.findViewById(R.id.et_choose).performClick();
		TestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("chooseFragment") != null, 5000);
		DialogFragment choose = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("chooseFragment");
		GridView grid = (GridView) choose.getDialog().findViewById(R.id.gv_choose);
		// performItemClick is given the child view at that position, and the same number serves as
		// both position and id.
		grid.performItemClick(grid.getChildAt(item), item, item);
	}

	/** Runs the steps while the stub server is busy (its state held), so that its answers wait until they end. */
	private static void whileServerBusy(Runnable steps) {
		// The server thread needs this same lock to answer, so any request made inside the steps
		// is answered only after the block exits.
		synchronized (TestSupport.serverLock()) {
			steps.run();
		}
	}

	/** Lets the main looper run for two seconds, in which the server's late answer arrives. */
	private static void runAWhile() {
		// Sets the deadline. waitUntil keeps the main looper running until the deadline passes,
		// and its 5000 ms limit is longer than the 2000 ms wait, so the wait cannot time out.
		long until = System.currentTimeMillis() + 2000;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > until, 5000);
	}

	@Test
	public void pickedRangeLoadsTheNextPageAtTheEnd() {
		BillActivtiy a = Robolectric.buildActivity(BillActivtiy.class).setup().get();
		ExpandableStickyListHeadersListView list = (ExpandableStickyListHeadersListView) a.findViewById(R.id.expand_listview);
		startDaysAgo(a, 90);

		a.findViewById(R.id.query).performClick();
		// The first page holds 40 rows.
		TestSupport.waitUntil(() -> rows(list) == 40, 10000);
		ListView wrapped = list.getWrappedList();
		// Selecting the last loaded row reaches the end of the list, which requests the next page:
		// 40 plus the remaining 26 gives 66.
		wrapped.setSelection(39);
		// 66 bills in 90 days: 60 feedbacks, 2 recharges, 2 purchases, 2 account periods
		TestSupport.waitUntil(() -> rows(list) == 66, 10000);

		// a typed query's next page is signed as its first page is
		chooseType(a, 2);
		TestSupport.waitUntil(() -> rows(list) == 40, 10000);
		wrapped.setSelection(39);
		TestSupport.waitUntil(() -> rows(list) == 60, 10000);
	}

	@Test
	public void leavingWhileTheQueryRuns() {
		ActivityController<BillActivtiy> c = Robolectric.buildActivity(BillActivtiy.class).setup();
		whileServerBusy(() -> {
			// The click sends the query, but the answer can only come after the lock is released,
			// and by then the activity is destroyed.
			c.get().findViewById(R.id.query).performClick();
			c.pause().stop().destroy();
		});
		// the answer arrives after the screen is gone: no crash, and no failure shown
		runAWhile();
		// This toast text is the one the screen shows when a request fails.
		assertFalse(ShadowToast.showedToast("服务器异常"));
	}

	@Test
	public void leavingWhileTheNextPageLoads() {
		ActivityController<BillActivtiy> c = Robolectric.buildActivity(BillActivtiy.class).setup();
		BillActivtiy a = c.get();
		ExpandableStickyListHeadersListView list = (ExpandableStickyListHeadersListView) a.findViewById(R.id.expand_listview);
		startDaysAgo(a, 90);
		a.findViewById(R.id.query).performClick();
		TestSupport.waitUntil(() -> rows(list) == 40, 10000);
		whileServerBusy(() -> {
			list.getWrappedList().setSelection(39);
			// A footer appears while the next page loads. Waiting for it ensures the page request
			// was sent before the screen is torn down.
			TestSupport.waitUntil(() -> list.getFooterViewsCount() == 1, 5000);
			c.pause().stop().destroy();
		});
		// the page arrives after the screen is gone, and nothing breaks
		runAWhile();
	}

	private BillDetail detail(String type, String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BillDetail.class);
		i.putExtra("type", type).putExtra("id", id).putExtra("cardNo", "6200000000010001");
		BillDetail d = Robolectric.buildActivity(BillDetail.class, i).setup().get();
		// Waits until the time field is filled, which happens once the detail reply has been
		// applied.
		TestSupport.waitUntil(() -> text(d.findViewById(R.id.tv_time)).length() > 0, 10000);
		return d;
	}

	@Test
	public void detailOfEachBillType() {
		BillDetail d = detail("1", "1");
		// 50 yuan recharged shows as points until toggled
		assertEquals("+10000", text(d.findViewById(R.id.tv_money)));
		assertEquals("充值-转入", text(d.findViewById(R.id.tv_bill_des)));
		assertEquals("中国工商银行", text(d.findViewById(R.id.tv_bank)));
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll).getVisibility());
		ToggleButton toggle = (ToggleButton) d.findViewById(R.id.tb_position);
		toggle.setChecked(true);
		// Checked, the 10000 points of the recharge show as 50 yuan, at 200 points per yuan.
		// Unchecking shows 10000 again, without the + sign.
		assertEquals("50", text(d.findViewById(R.id.tv_money)));
		toggle.setChecked(false);
		assertEquals("10000", text(d.findViewById(R.id.tv_money)));

		d = detail("2", "1");
		assertEquals("积分回馈", text(d.findViewById(R.id.tv_bill_des)));
		assertEquals("+2", text(d.findViewById(R.id.tv_money)));

		// For type 3 the id is the period's order number, and its +45 matches the income of the
		// running period in the account-period tests.
		d = detail("3", "201703100002");
		assertEquals("账期收益-进行中", text(d.findViewById(R.id.tv_bill_des)));
		assertEquals("+45", text(d.findViewById(R.id.tv_money)));

		d = detail("4", "2");
		assertEquals("积分消费", text(d.findViewById(R.id.tv_bill_des)));
		assertEquals("-2580", text(d.findViewById(R.id.tv_money)));
		LinearLayout parent = (LinearLayout) d.findViewById(R.id.parent);
		// two rows for the payment, three for the item
		TextView lastRow = (TextView) parent.getChildAt(parent.getChildCount() - 1).findViewById(R.id.tv_des);
		// The last child is the final item row, which shows the price 12.90.
		assertEquals("12.90", lastRow.getText().toString());
		// The last three children are the item rows, so the fourth from the end is the last
		// payment row, which begins with the 2580 points paid.
		assertTrue(text(parent.getChildAt(parent.getChildCount() - 4).findViewById(R.id.tv_des)).startsWith("2580"));
	}
}
