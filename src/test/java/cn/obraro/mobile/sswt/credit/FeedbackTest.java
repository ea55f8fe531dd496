/*
 * Drives PointFeedBackActivity under Robolectric against the stub server with a logged-in user,
 * checking the figures it loads, the switch from points to money, the share text and the screens
 * its buttons open. Each test starts from TestSupport.reset and logIn, so every expected number
 * comes from the server's seed data for that account. setUp builds the activity and then blocks
 * until the first figure is filled, because the load finishes asynchronously and the assertions
 * would otherwise read empty text views.
 */
package cn.obraro.mobile.sswt.credit;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.credit.activity.PointFeedBackActivity;
import cn.obraro.mobile.sswt.credit.activity.TurnOutActivtiy;
import cn.obraro.mobile.sswt.ui.home.activity.MemberCharterActivity;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Points feedback (PointFeedBackActivity): the GetPoints figures, the convert toggle, share and the buttons. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * The screen under test, built again by setUp for every test and replaced inside
	 * shareWhileThePointsLoadIsIgnored.
	 */
	private PointFeedBackActivity a;

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.logIn("13800000001", "123456");
		a = Robolectric.buildActivity(PointFeedBackActivity.class).setup().get();
		// today_yield_tv serves as the readiness signal: it stays empty until the points answer
		// has been applied, and the wait gives up after 10000 ms.
		TestSupport.waitUntil(() -> text(R.id.today_yield_tv).length() > 0, 10000);
	}

	private String text(int id) {
		// Reads from whichever activity a currently holds; the cast fails with ClassCastException
		// if the id is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void figuresThenConvertedToMoney() {
		assertEquals("126.35", text(R.id.today_yield_tv));
		assertEquals("1500.00", text(R.id.today_yield_total_point));
		assertEquals("5.2500%", text(R.id.qiri_annualized_yield_tv));
		assertEquals("12.50", text(R.id.nearly_a_week_earnings_tv));

		// The title bar's right text switches to money at 200 points a yuan: the total 1500.00
		// becomes 7.50, and today's 126.35 becomes 0.63175, shown as 0.63.
		a.findViewById(R.id.titlebar_right_tv).performClick();
		TestSupport.waitUntil(() -> text(R.id.today_yield_total_point).equals("7.50"), 10000);
		assertEquals("0.63", text(R.id.today_yield_tv));
		// The caption beside today's figure changes to the conversion wording together with the
		// numbers.
		assertEquals(a.getString(R.string.yesterday_feedback_conversion), text(R.id.fortune_plaza_today_yield_tv));
	}

	@Test
	public void shareAndButtons() {
		a.findViewById(R.id.sharelayout).performClick();
		// After the figures have arrived, the shared text starts with today's rate of 5.2500%
		// exactly as it is displayed.
		assertTrue(((String) ShareSDK.getLastShare().get("text")).startsWith("今天回馈率:5.2500%"));

		a.findViewById(R.id.rool_out_button).performClick();
		Intent i = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(TurnOutActivtiy.class.getName(), i.getComponent().getClassName());
		// The roll-out button passes the unconverted total, not a money amount, as the totalPoint
		// extra.
		assertEquals("1500.00", i.getStringExtra("totalPoint"));

		a.findViewById(R.id.tomembercharter).performClick();
		i = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MemberCharterActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("integraltodetail", i.getStringExtra("tag"));

		a.findViewById(R.id.turntablelayout).performClick();
		// The turntable entry starts no activity and only shows the developed_hint toast.
		assertEquals(a.getString(R.string.developed_hint), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWhileThePointsLoadIsIgnored() {
		// Keeps the share recorded before the early tap, so assertSame can prove that the tap
		// produced no new share.
		Object lastShare = ShareSDK.getLastShare();
		// the server is busy: the figures are still loading when share is tapped
		synchronized (TestSupport.serverLock()) {
			// Building and tapping both happen while serverLock is held, so the share tap sees the
			// screen before its figures exist.
			a = Robolectric.buildActivity(PointFeedBackActivity.class).setup().get();
			a.findViewById(R.id.sharelayout).performClick();
		}
		assertSame(lastShare, ShareSDK.getLastShare());
		// Once the lock is released the load completes, and the same tap now shares normally.
		TestSupport.waitUntil(() -> text(R.id.today_yield_tv).length() > 0, 10000);
		a.findViewById(R.id.sharelayout).performClick();
		assertTrue(((String) ShareSDK.getLastShare().get("text")).startsWith("今天回馈率:5.2500%"));
	}
}
