/*
 * Product detail screen. It reads an item id from the intent, fetches the product in loadData and
 * shows its pictures, name, prices and stock. onResume and each successful add-to-cart refresh the
 * cart badge. A quantity counter, kept at 1 or more and limited by the stock once loaded, feeds
 * add-to-cart and buy-now. The favourite, cart and buy actions first reread the saved login and go
 * to login() when there is none. Each request is signed with ParamsList.getParams over the same
 * values it sends in the body.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.mall.adapter.CommodityPicPagerAdapter;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.ProductDetailInfo;
import cn.obraro.mobile.sswt.modelnew.ProductDetailInfo.ProductSubDetailInfo;
import cn.obraro.mobile.sswt.modelnew.ShoppingCarNum;
import cn.obraro.mobile.sswt.order.activity.OrderConfirmActivity;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class CommodityDetailActivity extends BaseShopCarActivity {

	private String mItemId;
	/**
	 * Null until the detail request succeeds. Buy-now and the stock limit depend on it.
	 */
	private ProductSubDetailInfo mItem;
	/**
	 * Quantity to buy. It never drops below 1 and cannot be raised above the stock once mItem has
	 * loaded.
	 */
	private int mNum = 1;
	private ViewPager mPicPager;
	private TextView mName_tv, mRealPrice_tv, mTagPrice_tv, mStock_tv, mNum_tv, mCartCount_tv;

	@Override
	protected void init() {
		setContentView(R.layout.activity_commodity_detail);
		// Read in init(), so it is set before loadData() sends it.
		mItemId = getIntent().getStringExtra("item_id");
	}

	@Override
	protected void fillView() {
		super.fillView();
		mPicPager = (ViewPager) findViewById(R.id.commodity_pic_viewpager);
		mName_tv = (TextView) findViewById(R.id.tv_commodity_name);
		mRealPrice_tv = (TextView) findViewById(R.id.tv_real_price);
		mTagPrice_tv = (TextView) findViewById(R.id.tv_tag_price);
		// Strikes through the tag price so it reads as the old price next to the real price.
		mTagPrice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mStock_tv = (TextView) findViewById(R.id.tv_stock);
		mNum_tv = (TextView) findViewById(R.id.tv_num);
		mCartCount_tv = (TextView) findViewById(R.id.tv_cart_count);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// The back button is in this list so that BaseActivity.onClick, reached through
		// super.onClick, can close the screen.
		int[] ids = {R.id.titlebar_back_iv, R.id.iv_shopcart, R.id.bt_sub, R.id.bt_add,
				R.id.tv_add_favorite, R.id.bt_add_cart, R.id.bt_buy_now};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Not cancelable, so the user waits until the detail request succeeds or fails.
		showProgressDialog(false);
		List<String> parames = new ArrayList<String>();
		parames.add(mItemId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("item_id", mItemId);
		// The signature covers only item_id, the one other body value.
		params.addBodyParameter("Signature", ParamsList.getParams(parames));
		requestData(HttpMethod.POST, Constant.HttpURL.ITEM_GET_STR, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				ProductDetailInfo info = GsonUtils.json2Bean(responseInfo.result, ProductDetailInfo.class);
				// The status must be the string "1" and the item must be present. A parsed
				// response with any other result shows its errMsg, and a body that fails to parse
				// shows nothing.
				if (info != null && "1".equals(info.getStatus()) && info.getItem() != null) {
					showItem(info.getItem());
				} else if (info != null) {
					Toast.makeText(CommodityDetailActivity.this, info.getErrMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				// Shows the network error text followed by the exception code.
				Toast.makeText(CommodityDetailActivity.this,
						getString(R.string.network_error_code) + error.getExceptionCode(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return, for example from the cart screen, so the
		// badge reflects changes made elsewhere.
		getCarGoodsCount();
	}

	private void showItem(ProductSubDetailInfo item) {
		mItem = item;
		List<String> pics = new ArrayList<String>();
		if (item.getPics() != null) {
			pics.addAll(item.getPics());
		}
		// Falls back to the single main picture only when the picture list is missing or empty.
		// With neither, the pager gets an empty list.
		if (pics.isEmpty() && !TextUtils.isEmpty(item.getItem_pic())) {
			pics.add(item.getItem_pic());
		}
		mPicPager.setAdapter(new CommodityPicPagerAdapter(this, pics));
		mName_tv.setText(item.getName());
		// Each price is the currency sign resource followed by the raw value from the response,
		// with no formatting.
		mRealPrice_tv.setText(getString(R.string.rmb_sign_str) + item.getReal_price());
		mTagPrice_tv.setText(getString(R.string.rmb_sign_str) + item.getTag_price());
		mStock_tv.setText(getString(R.string.stock_label) + item.getStock());
	}

	/**
	 * 购物车商品数量
	 */
	private void getCarGoodsCount() {
		// Rereads the saved login. With no user id, no request is sent and the badge keeps its
		// last text.
		getUserIdAndPasw();
		if (TextUtils.isEmpty(mUserID)) {
			return;
		}
		List<String> parames = new ArrayList<String>();
		parames.add(mUserID);
		parames.add(mPassWord);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", mUserID);
		params.addBodyParameter("pwd", mPassWord);
		params.addBodyParameter("Signature", ParamsList.getParams(parames));
		requestData(HttpMethod.POST, Constant.HttpURL.GET_CARGOODS_NUM_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ShoppingCarNum num = GsonUtils.json2Bean(responseInfo.result, ShoppingCarNum.class);
				if (num != null && "1".equals(num.getStatus())) {
					// A failure or a status other than "1" leaves the badge unchanged.
					mCartCount_tv.setText(num.getGoodsCount() + "");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 添加收藏
	 */
	private void addFavorite() {
		// Reached only after the login check in onClick, so mUserID and mPassWord have just been
		// reread.
		showProgressDialog(false);
		List<String> parames = new ArrayList<String>();
		parames.add(mUserID);
		parames.add(mPassWord);
		// The signature is built over user id, password and item id, in that order, the same
		// values sent in the body.
		parames.add(mItemId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", mUserID);
		params.addBodyParameter("pwd", mPassWord);
		params.addBodyParameter("item_id", mItemId);
		params.addBodyParameter("Signature", ParamsList.getParams(parames));
		requestData(HttpMethod.POST, Constant.HttpURL.ADD_FAVORITE_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				BaseBean bean = GsonUtils.json2Bean(responseInfo.result, BaseBean.class);
				if (bean != null) {
					// Status "1" shows the success string. Any other status shows the server's
					// errMsg.
					Toast.makeText(CommodityDetailActivity.this, "1".equals(bean.getStatus())
							? getString(R.string.addfavorite_success) : bean.getErrMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				Toast.makeText(CommodityDetailActivity.this,
						getString(R.string.network_error_code) + error.getExceptionCode(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onAddCarGoodsSuccess() {
		// Override of the BaseShopCarActivity hook. It refetches the count so the badge shows the
		// new total.
		getCarGoodsCount();
	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle the back button before the switch below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_shopcart:
			enterActivity(ShoppingCarActivity.class);
			break;
		case R.id.bt_sub:
			// The decrement stops at 1.
			if (mNum > 1) {
				mNum--;
				mNum_tv.setText(mNum + "");
			}
			break;
		case R.id.bt_add:
			// Before the detail loads, mItem is null and the count can grow without limit. Once it
			// loads, an add at the stock shows the limit message. Example: with stock 3 and mNum
			// 3, a fourth is refused.
			if (mItem != null && mNum >= mItem.getStock()) {
				Toast.makeText(this, getString(R.string.goods_onlycanbuy_nums) + mItem.getStock()
						+ getString(R.string.unit), Toast.LENGTH_SHORT).show();
			} else {
				mNum++;
				mNum_tv.setText(mNum + "");
			}
			break;
		case R.id.tv_add_favorite:
		case R.id.bt_add_cart:
		case R.id.bt_buy_now:
			getUserIdAndPasw();
			if (TextUtils.isEmpty(mUserID)) {
				// When not logged in, login() gets an empty Intent and none of the three actions
				// runs.
				login(new Intent());
			} else if (v.getId() == R.id.tv_add_favorite) {
				addFavorite();
			} else if (v.getId() == R.id.bt_add_cart) {
				// The quantity is sent as a string.
				addCarGoods(mItemId, mNum + "");
			} else if (mItem != null) {
				Intent intent = new Intent(this, OrderConfirmActivity.class);
				intent.putExtra("item_info", mItem);
				intent.putExtra("num", mNum);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
