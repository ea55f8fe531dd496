/*
 * Shows the user's shopping cart as a paged pull-to-refresh list and lets the user either check
 * out the selected rows or, in edit mode, delete them. onResume and pull-down request page one
 * through getOrderProducts, initData and getData. processData handles that page: it replaces
 * mListData, builds a new ShoppingCartAdapter and wires the select-all box. Later pages are parsed
 * by processData2 and appended to the same list. The adapter reports selection and count changes
 * through listeners that update cb_all and the settlement totals, and changeEditShopCart_State
 * decides whether the settlement button deletes rows or opens order confirmation.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase.Mode;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshListView;
import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.adapter.ShoppingCartAdapter;
import cn.obraro.mobile.sswt.mall.adapter.ShoppingCartAdapter.OnCommodityCountChangedListener;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.CardListInfo;
import cn.obraro.mobile.sswt.modelnew.CardListInfo.Cart;
import cn.obraro.mobile.sswt.order.activity.OrderConfirmActivity;
import cn.obraro.mobile.sswt.utils.DateFormatter;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.ToastUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 购物车
 */
public class ShoppingCarFragment extends BaseFragment {

	protected static final String tag = "ShoppingCarActivity";
	private ImageView mBack_iv;
	private TextView mTitle_tv;
	/**
	 * Rows currently shown. processData replaces this with the parsed list and hands it to the
	 * adapter, processData2 appends to it, and a successful delete removes the selected rows from
	 * it.
	 */
	private List<Cart> mListData;
	private List<Cart> mSelectListData;
	private ShoppingCartAdapter mAdapter;
	private PullToRefreshListView mListView;
	private TextView mRealPriceText;
	private TextView mDiscountText;
	private SwipeRefreshLayout refreshLayout;
	private LinearLayout mSettlementLayout;
	/**
	 * Cart-page endpoint. Each request posts user_id, pwd, page_no, page_size and last_datetime,
	 * plus a Signature computed over those values.
	 */
	private static final String GET_CARGOODS_URL = "https://api.shop.example:8012//API/ShoppingCar/getCarGoods";
	private static final String DEL_CARGOODS_URL = "https://api.shop.example:8012//API/ShoppingCar/deleteCarGoods";
	
	/**
	 * Last page requested. Pull-down sets it to 1 and pull-up advances it by one before the
	 * request is sent.
	 */
	private int page_no;
	private int nextPage;
	/**
	 * Kept as a string because it goes both into the body and into the signature list unchanged.
	 */
	private String page_size = "20";
	@ViewInject(R.id.titlebar_right_tv)
	private TextView titlebar_right_tv;
	@ViewInject(R.id.tv_goshopping)
	private TextView tv_goshopping;
	@ViewInject(R.id.cb_all)
	private CheckBox cb_all; //全选
	@ViewInject(R.id.shopping_cart_settlement_layout)
	private LinearLayout shopping_cart_settlement_layout;
	@ViewInject(R.id.shopping_cart_settlement_button)
	private Button shopping_cart_settlement_button;
	/**
	 * Parsed response of the most recent page-one load.
	 */
	private CardListInfo cardListInfo;
	private List<Cart> cart_list;
	
	@ViewInject(R.id.rl_shoppingcart_empty)
	private RelativeLayout rl_shoppingcart_empty;
	/**
	 * True while in edit mode. In edit mode the settlement button deletes the selected rows
	 * instead of ordering them.
	 */
	private boolean changeEditShopCart_State = false;
	
	View view;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_shopping_cart, null);
		// The @ViewInject fields are filled here, so init, onViewCreated and setListener can use
		// them.
		ViewUtils.inject(this, view);
		init();
		return view;
	}
	
	/**
	 * Missing credentials open the login screen and show a toast, but the rest of the view setup
	 * still runs.
	 */
	protected void init() {
		mListData = new ArrayList<Cart>(); // 数据集合, 需定义成全局.
		if(TextUtils.isEmpty(mActivity.mUserID) || TextUtils.isEmpty(mActivity.mPassWord)){
			mActivity.enterActivity(LoginActivity.class);
			Toast.makeText(mActivity, UIUtils.getString(R.string.only_register), Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The settlement bar stays hidden until getData gets a successful response and makes it
		// visible.
		shopping_cart_settlement_layout.setVisibility(View.GONE);
		mBack_iv = (ImageView)view.findViewById(R.id.titlebar_back_iv);
		// When hosted by MallMainActivity the back arrow is hidden. Elsewhere, onClick finishes
		// the host activity when it is tapped.
		if(mActivity instanceof MallMainActivity){
			mBack_iv.setVisibility(View.GONE);
		}
		mTitle_tv = (TextView)view.findViewById(R.id.titlebar_title_tv);
		mListView = (PullToRefreshListView) view.findViewById(R.id.shopping_cart_listView);
		mRealPriceText = (TextView) view.findViewById(R.id.order_real_price_textView);
		mDiscountText = (TextView) view.findViewById(R.id.shopping_cart_discount_price_textView);
		mSettlementLayout = (LinearLayout) view.findViewById(R.id.shopping_cart_settlement_layout);
		
		setListener();
		loadData(); // 加载数据.
	}

	protected void setListener() {
		// BOTH enables pull-down for reloading page one and pull-up for fetching the next page.
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Page one goes through processData, which builds a fresh adapter, so the
				// select-all box is reset along with it.
				getData(1, page_size ,refreshView);
				page_no = 1;
				cb_all.setChecked(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: after the first load page_no is 1, so pull-up requests page 2 with
				// page_size 20 and processData2 appends those rows.
				nextPage = page_no + 1;
				page_no = nextPage;
				getData(nextPage, page_size, refreshView);
				
			}

		});
		titlebar_right_tv.setOnClickListener(this);
		tv_goshopping.setOnClickListener(this);
		mBack_iv.setOnClickListener(this);
		// The settlement button is looked up from the root kept in the view field, which
		// onCreateView set.
		view.findViewById(R.id.shopping_cart_settlement_button).setOnClickListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				

				Intent intent = new Intent(mActivity, CommodityDetailActivity.class);
				// Item positions are shifted by one, so position 1 maps to mListData index 0. Only
				// rows whose selling flag is "1" open the detail screen; any other row shows the
				// "已下架" toast.
				if(mListData.get(i - 1).getSelling().equals("1")){
					intent.putExtra("item_id", mListData.get(i-1).getItem_id());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Log.e("devlog", mListData.get(i-1).getItem_id());
					startActivity(intent);
				}else{
					ToastUtils.showToast(mActivity, "已下架", Toast.LENGTH_SHORT);
				}
			}
		});



	}

	protected void loadData() {
		// This progress dialog is closed by the success or failure callback of the first getData
		// request.
		mActivity.showProgressDialog(false);
		titlebar_right_tv.setText(UIUtils.getString(R.string.edit_shopping_cart));
		mTitle_tv.setText(getString(R.string.shopping_cart));
		mSelectListData = new ArrayList<Cart>();
	}

	@Override
	public void onResume() {
		// Each time the fragment resumes, page one is reloaded, edit mode is left and the
		// select-all box is cleared.
		super.onResume();
		getOrderProducts();
		editable2False();
		cb_all.setChecked(false);
	}

	//如果购物车为空满屏显示购物车内容为空
	private void showEmptyUI(){
		// Both null and empty lists show the full-screen empty layout and hide the settlement bar.
		// For a non-empty list only the empty layout is hidden, because getData makes the bar
		// visible.
		if(mListData == null || mListData.size() < 1){
			mSettlementLayout.setVisibility(View.GONE);
			rl_shoppingcart_empty.setVisibility(View.VISIBLE);
		} else {
			rl_shoppingcart_empty.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titlebar_back_iv:
			mActivity.finish();
			break;
		case R.id.titlebar_right_tv:
			// Leaving edit mode also reloads the cart from the server. The adapter then receives
			// the new mode; if no load has succeeded yet there is no adapter, and a network-error
			// toast is shown instead.
			if(changeEditShopCart_State){
				editable2False();
				getOrderProducts();
			}else{
				editable2True();
			}
			cb_all.setChecked(false); //全不选
			if(mAdapter != null){
				mAdapter.changeCartEditable(changeEditShopCart_State);
			}else {
				ToastUtils.showToast(mActivity,"网络异常，请检查网络。",Toast.LENGTH_SHORT);
			}
			break;
		case R.id.shopping_cart_settlement_button:
			// The delete branch passes the adapter's current selection. delProductFromNet itself
			// checks whether that selection is empty.
			if(changeEditShopCart_State){
				delProductFromNet(mAdapter.getSelectedProducts());

			}else{
				LogUtils.i("点击了下订单 ");
				Intent intent = new Intent(mActivity, OrderConfirmActivity.class);
				List<Cart> carts = mAdapter.getSelectedProducts();
				if (carts.size() > 0) {
					// Cart ids are joined with commas for the order screen, so ids 5 and 9 give
					// "5,9".
					StringBuffer cart_ids = new StringBuffer();
					for (int i = 0; i < carts.size(); i++) {
						Cart cart = carts.get(i);
						if (i == 0) {
							cart_ids.append(cart.getCart_id());
						} else {
							cart_ids.append("," + cart.getCart_id());
						}
					}

					intent.putExtra("cart_ids", cart_ids.toString());
					// The selected Cart list is sent alongside the id string and cast to
					// Serializable for the intent extra.
					intent.putExtra("carts", (Serializable) mAdapter.getSelectedProducts());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else {
					Toast.makeText(mActivity, UIUtils.getString(R.string.select_product), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// From the standalone ShoppingCarActivity this opens MallMainActivity. Otherwise it checks
		// the mall tab in the host's main_radio group.
		case R.id.tv_goshopping://去逛逛
			if(mActivity instanceof ShoppingCarActivity){
				mActivity.enterActivity(MallMainActivity.class);
			}else {
				((RadioGroup)mActivity.findViewById(R.id.main_radio)).check(R.id.rb_mall_main);
			}
		default:
			break;
		}
	}

	//编辑状态改变
	private void editable2True() {
		// Enters edit mode: the settlement button becomes a delete button and the title-bar action
		// reads "done".
		changeEditShopCart_State = true;
		shopping_cart_settlement_button.setText(UIUtils.getString(R.string.del));
		titlebar_right_tv.setText(R.string.done);
		titlebar_right_tv.setTextColor(UIUtils.getColor(R.color.light));
	}
	//非编辑状态
	private void editable2False() {
		// Leaves edit mode: the button returns to the order label and the title-bar action becomes
		// "edit" again.
		changeEditShopCart_State = false;
		shopping_cart_settlement_button.setText(UIUtils.getString(R.string.go2order));
		titlebar_right_tv.setText(R.string.edit_shopping_cart);
		titlebar_right_tv.setTextColor(UIUtils.getColor(R.color.high_light));
	}
	
	//从购物车中删除选中的商品
	private void delProductFromNet(List<Cart> selectedProducts) {
		// The emptiness check reads the adapter's selection, while the request body is built from
		// the selectedProducts argument.
		if (mAdapter.getSelectedProducts().size() > 0) {//判断是否有商品被选中
			mActivity.showProgressDialog(false);
			// A local page_no of "1" is used here, so the page_no field is left unchanged.
			String page_no = "1";
			String last_datetime = DateFormatter.getDateToString(System
					.currentTimeMillis());
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user_id",
					mActivity.mUserID));
			postParameters.add(new BasicNameValuePair("pwd", mActivity.mPassWord));
			postParameters.add(new BasicNameValuePair("page_no", page_no));
			// page_size carries the number of selected rows, for example "2" when two rows are
			// being deleted.
			postParameters.add(new BasicNameValuePair("page_size", ""
					+ selectedProducts.size()));
			postParameters.add(new BasicNameValuePair("last_datetime",
					last_datetime));
			// Delete ids are joined with "|" rather than commas, so ids 5 and 9 give "5|9".
			StringBuffer cart_ids = new StringBuffer();
			for (int i = 0; i < selectedProducts.size(); i++) {
				Cart cart = selectedProducts.get(i);
				if (i == 0) {
					cart_ids.append(cart.getCart_id());
				} else {
					cart_ids.append("|" + cart.getCart_id());
				}
			}
			postParameters.add(new BasicNameValuePair("cart_ids", cart_ids
					.toString()));
			// The signature input lists the same six values in the same order as the body fields
			// before Signature, and ParamsList.getParams derives the Signature value from them.
			List<String> parames = new ArrayList<String>();
			parames.add(mActivity.mUserID);
			parames.add(mActivity.mPassWord);
			parames.add(page_no);
			parames.add(selectedProducts.size() + "");
			parames.add(last_datetime);
			parames.add(cart_ids.toString());
			postParameters.add(new BasicNameValuePair("Signature", ParamsList
					.getParams(parames)));
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter(postParameters);
			mActivity.requestData(HttpMethod.POST, DEL_CARGOODS_URL,
					requestParams, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							mActivity.stopProgressDialog();
							LogUtils.e("errorcode:" + error.getExceptionCode()
									+ "   msg:" + msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mActivity.stopProgressDialog();
							String result = responseInfo.result;
							LogUtils.i(getString(R.string.del_shopcart_return)
									+ result);
							try {
								// 解析json数据
								BaseBean bean = GsonUtils.json2Bean(result,BaseBean.class);
								// Only status "1" updates the screen: the selected rows are
								// removed from mListData, all checks are cleared and the empty
								// layout is re-evaluated. Any other status changes nothing on
								// screen, and a parse exception shows the failure toast with the
								// raw response.
								if (bean.getStatus().equals("1")) {
									Toast.makeText(UIUtils.getContext(),
											getString(R.string.delproduct_success), Toast.LENGTH_SHORT)
											.show();
									// 更新本地数据
									mListData.removeAll(mAdapter.getSelectedProducts());
									mAdapter.unCheckAll();
									showEmptyUI();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(UIUtils.getContext(),
										getString(R.string.delproduct_faile) + result,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else{
			ToastUtils.showToast(mActivity,"没有选中的商品",Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the list is refilled from cart_list, the totals are recomputed from the
		// adapter's selection and the list is redrawn.
		if(resultCode == Activity.RESULT_OK){
					mListData.clear();
					mListData.addAll(cart_list);
					updateSettlementView(mAdapter.getSelectedProducts());
					mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The total is the sum of num × real_price, with an empty price counted as 0, and the count is
	 * the sum of num. Example: rows (2 × 10.5) and (1 × 3) give 24.00 and a count of 3. The
	 * pattern adds grouping, so 1234.5 shows as 1,234.50. A null or empty selection shows 0 for
	 * both.
	 */
	private void updateSettlementView(List<Cart> orderProducts) {
		if(orderProducts != null && orderProducts.size() > 0){
			double sumPrice = 0;
			int count = 0;
			for (Cart product : orderProducts) {
				sumPrice += (Double.valueOf(product.getNum()) * 
						Double.valueOf(product.getReal_price().equals("") ? "0" : product.getReal_price()));
				count += Integer.valueOf(product.getNum());
			}
			DecimalFormat df = new DecimalFormat("###,###,##0.00");
			String priceStr = getString(R.string.rmb_sign_str) + df.format(sumPrice);
			mRealPriceText.setText(priceStr);
			mDiscountText.setText(count+"");
		}else{
			//默认没有选中产品
			mRealPriceText.setText(getString(R.string.rmb_sign_str) + "0");
			mDiscountText.setText("0");
		}
		
	}

	private void getOrderProducts(){
		// Always loads page one; initData does not use its url argument to pick the endpoint.
		initData(GET_CARGOODS_URL);
	}
	
	/**
	 * 获取服务器数据
	 * 
	 * @param url
	 */
	public void initData(final String url) {
		// Resets paging and passes a null view, so getData will not call onRefreshComplete for
		// this load.
		page_no = 1;
		getData(page_no, page_size, null);
	}
	/**
	 * 获取服务器数据
	 */
	private void getData(final int page_no, String page_size, final View view) {
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_id", mActivity.mUserID));
		postParameters.add(new BasicNameValuePair("pwd", mActivity.mPassWord));
		postParameters.add(new BasicNameValuePair("page_no", page_no+""));
		postParameters.add(new BasicNameValuePair("page_size",page_size));
		// The current time is formatted once and used both as a body field and in the signature
		// input, so the two match.
		String last_datetime = DateFormatter.getDateToString(System.currentTimeMillis());
		postParameters.add(new BasicNameValuePair("last_datetime", last_datetime));
		List<String> parames = new ArrayList<String>();
		parames.add(mActivity.mUserID);
		parames.add(mActivity.mPassWord);
		parames.add(page_no + "");
		parames.add(page_size);
		parames.add(last_datetime);
		// The Signature is computed over the five values in body order.
		postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(parames)));
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(postParameters);

		mActivity.requestData(HttpMethod.POST,GET_CARGOODS_URL, requestParams, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						shopping_cart_settlement_layout.setVisibility(View.VISIBLE);
						mActivity.stopProgressDialog();
						String result = responseInfo.result;
						// page_no here is the parameter captured by the callback, not the field.
						// Page one goes through processData, which rebuilds the adapter; later
						// pages are appended and the existing adapter is notified.
						if (page_no == 1) {
							processData(result);
						} else {
							processData2(result);
							mAdapter.notifyDataSetChanged();
						}
						// view is non-null only for pull gestures, so only those loads end the
						// list's refreshing state.
						if (view != null) {
							mListView.onRefreshComplete();
						}
						// The listener is set again after every successful load because
						// processData may have just replaced the adapter.
						mAdapter.setOnCommodityCountChangedListener(new OnCommodityCountChangedListener() {
							@Override
							public void onCountChanged(List<Cart> result) {
								updateSettlementView(result);
							}
						});


						//判断购物车是否为空
						showEmptyUI();
					} catch (Exception e) {
						// Parse errors are only logged. The list keeps its previous content apart
						// from ending the refresh.
						e.printStackTrace();
						if (view != null) {
							mListView.onRefreshComplete();
						}
					}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mActivity.stopProgressDialog();
				error.printStackTrace();
				LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:"+ msg);
				// The failure toast shows the HttpException code after a localized network-error
				// prefix.
				Toast.makeText(mActivity,mActivity.getString(R.string.network_error_code) + error.getExceptionCode(),Toast.LENGTH_LONG).show();
				if (view != null) {
					mListView.onRefreshComplete();
				}
			}
		});
	}// getData

	/**
	 * 根据json解析数据
	 * @param json
	 */
	protected void processData2(String json) {
		// Later pages are appended at the end of mListData, so they follow the rows already
		// loaded.
		CardListInfo cardListInfo = GsonUtils.json2Bean(json, CardListInfo.class);
		mListData.addAll(mListData.size(), cardListInfo.carList);
	}

	/**
	 * 根据json解析数据
	 * @param json
	 */
	protected void processData(String json) {

		cardListInfo = GsonUtils.json2Bean(json, CardListInfo.class);
		// Every page-one load replaces the list and creates a new adapter, so selections made
		// before the load are not carried over.
		mListData = cardListInfo.carList;
		mAdapter = new ShoppingCartAdapter(mActivity, mListData,mRealPriceText, mDiscountText);
		mAdapter.setOnAllCheckedListener(new ShoppingCartAdapter.OnAllCheckedListener() {
			@Override
			public void HasCheckedAll() {
				// cb_all is only set when its state differs from the adapter's state. This keeps
				// the box in step with rows that were checked or unchecked one at a time.
				if(!cb_all.isChecked()){
					cb_all.setChecked(true);
				}
			}

			@Override
			public void HasNotCheckedAll() {
				if(cb_all.isChecked()){
					cb_all.setChecked(false);
				}
			}
		});
		cb_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs, the CheckBox has already toggled itself, so isChecked
				// reflects the state the user just chose and drives checkAll or unCheckAll.
				if (cb_all.isChecked()) {
					LogUtils.i("现在是全选"+cb_all.isChecked());
					cb_all.setChecked(true);
					mAdapter.checkAll();
				}else{
					LogUtils.i("现在是反选"+cb_all.isChecked());
					cb_all.setChecked(false);
					mAdapter.unCheckAll();
				}
			}
		});
//		设置适配器
		mListView.setAdapter(mAdapter);
		
	}
}
