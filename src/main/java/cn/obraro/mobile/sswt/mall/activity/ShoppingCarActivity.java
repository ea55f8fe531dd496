/*
 * Hosts the shopping cart screen: it hides the shared title bar and loads a new
 * ShoppingCarFragment into the container layout.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;

public class ShoppingCarActivity extends BaseActivity {
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_with_fragment);
		findViewById(R.id.title_bar).setVisibility(View.GONE);
	}

	@Override
	protected void loadData() {
		super.loadData();
		Fragment fragment = new ShoppingCarFragment();
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		// commitAllowingStateLoss commits even after the activity's state is saved without
		// throwing, at the cost that this change may be lost on restore.
		fragmentManager.beginTransaction().replace(R.id.container_layout, fragment).commitAllowingStateLoss();
	}

}
