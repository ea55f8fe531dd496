/*
 * Binds CrmShopDetail lines of a shopping sheet to list rows showing item name, quantity sold,
 * sale amount and item code. Rows are recycled through a Holder stored in each view's tag. The
 * list is the caller's own and is read on every getCount and getView call.
 */
package cn.obraro.mobile.sswt.ui.home.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.model.CrmShopDetail;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @Description 账务详情_购物单
 * @Package cn.obraro.mobile.sswt.ui.home.adapter
 * @File ShoppingSheetDetailsAdapter.java
 * 
 */
public class ShoppingSheetDetailsAdapter extends BaseAdapter {

	private FragmentActivity mContext;
	private List<CrmShopDetail> mListData;

	public ShoppingSheetDetailsAdapter(FragmentActivity context, List<CrmShopDetail> listData) {
		mContext = context;
		mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_sheet_details_list_item, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.shopping_sheet_details_textView1);
			holder.countTv = (TextView) convertView.findViewById(R.id.shopping_sheet_details_textView2);
			holder.priceTv = (TextView) convertView.findViewById(R.id.shopping_sheet_details_textView3);
			holder.codeTv = (TextView) convertView.findViewById(R.id.shopping_sheet_details_textView4);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CrmShopDetail info = (CrmShopDetail) getItem(position);
		if (info != null) {
			holder.nameTv.setText(info.getItemName());
			// The count is converted to a String first, because TextView.setText(int) would treat
			// the number as a string resource id.
			holder.countTv.setText(String.valueOf(info.getSaleCount()));

			// Uses no digit grouping and always shows two decimals, with DecimalFormat's default
			// half-even rounding. For example, 1234.5 becomes "1234.50" and 0.256 becomes "0.26".
			DecimalFormat myFormatter = new DecimalFormat("####0.00");
			String price = myFormatter.format(info.getSaleAmount());

			holder.priceTv.setText(price);
			holder.codeTv.setText(info.getItemCode());
		}
		return convertView;
	}

	static class Holder {
		TextView nameTv;
		TextView countTv;
		TextView priceTv;
		TextView codeTv;
	}
}
