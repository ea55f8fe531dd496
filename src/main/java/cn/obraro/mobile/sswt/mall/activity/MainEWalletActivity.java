/*
 * Hosts MyHomeFragment as the wallet screen below a title bar. loadData sets the title, passes the
 * inherited mUserID to the fragment as "loginToken" when it is non-empty, and puts a new fragment
 * in the container.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.fragment.MyHomeFragment;

/** 我的钱包 */
public class MainEWalletActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	private MyHomeFragment fragmentMallEWallet;

	private ImageView mBack_btn;// 关闭
	private TextView mTitle_tv;// 标题
	private String token;// token
	/**
	 * Stays empty when no user id is known, so the fragment then receives no loginToken.
	 */
	private Bundle bundle = new Bundle();

	@Override
	protected void init() {
		// 设置界面布局
        setContentView(R.layout.activity_mall_ewallet);
	}

	@Override
	protected void fillView() {
		super.fillView();
		mBack_btn = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
	}

	@Override
	protected void setListener() {
		// 设置监听
		super.setListener();
		
		mBack_btn.setOnClickListener(this);
		findViewById(R.id.activity_main_ewallet_layout).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		mTitle_tv.setText(getString(R.string.mall_home_label));
		if (!mUserID.equals("")) {
			token = mUserID;
			bundle.putString("loginToken", token);
		}

		// 默认加载我
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Each call of loadData creates a new fragment and replaces any earlier one in the
		// container.
		fragmentMallEWallet = new MyHomeFragment();
		fragmentMallEWallet.setArguments(bundle);
		ft.replace(R.id.activity_main_ewallet_layout, fragmentMallEWallet);
		ft.commit();
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
