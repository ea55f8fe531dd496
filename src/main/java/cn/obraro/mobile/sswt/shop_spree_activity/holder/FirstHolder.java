/*
 * Binds a limited-sale product to a list row: the thumbnail loads through xUtils BitmapUtils, and
 * the discounted and original prices are each shown after a yuan sign, with the original struck
 * through.
 */
package cn.obraro.mobile.sswt.shop_spree_activity.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BaseHolder;
import cn.obraro.mobile.sswt.modelnew.HomeBean;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.BitmapUtils;

public class FirstHolder extends BaseHolder<HomeBean.Iimited_Sales.Goods> {

	ImageView icon;
	TextView name;
	TextView price;// 原价
	TextView rel_price;// 折扣价

	@Override
	public void setData2View() {
		HomeBean.Iimited_Sales.Goods product = getData();

		BitmapUtils bitmapUtils = new BitmapUtils(UIUtils.getContext());
		bitmapUtils.display(icon, product.getItem_pic_thumbnail());
		rel_price.setText("¥" + product.getReal_price());
		name.setText(product.getName());
		price.setText("¥" + product.getTag_price());
		// setFlags replaces the paint's whole flag set with the strike-through flag, and the flag
		// stays on this TextView's paint for later binds too.
		price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.list_item_v);
		icon = (ImageView) view.findViewById(R.id.icon);
		rel_price = (TextView) view.findViewById(R.id.rel_price);
		price = (TextView) view.findViewById(R.id.price);
		name = (TextView) view.findViewById(R.id.name);
		return view;
	}
}
