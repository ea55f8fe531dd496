/*
 * Robolectric tests of the order flow: the confirmation page reached from the cart or from buy
 * now, submitting and paying, the my-orders list and the order detail, each checked against the
 * server JSON kept by TestSupport. The static helpers here are shared with AddressBankTest: start
 * builds an activity, text reads a view, waitUntil polls for up to T, and serverRow, orderStatus,
 * points and lastOrderId read the server's current state. Activity results and dialog buttons are
 * driven by hand: the test reads the intent a screen started, runs the target, and feeds its
 * result back with receiveResult, or clicks the latest alert dialog's button and idles the main
 * looper.
 */
package cn.obraro.mobile.sswt.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.address.activity.AddressListActivity;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.InvoiceEditActivity;
import cn.obraro.mobile.sswt.order.activity.OrderConfirmActivity;
import cn.obraro.mobile.sswt.order.activity.OrderDetailActivity;
import cn.obraro.mobile.sswt.order.activity.OrderListActivity;
import cn.obraro.mobile.sswt.order.fragment.OrderListFragment;
import cn.obraro.mobile.sswt.order.fragment.PasswordInputView;
import cn.obraro.mobile.sswt.order.fragment.PrePayDialogFragment;
import cn.obraro.mobile.sswt.setting.activity.SetPayPswActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: confirmation from the cart and from buy now, submit, payment, my orders and order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/** Time allowed for a server round trip. */
	static final long T = 30000;

	/**
	 * Resets the server before each test, so order counts such as the five of my orders hold in
	 * every test.
	 */
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	// ------------------------------------------------------------ helpers

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume; the controller is dropped,
		// so callers that need pause and resume build their own.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static String text(Activity a, int id) {
		// Throws if the id is missing or the view is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Parses the section fresh each call; a null array means the section's root is itself the
	 * array, as for users. Returns the first row whose key string equals id, or null.
	 */
	static JsonObject serverRow(String section, String array, String key, String id) {
		JsonElement root = JsonParser.parseString(TestSupport.server("json", section));
		for (JsonElement e : array == null ? root.getAsJsonArray() : root.getAsJsonObject().getAsJsonArray(array)) {
			if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String orderStatus(String id) {
		return serverRow("orders", "orders", "order_id", id).get("status").getAsString();
	}

	static double points(String userId) {
		// The user's YXJF balance inside the points object, as a double.
		return serverRow("users", null, "user_id", userId).getAsJsonObject("points").get("YXJF").getAsDouble();
	}

	/** The cart's settlement as ShoppingCarFragment starts it; waits for the order rows. */
	static OrderConfirmActivity confirmFromCart(String cartIds, int rows) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
		i.putExtra("cart_ids", cartIds);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		OrderConfirmActivity a = start(OrderConfirmActivity.class, i);
		LinearLayout container = (LinearLayout) a.findViewById(R.id.product_selected_container_layout);
		TestSupport.waitUntil(() -> container.getChildCount() == rows, T);
		return a;
	}

	/** Buy now on the product page, then the confirmation page it starts. */
	static OrderConfirmActivity buyNow(String itemId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class);
		i.putExtra("item_id", itemId);
		CommodityDetailActivity detail = start(CommodityDetailActivity.class, i);
		// Waits for the product name, so buy now is clicked only after the item has loaded.
		TestSupport.waitUntil(() -> text(detail, R.id.tv_commodity_name).length() > 0, T);
		detail.findViewById(R.id.bt_buy_now).performClick();
		OrderConfirmActivity a = start(OrderConfirmActivity.class, shadowOf(detail).getNextStartedActivity());
		// The quantity view exists only once the buy-now order has been built, which marks the
		// page as ready.
		TestSupport.waitUntil(() -> a.findViewById(R.id.pop_num) != null, T);
		return a;
	}

	/** The pay dialog the host opened, once its payment ways arrived. */
	static PrePayDialogFragment payDialog(FragmentActivity host) {
		// A one-element array because the lambda can only write through an effectively final
		// reference.
		PrePayDialogFragment[] found = new PrePayDialogFragment[1];
		TestSupport.waitUntil(() -> {
			for (Fragment f : host.getSupportFragmentManager().getFragments()) {
				// Accepts the dialog only once its payment group holds two choices, meaning the
				// payment ways have arrived.
				if (f instanceof PrePayDialogFragment && ((PrePayDialogFragment) f).getDialog() != null
						&& ((RadioGroup) ((PrePayDialogFragment) f).getDialog().findViewById(R.id.pay_way_group))
								.getChildCount() == 2) {
					found[0] = (PrePayDialogFragment) f;
				}
			}
			return found[0] != null;
		}, T);

		return found[0];
	}

	static void payWithPoints(PrePayDialogFragment f, String password) {
		((PasswordInputView) f.getDialog().findViewById(R.id.password_text)).setText(password);
		f.getDialog().findViewById(R.id.ok_tv).performClick();
	}

	static String latestDialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Taps a button of the latest dialog; its listener runs from the main looper. */
	static void tapDialog(int which) {
		// The button's listener is posted, so idling the main looper runs it before the test goes
		// on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static OrderListActivity myOrders() {
		OrderListActivity a = start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderListActivity.class));
		// The first test user has five orders, so this returns only after the list has loaded them
		// all.
		TestSupport.waitUntil(() -> listFragment(a).mAdapter.getCount() == 5, T);
		return a;
	}

	static OrderListFragment listFragment(OrderListActivity a) {
		// Looks the fragment up each time because the activity can swap in a new instance (see the
		// last my-orders test).
		return (OrderListFragment) a.getSupportFragmentManager().findFragmentById(R.id.order_list_container);
	}

	/** The row of my orders showing the order, bound by the list's own adapter. */
	static View row(OrderListActivity a, String orderId) {
		OrderListFragment f = listFragment(a);
		ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.member_order_listView))
				.getRefreshableView();
		for (int i = 0; i < f.mAdapter.getCount(); i++) {
			View v = f.mAdapter.getView(i, null, list);
			if (orderId.equals(((TextView) v.findViewById(R.id.order_id_tv)).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	// ------------------------------------------------------------ confirmation

	@Test
	public void cartCheckoutShowsOrderComputedFromCart() {
		TestSupport.logIn("13800000001", "123456");
		OrderConfirmActivity a = confirmFromCart("1,2", 2);
		// 129 x 2 + 89, self pickup: no fee, shown struck through with the amount beside it
		assertEquals("347.0", text(a, R.id.total_cost_tv));
		assertEquals("0.0", text(a, R.id.logistics_real_cost_tv));
		assertEquals("自提", text(a, R.id.logistics_name_tv));
		assertEquals("张三", text(a, R.id.order_detail_get_tv));
		assertEquals("北京市北京市朝阳区建国路88号", text(a, R.id.order_detail_address_tv));
		// The first product row's quantity label shows the count from the first cart row.
		View first = ((LinearLayout) a.findViewById(R.id.product_selected_container_layout)).getChildAt(0);
		assertEquals("x2", ((TextView) ((LinearLayout) first.findViewById(R.id.ll_nums)).getChildAt(0)).getText()
				.toString());
	}

	@Test
	public void buyNowStepsQuantityWithinOneToStock() {
		TestSupport.logIn("13800000001", "123456");
		OrderConfirmActivity a = buyNow("1005");
		TextView num = (TextView) a.findViewById(R.id.pop_num);
		assertEquals("1", num.getText().toString());
		// Opening the confirmation page already writes an order, so the newest order is this one.
		String orderId = lastOrderId();
		// at 1 the reduce button sends nothing
		a.findViewById(R.id.pop_reduce).performClick();
		// One add raises the quantity to 2 and the total to 2 x 599 = 1198, and the server's order
		// item to num 2.
		a.findViewById(R.id.pop_add).performClick();
		TestSupport.waitUntil(() -> num.getText().toString().equals("2"), T);
		assertEquals("1198.0", text(a, R.id.total_cost_tv));
		assertEquals(2, serverRow("orders", "orders", "order_id", orderId).getAsJsonArray("items").get(0)
				.getAsJsonObject().get("num").getAsInt());
		// stock of 1005 is 8: at 8 the add button sends nothing
		num.setText("8");
		a.findViewById(R.id.pop_add).performClick();
		TestSupport.waitUntil(() -> true, 500);
		assertEquals("8", num.getText().toString());
		assertEquals(2, serverRow("orders", "orders", "order_id", orderId).getAsJsonArray("items").get(0)
				.getAsJsonObject().get("num").getAsInt());
	}

	/**
	 * The newest order is the last element of the array; an empty array would make get fail.
	 */
	static String lastOrderId() {
		com.google.gson.JsonArray orders = JsonParser.parseString(TestSupport.server("json", "orders"))
				.getAsJsonObject().getAsJsonArray("orders");
		return orders.get(orders.size() - 1).getAsJsonObject().get("order_id").getAsString();
	}

	@Test
	public void deliveryModeAndPickedAddressGoToServer() {
		TestSupport.logIn("13800000001", "123456");
		OrderConfirmActivity a = confirmFromCart("1,2", 2);
		// Mail delivery adds a fee of 15, so 347 + 15 = 362, and the struck-through fee is hidden.
		a.findViewById(R.id.by_mail_shunfeng_layout).performClick();
		TestSupport.waitUntil(() -> text(a, R.id.logistics_name_tv).equals("顺丰"), T);
		assertEquals("362.0", text(a, R.id.total_cost_tv));
		assertEquals("15.0", text(a, R.id.logistics_cost_tv));
		assertEquals(View.GONE, a.findViewById(R.id.logistics_real_cost_tv).getVisibility());

		// The receiver row opens the address list for a result; picking row 1 returns code 401
		// with the second address.
		a.findViewById(R.id.reciever_layout).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		AddressListActivity list = start(AddressListActivity.class, pick);
		TestSupport.waitUntil(() -> list.findViewById(R.id.address_listView) != null
				&& ((ListView) list.findViewById(R.id.address_listView)).getCount() == 2, T);
		ListView shown = (ListView) list.findViewById(R.id.address_listView);
		shown.performItemClick(null, 1, 1);
		assertEquals(401, shadowOf(list).getResultCode());
		shadowOf(a).receiveResult(pick, 401, shadowOf(list).getResultIntent());
		// The page sends the new address to the server, so the order's address_id becomes "2".
		TestSupport.waitUntil(() -> "2".equals(serverRow("orders", "orders", "order_id", lastOrderId())
				.getAsJsonObject("address").get("address_id").getAsString()), T);
		assertEquals("上海市上海市浦东新区世纪大道100号", text(a, R.id.order_detail_address_tv));
	}

	@Test
	public void invoiceTitleComesBackFromInvoiceEdit() {
		TestSupport.logIn("13800000001", "123456");
		OrderConfirmActivity a = confirmFromCart("1", 1);
		a.findViewById(R.id.invoice_layout).performClick();
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		InvoiceEditActivity invoice = start(InvoiceEditActivity.class, edit);
		((TextView) invoice.findViewById(R.id.invoice_et)).setText("某某科技有限公司");
		// Back finishes the invoice screen with its result, whose code and intent are passed on
		// unchanged.
		invoice.findViewById(R.id.titlebar_back_iv).performClick();
		assertTrue(invoice.isFinishing());
		shadowOf(a).receiveResult(edit, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
		assertEquals("某某科技有限公司", text(a, R.id.invoice_tv));
	}

	// ------------------------------------------------------------ submit and pay

	@Test
	public void submitWithoutPayPasswordOpensSetPayPassword() {
		// The second test user has no pay password, so submitting opens the set-password screen
		// and the order stays at status "0".
		TestSupport.logIn("13800000002", "12345678");
		OrderConfirmActivity a = buyNow("1001");
		a.findViewById(R.id.go2pay_tv).performClick();
		assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
		assertEquals(SetPayPswActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent()
				.getClassName());
		assertEquals("0", orderStatus(lastOrderId()));
	}

	@Test
	public void payWithoutOrderDataOnlyTells() {
		// Cart id 99 is not in the cart, so no order is made.
		TestSupport.logIn("13800000001", "123456");
		// the cart row is gone: the pre-order fails and leaves no order
		OrderConfirmActivity a = start(OrderConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderConfirmActivity.class).putExtra("cart_ids", "99"));
		TestSupport.waitUntil(() -> "请选择要结算的商品".equals(ShadowToast.getTextOfLatestToast()), T);
		a.findViewById(R.id.go2pay_tv).performClick();
		// Paying with no order only shows the order_return_null toast.
		assertEquals(a.getString(R.string.order_return_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitThenPayWithPointsPaysOrderAndEmptiesCart() {
		TestSupport.logIn("13800000001", "123456");
		OrderConfirmActivity a = confirmFromCart("1,2", 2);
		// Submitting moves the order to status "1", drops the ordered rows from the cart and opens
		// the pay dialog.
		a.findViewById(R.id.go2pay_tv).performClick();
		PrePayDialogFragment pay = payDialog(a);
		String orderId = lastOrderId();
		assertEquals("1", orderStatus(orderId));
		assertTrue(TestSupport.server("json", "shopping").indexOf("\"cart_id\":\"1\"") < 0);
		// The choice with view id 1 is the points way; it starts checked with the password field
		// shown.
		RadioButton points = (RadioButton) pay.getDialog().findViewById(1);
		assertTrue(points.isChecked());
		assertEquals(View.VISIBLE, pay.getDialog().findViewById(R.id.pay_pwd_layout).getVisibility());
		payWithPoints(pay, "654321");
		TestSupport.waitUntil(() -> orderStatus(orderId).equals("2"), T);
		// Paying the 347 total leaves 1500 - 347 = 1153 points.
		assertEquals(1500 - 347, points("10001"), 0.001);
		TestSupport.waitUntil(a::isFinishing, 5000);
	}

	@Test
	public void payPasswordMustHaveSixDigitsAndMatch() {
		TestSupport.logIn("13800000001", "123456");
		// Order 1005 is unpaid (status "1"); a five-digit password is refused with a toast before
		// any request, and a wrong six-digit one by the server.
		OrderDetailActivity a = detail("1005");
		a.findViewById(R.id.order_tv2).performClick();
		PrePayDialogFragment pay = payDialog(a);
		payWithPoints(pay, "65432");
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		payWithPoints(pay, "111111");
		TestSupport.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), T);
		assertEquals("1", orderStatus("1005"));
		assertEquals(1500, points("10001"), 0.001);
	}

	@Test
	public void unionPayIsNeverPaidAndConfirmPageShowsCancel() {
		TestSupport.logIn("13800000001", "123456");
		OrderConfirmActivity a = confirmFromCart("2", 1);
		a.findViewById(R.id.go2pay_tv).performClick();
		PrePayDialogFragment pay = payDialog(a);
		((RadioButton) pay.getDialog().findViewById(2)).setChecked(true);
		assertEquals(View.GONE, pay.getDialog().findViewById(R.id.pay_pwd_layout).getVisibility());
		pay.getDialog().findViewById(R.id.ok_tv).performClick();
		TestSupport.waitUntil(() -> "交易取消".equals(latestDialogMessage()), T);
		assertEquals("11", orderStatus(lastOrderId()));
		tapDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
	}

	// ------------------------------------------------------------ my orders and detail

	static OrderDetailActivity detail(String orderId) {
		// Waits until the loaded order's id is shown, so callers see filled views.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		i.putExtra("order_id", orderId);
		OrderDetailActivity a = start(OrderDetailActivity.class, i);
		TestSupport.waitUntil(() -> text(a, R.id.order_id_tv).equals(orderId), T);
		return a;
	}

	@Test
	public void myOrdersTabsFilterByStatus() {
		TestSupport.logIn("13800000001", "123456");
		OrderListActivity a = myOrders();
		OrderListFragment f = listFragment(a);
		int[] tabs = {R.id.order_list_top_layout2, R.id.order_list_top_layout3, R.id.order_list_top_layout4,
				R.id.order_list_top_layout5};
		int[] marks = {R.id.order_list_top_div2, R.id.order_list_top_div3, R.id.order_list_top_div4,
				R.id.order_list_top_div5};
		// Tabs 2 to 5 each show exactly one order, in this order; each moves the marker off tab 1,
		// and tab 1 shows all five again.
		String[] shown = {"1005", "1003", "1002", "1001"};
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			assertEquals(1, f.mAdapter.getCount());
			assertEquals(View.VISIBLE, a.findViewById(marks[i]).getVisibility());
			assertEquals(View.INVISIBLE, a.findViewById(R.id.order_list_top_div1).getVisibility());
			assertTrue(row(a, shown[i]) != null);
		}
		a.findViewById(R.id.order_list_top_layout1).performClick();
		assertEquals(5, f.mAdapter.getCount());
	}

	@Test
	public void pullDownReloadsFirstPageAndLastPageSaysNoMore() {
		TestSupport.logIn("13800000001", "123456");
		OrderListActivity a = myOrders();
		// A pull-down reloads page one; with five orders on a page of 20, the next-page request
		// only shows the no_more_databse toast.
		a.onPullDownToRefresh();
		TestSupport.waitUntil(() -> !((PullToRefreshListView) listFragment(a).getView()
				.findViewById(R.id.member_order_listView)).isRefreshing(), T);
		assertEquals(5, listFragment(a).mAdapter.getCount());
		// five orders fit the first page of 20
		a.onLastItemVisible();
		assertEquals(a.getString(R.string.no_more_databse), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullDownAfterTheLastPageStillLoadsTheNextPage() {
		TestSupport.logIn("13800000001", "123456");
		// sixteen more submitted orders, 21 in all: two pages of 20
		OrderConfirmActivity buy = buyNow("1007");
		// The first pass uses the page buyNow opened; each later pass restarts it with the same
		// intent, which writes a new order that is then submitted to status "1".
		for (int i = 0; i < 16; i++) {
			OrderConfirmActivity c = i == 0 ? buy : start(OrderConfirmActivity.class, buy.getIntent());
			TestSupport.waitUntil(() -> c.findViewById(R.id.pop_num) != null, T);
			String id = lastOrderId();
			c.findViewById(R.id.go2pay_tv).performClick();
			TestSupport.waitUntil(() -> orderStatus(id).equals("1"), T);
		}
		OrderListActivity a = start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderListActivity.class));
		// 5 + 16 = 21 orders: page one holds 20, the next page adds 1, a pull-down goes back to
		// 20, and the next page brings 21 again.
		TestSupport.waitUntil(() -> listFragment(a).mAdapter.getCount() == 20, T);
		a.onLastItemVisible();
		TestSupport.waitUntil(() -> listFragment(a).mAdapter.getCount() == 21, T);
		a.onPullDownToRefresh();
		TestSupport.waitUntil(() -> listFragment(a).mAdapter.getCount() == 20, T);
		a.onLastItemVisible();
		TestSupport.waitUntil(() -> listFragment(a).mAdapter.getCount() == 21, T);
	}

	@Test
	public void payFromMyOrdersMarksRowPaid() {
		TestSupport.logIn("13800000001", "123456");
		OrderListActivity a = myOrders();
		// Order 1005 is unpaid, so its row has the pay button; paying updates the row's state and
		// sets status "2".
		View unpaid = row(a, "1005");
		assertEquals("立即支付", ((TextView) unpaid.findViewById(R.id.order_tv2)).getText().toString());
		unpaid.findViewById(R.id.order_tv2).performClick();
		payWithPoints(payDialog(a), "654321");
		TestSupport.waitUntil(() -> "已支付".equals(((TextView) row(a, "1005").findViewById(R.id.order_state_tv))
				.getText().toString()), T);
		assertEquals("2", orderStatus("1005"));
	}

	@Test
	public void orderRowsCancelExpandAndShowLogistics() {
		TestSupport.logIn("13800000001", "123456");
		OrderListActivity a = myOrders();
		// status 5 with three items: the third starts hidden, the description expands it
		View sent = row(a, "1002");
		LinearLayout items = (LinearLayout) sent.findViewById(R.id.orders_layout_container);
		assertEquals(View.GONE, items.getChildAt(2).getVisibility());
		assertEquals("还有3件商品，点击展开", ((TextView) sent.findViewById(R.id.order_descrip_tv)).getText().toString());
		sent.findViewById(R.id.order_descrip_tv).performClick();
		assertEquals(View.VISIBLE, items.getChildAt(2).getVisibility());
		// On this row the second button opens ShowWebActivity with the express address for order
		// 1002.
		sent.findViewById(R.id.order_tv2).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.mall-service.example/express/1002", web.getStringExtra("url"));
		// status 11: cancel after confirmation
		View confirming = row(a, "1004");
		assertEquals(View.VISIBLE, confirming.findViewById(R.id.order_tv3).getVisibility());
		confirming.findViewById(R.id.order_tv3).performClick();
		tapDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitUntil(() -> "7".equals(orderStatus("1004")), T);
		TestSupport.waitUntil(() -> row(a, "1004") != null && "已取消".equals(((TextView) row(a, "1004")
				.findViewById(R.id.order_state_tv)).getText().toString()), T);
	}

	@Test
	public void orderDetailPaidWithPointsReportsBackToMyOrders() {
		TestSupport.logIn("13800000001", "123456");
		OrderListActivity list = myOrders();
		OrderListFragment f = listFragment(list);
		ListView rows = ((PullToRefreshListView) f.getView().findViewById(R.id.member_order_listView))
				.getRefreshableView();
		// one header row before the orders; 1005 is the newest
		rows.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("1005", open.getStringExtra("order_id"));
		OrderDetailActivity a = start(OrderDetailActivity.class, open);
		TestSupport.waitUntil(() -> text(a, R.id.order_detail_status_tv).equals("待付款"), T);
		assertEquals("立即支付", text(a, R.id.order_tv2));
		a.findViewById(R.id.order_tv2).performClick();
		payWithPoints(payDialog(a), "654321");
		// After paying, the status line changes and the pay button is hidden.
		TestSupport.waitUntil(() -> text(a, R.id.order_detail_status_tv).equals("待发货"), T);
		assertEquals(View.GONE, a.findViewById(R.id.order_tv2).getVisibility());
		a.findViewById(R.id.titlebar_back_iv).performClick();
		// Back returns code 403; passing it to the list makes row 1005 show as paid without a
		// reload.
		assertEquals(403, shadowOf(a).getResultCode());
		shadowOf(list).receiveResult(open, 403, shadowOf(a).getResultIntent());
		assertEquals("已支付", ((TextView) row(list, "1005").findViewById(R.id.order_state_tv)).getText().toString());
	}

	@Test
	public void resultsWithoutPayResultKeepMyOrdersAndBackCloses() {
		TestSupport.logIn("13800000001", "123456");
		OrderListActivity list = myOrders();
		OrderListFragment shown = listFragment(list);
		((PullToRefreshListView) shown.getView().findViewById(R.id.member_order_listView)).getRefreshableView()
				.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		// a result without pay_result shows nothing; one without an intent reloads all orders
		list.findViewById(R.id.order_list_top_layout2).performClick();
		String shownDialog = latestDialogMessage();
		// A RESULT_OK intent without pay_result shows no new dialog.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, new Intent());
		assertEquals(shownDialog, latestDialogMessage());
		// A null intent makes the list put in a new fragment holding all five orders.
		shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
		TestSupport.waitUntil(() -> listFragment(list) != shown && listFragment(list).mAdapter.getCount() == 5, T);
		// Back closes the screen rather than emptying its list container
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	/** A payment plugin's answer, as UnionPay's plugin hands it to the host (test-only: the stand-in never pays). */
	static void payResult(Activity host, String result) {
		// onActivityResult is protected, so it is reached by reflection; invoke still runs the
		// host's override. The call uses request code 10 and RESULT_OK with the given pay_result,
		// and reflection errors fail the test.
		try {
			java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
					Intent.class);
			m.setAccessible(true);
			m.invoke(host, 10, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void payResultDialogsOfOrderDetail() {
		TestSupport.logIn("13800000001", "123456");
		// Order 1004 has status "11" and shows the cancel button.
		OrderDetailActivity a = detail("1004");
		assertEquals(View.VISIBLE, a.findViewById(R.id.order_tv3).getVisibility());
		// UnionPay's stand-in answers cancel: the dialog's OK reloads the order
		a.findViewById(R.id.order_tv2).performClick();
		PrePayDialogFragment pay = payDialog(a);
		((RadioButton) pay.getDialog().findViewById(2)).setChecked(true);
		pay.getDialog().findViewById(R.id.ok_tv).performClick();
		TestSupport.waitUntil(() -> "交易取消".equals(latestDialogMessage()), T);
		// The cancel dialog's negative button reloads the order, whose status line then shows the
		// confirming text.
		tapDialog(DialogInterface.BUTTON_NEGATIVE);
		TestSupport.waitUntil(() -> text(a, R.id.order_detail_status_tv).equals("支付确认中"), T);
		// a failure only tells; a success makes Back report the order
		payResult(a, "fail");
		assertEquals("支付失败！", latestDialogMessage());
		// an answer without pay_result shows nothing
		payResult(a, null);
		assertEquals("支付失败！", latestDialogMessage());
		payResult(a, "SUCCESS");
		assertEquals("支付成功！", latestDialogMessage());
		tapDialog(DialogInterface.BUTTON_NEGATIVE);
		// After a success, Back returns code 403 with the order id for the list.
		a.findViewById(R.id.titlebar_back_iv).performClick();
		assertEquals(403, shadowOf(a).getResultCode());
		assertEquals("1004", shadowOf(a).getResultIntent().getStringExtra("order_id"));
	}
}
