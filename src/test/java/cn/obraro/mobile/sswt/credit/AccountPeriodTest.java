/*
 * Drives the account-period screens for a logged-in user's seeded periods. Credit_ZQActivity lists
 * the periods, totals the income earned and animates a ring, and its title button switches the
 * figures from points to money. Tapping a row opens Credit_ZQ_DetailActivity, which in turn opens
 * the order. One test checks that no timer thread started by the ring survives the screen's
 * destruction. Another logs in a second user whose only period has zero days.
 */
package cn.obraro.mobile.sswt.credit;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.credit.activity.Credit_ZQActivity;
import cn.obraro.mobile.sswt.credit.activity.Credit_ZQ_DetailActivity;
import cn.obraro.mobile.sswt.credit.view.ArcProgress;
import cn.obraro.mobile.sswt.order.activity.OrderDetailActivity;
import cn.obraro.mobile.sswt.ui.home.fragment.CircleProgress;

import static org.junit.Assert.assertEquals;

/** Account periods: Credit_ZQActivity's overview, then one period's detail. */
@RunWith(RobolectricTestRunner.class)
public class AccountPeriodTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/**
	 * Reads the text of the TextView found under root by the given id.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void overviewTotalsConvertAndOpenOnePeriod() {
		TestSupport.logIn("13800000001", "123456");
		Credit_ZQActivity a = Robolectric.buildActivity(Credit_ZQActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.zq_container_layout);
		// Rows are added only once the server has replied, so the test waits for both period rows.
		TestSupport.waitUntil(() -> rows.getChildCount() == 2, 10000);
		// one period done (30 days at 4 a day), one begun 10 days ago at 5 a day, 9 days counted up to yesterday
		assertEquals("1笔", text(a.getWindow().getDecorView(), R.id.credit_has_done_tv));
		// The finished period earned 30 days × 4 = 120.00.
		assertEquals("120.00", text(a.getWindow().getDecorView(), R.id.got_sth_tv));
		// The running period has earned 9 days × 5 = 45.00, and 120 + 45 gives the 165.00 total.
		assertEquals("45.00", text(a.getWindow().getDecorView(), R.id.got_sth_current_tv));
		assertEquals("165.00", text(a.getWindow().getDecorView(), R.id.credit_total_got_tv));
		// The ring animates toward its target, so the test polls until it reaches 30, since 45 /
		// 150 is 30 percent.
		CircleProgress ring = (CircleProgress) a.findViewById(R.id.circle_progress);
		// 45 of the 150 the running period ends with
		TestSupport.waitUntil(() -> ring.getProgress() == 30, 10000);

		// The title button switches the figures to money: 120 points now read 0.60, one yuan per
		// 200 points.
		a.findViewById(R.id.titlebar_right_tv).performClick();
		assertEquals("0.60", text(a.getWindow().getDecorView(), R.id.got_sth_tv));
		assertEquals("150.00", text(rows.getChildAt(1), R.id.point_tv2));
		assertEquals("进行中", text(rows.getChildAt(1), R.id.point_tv5));

		// Tapping the running row starts the detail screen. Robolectric only records the intent,
		// so the test builds the detail activity from it.
		rows.getChildAt(1).performClick();
		Intent i = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Credit_ZQ_DetailActivity.class.getName(), i.getComponent().getClassName());

		Credit_ZQ_DetailActivity d = Robolectric.buildActivity(Credit_ZQ_DetailActivity.class, i).setup().get();
		// 9 of 30 days is 30 percent, the value the arc settles on.
		ArcProgress arc = (ArcProgress) d.findViewById(R.id.circle_progress);
		// counted up to yesterday: 9 of 30 days
		TestSupport.waitUntil(() -> arc.getProgress() == 30, 10000);
		assertEquals("201703100002", text(d.getWindow().getDecorView(), R.id.zq_order_id_tv));
		d.findViewById(R.id.check_order_tv).performClick();
		// The detail's order link carries the period's order id in the order_id extra.
		Intent order = Shadows.shadowOf(d).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("201703100002", order.getStringExtra("order_id"));
	}

	@Test
	public void convertWhileTheRingTurnsLeavesNoTimerBehind() {
		TestSupport.logIn("13800000001", "123456");
		// Snapshot of the timer threads alive before the screen exists. After the screen is
		// destroyed, every remaining timer thread must be one of these.
		Set<Thread> before = TestSupport.timers();
		ActivityController<Credit_ZQActivity> c = Robolectric.buildActivity(Credit_ZQActivity.class).setup();
		LinearLayout rows = (LinearLayout) c.get().findViewById(R.id.zq_container_layout);
		TestSupport.waitUntil(() -> rows.getChildCount() == 2, 10000);
		// converted while the ring has just begun, then the ring runs to its end and the screen closes
		c.get().findViewById(R.id.titlebar_right_tv).performClick();
		CircleProgress ring = (CircleProgress) c.get().findViewById(R.id.circle_progress);
		TestSupport.waitUntil(() -> ring.getProgress() >= 30, 10000);
		// Tears the screen down only after the ring has finished. The wait below fails if a timer
		// thread the screen started is still alive 5 seconds later.
		c.pause().stop().destroy();
		TestSupport.waitUntil(() -> before.containsAll(TestSupport.timers()), 5000);
	}

	@Test
	public void periodOfNoDaysShowsNoneElapsed() {
		TestSupport.logIn("13800000002", "12345678");
		Credit_ZQActivity a = Robolectric.buildActivity(Credit_ZQActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.zq_container_layout);
		TestSupport.waitUntil(() -> rows.getChildCount() == 1, 10000);
		// The second user's single period has no days, so the row shows 0 elapsed.
		assertEquals("0", text(rows.getChildAt(0), R.id.point_tv3));
		rows.getChildAt(0).performClick();

		Credit_ZQ_DetailActivity d = Robolectric.buildActivity(Credit_ZQ_DetailActivity.class,
				Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("201705020003", text(d.getWindow().getDecorView(), R.id.zq_order_id_tv));
		// The detail arc for that period stays at 0.
		assertEquals(0, ((ArcProgress) d.findViewById(R.id.circle_progress)).getProgress());
	}
}
