/*
 * Robolectric tests that drive the address screens (list, editor, region picker) and the bank card
 * screens against the test server kept by TestSupport, then check both the views and the server's
 * JSON. Each test starts from a reset server, logs in, starts activities with OrdersTest.start and
 * polls with TestSupport.waitUntil for up to T milliseconds. Activity results are passed by hand:
 * the test takes the intent a screen started from its shadow, starts that target itself, and hands
 * the target's result code and intent back with receiveResult. Tests that need the region and bank
 * tables first run the intent service the application queued, through runStartedService.
 */
package cn.obraro.mobile.sswt.orders;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.obraro.mobile.sswt.MyIntentService;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.address.activity.AddressChoose;
import cn.obraro.mobile.sswt.address.activity.AddressEditActivity;
import cn.obraro.mobile.sswt.address.activity.AddressListActivity;
import cn.obraro.mobile.sswt.bank.activity.AddBankCards;
import cn.obraro.mobile.sswt.bank.activity.BankListActivity;
import cn.obraro.mobile.sswt.bank.activity.MyBankActivity;
import cn.obraro.mobile.sswt.credit.activity.TurnoutAccountActivity;
import cn.obraro.mobile.sswt.modelnew.BankListInfo;
import cn.obraro.mobile.sswt.modelnew.OrderDetailInfo;

import static cn.obraro.mobile.sswt.orders.OrdersTest.T;
import static cn.obraro.mobile.sswt.orders.OrdersTest.start;
import static cn.obraro.mobile.sswt.orders.OrdersTest.tapDialog;
import static cn.obraro.mobile.sswt.orders.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses (list, pick, add, edit, default, delete, region picker) and bank cards (list, delete, add, choose). */
@RunWith(RobolectricTestRunner.class)
public class AddressBankTest {

	/**
	 * Runs before every test so that rows added, edited or deleted by one test do not change the
	 * counts another test expects.
	 */
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** The rows of the section's array that belong to the user. */
	static List<JsonObject> rows(String array, String userId) {
		// The server text is parsed again on every call, so the result always reflects the latest
		// writes; rows keep their stored order, which is why get(0) and get(1) below mean the
		// user's first and second stored rows.
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : JsonParser.parseString(TestSupport.server("json", "orders")).getAsJsonObject()
				.getAsJsonArray(array)) {
			// Matches on the string form of user_id, so every row in the array needs that field; a
			// user with no rows gives an empty list.
			if (userId.equals(e.getAsJsonObject().get("user_id").getAsString())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/**
	 * Returns the address_id of the first of the user's rows whose is_default is the string "1",
	 * or null when none is marked.
	 */
	static String defaultAddress(String userId) {
		for (JsonObject a : rows("addresses", userId)) {
			if ("1".equals(a.get("is_default").getAsString())) {
				return a.get("address_id").getAsString();
			}
		}
		return null;
	}

	/** The address and bank tables, filled by the service the application starts. */
	static void runStartedService() {
		// getNextStartedService removes the queued intent, so this can run only once per test; the
		// class check fails early if something other than MyIntentService was queued.
		Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyIntentService.class.getName(), svc.getComponent().getClassName());
		// handleIntent runs the service's work on the test thread, so the tables are filled by the
		// time this returns.
		Robolectric.buildIntentService(MyIntentService.class, svc).create().handleIntent();
	}

	/**
	 * Waits until the list view exists and holds exactly count rows, then returns it; a wrong
	 * count makes the wait run out after T rather than return early.
	 */
	static ListView addressList(AddressListActivity a, int count) {
		TestSupport.waitUntil(() -> a.findViewById(R.id.address_listView) != null
				&& ((ListView) a.findViewById(R.id.address_listView)).getCount() == count, T);
		return (ListView) a.findViewById(R.id.address_listView);
	}

	static void pick(ListView list, String label) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Compares each adapter item's String.valueOf text with the label and clicks the first
			// match, using the position as both position and id.
			if (label.equals(String.valueOf(adapter.getItem(i)))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no row's text equals the label, so a missing region or bank fails the
		// test with its name.
		throw new AssertionError("no row " + label);
	}

	// ------------------------------------------------------------ addresses

	@Test
	public void pickModeManageButtonSwitchesToEditing() {
		// The first test user has two stored addresses, which the list below waits for.
		TestSupport.logIn("13800000001", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class);
		// With is_need_result true the list opens in pick mode; the right title button switches it
		// to managing, where a tap edits instead of returning the address.
		i.putExtra("is_need_result", true);
		AddressListActivity a = start(AddressListActivity.class, i);
		ListView list = addressList(a, 2);
		assertEquals("选择收货地址", text(a, R.id.titlebar_title_tv));
		a.findViewById(R.id.titlebar_right_tv).performClick();
		assertEquals("管理收货地址", text(a, R.id.titlebar_title_tv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.address_insert_tv).getVisibility());
		list.performItemClick(null, 0, 0);
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("1", ((OrderDetailInfo.AddressInfo) edit.getSerializableExtra("info")).getAddress_id());
		// The result code is still 0, so the tap opened the editor and did not hand a chosen
		// address back to a caller.
		assertEquals(0, shadowOf(a).getResultCode());
	}

	@Test
	public void manageButtonAfterAFailedListSwitchesToManaging() {
		// logged out: the list request is refused and no list comes
		AddressListActivity a = start(AddressListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AddressListActivity.class));
		// With no session the list request fails, and the toast is the sign that the failure was
		// handled before the right button is tested.
		TestSupport.waitUntil(() -> "用户未登录或密码错误".equals(ShadowToast.getTextOfLatestToast()), T);
		a.findViewById(R.id.titlebar_right_tv).performClick();
		assertEquals("管理收货地址", text(a, R.id.titlebar_title_tv));
	}

	@Test
	public void manageAddressesEditSetDefaultAndDelete() {
		TestSupport.logIn("13800000001", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class);
		// is_need_result false opens the list in manage mode; the controller is kept so that pause
		// and resume can make the list reload later.
		i.putExtra("is_need_result", false);
		ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class, i).setup();
		AddressListActivity a = c.get();
		// Row 1 is the second address; its editor intent is reused below to open the editor twice.
		addressList(a, 2).performItemClick(null, 1, 1);
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		// edit the second address and save it
		AddressEditActivity edit = start(AddressEditActivity.class, open);
		// The region line joins province, city and district of the address carried in the intent's
		// info extra.
		assertEquals("上海市上海市浦东新区", text(edit, R.id.address_whell_tv));
		((EditText) edit.findViewById(R.id.address_name_et)).setText("王五");
		edit.findViewById(R.id.titlebar_right_tv).performClick();
		// The editor finishes only once the save succeeds, so the server row can be read right
		// after.
		TestSupport.waitUntil(edit::isFinishing, T);
		assertEquals("王五", rows("addresses", "10001").get(1).get("receiver").getAsString());
		// make it the default
		AddressEditActivity again = start(AddressEditActivity.class, open);
		// The set-default control is shown because the second address is not yet the default.
		assertEquals(View.VISIBLE, again.findViewById(R.id.address_set_detault_tv).getVisibility());
		again.findViewById(R.id.address_set_detault_tv).performClick();
		TestSupport.waitUntil(again::isFinishing, T);
		// The user's default moves to address "2", the one just edited.
		assertEquals("2", defaultAddress("10001"));
		// delete the first one after confirming
		c.pause().resume();
		TestSupport.waitUntil(() -> a.findViewById(R.id.address_listView) != null
				&& ((ListView) a.findViewById(R.id.address_listView)).getItemAtPosition(0) != null
				&& "王五".equals(((OrderDetailInfo.AddressInfo) ((ListView) a.findViewById(R.id.address_listView))
						.getItemAtPosition(1)).getReceiver()), T);
		((ListView) a.findViewById(R.id.address_listView)).performItemClick(null, 0, 0);
		AddressEditActivity first = start(AddressEditActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent);
		first.findViewById(R.id.address_del_layout).performClick();
		// Deleting asks for confirmation first; tapDialog runs the positive listener on the main
		// looper.
		tapDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitUntil(first::isFinishing, T);
		assertEquals(1, rows("addresses", "10001").size());
		// Another reload, after which the list must show the single address left on the server.
		c.pause().resume();
		addressList(a, 1);
	}

	@Test
	public void firstAddressIsAddedAsDefaultWithRegionPicked() {
		// Fills the region tables the picker reads; the second test user has no addresses at all.
		runStartedService();
		TestSupport.logIn("13800000002", "12345678");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class);
		i.putExtra("is_need_result", false);
		AddressListActivity a = start(AddressListActivity.class, i);
		addressList(a, 0);
		a.findViewById(R.id.address_insert_tv).performClick();
		Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
		// The list passes isNoAddress when it is empty, and the address saved from that editor
		// becomes the user's default (checked at the end).
		assertTrue(add.getBooleanExtra("isNoAddress", false));
		AddressEditActivity edit = start(AddressEditActivity.class, add);
		((EditText) edit.findViewById(R.id.address_name_et)).setText("李四");
		((EditText) edit.findViewById(R.id.address_mobile_et)).setText("13800000002");
		((EditText) edit.findViewById(R.id.address_zipcode_et)).setText("310000");
		((EditText) edit.findViewById(R.id.address_more_et)).setText("文三路1号");
		edit.findViewById(R.id.titlebar_right_tv).performClick();
		// Saving without a region only shows a toast and keeps the editor open.
		assertEquals("收获地址不能为空", ShadowToast.getTextOfLatestToast());
		// region picker: province, city, county from the address table
		edit.findViewById(R.id.address_wheel_layout).performClick();
		Intent choose = shadowOf(edit).getNextStartedActivityForResult().intent;
		AddressChoose region = start(AddressChoose.class, choose);
		// Each pick fills the next list: province, then city, then district.
		pick((ListView) region.findViewById(R.id.address_choose_lv), "浙江省");
		assertEquals("浙江省", text(region, R.id.address_choose_pro));
		pick((ListView) region.findViewById(R.id.address_choose_lv1), "杭州市");
		pick((ListView) region.findViewById(R.id.address_choose_lv2), "西湖区");
		// The picker ends with result code 601, which the test passes to the editor itself.
		assertEquals(601, shadowOf(region).getResultCode());
		shadowOf(edit).receiveResult(choose, 601, shadowOf(region).getResultIntent());
		assertEquals("浙江省杭州市西湖区", text(edit, R.id.address_whell_tv));
		edit.findViewById(R.id.titlebar_right_tv).performClick();
		TestSupport.waitUntil(edit::isFinishing, T);
		JsonObject saved = rows("addresses", "10002").get(0);
		// The saved row carries the id of the picked district from the region table.
		assertEquals("330106", saved.get("county_id").getAsString());
		assertEquals(saved.get("address_id").getAsString(), defaultAddress("10002"));
	}

	// ------------------------------------------------------------ bank cards

	@Test
	public void myCardsListAndSwipeDelete() {
		// The first test user has two stored cards.
		TestSupport.logIn("13800000001", "123456");
		MyBankActivity a = start(MyBankActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MyBankActivity.class));
		ListView list = (ListView) a.findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, T);
		// getView with a null convertView binds a fresh row for the first card, so its delete
		// button acts through the adapter's own listener.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.tv_bank_name)).getText().toString());
		// Deleting removes the card on the server and shrinks the list; with one card left the
		// empty view stays hidden.
		row.findViewById(R.id.bt_delete).performClick();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1, T);
		assertEquals(1, rows("cards", "10001").size());
		assertEquals(View.GONE, a.findViewById(R.id.rl_empty_UI).getVisibility());
	}

	@Test
	public void addCardPickedFromBankSearchNeedsSixteenDigits() {
		// Fills the bank table used by the bank search; the second user starts with no cards, so
		// the empty view must appear.
		runStartedService();
		TestSupport.logIn("13800000002", "12345678");
		ActivityController<MyBankActivity> c = Robolectric.buildActivity(MyBankActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyBankActivity.class)).setup();
		MyBankActivity mine = c.get();
		TestSupport.waitUntil(() -> mine.findViewById(R.id.rl_empty_UI).getVisibility() == View.VISIBLE, T);
		mine.findViewById(R.id.tv_addcart).performClick();
		// The add-card screen is started without a result, so it is read with
		// getNextStartedActivity.
		AddBankCards add = start(AddBankCards.class, shadowOf(mine).getNextStartedActivity());
		add.findViewById(R.id.bank2choose_layout).performClick();
		Intent choose = shadowOf(add).getNextStartedActivityForResult().intent;
		BankListActivity banks = start(BankListActivity.class, choose);
		((EditText) banks.findViewById(R.id.login_account_edit)).setText("北京");
		ListView found = (ListView) banks.findViewById(R.id.bank_search_lv);
		assertEquals(1, found.getAdapter().getCount());
		// a search that matches nothing keeps the row shown, and a tap still picks it
		((EditText) banks.findViewById(R.id.login_account_edit)).setText("北京x");
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		// The bank list ends with result code 602, passed back to the add-card screen by hand.
		assertEquals(602, shadowOf(banks).getResultCode());
		shadowOf(add).receiveResult(choose, 602, shadowOf(banks).getResultIntent());
		assertEquals("北京银行", text(add, R.id.bank_tv));
		((EditText) add.findViewById(R.id.et_setname)).setText("622588010011223");
		add.findViewById(R.id.tv_conform).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_error_message),
				ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_setname)).setText("6225880100112233");
		add.findViewById(R.id.tv_conform).performClick();
		TestSupport.waitUntil(add::isFinishing, T);
		// The stored card carries the bank_id of the bank picked from the search.
		assertEquals("17", rows("cards", "10002").get(0).get("bank_id").getAsString());
		// Resuming reloads the card list, which must now hold the one new card.
		c.pause().resume();
		ListView list = (ListView) mine.findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, T);
	}

	@Test
	public void savedCardChosenForTransferOut() {
		TestSupport.logIn("13800000001", "123456");
		// Row 1 is the user's second card; tapping it sets result code 502 with the card object
		// and its number as extras and finishes the screen.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TurnoutAccountActivity.class);
		i.putExtra("name", "张三");
		TurnoutAccountActivity a = start(TurnoutAccountActivity.class, i);
		TestSupport.waitUntil(() -> a.findViewById(R.id.bank_listView) != null, T);
		ListView cards = (ListView) a.findViewById(R.id.bank_listView);
		assertEquals(2, cards.getCount());
		cards.performItemClick(null, 1, 1);
		assertEquals(502, shadowOf(a).getResultCode());
		BankListInfo card = (BankListInfo) shadowOf(a).getResultIntent().getSerializableExtra("bank");
		assertEquals("招商银行", card.getBankName());
		assertEquals("6225880100998877", shadowOf(a).getResultIntent().getStringExtra("card_num"));
		assertTrue(a.isFinishing());
	}
}
