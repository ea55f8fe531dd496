/*
 * Binds a user privilege to a grid cell, showing its name, its description and an icon picked by
 * reflection. initView must run first, since it assigns the three views that setData2View writes.
 */
package cn.obraro.mobile.sswt.shop_spree_activity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BaseHolder;
import cn.obraro.mobile.sswt.database.dao.UserPrivilege;
import cn.obraro.mobile.sswt.utils.UIUtils;

public class CustomVipHolder extends BaseHolder<UserPrivilege> {

	ImageView iv_adapter_grid_pic;
	TextView tv_vip_des1;
	TextView tv_viptitle;

	@Override
	public void setData2View() {
		UserPrivilege userPrivilege = getData();
		tv_viptitle.setText(userPrivilege.getName());
		tv_vip_des1.setText(userPrivilege.getDesc());

		// The icon index is the name of a drawable resource field
		Class<R.drawable> cls = R.drawable.class;
		Field field;
		try {
			// getInt(null) reads the static id field. An index naming no drawable, or a null
			// index, throws and lands in the catch, which falls back to the i1 drawable; an index
			// of "i1" yields R.drawable.i1 directly.
			field = cls.getDeclaredField(userPrivilege.getIconIndex());
			int resourceId = field.getInt(null);
			iv_adapter_grid_pic.setImageResource(resourceId);
		} catch (Exception e1) {
			e1.printStackTrace();
			iv_adapter_grid_pic.setImageResource(R.drawable.i1);
		}
	}

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.gv_vip);
		iv_adapter_grid_pic = (ImageView) view.findViewById(R.id.iv_adapter_grid_pic);
		tv_viptitle = (TextView) view.findViewById(R.id.tv_vip1);
		tv_vip_des1 = (TextView) view.findViewById(R.id.tv_vip_des1);

		return view;
	}

}
