/*
 * Covers turning points into money on a bank card. TurnOutActivtiy takes a point amount and shows
 * its yuan value, TurnoutAccountActivity supplies the card from the saved list or from a typed
 * number plus a bank chosen in BankListActivity, and TurnOutDialogFragment takes the pay password
 * before the transfer is sent. Robolectric only records started activities, so the helpers build
 * the account screen from the intent TurnOutActivtiy started and feed its result back by hand with
 * returnResult. Afterwards the server's stored JSON is read to check the balances and the credit
 * records; every test resets the server and logs in its own user.
 */
package cn.obraro.mobile.sswt.credit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.ui.home.activity.DaiFuDetailsOutActivtiy;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.bank.activity.BankListActivity;
import cn.obraro.mobile.sswt.credit.activity.PointFeedBackActivity;
import cn.obraro.mobile.sswt.credit.activity.TurnOutActivtiy;
import cn.obraro.mobile.sswt.credit.activity.TurnoutAccountActivity;
import cn.obraro.mobile.sswt.credit.fragment.TurnOutDialogFragment;
import cn.obraro.mobile.sswt.modelnew.BankInfo;
import cn.obraro.mobile.sswt.setting.activity.SetPayPswActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Transferring points out: TurnOutActivtiy, choosing the account in TurnoutAccountActivity, the pay password dialog. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** TurnOutActivtiy from its intent, past the notice (closed with back). */
	private static TurnOutActivtiy turnOut(Intent i) {
		TurnOutActivtiy t = Robolectric.buildActivity(TurnOutActivtiy.class, i).setup().get();
		ShadowDialog.getLatestDialog().onBackPressed();
		return t;
	}

	private static TurnOutActivtiy turnOut(String totalPoint) {
		return turnOut(new Intent(RuntimeEnvironment.getApplication(), TurnOutActivtiy.class).putExtra("totalPoint", totalPoint));
	}

	/** Taps the account row and runs TurnoutAccountActivity until it returns; its result goes back to t. */
	private static TurnoutAccountActivity chooseAccount(TurnOutActivtiy t, String name) {
		t.findViewById(R.id.common_layout).performClick();
		// The start is only recorded, so the account screen is built here from that same intent.
		Intent req = Shadows.shadowOf(t).getNextStartedActivity();
		TurnoutAccountActivity acct = Robolectric.buildActivity(TurnoutAccountActivity.class, req).setup().get();
		// The account holder's name shown must match the logged-in user.
		assertEquals(name, text(acct, R.id.account_name_tv));
		return acct;
	}

	private static void returnResult(TurnOutActivtiy t, Activity from) {
		// A new intent for the same class stands in for the request, while the result code and
		// data are the ones from set when it finished.
		Intent req = new Intent(t, from.getClass());
		Shadows.shadowOf(t).receiveResult(req, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
	}

	/** Submits, types the pay password into the dialog and confirms. */
	private static void payWith(TurnOutActivtiy t, String payPwd) {
		t.findViewById(R.id.contact_us_button).performClick();
		// The dialog fragment is added after the click, so the helper polls the fragment manager
		// for up to 5 s.
		TestSupport.waitUntil(() -> dialogFragment(t) != null, 5000);
		Dialog d = dialogFragment(t).getDialog();
		((EditText) d.findViewById(R.id.password_text2)).setText(payPwd);
		d.findViewById(R.id.ok_tv).performClick();
	}

	private static TurnOutDialogFragment dialogFragment(FragmentActivity a) {
		// Returns the first TurnOutDialogFragment among the support fragments, or null while none
		// has been added.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof TurnOutDialogFragment) {
				return (TurnOutDialogFragment) f;
			}
		}
		return null;
	}

	@Test
	public void savedCardTransferLowersTheBalanceAndAddsABill() {
		TestSupport.logIn("13800000001", "123456");
		// Starts from the feedback screen so that totalPoint is the value it really passes, and
		// keeps the controller so it can be resumed later.
		ActivityController<PointFeedBackActivity> home = Robolectric.buildActivity(PointFeedBackActivity.class).setup();
		TestSupport.waitUntil(() -> text(home.get(), R.id.today_yield_total_point).equals("1500.00"), 10000);
		home.get().findViewById(R.id.rool_out_button).performClick();
		TurnOutActivtiy t = turnOut(Shadows.shadowOf(home.get()).getNextStartedActivity());
		// Pauses and stops the feedback screen as if the transfer screen covered it.
		home.pause().stop();

		((EditText) t.findViewById(R.id.activity_fortune_plaza_out_ed)).setText("1000");
		// 1000 points / 200 = 5.00 yuan.
		assertEquals("5.00", text(t, R.id.turnout_amount_tv));

		TurnoutAccountActivity acct = chooseAccount(t, "张三");
		// the saved cards come in BankListFragment
		TestSupport.waitUntil(() -> acct.findViewById(R.id.bank_listView) != null, 10000);
		ListView list = (ListView) acct.findViewById(R.id.bank_listView);
		// Picking the first saved card finishes the account screen with that card as its result.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(acct.isFinishing());
		returnResult(t, acct);
		assertEquals("6222020200112233445", text(t, R.id.turnout_cartno));

		payWith(t, "654321");
		TestSupport.waitUntil(t::isFinishing, 10000);
		// On success the screen sets result 603, shows the toast and opens the details screen with
		// the typed points and the card.
		assertEquals(603, Shadows.shadowOf(t).getResultCode());
		assertEquals("转出成功！预计2小时内到账，请耐心等待", ShadowToast.getTextOfLatestToast());
		Intent details = Shadows.shadowOf(t).getNextStartedActivity();
		assertEquals(DaiFuDetailsOutActivtiy.class.getName(), details.getComponent().getClassName());
		assertEquals("1000", details.getStringExtra("outPoint"));
		assertEquals("6222020200112233445", details.getStringExtra("cardno"));
		String users = TestSupport.server("json", "users");
		// CZJF drops from 1200 to 200 after 1000 points, and the credit list gains a -5.00 entry.
		assertTrue(users.contains("\"CZJF\":200.0"));
		assertTrue(TestSupport.server("json", "credit").contains("\"amount\":\"-5.00\""));

		// back on the feedback screen the balances are loaded again
		home.start().resume();
		// The feedback total drops from 1500.00 to 500.00 once start and resume load it again.
		TestSupport.waitUntil(() -> text(home.get(), R.id.today_yield_total_point).equals("500.00"), 10000);
	}

	@Test
	public void typedCardOfAChosenBankAndAWrongPayPassword() {
		TestSupport.logIn("13800000001", "123456");
		TurnOutActivtiy t = turnOut("1500.00");
		((EditText) t.findViewById(R.id.activity_fortune_plaza_out_ed)).setText("300");
		// a saved card first, then a typed card instead
		TurnoutAccountActivity saved = chooseAccount(t, "张三");
		TestSupport.waitUntil(() -> saved.findViewById(R.id.bank_listView) != null, 10000);
		ListView list = (ListView) saved.findViewById(R.id.bank_listView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The account row now holds a saved card, and choosing again has to replace it.
		returnResult(t, saved);

		TurnoutAccountActivity acct = chooseAccount(t, "张三");
		// bank2choose_layout opens BankListActivity to choose the bank for a typed card.
		acct.findViewById(R.id.bank2choose_layout).performClick();
		Intent req = Shadows.shadowOf(acct).getNextStartedActivity();
		assertEquals(BankListActivity.class.getName(), req.getComponent().getClassName());
		// BankListActivity's answer: the bank picked
		Shadows.shadowOf(acct).receiveResult(req, 602, new Intent().putExtra("info", bankInfo()));
		assertEquals("中国建设银行", text(acct, R.id.bank_tv));
		((EditText) acct.findViewById(R.id.turn_out_account_et)).setText("6217000010001234567");
		TestSupport.waitUntil(() -> acct.getSupportFragmentManager().findFragmentById(R.id.address_container) != null, 10000);
		acct.findViewById(R.id.ok_tv).performClick();
		returnResult(t, acct);
		// The typed card replaces the saved card on the transfer screen.
		assertEquals("6217000010001234567", text(t, R.id.turnout_cartno));

		payWith(t, "111111");
		// String.valueOf turns a missing toast, which gives null, into text, so the wait keeps
		// polling instead of throwing.
		TestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("支付密码错误"), 10000);
		// CZJF is still 1200, so the wrong password took nothing.
		assertTrue(TestSupport.server("json", "users").contains("\"CZJF\":1200"));

		// The screen stays open after the failure, so the same form is paid again with the right
		// password.
		payWith(t, "654321");
		TestSupport.waitUntil(t::isFinishing, 10000);
		// The transfer is recorded against the typed card number.
		assertTrue(TestSupport.server("json", "credit").contains("\"card_no\":\"6217000010001234567\""));
	}

	@Test
	public void amountIsCutCappedAndAtLeast100Points() {
		TestSupport.logIn("13800000001", "123456");
		// The large total means the 50000-yuan cap, not the balance, is what limits the amount.
		TurnOutActivtiy t = turnOut("20000000.00");
		EditText points = (EditText) t.findViewById(R.id.activity_fortune_plaza_out_ed);
		// a point typed first is no amount yet
		points.setText(".");
		assertEquals("", text(t, R.id.turnout_amount_tv));
		assertFalse(t.findViewById(R.id.contact_us_button).isEnabled());
		// 12345 points are 61.725 yuan, cut to two decimals
		points.setText("12345");
		// 12345 / 200 = 61.725, shown as 61.72, so the value is cut rather than rounded.
		assertEquals("61.72", text(t, R.id.turnout_amount_tv));
		// at most 50000 yuan
		points.setText("30000000");
		// 30000000 / 200 = 150000 yuan, which is shown as the 50000.00 cap.
		assertEquals("50000.00", text(t, R.id.turnout_amount_tv));

		TurnoutAccountActivity acct = chooseAccount(t, "张三");
		TestSupport.waitUntil(() -> acct.findViewById(R.id.bank_listView) != null, 10000);
		ListView list = (ListView) acct.findViewById(R.id.bank_listView);
		// Choosing the second saved card sets a card, so the only check left to fail is the
		// minimum.
		list.performItemClick(list.getChildAt(1), 1, 1);
		returnResult(t, acct);
		points.setText("99");
		t.findViewById(R.id.contact_us_button).performClick();
		// 99 points are below the 100-point minimum, so the submit shows the integral_less_100
		// toast.
		assertEquals(t.getString(R.string.integral_less_100), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userWithoutPayPasswordIsSentToSetOne() {
		// The second seeded user has no pay password and no saved card.
		TestSupport.logIn("13800000002", "12345678");
		TurnOutActivtiy t = turnOut("1500.00");
		TurnoutAccountActivity acct = chooseAccount(t, "李四");
		TestSupport.waitUntil(() -> acct.findViewById(R.id.bank_listView) != null, 10000);
		acct.findViewById(R.id.bank2choose_layout).performClick();
		Intent req = Shadows.shadowOf(acct).getNextStartedActivity();
		Shadows.shadowOf(acct).receiveResult(req, 602, new Intent().putExtra("info", bankInfo()));
		((EditText) acct.findViewById(R.id.turn_out_account_et)).setText("6217000010001234567");
		acct.findViewById(R.id.ok_tv).performClick();
		// no saved card yet: asked whether to keep this one as the default; cancel returns it as is
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		TestSupport.waitUntil(acct::isFinishing, 5000);
		returnResult(t, acct);
		((EditText) t.findViewById(R.id.activity_fortune_plaza_out_ed)).setText("200");
		// 200 points pass the minimum, so the missing pay password is what sends the user to
		// SetPayPswActivity.
		t.findViewById(R.id.contact_us_button).performClick();
		assertEquals(SetPayPswActivity.class.getName(), Shadows.shadowOf(t).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The bank that BankListActivity is made to return; its name is what bank_tv must show.
	 */
	private static BankInfo bankInfo() {
		BankInfo b = new BankInfo();
		b.setId("4");
		b.setBankname("中国建设银行");
		return b;
	}
}
