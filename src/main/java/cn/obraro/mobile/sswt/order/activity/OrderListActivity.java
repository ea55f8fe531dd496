/*
 * Shows the signed-in user's orders in five tabs (all, unpaid, awaiting shipment, in transit,
 * arrived) by filtering one in-memory list. loadData resets to the first tab, fetches page 1 and
 * puts an OrderListFragment into the container. onAttachFragment keeps that fragment as
 * m2Fragment, and every tab switch or page load pushes a list to it through setData. Paging state
 * lives in mPage, and all loaded pages are added to mList. Payment and cancel results come back
 * through onActivityResult, changeList or a dialog, which either mark one order as paid in mList
 * or reload everything.
 */
package cn.obraro.mobile.sswt.order.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.http.HttpUtils;
import cn.obraro.mobile.sswt.http.callback.ObjectResponseCallback;
import cn.obraro.mobile.sswt.http.callback.PageEntityResponseCallback_OrderList;
import cn.obraro.mobile.sswt.http.response.PageEntity;
import cn.obraro.mobile.sswt.http.response.PageResponse_OrderList;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.OrderListInfo;
import cn.obraro.mobile.sswt.order.fragment.OrderListFragment;
import cn.obraro.mobile.sswt.order.impl.OrderActivity2Fragment;
import cn.obraro.mobile.sswt.order.impl.OrderFragment2Activity;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户订单：所有订单、未付款、待发货、送货中、已到货。
 * 
 */
public class OrderListActivity extends BaseActivity implements OrderFragment2Activity {

	/**
	 * Title-bar views; the back icon and the five tab layouts send their clicks to onClick, while
	 * mTitle_tv and mSearchOrders_tv only get text in loadData.
	 */
	private ImageView mBack_iv;

	private TextView mTitle_tv;

	private TextView mSearchOrders_tv;

	/**
	 * Each tab is a clickable layout paired with an underline view; the visible underline marks
	 * the selected tab.
	 */
	private LinearLayout mLayout1;
	private TextView mDiv1;

	private LinearLayout mLayout2;
	private TextView mDiv2;

	private LinearLayout mLayout3;
	private TextView mDiv3;

	private LinearLayout mLayout4;
	private TextView mDiv4;

	private LinearLayout mLayout5;
	private TextView mDiv5;

	/**
	 * Underlines in tab order, so setAllDiv2InVisible can hide all five before one is shown.
	 */
	private ArrayList<TextView> mDivList = new ArrayList<TextView>();

	/**
	 * Every order loaded so far, page after page; tabs are filtered views of this list and it is
	 * only emptied by a pull-down refresh or a new list from loadData.
	 */
	private ArrayList<OrderListInfo> mList;

	/**
	 * Paging state for the last request: page number, page size, total count, last-page flag and
	 * next page number.
	 */
	private PageEntity<OrderListInfo> mPage;

	/**
	 * Page size sent on every request and used in the last-page test.
	 */
	private static final int DEFAULT_PAGE_SIZE = 20;

	// 订单列表的fragment
	private OrderListFragment mOrderFragment;
	// 容器中的fragment，用于设置数据和刷新状态
	private OrderActivity2Fragment m2Fragment;

	@Override
	public void init() {
		setContentView(R.layout.activity_order_list);

	}

	/**
	 * The fragment placed in order_list_container is kept as m2Fragment; the network callback and
	 * the tab handlers all push data through it, so it must be attached before they run.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// 初始化Fragment
		if (fragment.getId() == R.id.order_list_container) {
			m2Fragment = (OrderActivity2Fragment) fragment;
		}

	}

	@Override
	protected void fillView() {
		super.fillView();
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		mSearchOrders_tv = (TextView) findViewById(R.id.titlebar_right_tv);

		mLayout1 = (LinearLayout) findViewById(R.id.order_list_top_layout1);
		mLayout2 = (LinearLayout) findViewById(R.id.order_list_top_layout2);
		mLayout3 = (LinearLayout) findViewById(R.id.order_list_top_layout3);
		mLayout4 = (LinearLayout) findViewById(R.id.order_list_top_layout4);
		mLayout5 = (LinearLayout) findViewById(R.id.order_list_top_layout5);

		mDiv1 = (TextView) findViewById(R.id.order_list_top_div1);
		mDiv2 = (TextView) findViewById(R.id.order_list_top_div2);
		mDiv3 = (TextView) findViewById(R.id.order_list_top_div3);
		mDiv4 = (TextView) findViewById(R.id.order_list_top_div4);
		mDiv5 = (TextView) findViewById(R.id.order_list_top_div5);

		// Order here must match tabs 1 to 5.
		mDivList.add(mDiv1);
		mDivList.add(mDiv2);
		mDivList.add(mDiv3);
		mDivList.add(mDiv4);
		mDivList.add(mDiv5);

	}

	@Override
	protected void setListener() {
		super.setListener();
		mBack_iv.setOnClickListener(this);
		mLayout1.setOnClickListener(this);
		mLayout2.setOnClickListener(this);
		mLayout3.setOnClickListener(this);
		mLayout4.setOnClickListener(this);
		mLayout5.setOnClickListener(this);
	}

	/**
	 * Only hides underlines; the caller then shows the one for the chosen tab.
	 */
	private void setAllDiv2InVisible() {
		for (TextView tv : mDivList) {
			if (tv.getVisibility() == View.VISIBLE) {
				tv.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Keeps the orders of mList, in their loaded order, whose status equals any entry of statuses,
	 * and hands that new list to the fragment; mList itself is not changed. An order is added once
	 * for each matching entry, so statuses should hold distinct values.
	 */
	private void showOrdersWithStatus(ArrayList<String> statuses) {
		ArrayList<OrderListInfo> result = new ArrayList<OrderListInfo>();
		for (OrderListInfo info : mList) {
			for (String status : statuses) {
				if (info.getOrder_status().equals(status)) {
					result.add(info);
				}
			}
		}
		m2Fragment.setData(result);
	}

	/**
	 * Selected tab, 1 to 5 from left to right; the page-load callback reads it to filter newly
	 * arrived orders the same way.
	 */
	private int mSelectedTab = 1;

	/**
	 * Each tab case sets mSelectedTab, moves the underline, then shows a filtered view of mList;
	 * the same status sets are repeated in the callback of getOrderList and must be kept in step.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_list_top_layout1:
			// 表示全部的订单
			mSelectedTab = 1;
			setAllDiv2InVisible();
			if (mDiv1.getVisibility() == View.INVISIBLE) {
				mDiv1.setVisibility(View.VISIBLE);
			}

			// 获取所有的list
			m2Fragment.setData(mList);
			break;
		case R.id.order_list_top_layout2:
			mSelectedTab = 2;
			setAllDiv2InVisible();
			if (mDiv2.getVisibility() == View.INVISIBLE) {
				mDiv2.setVisibility(View.VISIBLE);
			}
			ArrayList<String> temp_not_pay = new ArrayList<String>();
			temp_not_pay.add(Constant.ORDER_STATUS_NOT_PAY);

			showOrdersWithStatus(temp_not_pay);

			break;
		case R.id.order_list_top_layout3:
			mSelectedTab = 3;
			setAllDiv2InVisible();
			if (mDiv3.getVisibility() == View.INVISIBLE) {
				mDiv3.setVisibility(View.VISIBLE);
			}

			// The third tab groups three statuses: not sent, out, and waiting to be sent.
			ArrayList<String> temp_not_sent = new ArrayList<String>();
			temp_not_sent.add(Constant.ORDER_STATUS_NOT_SEND);
			temp_not_sent.add(Constant.ORDER_STATUS_HAS_OUT);
			temp_not_sent.add(Constant.ORDER_STATUS_WAIT2SENT);

			showOrdersWithStatus(temp_not_sent);

			break;
		case R.id.order_list_top_layout4:
			mSelectedTab = 4;
			setAllDiv2InVisible();
			if (mDiv4.getVisibility() == View.INVISIBLE) {
				mDiv4.setVisibility(View.VISIBLE);
			}

			ArrayList<String> temp_has_sent = new ArrayList<String>();
			temp_has_sent.add(Constant.ORDER_STATUS_HAS_SENT);

			showOrdersWithStatus(temp_has_sent);
			break;
		case R.id.order_list_top_layout5:
			mSelectedTab = 5;
			setAllDiv2InVisible();
			if (mDiv5.getVisibility() == View.INVISIBLE) {
				mDiv5.setVisibility(View.VISIBLE);
			}

			ArrayList<String> temp_has_done = new ArrayList<String>();
			temp_has_done.add(Constant.ORDER_STATUS_HAS_DONE);
			showOrdersWithStatus(temp_has_done);

			break;
		}
	}

	/**
	 * Resets the screen to a fresh state: first tab selected, empty list, new paging state, a
	 * request for page 1 and a new fragment in the container.
	 */
	@Override
	protected void loadData() {
		super.loadData();

		setAllDiv2InVisible();
		mDiv1.setVisibility(View.VISIBLE);
		mSelectedTab = 1;

		mTitle_tv.setText(getString(R.string.my_self_ordering));
		mSearchOrders_tv.setText(R.string.search_order_label);
		// A new list object replaces any old one, so orders loaded before are dropped.
		mList = new ArrayList<OrderListInfo>();
		mPage = new PageEntity<OrderListInfo>();
		mPage.setPageSize(DEFAULT_PAGE_SIZE);
		// The request is sent before the fragment transaction is committed; its response is
		// handled later on the callback, which talks to m2Fragment.
		getOrderList(mUserID, mPassWord, 1, DEFAULT_PAGE_SIZE);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		mOrderFragment = new OrderListFragment();
		Bundle bundle = new Bundle();// 放入所有的订单
		// The fragment gets mList under the key "list" while it is still empty; rows arrive later
		// through setData.
		bundle.putSerializable("list", mList);
		// 设置订单的list
		mOrderFragment.setArguments(bundle);

		// Replace, not add, so a reload through loadData leaves a single order fragment in the
		// container.
		transaction.replace(R.id.order_list_container, mOrderFragment);
		transaction.commit();
	}

	/**
	 * 获取订单的列表
	 * 
	 * @param user_id
	 * @param pwd
	 * @param page_no
	 * @param page_size
	 */
	private void getOrderList(String user_id, String pwd, int page_no,
			int page_size) {
		showProgressDialog(false);
		// The requested page is stored before the call, so the last-page test in the callback uses
		// the page that was asked for.
		mPage.setPageNo(page_no);

		final String uri = "https://api.shop.example:8012//api/OrderAPI/list";

		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

		postParameters.add(new BasicNameValuePair("user_id", mUserID));
		postParameters.add(new BasicNameValuePair("pwd", mPassWord));
		postParameters.add(new BasicNameValuePair("page_no", page_no + ""));
		postParameters.add(new BasicNameValuePair("page_size", page_size + ""));
		List<String> parames = new ArrayList<String>();

		parames.add(mUserID);
		parames.add(mPassWord);
		parames.add(page_no + "");
		parames.add(page_size + "");

		// The Signature field is built by ParamsList from the same four values in the same order
		// as the fields above.
		postParameters.add(new BasicNameValuePair("Signature", ParamsList
				.getParams(parames)));

		Type type = new TypeToken<PageResponse_OrderList<OrderListInfo>>() {
		}.getType();
		HttpUtils httpUtils = HttpUtils.getInstance(this);
		httpUtils.post(
				this,
				uri,
				postParameters,
				type,
				new PageEntityResponseCallback_OrderList() {

					@Override
					public void onCompleted(
							Throwable e,
							long updateTime,
							PageResponse_OrderList result) {
						// The progress dialog and the fragment's refresh indicator are stopped
						// whether the request failed or not.
						OrderListActivity.this.stopProgressDialog();
						m2Fragment.onRefreshComplete();
						if (e != null) {
							Toast.makeText(OrderListActivity.this,
									e.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							mPage.setList(result.getItemList());
							mPage.setTotalCount(result.getTotal_results());
							// Last page when the total fits within the pages fetched so far. With
							// 45 orders and page size 20: page 1 gives 45 > 20, next page 2; page
							// 2 gives 45 > 40, next page 3; page 3 gives 45 <= 60, so it is the
							// last.
							if (mPage.getTotalCount() <= mPage.getPageNo()
									* mPage.getPageSize()) {
								mPage.setLastPage(true);
							} else {
								mPage.setLastPage(false);
								mPage.setNextPage(mPage.getPageNo() + 1);
							}

							// Pages are appended, so mList grows with each scroll load until a
							// pull-down refresh clears it.
							mList.addAll(mPage.getList());

							// Re-applies the filter of the tab selected in mSelectedTab, so a newly
							// loaded page only shows orders that belong to that tab.
							switch (mSelectedTab) {
							case 1:
								// 获取所有的list
								m2Fragment.setData(mList);
								break;
							case 2:
								ArrayList<String> temp_not_pay = new ArrayList<String>();
								temp_not_pay.add(Constant.ORDER_STATUS_NOT_PAY);

								showOrdersWithStatus(temp_not_pay);
								break;
							case 3:
								ArrayList<String> temp_not_sent = new ArrayList<String>();
								temp_not_sent.add(Constant.ORDER_STATUS_NOT_SEND);
								temp_not_sent.add(Constant.ORDER_STATUS_HAS_OUT);
								temp_not_sent.add(Constant.ORDER_STATUS_WAIT2SENT);

								showOrdersWithStatus(temp_not_sent);
								break;
							case 4:
								ArrayList<String> temp_has_sent = new ArrayList<String>();
								temp_has_sent.add(Constant.ORDER_STATUS_HAS_SENT);
								showOrdersWithStatus(temp_has_sent);

								break;
							case 5:
								ArrayList<String> temp_has_done = new ArrayList<String>();
								temp_has_done.add(Constant.ORDER_STATUS_HAS_DONE);
								showOrdersWithStatus(temp_has_done);

								break;
							}

						}
					}

				});
	}

	/**
	 * Called when the list is scrolled to its end: asks for mPage's next page unless the last page
	 * was reached, otherwise shows a toast.
	 */
	@Override
	public void onLastItemVisible() {
		if (mPage != null) {
			if (!mPage.isLastPage()) {
				getOrderList(mUserID, mPassWord, mPage.getNextPage(),
						DEFAULT_PAGE_SIZE);
				m2Fragment.setRefreshing();
			} else {
				Toast.makeText(this, R.string.no_more_databse,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.no_more_databse, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Clears mList before asking for page 1 again, so the response rebuilds the list from the
	 * start; mSelectedTab is kept, so the same tab stays filtered.
	 */
	@Override
	public void onPullDownToRefresh() {
		if (mPage != null) {
			mList.clear();
			getOrderList(mUserID, mPassWord, 1, DEFAULT_PAGE_SIZE);
			m2Fragment.setRefreshing();
		} else {
			Toast.makeText(this, R.string.no_more_databse, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Two kinds of result: a detail screen returning with an order id, which marks that order as
	 * paid locally, or any other result, which shows the payment dialog or reloads the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// With the detail result code and an order_id, the matching order is set to the not-sent
		// status with the paid label, and the full list is shown again; only the first match is
		// changed.
		if (resultCode == Constant.ResultCodes.ORDER2DETAIL && data != null
				&& data.getStringExtra("order_id") != null) {
			String order_id = data.getStringExtra("order_id");

			if (mList != null && !mList.isEmpty()) {
				for (int i = 0; i < mList.size(); i++) {
					OrderListInfo info = mList.get(i);
					if (info.getOrder_id().equals(order_id)) {
						// 设置状态
						mList.get(i).setOrder_status(Constant.ORDER_STATUS_NOT_SEND);
						// 已支付
						mList.get(i).setStatus_name(getString(R.string.has_pay));

						m2Fragment.setData(mList);
						return;
					}
				}
			}

		} else {
			if (data != null) {
				// Otherwise the "pay_result" extra decides the dialog: "success", "fail" or
				// "cancel", compared without case. Any other value, or none, shows nothing.
				String str = data.getStringExtra("pay_result");
				String msg = "";
				if ("success".equalsIgnoreCase(str)) {
					// 支付成功
					msg = getString(R.string.pay_success);

					showAlertDiaglog(msg);
				} else if ("fail".equalsIgnoreCase(str)) {
					// 支付失败
					msg = getString(R.string.pay_failure);
					showAlertDiaglog(msg);
				} else if ("cancel".equalsIgnoreCase(str)) {
					// 取消支付
					msg = getString(R.string.pay_cancel);
					showAlertDiaglog(msg);
				}
			} else {
				// 刷新列表
				loadData();
			}
		}

	}

	/**
	 * 修改数列的值
	 */
	public void updateData() {
		// Marks as paid the order whose id matches the one held by the order fragment's adapter,
		// then shows the full list; nothing happens if the list is empty or no id matches.
		if (mList != null && !mList.isEmpty()) {
			for (int i = 0; i < mList.size(); i++) {
				OrderListInfo info = mList.get(i);
				if (mOrderFragment != null
						&& mOrderFragment.mAdapter != null
						&& info.getOrder_id().equals(
								mOrderFragment.mAdapter.getOrder_id())) {
					// 设置状态
					mList.get(i).setOrder_status(Constant.ORDER_STATUS_NOT_SEND);
					// 已支付
					mList.get(i).setStatus_name(getString(R.string.has_pay));

					m2Fragment.setData(mList);
					return;
				}
			}
		}
	}

	/**
	 * Alertdialog 显示支付结果
	 */
	private void showAlertDiaglog(final String msg) {
		// dialog参数设置
		AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
		builder.setTitle(getString(R.string.pay_result)); // 设置标题
		builder.setMessage(msg); // 设置内容
		// The dialog's single button decides what follows from the message text it was shown with.
		builder.setInverseBackgroundForced(true);

		builder.setNegativeButton(getString(R.string.Ensure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// After a successful payment the order whose id the adapter holds is
						// marked paid locally; after a cancelled payment the whole list is
						// reloaded. Any other message just closes the dialog.
						if (msg.equals(getString(R.string.pay_success))) {
							if (mList != null && !mList.isEmpty()) {
								for (int i = 0; i < mList.size(); i++) {
									OrderListInfo info = mList.get(i);
									if (mOrderFragment != null
											&& mOrderFragment.mAdapter != null
											&& info.getOrder_id().equals(
													mOrderFragment.mAdapter
															.getOrder_id())) {
										// 设置状态
										mList.get(i).setOrder_status(Constant.ORDER_STATUS_NOT_SEND);
										// 已支付
										mList.get(i).setStatus_name(
												getString(R.string.has_pay));

										m2Fragment.setData(mList);
										return;
									}
								}
							}
						} else if (msg.equals(getString(R.string.pay_cancel))) {
							loadData();

						}
					}
				});

		builder.show();

	}

	/**
	 * Called from the fragment side with an order id; marks the first matching order as paid and
	 * shows the full list, in the same way as the detail result in onActivityResult.
	 */
	@Override
	public void changeList(String order_id) {
		if (mList != null && !mList.isEmpty()) {
			for (int i = 0; i < mList.size(); i++) {
				OrderListInfo info = mList.get(i);
				if (info.getOrder_id().equals(order_id)) {
					// 设置状态
					mList.get(i).setOrder_status(Constant.ORDER_STATUS_NOT_SEND);
					// 已支付
					mList.get(i).setStatus_name(getString(R.string.has_pay));

					m2Fragment.setData(mList);
					return;
				}
			}
		}
	}

	@Override
	public void onFinishParent() {
		
	}

	/**
	 * 取消订单
	 * 
	 * @param orderId
	 *            订单ID
	 * @param payWayId
	 *            支付方式
	 */
	public void cancelOrder(final String orderId, final String payWayId) {
		// Asks the server to cancel an order paid with the given payment way, signed from user id,
		// password, order id and payment way id in that order.
		final String uri = "https://api.shop.example:8012//api/PaymentAPI/CancelPayOrder";

		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

		postParameters.add(new BasicNameValuePair("user_id", mUserID));
		postParameters.add(new BasicNameValuePair("pwd", mPassWord));
		postParameters.add(new BasicNameValuePair("order_id", orderId));
		postParameters.add(new BasicNameValuePair("payment_way_id", payWayId));
		postParameters.add(new BasicNameValuePair("Signature", ParamsList
				.getParams(mUserID, mPassWord, orderId, payWayId)));

		HttpUtils httpUtils = HttpUtils.getInstance(this);
		httpUtils.post(this, uri, postParameters, BaseBean.class,
				new ObjectResponseCallback<Object>() {

					@Override
					public void onCompleted(Throwable e, Object result) {
						OrderListActivity.this.stopProgressDialog();
						if (e != null) {
							Toast.makeText(OrderListActivity.this,
									e.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							// 成功的方式
							BaseBean resultObj = (BaseBean) result;
							// Success is read from the last character of the status: a status such
							// as "1" counts as cancelled, anything else as failed.
							if (resultObj.getStatus().endsWith("1")) {
								// 取消订单成功
								showAlertDiaglog("取消订单成功");
								
								// A successful cancel also reloads from page 1, which resets the
								// tab to the first one and replaces mList.
								loadData();

							} else {
								showAlertDiaglog("取消订单失败");
							}
						}
					}

				});

	}

}
