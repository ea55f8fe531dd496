/*
 * Checks the points account inside MainNewAccountActivity: the recharge and feedback balances
 * loaded after login, the progress ring, the switch to money amounts, and the shortcuts that open
 * the record, credit and bill screens. setUp waits for rechargeScore to fill because the balances
 * arrive asynchronously. The shortcut test spaces its taps more than a second apart so that none
 * of them is dropped.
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

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.credit.activity.BillActivtiy;
import cn.obraro.mobile.sswt.credit.activity.Credit_ZQActivity;
import cn.obraro.mobile.sswt.credit.activity.PointDetailListActivtiy;
import cn.obraro.mobile.sswt.ui.home.activity.MainNewAccountActivity;
import cn.obraro.mobile.sswt.ui.home.fragment.CircleProgress;

import static org.junit.Assert.assertEquals;

/** The points account (RechargeAccountFragment in MainNewAccountActivity): balances, convert toggle, shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class PointsAccountTest {

	private MainNewAccountActivity a;

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.logIn("13800000001", "123456");
		a = Robolectric.buildActivity(MainNewAccountActivity.class).setup().get();
		TestSupport.waitUntil(() -> text(R.id.rechargeScore).length() > 0, 10000);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void balancesAndRingThenConvertedToMoney() {
		assertEquals("1200.00", text(R.id.rechargeScore));
		assertEquals("300.00", text(R.id.feedBackScore));
		CircleProgress ring = (CircleProgress) a.findViewById(R.id.circle_progress);
		// The ring is polled for up to 10 s until it reaches 80 instead of being read once.
		TestSupport.waitUntil(() -> ring.getProgress() == 80, 10000);

		a.findViewById(R.id.titlebar_right_tv).performClick();
		// 200 points make one yuan
		assertEquals("6.00", text(R.id.rechargeScore));
		assertEquals("1.50", text(R.id.feedBackScore));
		// The caption t1 switches to the conversion wording together with the amounts.
		assertEquals(a.getString(R.string.integral_balance_conversion), text(R.id.t1));
	}

	/**
	 * Returns the intent of the next started activity, or null if the tap started nothing; the
	 * sleep makes every call take more than a second.
	 */
	private Intent clickAndNext(int id) throws InterruptedException {
		Thread.sleep(1100); // taps closer than 1 s are ignored (ClickEventUtils)
		a.findViewById(id).performClick();
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void shortcutsOpenTheirScreens() throws InterruptedException {
		// Each record shortcut passes its type, and for types 1 and 2 also the balance text as
		// point.
		Intent i = clickAndNext(R.id.consume_new_account_item1);
		assertEquals(PointDetailListActivtiy.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("type", 0));
		assertEquals("1200.00", i.getStringExtra("point"));

		// The feedback balance itself acts as a shortcut to records of type 2.
		i = clickAndNext(R.id.feedBackScore);
		assertEquals(2, i.getIntExtra("type", 0));
		assertEquals("300.00", i.getStringExtra("point"));

		i = clickAndNext(R.id.consume_new_account_item4);
		assertEquals(5, i.getIntExtra("type", 0));

		assertEquals(Credit_ZQActivity.class.getName(), clickAndNext(R.id.consume_new_account_item2).getComponent().getClassName());
		assertEquals(BillActivtiy.class.getName(), clickAndNext(R.id.bill_query).getComponent().getClassName());
	}
}
