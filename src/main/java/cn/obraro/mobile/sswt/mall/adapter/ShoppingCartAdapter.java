/*
 * Shows cart lines with a checkbox each and keeps the checked subset in mSelected. Toggling a box,
 * checkAll and unCheckAll all go through selectionChanged, which refreshes the list and hands a
 * copy of the selection to the count listener. The overridden notifyDataSetChanged trims the
 * selection to lines still in the list and reports whether all lines are checked.
 * changeCartEditable swaps the read-only "x count" label for minus/plus buttons. Those buttons
 * send the new quantity to the server through editCarGoods, and the line changes only after a
 * success status.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.CardListInfo.Cart;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表Adapter：勾选、全选，编辑状态下加减数量（editCarGoods）
 */
public class ShoppingCartAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	private List<Cart> mListData;
	/**
	 * Lines the user has checked, matched by equals against mListData entries. It starts empty,
	 * which is why the constructor shows a zero price and count.
	 */
	private List<Cart> mSelected = new ArrayList<Cart>();
	private boolean mEditable = false;
	private OnAllCheckedListener mOnAllCheckedListener;
	private OnCommodityCountChangedListener mOnCountChangedListener;
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading_detail_bg)
			.showImageForEmptyUri(R.drawable.loading_detail_bg)
			.showImageOnFail(R.drawable.loading_detail_bg)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisc(true).build();

	public interface OnAllCheckedListener {
		void HasCheckedAll();

		void HasNotCheckedAll();
	}

	public interface OnCommodityCountChangedListener {
		void onCountChanged(List<Cart> selected);
	}

	/**
	 * The price and count TextViews are written only here, to zero. Later totals are left to the
	 * OnCommodityCountChangedListener, which receives the selection.
	 */
	public ShoppingCartAdapter(BaseActivity activity, List<Cart> list, TextView realPrice, TextView count) {
		mActivity = activity;
		mListData = list;
		// 新的列表没有选中的商品
		realPrice.setText(activity.getString(R.string.rmb_sign_str) + "0");
		count.setText("0");
	}

	public void setOnAllCheckedListener(OnAllCheckedListener l) {
		mOnAllCheckedListener = l;
	}

	public void setOnCommodityCountChangedListener(OnCommodityCountChangedListener l) {
		mOnCountChangedListener = l;
	}

	public void changeCartEditable(boolean editable) {
		mEditable = editable;
		notifyDataSetChanged();
	}

	/**
	 * Returns a copy, so a caller can keep or change it without altering the adapter's own
	 * selection.
	 */
	public List<Cart> getSelectedProducts() {
		return new ArrayList<Cart>(mSelected);
	}

	public void checkAll() {
		mSelected.clear();
		if (mListData != null) {
			mSelected.addAll(mListData);
		}
		selectionChanged();
	}

	public void unCheckAll() {
		mSelected.clear();
		selectionChanged();
	}

	private void selectionChanged() {
		notifyDataSetChanged();
		if (mOnCountChangedListener != null) {
			mOnCountChangedListener.onCountChanged(getSelectedProducts());
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Drops selected lines that are no longer in mListData, so the checked-all test below
		// compares against the current list. A null list clears the selection.
		mSelected.retainAll(mListData == null ? new ArrayList<Cart>() : mListData);
		super.notifyDataSetChanged();
		if (mOnAllCheckedListener != null) {
			// Checked-all needs at least one line, since with an empty list 0 == 0 would otherwise
			// report it. Example: 3 lines with 3 selected calls HasCheckedAll, and 3 lines with 2
			// selected calls HasNotCheckedAll.
			if (getCount() > 0 && mSelected.size() == getCount()) {
				mOnAllCheckedListener.HasCheckedAll();
			} else {
				mOnAllCheckedListener.HasNotCheckedAll();
			}
		}
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and cached only for a new row. A recycled row reuses the holder
		// from its tag, so every field below must be set on each call to overwrite the previous
		// row's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.shopping_cart_list_item, parent, false);
			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.cb_cart_item);
			holder.logo = (ImageView) convertView.findViewById(R.id.commodity_logo_imageView);
			holder.name = (TextView) convertView.findViewById(R.id.commodity_name_textView);
			holder.price = (TextView) convertView.findViewById(R.id.commodity_price_textView);
			holder.countLayout = convertView.findViewById(R.id.ll_cart_count);
			holder.count = (TextView) convertView.findViewById(R.id.commodity_count_textView);
			holder.num = (TextView) convertView.findViewById(R.id.tv_cart_num);
			holder.sub = (Button) convertView.findViewById(R.id.commodity_sub_count_button);
			holder.add = (Button) convertView.findViewById(R.id.commodity_add_count_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Cart cart = mListData.get(position);
		ImageLoader.getInstance().displayImage(Constant.convertImageUrl(cart.getItem_pic()), holder.logo, mOptions);
		holder.name.setText(cart.getItem_name());
		// An empty price is shown as 0. The pattern groups thousands and keeps two decimals, so
		// "1234.5" becomes the currency string followed by 1,234.50.
		String price = "".equals(cart.getReal_price()) ? "0" : cart.getReal_price();
		holder.price.setText(mActivity.getString(R.string.rmb_sign_str)
				+ new DecimalFormat("###,###,##0.00").format(Double.valueOf(price)));
		holder.count.setText(cart.getNum());
		holder.num.setText("x" + cart.getNum());
		// Edit mode shows the editable count with minus/plus and hides the plain "x" label.
		// Otherwise it is the reverse.
		holder.countLayout.setVisibility(mEditable ? View.VISIBLE : View.GONE);
		holder.num.setVisibility(mEditable ? View.GONE : View.VISIBLE);
		// The checked state comes from mSelected rather than from the view, because a recycled row
		// would otherwise keep another line's check.
		holder.check.setChecked(mSelected.contains(cart));
		// A click listener is used rather than a change listener, so the setChecked call above
		// does not feed back into the selection.
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					mSelected.add(cart);
				} else {
					mSelected.remove(cart);
				}
				selectionChanged();
			}
		});
		holder.sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.valueOf(cart.getNum());
				// The minus button stops at 1: a count of 1 sends no request.
				if (num > 1) {
					editCarGoods(cart, num - 1);
				}
			}
		});
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the incremented count. The displayed count changes only once the server
				// confirms it.
				editCarGoods(cart, Integer.valueOf(cart.getNum()) + 1);
			}
		});
		return convertView;
	}

	/**
	 * 修改购物车商品数量
	 */
	private void editCarGoods(final Cart cart, final int num) {
		// The same four values, in the same order, feed both the body fields and the Signature
		// from ParamsList.getParams. Changing a field here means changing it in both places.
		mActivity.showProgressDialog(false);
		List<String> parames = new ArrayList<String>();
		parames.add(mActivity.mUserID);
		parames.add(mActivity.mPassWord);
		parames.add(cart.getCart_id());
		parames.add(num + "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", mActivity.mUserID);
		params.addBodyParameter("pwd", mActivity.mPassWord);
		params.addBodyParameter("cart_id", cart.getCart_id());
		params.addBodyParameter("num", num + "");
		params.addBodyParameter("Signature", ParamsList.getParams(parames));
		mActivity.requestData(HttpMethod.POST, Constant.HttpURL.EDITCARGOODS_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mActivity.stopProgressDialog();
				BaseBean bean = GsonUtils.json2Bean(responseInfo.result, BaseBean.class);
				// Status "1" means success, and only then is the new count stored on the Cart and
				// selectionChanged run, so the row and the listener's totals refresh. Any other
				// parsed status shows the server's errMsg and leaves the count unchanged.
				if (bean != null && "1".equals(bean.getStatus())) {
					cart.setNum(num + "");
					selectionChanged();
				} else if (bean != null) {
					Toast.makeText(mActivity, bean.getErrMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure closes the dialog and shows the exception code, and the cart
				// line keeps its old count.
				mActivity.stopProgressDialog();
				Toast.makeText(mActivity, mActivity.getString(R.string.network_error_code) + error.getExceptionCode(),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	static class ViewHolder {
		CheckBox check;
		ImageView logo;
		TextView name;
		TextView price;
		View countLayout;
		TextView count;
		TextView num;
		Button sub;
		Button add;
	}
}
