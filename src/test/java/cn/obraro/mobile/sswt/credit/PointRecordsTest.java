/*
 * Exercises PointDetailListActivtiy, the record list opened with an integer type, a title and a
 * point balance, against the seeded server. Each test opens the screen with open and waits for the
 * row count that the current date range should return. It then presses a preset range button,
 * picks start and end dates in two DatePickerDialog fragments and queries, or taps the title bar
 * button that converts points to money. Types 1, 2, 4 and 5 are covered, and the converted state
 * is still in effect when the screen is opened again.
 */
package cn.obraro.mobile.sswt.credit;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.credit.activity.PointDetailListActivtiy;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshListView;

import static org.junit.Assert.assertEquals;

/** Point records (PointDetailListActivtiy): preset ranges, a picked range, the convert toggle, by record type. */
@RunWith(RobolectricTestRunner.class)
public class PointRecordsTest {

	/**
	 * Replaced on every open, so the helpers always read the most recently opened screen.
	 */
	private PointDetailListActivtiy a;

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.logIn("13800000001", "123456");
	}

	/** As RechargeAccountFragment starts it. */
	private void open(int type, String point) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PointDetailListActivtiy.class);
		// point may be null, as it is for types 4 and 5 here.
		i.putExtra("type", type).putExtra("title", "明细").putExtra("point", point);
		a = Robolectric.buildActivity(PointDetailListActivtiy.class, i).setup().get();
	}

	/** The fragment's adapter, without the list's header and footer. */
	private ListAdapter rows() {
		ListAdapter ad = ((PullToRefreshListView) a.findViewById(R.id.prepaid_account_listView)).getRefreshableView().getAdapter();
		// When the list has a header or footer its adapter is a HeaderViewListAdapter, whose count
		// would include those extra views, so the wrapped adapter is used.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private String cell(int row, int id) {
		// Builds a fresh row view with no parent, so the cell reflects the adapter's data rather
		// than what is laid out on screen.
		View v = rows().getView(row, null, null);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the date dialog behind viewId, sets it to daysAgo days before today and confirms; tag
	 * is the name under which the screen adds that dialog fragment.
	 */
	private void pick(int viewId, String tag, int daysAgo) {
		a.findViewById(viewId).performClick();
		TestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
		DatePickerDialog d = (DatePickerDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// Calendar.MONTH is zero-based like DatePickerDialog's month, so the values pass through
		// unchanged.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen shows the day with two digits, for example 5 as 05, so the wait compares
		// against that form.
		String day = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
		// Any id other than the start row is treated as the end row.
		int dayView = viewId == R.id.time_start_ll ? R.id.start_day : R.id.end_day;
		TestSupport.waitUntil(() -> text(dayView).equals(day), 5000);
	}

	@Test
	public void rechargeRecordsByPresetThenConverted() {
		open(1, "1200.00");
		TestSupport.waitUntil(() -> rows().getCount() == 1, 10000);
		assertEquals("1", cell(0, R.id.point_tv1));
		assertEquals("10000.00", cell(0, R.id.point_tv3));

		// The month preset widens the range from the one record of the opening range to two.
		a.findViewById(R.id.prepaid_account_month_button).performClick();
		TestSupport.waitUntil(() -> rows().getCount() == 2, 10000);

		a.findViewById(R.id.titlebar_right_btn).performClick();
		// At 200 points a yuan, the 1200.00 balance becomes 6.00 and the row's 10000.00 becomes
		// 50.00.
		assertEquals("6.00", text(R.id.prepaid_account_balance_textView));
		assertEquals("50.00", cell(0, R.id.point_tv3));
	}

	@Test
	public void pickedRangeThenWeekEndsToday() {
		open(1, "1200.00");
		TestSupport.waitUntil(() -> rows().getCount() == 1, 10000);
		// A window from 15 to 10 days ago holds no records, and the ll_pointdetail section is
		// hidden once the query returns none.
		pick(R.id.time_start_ll, "time_start_ll", 15);
		pick(R.id.time_end_ll, "time_end_ll", 10);
		a.findViewById(R.id.query).performClick();
		TestSupport.waitUntil(() -> a.findViewById(R.id.ll_pointdetail).getVisibility() == View.GONE, 10000);
		assertEquals(0, rows().getCount());
		// the balance is converted with no rows too
		a.findViewById(R.id.titlebar_right_btn).performClick();
		assertEquals("6.00", text(R.id.prepaid_account_balance_textView));

		// The week preset ends today, so the one recent record is found again.
		a.findViewById(R.id.prepaid_account_week_button).performClick();
		TestSupport.waitUntil(() -> rows().getCount() == 1, 10000);
		assertEquals("1", cell(0, R.id.point_tv1));
	}

	@Test
	public void feedbackAndPurchaseRecords() {
		open(2, "300.00");
		// opens on the last three months: the 60 daily feedbacks
		TestSupport.waitUntil(() -> rows().getCount() == 60, 10000);
		assertEquals("回馈积分帐号余额:", text(R.id.tv_account_balance_des));
		a.findViewById(R.id.titlebar_right_btn).performClick();
		// 300.00 points / 200 = 1.50, and the caption switches to its converted wording.
		assertEquals("1.50", text(R.id.prepaid_account_balance_textView));
		assertEquals("回馈积分帐号余额(已换算):", text(R.id.tv_account_balance_des));

		// Reopening replaces a; type 5 is opened without a point extra.
		open(5, null);
		TestSupport.waitUntil(() -> rows().getCount() == 1, 10000);
		assertEquals("12.90", cell(0, R.id.point_tv2));
		// 2580.00 / 200 = 12.90, the value that point_tv2 holds for the same row.
		assertEquals("2580.00", cell(0, R.id.point_tv3));
	}

	@Test
	public void periodRecordsLoadedConvertedThenBack() {
		open(4, null);
		TestSupport.waitUntil(() -> rows().getCount() == 2, 10000);
		// Leaves the screen in converted mode, so the next open starts in that mode.
		a.findViewById(R.id.titlebar_right_btn).performClick();

		// opened again in converted mode, then switched back to points
		open(4, null);
		TestSupport.waitUntil(() -> rows().getCount() == 2, 10000);
		// 120.0 / 200 = 0.6; this column keeps one decimal, unlike the two decimals used
		// elsewhere.
		assertEquals("0.6", cell(0, R.id.point_tv4));
		a.findViewById(R.id.titlebar_right_btn).performClick();
		assertEquals("120.0", cell(0, R.id.point_tv4));
	}
}
