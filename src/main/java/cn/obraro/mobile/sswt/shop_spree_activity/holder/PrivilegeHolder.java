/*
 * Binds a privilege's public name and des fields to a row inflated from more_privilege; the icon
 * background is the fixed icon_hytq_01 drawable for every item.
 */
package cn.obraro.mobile.sswt.shop_spree_activity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BaseHolder;
import cn.obraro.mobile.sswt.modelnew.Privilege;
import cn.obraro.mobile.sswt.utils.UIUtils;

public class PrivilegeHolder extends BaseHolder<Privilege> {

	ImageView icon;
	TextView des;
	ImageView iv_right;
	TextView name;

	@Override
	public void setData2View() {
		Privilege privilege = getData();
		
		// The icon is set as a background resource rather than an image, and it does not depend on
		// the privilege, so all rows show the same one.
		icon.setBackgroundResource(R.drawable.icon_hytq_01);
		name.setText(privilege.name);
		des.setText(privilege.des);
	}

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.more_privilege);
		icon = (ImageView) view.findViewById(R.id.icon);
		name = (TextView) view.findViewById(R.id.name);
		des = (TextView) view.findViewById(R.id.des);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);

		return view;
	}

}
