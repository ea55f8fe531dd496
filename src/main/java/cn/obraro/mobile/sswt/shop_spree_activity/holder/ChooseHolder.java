/*
 * Shows one string per list item: initView inflates item_choose, whose root view is itself the
 * TextView, and setData2View writes the bound string into it.
 */
package cn.obraro.mobile.sswt.shop_spree_activity.holder;

import android.view.View;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BaseHolder;
import cn.obraro.mobile.sswt.utils.UIUtils;

public class ChooseHolder extends BaseHolder<String> {

	TextView choose_name;

	@Override
	public void setData2View() {
		choose_name.setText(getData());
	}

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.item_choose);
		choose_name = (TextView) view;
		return view;
	}

}
