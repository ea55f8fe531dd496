/*
 * Drives the order-confirmation screen, from a pre-order request to the submitted order. loadData
 * chooses one of two pre-order requests from the intent: a direct purchase of one item, or a cart
 * checkout. Each reply fills mInfo and builds one row per ordered item. After that, count buttons
 * (direct purchase only), delivery-mode taps and a picked address each send an edit request for
 * the same order id and redraw the cost labels from the reply. The pay button submits the order
 * and opens a prepay dialog; payment, address and invoice results come back through
 * onActivityResult.
 */
package cn.obraro.mobile.sswt.order.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.address.activity.AddressListActivity;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.http.HttpUtils;
import cn.obraro.mobile.sswt.http.callback.ObjectResponseCallback;
import cn.obraro.mobile.sswt.mall.activity.InvoiceEditActivity;
import cn.obraro.mobile.sswt.modelnew.OrderDetailInfo;
import cn.obraro.mobile.sswt.modelnew.OrderListInfo;
import cn.obraro.mobile.sswt.modelnew.ProductDetailInfo;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.order.fragment.PrePayDialogFragment;
import cn.obraro.mobile.sswt.order.impl.OrderFragment2Activity;
import cn.obraro.mobile.sswt.setting.activity.SetPayPswActivity;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单确认页
 */
public class OrderConfirmActivity extends BaseActivity implements OrderFragment2Activity {

	private ImageView mBack_iv;
	private TextView mTitle_tv;
	private LinearLayout by_self_layout;
	/** 申通快递 */
	private LinearLayout by_mail_shentong_layout;
	/** 顺丰快递 */
	private LinearLayout by_mail_shunfeng_layout;

	private TextView logistics_name_tv;
	private ImageView by_self_iv;
	private ImageView by_mail_shentong_iv;
	private ImageView by_mail_shunfeng_iv;
	private LinearLayout by_mail_layout_container;
	private LinearLayout by_mail_self_collection_time_layout_container;

	// ============为你选中的商品================
	private LinearLayout product_selected_container_layout;

	/**
	 * Shared library image loader; displayImage calls in both pre-order callbacks use it with the
	 * mOptions set in init.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	// ===================收货人===================
	private RelativeLayout reciever_layout;

	private TextView self_collection_time_tv;
	private TextView order_detail_get_tv;
	private TextView order_detail_get_mobile_tv;
	private TextView order_detail_address_tv;

	// =======================发票=====================
	private RelativeLayout invoice_layout;
	private TextView invoice_tv;

	private TextView logistics_cost_tv, logistics_real_cost_tv;

	/**
	 * Latest order data from the server. It stays null until a pre-order reply arrives, and each
	 * changeLogistics reply replaces it. orderEdit replies only update labels, not this field.
	 * changeLogistics and the pay button check it for null before using it.
	 */
	private OrderDetailInfo mInfo;
	/**
	 * Address picked in AddressListActivity. When set, edit requests send its id instead of the
	 * receipt address on mInfo.
	 */
	private OrderDetailInfo.AddressInfo addressInfo;
	/**
	 * total_cost_tv is the order total under the list. mItemTotalCost_tv is set only on the
	 * direct-purchase path and then points at the last row's sum label, which changeLogistics
	 * refreshes.
	 */
	private TextView total_cost_tv, mItemTotalCost_tv;
	private TextView go2pay_tv;

	// =============sub detail============
	private ProductDetailInfo.ProductSubDetailInfo mSubInfo;

	/**
	 * Holds the prepay dialog created after a successful submit.
	 */
	private PrePayDialogFragment fragment;

	/**
	 * Item count from the intent (0 when the extra is absent). orderEdit overwrites it with each
	 * requested count, before the reply arrives.
	 */
	private int mNum;
	/**
	 * Delivery mode sent on submit: 1 is self pickup, 2 is set by the shunfeng row and 3 by the
	 * shentong row. It starts at 1, so an order is submittable without an address until a courier
	 * row is tapped.
	 */
	private int mLogisticsType = 1;

	GregorianCalendar gc_begin;
	private EditText note_by_user_et;

	/**
	 * Sets the layout and builds the image options: one placeholder for loading, empty and failed
	 * images, RGB_565 bitmaps, and memory and disc caching.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_order_confirm);
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_detail_bg)
				.showImageForEmptyUri(R.drawable.loading_detail_bg)
				.showImageOnFail(R.drawable.loading_detail_bg)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Looks up every view this screen uses. setListener and the request callbacks dereference
	 * these fields, so this must run before them.
	 */
	@Override
	protected void fillView() {
		super.fillView();
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		by_self_layout = (LinearLayout) findViewById(R.id.by_self_layout);
		by_mail_shentong_layout = (LinearLayout) findViewById(R.id.by_mail_shentong_layout);
		by_mail_shunfeng_layout = (LinearLayout) findViewById(R.id.by_mail_shunfeng_layout);
		logistics_name_tv = (TextView) findViewById(R.id.logistics_name_tv);
		by_self_iv = (ImageView) findViewById(R.id.by_self_iv);
		by_mail_shentong_iv = (ImageView) findViewById(R.id.by_mail_shentong_iv);
		by_mail_shunfeng_iv = (ImageView) findViewById(R.id.by_mail_shunfeng_iv);
		by_mail_layout_container = (LinearLayout) findViewById(R.id.by_mail_layout_container);

		// ====================收货人================
		order_detail_get_tv = (TextView) findViewById(R.id.order_detail_get_tv);
		order_detail_get_mobile_tv = (TextView) findViewById(R.id.order_detail_get_mobile_tv);
		order_detail_address_tv = (TextView) findViewById(R.id.order_detail_address_tv);

		// The flags combine strike-through with anti-aliasing. A pre-order or edit reply with a
		// positive logistics cost calls setFlags(0), which clears both again.
		logistics_cost_tv = (TextView) findViewById(R.id.logistics_cost_tv);
		// 设置中划线

		logistics_cost_tv.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		logistics_real_cost_tv = (TextView) findViewById(R.id.logistics_real_cost_tv);
		// =======================为你选中的================
		product_selected_container_layout = (LinearLayout) findViewById(R.id.product_selected_container_layout);

		// =========================收货人==========================
		reciever_layout = (RelativeLayout) findViewById(R.id.reciever_layout);
		// =========================发票===============================
		invoice_layout = (RelativeLayout) findViewById(R.id.invoice_layout);

		invoice_tv = (TextView) findViewById(R.id.invoice_tv);

		// ===========================合计=====================
		total_cost_tv = (TextView) findViewById(R.id.total_cost_tv);

		go2pay_tv = (TextView) findViewById(R.id.go2pay_tv);

		note_by_user_et = (EditText) findViewById(R.id.note_by_user_et);

	}

	/**
	 * Routes all clickable rows and the pay button to this activity's onClick, which switches on
	 * view id.
	 */
	@Override
	protected void setListener() {
		super.setListener();

		mBack_iv.setOnClickListener(this);
		by_self_layout.setOnClickListener(this);
		by_mail_shentong_layout.setOnClickListener(this);
		by_mail_shunfeng_layout.setOnClickListener(this);
		reciever_layout.setOnClickListener(this);
		invoice_layout.setOnClickListener(this);
		go2pay_tv.setOnClickListener(this);
	}

	/**
	 * Reads the intent extras. An empty or missing cart_ids selects the direct-purchase path,
	 * which also needs item_info to be present because fromCommodDetail reads the item id from it.
	 */
	@Override
	protected void loadData() {
		super.loadData();
		mTitle_tv.setText(getString(R.string.order_confirm_sub_title));

		mSubInfo = (ProductDetailInfo.ProductSubDetailInfo) getIntent().getSerializableExtra(
				"item_info");
		mNum = getIntent().getIntExtra("num", 0);

		String cart_ids = getIntent().getStringExtra("cart_ids");
		if (TextUtils.isEmpty(cart_ids)) {
			// 来自商品详情页，直接下单数据
			fromCommodDetail();
		} else {
			// 来自购物车结算
			fromCartShop(cart_ids);
		}

	}

	/**
	 * 来自购物车结算
	 * 
	 * @param cart_ids
	 */
	private void fromCartShop(String cart_ids) {
		// Cart checkout pre-order with order_type "1". The reply becomes mInfo and drives the
		// address, logistics, total and item rows.
		showProgressDialog(false);
		String uri = "https://api.shopapp.example:8012//api/OrderAPI/pre";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_id", mUserID));

		postParameters.add(new BasicNameValuePair("pwd", mPassWord));
		postParameters.add(new BasicNameValuePair("order_type", "1"));
		postParameters.add(new BasicNameValuePair("cart_ids", cart_ids));

		// The signature input repeats the form values in the same order: user id, password, order
		// type, cart ids.
		ArrayList<String> parame = new ArrayList<String>();
		parame.add(mUserID);
		parame.add(mPassWord);
		parame.add("1");
		parame.add(cart_ids);

		postParameters.add(new BasicNameValuePair("Signature", ParamsList
				.getParams(parame)));
		HttpUtils httpUtils = HttpUtils.getInstance(this);
		httpUtils.post(this, uri, postParameters, OrderDetailInfo.class,
				new ObjectResponseCallback<Object>() {

					@Override
					public void onCompleted(Throwable e, Object result) {
						stopProgressDialog();
						if (e != null) {
							Toast.makeText(OrderConfirmActivity.this,
									e.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							// fillAddress leaves the receiver labels unchanged when the reply has
							// no receipt address.
							mInfo = (OrderDetailInfo) result;
							fillAddress(mInfo.getGoods_receipt());

							// The branch is decided by cost > 0. For example, cost 10 removes the
							// strike-through, shows "10" and hides the real-cost label. Cost 0
							// shows "￥0" on the struck-through label and "0" on the real-cost
							// label.
							if (!TextUtils.isEmpty(""
									+ mInfo.getLogistics_cost())
									&& mInfo.getLogistics_cost() > 0) {

								logistics_cost_tv.getPaint().setFlags(0);
								logistics_cost_tv.setText(""
										+ mInfo.getLogistics_cost());

								logistics_real_cost_tv.setVisibility(View.GONE);

							} else {

								logistics_real_cost_tv
										.setVisibility(View.VISIBLE);
								logistics_cost_tv.setText("￥"
										+ mInfo.getLogistics_cost());

								logistics_real_cost_tv.setText(""
										+ mInfo.getLogistics_cost());
							}

							logistics_name_tv.setText(mInfo.getLogistics_Name());
							total_cost_tv.setText("" + mInfo.getTotal_cost());

							ArrayList<OrderListInfo.OrderListItemInfo> list = mInfo
									.getItem_list();

							if (null != list && !list.isEmpty()) {

								// Clears earlier rows so a repeated reply does not duplicate them.
								// With a null or empty list, any old rows stay.
								product_selected_container_layout
										.removeAllViewsInLayout();
								for (int i = 0; i < list.size(); i++) {

									OrderListInfo.OrderListItemInfo detail = list.get(i);

									// Each row is inflated without a parent and only attached by
									// the addView at the end of the loop.
									View view = LayoutInflater.from(
											OrderConfirmActivity.this).inflate(
											R.layout.order_list_item_can_change_added, null);

									ImageView order_detail_iv = (ImageView) view
											.findViewById(R.id.order_detail_iv);
									String imgUrl = Constant
											.convertImageUrl(detail
													.getItem_pic());
									mImageLoader.displayImage(imgUrl,
											order_detail_iv, mOptions);

									TextView name = (TextView) view
											.findViewById(R.id.order_detail_sub_name);
									name.setText(detail.getItem_name());

									// num x
									LinearLayout ll_nums = (LinearLayout) view
											.findViewById(R.id.ll_nums);
									// Cart rows get no plus/minus buttons. The count area is
									// replaced by a plain label such as "x2".
									ll_nums.removeAllViews();
									TextView pop_num = new TextView(
											OrderConfirmActivity.this);
									pop_num.setText("x"
											+ mInfo.getItem_list().get(i)
													.getNum() + "");
									ll_nums.addView(pop_num);
									// sum/product
									TextView sum_product = (TextView) view
											.findViewById(R.id.sum_product);
									sum_product.setVisibility(View.GONE);
									LinearLayout ll_sum_cost = (LinearLayout) view
											.findViewById(R.id.ll_sum_cost);
									ll_sum_cost.setVisibility(View.GONE);

									// Only the last row shows the summary block, e.g. total-items
									// text built as the "total" string, then getTotal_order_items,
									// then the "items" string. Every row still receives the order
									// total in its hidden sum label.
									if (i == list.size() - 1) {
										ll_sum_cost.setVisibility(View.VISIBLE);
										sum_product.setText(UIUtils
												.getString(R.string.total)
												+ mInfo.getTotal_order_items()
												+ UIUtils
														.getString(R.string.items));
									}
									TextView sum_cost_tv = (TextView) view
											.findViewById(R.id.sum_cost_tv);
									sum_cost_tv.setText(""
											+ mInfo.getTotal_cost());
									
									TextView order_detail_price_tv=(TextView) view
											.findViewById(R.id.order_detail_price_tv);
									// Cart rows show getReal_price; direct-purchase rows use
									// getCost instead.
									order_detail_price_tv.setText(detail.getReal_price()+UIUtils.getString(R.string.yuan));
									
									product_selected_container_layout
											.addView(view);
								}
							}
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh() {

	}

	@Override
	public void onLastItemVisible() {

	}

	/**
	 * Changes the count on the order orderId. On status "1" it writes the
	 * count to pop_num and the new order total to the three cost labels.
	 */
	private void orderEdit(String orderId, int num, TextView pop_num,
			TextView priceTv, TextView itemTotalTv, TextView orderTotalTv) {
		// Sends the new count for the whole order. The address id goes into the form and signature
		// only when a picked address or a receipt address on mInfo exists; otherwise it is omitted
		// from both.
		showProgressDialog(false);
		String uri = "https://api.shopapp.example:8012//api/OrderAPI/edit";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_id", mUserID));

		postParameters.add(new BasicNameValuePair("pwd", mPassWord));
		// A picked address wins over the one in the pre-order reply. mInfo is non-null here
		// because the count buttons only exist after a pre-order reply.
		if (addressInfo != null) {
			postParameters.add(new BasicNameValuePair("address_id", addressInfo
					.getAddress_id()));
		} else if (mInfo.getGoods_receipt() != null) {
			postParameters.add(new BasicNameValuePair("address_id", mInfo
					.getGoods_receipt().getAddress_id()));
		}

		mNum = num;

		postParameters.add(new BasicNameValuePair("num", num + ""));
		postParameters.add(new BasicNameValuePair("order_id", orderId));

		// Signature order differs from the form order: user id, password, count, order id, then
		// the optional address id last.
		ArrayList<String> parame = new ArrayList<String>();
		parame.add(mUserID);
		parame.add(mPassWord);
		parame.add(num + "");
		parame.add(orderId);
		if (addressInfo != null) {
			parame.add(addressInfo.getAddress_id());
		} else if (mInfo.getGoods_receipt() != null) {
			parame.add(mInfo.getGoods_receipt().getAddress_id());
		}

		postParameters.add(new BasicNameValuePair("Signature", ParamsList
				.getParams(parame)));
		HttpUtils httpUtils = HttpUtils.getInstance(this);
		httpUtils.post(this, uri, postParameters, OrderDetailInfo.class,
				new ObjectResponseCallback<Object>() {

					@Override
					public void onCompleted(Throwable e, Object result) {
						stopProgressDialog();
						if (e != null) {
							Toast.makeText(OrderConfirmActivity.this,
									e.getMessage(), Toast.LENGTH_SHORT).show();

						} else {
							OrderDetailInfo bean = (OrderDetailInfo) result;
							// On any status other than "1" the labels keep their old values. The
							// server's order total is written even into priceTv, the row's price
							// label.
							if (bean.getStatus().equals("1")) {

								pop_num.setText("" + num);
								priceTv.setText("" + bean.getTotal_cost());
								itemTotalTv.setText("" + bean.getTotal_cost());
								orderTotalTv.setText("" + bean.getTotal_cost());

							}

						}
					}
				});

	}

	/**
	 * 来自商品详情页的下单请求
	 * 
	 */
	private void fromCommodDetail() {
		// Direct-purchase pre-order with order_type "0" for a single item id and the count mNum.
		// Signature input: user id, password, "0", item id, count.
		showProgressDialog(false);
		String uri = "https://api.shopapp.example:8012//api/OrderAPI/pre";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_id", mUserID));

		postParameters.add(new BasicNameValuePair("pwd", mPassWord));
		postParameters.add(new BasicNameValuePair("order_type", "0"));
		postParameters
				.add(new BasicNameValuePair("item_id", mSubInfo.getItem_id()));
		postParameters.add(new BasicNameValuePair("num", "" + mNum));

		ArrayList<String> parame = new ArrayList<String>();
		parame.add(mUserID);
		parame.add(mPassWord);
		parame.add("0");
		parame.add(mSubInfo.getItem_id());
		parame.add(mNum + "");

		postParameters.add(new BasicNameValuePair("Signature", ParamsList
				.getParams(parame)));
		HttpUtils httpUtils = HttpUtils.getInstance(this);
		httpUtils.post(this, uri, postParameters, OrderDetailInfo.class,
				new ObjectResponseCallback<Object>() {

					@Override
					public void onCompleted(Throwable e, Object result) {
						stopProgressDialog();
						if (e != null) {
							Toast.makeText(OrderConfirmActivity.this,
									e.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							// Same address, logistics and total handling as the cart path. The
							// rows differ: here they carry working plus/minus buttons wired to
							// orderEdit.
							mInfo = (OrderDetailInfo) result;
							fillAddress(mInfo.getGoods_receipt());
							if (!TextUtils.isEmpty(""
									+ mInfo.getLogistics_cost())
									&& mInfo.getLogistics_cost() > 0) {

								logistics_cost_tv.getPaint().setFlags(0);
								logistics_cost_tv.setText(""
										+ mInfo.getLogistics_cost());
								logistics_real_cost_tv.setVisibility(View.GONE);

							} else {
								logistics_real_cost_tv
										.setVisibility(View.VISIBLE);
								logistics_cost_tv.setText("￥"
										+ mInfo.getLogistics_cost());
								logistics_real_cost_tv.setText(""
										+ mInfo.getLogistics_cost());
							}
							logistics_name_tv.setText(mInfo.getLogistics_Name());
							total_cost_tv.setText("" + mInfo.getTotal_cost());

							ArrayList<OrderListInfo.OrderListItemInfo> list = mInfo
									.getItem_list();
							if (null != list && !list.isEmpty()) {
								product_selected_container_layout
										.removeAllViewsInLayout();
								for (int i = 0; i < list.size(); i++) {

									OrderListInfo.OrderListItemInfo detail = list.get(i);

									View view = LayoutInflater.from(
											OrderConfirmActivity.this).inflate(
											R.layout.order_list_item_can_change_added,
											null);
									ImageView order_detail_iv = (ImageView) view
											.findViewById(R.id.order_detail_iv);
									String imgUrl = Constant
											.convertImageUrl(detail
													.getItem_pic());
									mImageLoader.displayImage(imgUrl,
											order_detail_iv, mOptions);

									TextView name = (TextView) view
											.findViewById(R.id.order_detail_sub_name);
									name.setText(detail.getItem_name());
									TextView tvc = (TextView) view
											.findViewById(R.id.order_detail_price_tv);
								
									
									TextView sum_cost_item_tv = (TextView) view
											.findViewById(R.id.sum_cost_tv);
									
									// Reassigned on every pass, so after the loop it refers to the
									// last row's sum label, the only one left visible.
									mItemTotalCost_tv = sum_cost_item_tv;
									
									TextView sum_product = (TextView) view
											.findViewById(R.id.sum_product);
									sum_product.setVisibility(View.GONE);
									LinearLayout ll_sum_cost = (LinearLayout) view
											.findViewById(R.id.ll_sum_cost);
									ll_sum_cost.setVisibility(View.GONE);

									if (i == list.size() - 1) {
										ll_sum_cost.setVisibility(View.VISIBLE);
										sum_product.setText(UIUtils
												.getString(R.string.total)
												+ mInfo.getTotal_order_items()
												+ UIUtils
														.getString(R.string.items));
									}

									TextView pop_num = (TextView) view
											.findViewById(R.id.pop_num);
									TextView pop_add = (TextView) view
											.findViewById(R.id.pop_add);
									TextView pop_reduce = (TextView) view
											.findViewById(R.id.pop_reduce);
									pop_num.setText(""
											+ mInfo.getItem_list().get(i)
													.getNum());

									// Both buttons share the order id, not a per-row id, and the
									// stock of the originally selected item. They are given the
									// row's count, price and sum labels plus the screen total, so
									// a count change can update all of them.
									pop_add.setOnClickListener(new CountButtonListener(
											true, mInfo.getOrder_id(),
											mSubInfo.getStock(), pop_num, tvc,
											sum_cost_item_tv, total_cost_tv));
									pop_reduce
											.setOnClickListener(new CountButtonListener(
													false, mInfo.getOrder_id(),
													mSubInfo.getStock(),
													pop_num, tvc,
													sum_cost_item_tv,
													total_cost_tv));

									TextView sum_cost_tv = (TextView) view
											.findViewById(R.id.sum_cost_tv);
									sum_cost_tv.setText(""
											+ mInfo.getTotal_cost());
									TextView order_detail_price_tv = (TextView) view
											.findViewById(R.id.order_detail_price_tv);
									// getCost is appended with the currency string, e.g. cost 25
									// shows "25" followed by that string.
									order_detail_price_tv.setText(detail.getCost()+UIUtils.getString(R.string.yuan));
									product_selected_container_layout
											.addView(view);
								}
							}

						}
					}
				});
	}

	/**
	 * Sends a delivery-mode change for the current order, together with the current address id
	 * when one is known. Without order data it only shows a message. On success it redraws the
	 * logistics cost, carrier name and totals from the reply.
	 */
	private void changeLogistics(String logisticsType) {

		if (mInfo != null) {
			showProgressDialog(false);
			String uri = "https://api.shopapp.example:8012//api/OrderAPI/edit";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user_id", mUserID));
			postParameters.add(new BasicNameValuePair("pwd", mPassWord));
			postParameters.add(new BasicNameValuePair("order_id", mInfo
					.getOrder_id()));

			postParameters.add(new BasicNameValuePair("logistics_type", logisticsType));
			if (addressInfo != null) {
				postParameters.add(new BasicNameValuePair("address_id",
						addressInfo.getAddress_id()));
			} else if (mInfo.getGoods_receipt() != null) {
				postParameters.add(new BasicNameValuePair("address_id", mInfo
						.getGoods_receipt().getAddress_id()));
			}

			// Signature order: user id, password, order id, mode code, optional address id.
			ArrayList<String> parame = new ArrayList<String>();
			parame.add(mUserID);
			parame.add(mPassWord);
			parame.add(mInfo.getOrder_id());
			parame.add(logisticsType);
			if (addressInfo != null) {
				parame.add(addressInfo.getAddress_id());
			} else if (mInfo.getGoods_receipt() != null) {
				parame.add(mInfo.getGoods_receipt().getAddress_id());
			}
			postParameters.add(new BasicNameValuePair("Signature", ParamsList
					.getParams(parame)));

			HttpUtils httpUtils = HttpUtils.getInstance(this);
			httpUtils.post(this, uri, postParameters, OrderDetailInfo.class,
					new ObjectResponseCallback<Object>() {

						@Override
						public void onCompleted(Throwable e, Object result) {
							stopProgressDialog();
							if (e != null) {
								Toast.makeText(OrderConfirmActivity.this,
										e.getMessage(), Toast.LENGTH_SHORT)
										.show();
							} else {
								// Only a status "1" reply gets here: HttpUtils reports any other
								// status as an error, so mInfo keeps the last good order data.
								mInfo = (OrderDetailInfo) result;
								if (mInfo.getStatus().equals("1")) {
									// Null on the cart path, where no row label is kept, so only
									// the shared labels change there.
									if(mItemTotalCost_tv!=null){
									mItemTotalCost_tv.setText(""+mInfo.getTotal_cost());
									}
									if(!TextUtils.isEmpty(""
											+ mInfo.getLogistics_cost())
											&& mInfo.getLogistics_cost() > 0){
										logistics_cost_tv.getPaint().setFlags(0);
										logistics_cost_tv.setText(""
												+ mInfo.getLogistics_cost());
										logistics_real_cost_tv.setVisibility(View.GONE);
									}else{
										logistics_real_cost_tv.setVisibility(View.VISIBLE);
										logistics_cost_tv.setText("￥"
												+ mInfo.getLogistics_cost());

										logistics_real_cost_tv.setText(""
												+ mInfo.getLogistics_cost());
									}
					
					
									// The carrier name and the order total come from the same
									// reply as the cost, so all three stay in step.
									logistics_name_tv.setText(mInfo
											.getLogistics_Name());
									total_cost_tv.setText(""
											+ mInfo.getTotal_cost());

								}
							}
						}
					});

		} else {
			Toast.makeText(OrderConfirmActivity.this,
					UIUtils.getString(R.string.order_return_null), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Handles every click registered in setListener; the intent built here is used only by the
	 * branches that open another screen.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.go2pay_tv:
			// Self pickup (1) needs no address. The courier modes (2 and 3) need the receipt
			// address on mInfo. A picked address reaches mInfo only through the reply that
			// changeLogistics stores. Without order data (the pre-order failed) nothing is sent.
			if (mInfo == null) {
				Toast.makeText(this, UIUtils.getString(R.string.order_return_null),
						Toast.LENGTH_SHORT).show();
			} else if ((mLogisticsType == 1)
					|| ((mLogisticsType == 2) && (mInfo.getGoods_receipt() != null))
					|| ((mLogisticsType == 3) && (mInfo.getGoods_receipt() != null))) {
				// Reads the pay-password state from the local database. Only the value "1" lets
				// the submit go ahead; an empty or other value falls to the branch that opens
				// SetPayPswActivity.
				UserInfo userInfo = MyDBHelper.getHelper(this).getUserInfo();
				String payPwdStatus = "";
				if (!TextUtils.isEmpty(userInfo.getPayPwdStatus())) {
					payPwdStatus = userInfo.getPayPwdStatus();
				}
				if (!TextUtils.isEmpty(payPwdStatus) && payPwdStatus.equals("1")) {
					showProgressDialog(false);
					String uri = "https://api.shopapp.example:8012//api/OrderAPI/submit";
					List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("user_id",
							mUserID));
					postParameters
							.add(new BasicNameValuePair("pwd", mPassWord));
					postParameters.add(new BasicNameValuePair("logistics_type",
							mLogisticsType + ""));
					postParameters.add(new BasicNameValuePair("order_id", mInfo
							.getOrder_id()));
					postParameters.add(new BasicNameValuePair("note",
							note_by_user_et.getText().toString()));

					// Signature order: user id, password, mode, order id, note. The note text is
					// read again here; both reads see the same field value.
					ArrayList<String> parame = new ArrayList<String>();
					parame.add(mUserID);
					parame.add(mPassWord);
					parame.add(mLogisticsType + "");
					parame.add(mInfo.getOrder_id());
					parame.add(note_by_user_et.getText().toString());

					postParameters.add(new BasicNameValuePair("Signature",
							ParamsList.getParams(parame)));
					HttpUtils httpUtils = HttpUtils.getInstance(this);
					httpUtils.post(this, uri, postParameters,
							OrderDetailInfo.class,
							new ObjectResponseCallback<Object>() {

								@Override
								public void onCompleted(Throwable e,
										Object result) {
									stopProgressDialog();
									if (e != null) {
										Toast.makeText(
												OrderConfirmActivity.this,
												e.getMessage(),
												Toast.LENGTH_SHORT).show();
									} else {
										OrderDetailInfo info = (OrderDetailInfo) result;
										// A reply with a status other than "1" shows the
										// server-returned-zero message and leaves the screen open.
										if (info.getStatus().equals("1")) {
											Toast.makeText(
													OrderConfirmActivity.this,
													UIUtils.getString(R.string.order_sumit_success), Toast.LENGTH_SHORT)
													.show();
											// The dialog gets this order's id and list2=true, and
											// is shown with an empty tag.
											fragment = new PrePayDialogFragment();
											Bundle args = new Bundle();
											args.putString("order_id",
													mInfo.getOrder_id());

											args.putBoolean("list2", true);
											fragment.setArguments(args);
											fragment.show(
													getSupportFragmentManager(),
													"");
										} else {
											Toast.makeText(
													OrderConfirmActivity.this,
													UIUtils.getString(R.string.servrer_return_zero),
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							});

				} else {
					// The toast asks the user to set a payment password first. This screen
					// finishes before SetPayPswActivity starts, so the confirmation is not kept on
					// the back stack.
					Toast.makeText(this, "请先设置支付密码", Toast.LENGTH_SHORT).show();
					finish();
					intent.setClass(this, SetPayPswActivity.class);
					startActivity(intent);
				}

			} else {
				Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.by_self_layout:
			by_self_iv.setImageResource(R.drawable.ic_checked);
			by_mail_shentong_iv.setImageResource(R.drawable.ic_unchecked);
			by_mail_shunfeng_iv.setImageResource(R.drawable.ic_unchecked);
			by_mail_layout_container.setVisibility(View.GONE);
			// The request goes out with the new code before mLogisticsType changes. If mInfo is null the
			// request is skipped with a message, but the check marks and mLogisticsType still change.
			changeLogistics(Constant.LOGIC_TYPE_BY_YOUSELF);
			mLogisticsType = 1;
			break;

		case R.id.by_mail_shentong_layout:
			by_self_iv.setImageResource(R.drawable.ic_unchecked);
			by_mail_shentong_iv.setImageResource(R.drawable.ic_checked);
			by_mail_shunfeng_iv.setImageResource(R.drawable.ic_unchecked);
			by_mail_layout_container.setVisibility(View.VISIBLE);
			changeLogistics(Constant.LOGIC_TYPE_BY_SHENTONG);
			// Note the mapping: the shentong row stores mode 3 and the shunfeng row stores mode 2.
			mLogisticsType = 3;
			break;
		case R.id.by_mail_shunfeng_layout:
			by_self_iv.setImageResource(R.drawable.ic_unchecked);
			by_mail_shentong_iv.setImageResource(R.drawable.ic_unchecked);
			by_mail_shunfeng_iv.setImageResource(R.drawable.ic_checked);
			by_mail_layout_container.setVisibility(View.VISIBLE);
			changeLogistics(Constant.LOGIC_TYPE_BY_SHUNFENG);
			mLogisticsType = 2;
			break;
		case R.id.reciever_layout:

			// is_need_result asks the address list to return a selection. The reply is matched in
			// onActivityResult by its result code.
			intent.setClass(this, AddressListActivity.class);
			intent.putExtra("is_need_result", true);
			startActivityForResult(intent, Constant.ResultCodes.ORDER2ADDRESS);
			break;
		case R.id.invoice_layout:

			// The invoice text comes back in the "invoice" extra and is shown as-is.
			intent.setClass(this, InvoiceEditActivity.class);
			startActivityForResult(intent, Constant.ResultCodes.ORDER2INVOICE);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the receiver name, phone and full address. A null address leaves the labels as they
	 * were. The parts are joined with no separator, e.g. province "A", city "B", county "C",
	 * street "D" gives "ABCD".
	 */
	private void fillAddress(OrderDetailInfo.AddressInfo info) {
		if (info != null) {
			order_detail_get_tv.setText(info.getReceiver());
			order_detail_get_mobile_tv.setText(info.getReceiver_contact());
			order_detail_address_tv.setText(info.getProvince_name()
					+ info.getCity_name() + info.getCounty_name()
					+ info.getAddress());
		}
	}



	/**
	 * Branches on resultCode, not requestCode. The address and invoice screens must therefore
	 * return ORDER2ADDRESS or ORDER2INVOICE as their result codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Constant.ResultCodes.ORDER2ADDRESS) {
			if (data != null) {
				// Stored before changeLogistics so that request already carries the new address
				// id.
				addressInfo = (OrderDetailInfo.AddressInfo) data
						.getSerializableExtra("info");
				// Resends the current mode as its number string, e.g. "3" after the shentong row
				// was chosen. This lets the server recompute costs for the new address. The labels
				// show the picked address at once, but mInfo only gets it when that reply arrives.
				changeLogistics("" + mLogisticsType);
				fillAddress(addressInfo);
			}

		} else if (resultCode == Constant.ResultCodes.ORDER2INVOICE) {
			if (data != null) {
				String invoice = data.getStringExtra("invoice");
				invoice_tv.setText(invoice);
			}

		} else {
			// Any other result is read as a payment result. An unknown or missing pay_result
			// shows nothing; the match ignores case.
			if (data != null) {
				String str = data.getStringExtra("pay_result");
				String msg = "";
				if ("success".equalsIgnoreCase(str)) {
					// 支付成功！
					msg = getString(R.string.pay_success);
					showAlertDiaglog(msg);
				} else if ("fail".equalsIgnoreCase(str)) {
					// 支付失败！
					msg = getString(R.string.pay_failure);
					showAlertDiaglog(msg);
				} else if ("cancel".equalsIgnoreCase(str)) {
					// 交易取消
					msg = getString(R.string.pay_cancel);
					showAlertDiaglog(msg);
				}
			}
		}

	}

	/**
	 * One dialog serves all three payment outcomes. Its only button closes the dialog and also
	 * finishes this activity.
	 */
	private void showAlertDiaglog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.pay_result));
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton(getString(R.string.Ensure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
							}
				});
		builder.create().show();
	}

	@Override
	public void changeList(String order_id) {
		
	}

	/**
	 * Finishes this screen when called through OrderFragment2Activity.
	 */
	@Override
	public void onFinishParent() {
		finish();
	}
	/**
	 * Click handler for one row's plus or minus button. It holds the labels to update after an
	 * edit, and keeps the count between 1 and the item's stock.
	 */
	class CountButtonListener implements View.OnClickListener {
		private boolean isAdd;
		private String orderId;
		private int stock, num;
		private TextView pop_num, priceTv, itemTotalTv, orderTotalTv;

		public CountButtonListener(boolean isAdd, String orderId, int stock,
				TextView pop_num, TextView priceTv, TextView itemTotalTv, TextView orderTotalTv) {
			this.isAdd = isAdd;
			this.orderId = orderId;
			this.stock = stock;
			this.pop_num = pop_num;
			this.priceTv = priceTv;
			this.itemTotalTv = itemTotalTv;
			this.orderTotalTv = orderTotalTv;
		}

		@Override
		public void onClick(View arg0) {
			// The current count is read from the label each time, so the label is the source of
			// truth. The label only changes after a status "1" edit reply.
			num = Integer.valueOf(pop_num.getText().toString());
			if (isAdd) {
				// Example: with stock 5, a count of 4 sends 5, while a count of 5 sends nothing.
				// The server-side count is only changed through orderEdit.
				if (num < stock) {
					orderEdit(orderId, num + 1, pop_num, priceTv, itemTotalTv, orderTotalTv);
				}

			} else {
				// The count never goes below 1 from this button: at 1 no request is made, at 3 it
				// sends 2.
				if (num > 1) {
					orderEdit(orderId, num - 1, pop_num, priceTv, itemTotalTv, orderTotalTv);
				}
			}
		}
	}
}
