/*
 * Hosts the account management screen. loadData puts a new RechargeAccountFragment into the
 * content layout and sets the title-bar toggle from the "convert" flag in the "sample"
 * preferences. A tap on the toggle flips and saves that flag and passes the new value to
 * mImp.onRefresh, and result code 603 refreshes it with the current value. mImp is captured in
 * onAttachFragment from the fragment attached to the content layout.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.credit.imlp.RechargeActivity2Fragment;
import cn.obraro.mobile.sswt.mall.fragment.RechargeAccountFragment;

/**
 * 账户管理
 */
public class MainNewAccountActivity extends BaseActivity {

	private RechargeAccountFragment accountFragment;
	private RechargeActivity2Fragment mImp;
	
	private FragmentManager fragmentManager;
	
	private TextView mTitle_tv,mR_tv;
	
	private boolean isConvert = false;
	
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_main_new_account);
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// A fragment added to a container reports the container's id, so any fragment placed there
		// must implement RechargeActivity2Fragment or the cast throws.
		if(fragment.getId() == R.id.main_account_content_layout){
			mImp = (RechargeActivity2Fragment)fragment;
		}
	}
	
	@Override
	protected void fillView() {
		super.fillView();
		mTitle_tv = (TextView)findViewById(R.id.titlebar_title_tv);
		mR_tv = (TextView)findViewById(R.id.titlebar_right_tv);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
		mR_tv.setOnClickListener(this);
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		mTitle_tv.setText(getString(R.string.account_management));
		SharedPreferences pre = getSharedPreferences("sample",
				MODE_PRIVATE);
		isConvert = pre.getBoolean("convert", false);
		mR_tv.setBackgroundResource(isConvert ? R.drawable.i_on :R.drawable.i_off);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		 
		accountFragment = new RechargeAccountFragment();
		transaction.replace(R.id.main_account_content_layout, accountFragment);
		transaction.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_iv:
			finish();
			break;
		case R.id.titlebar_right_tv:
			SharedPreferences pre = getSharedPreferences("sample",
					MODE_PRIVATE);
			// Read again from preferences instead of trusting the field, so the toggle starts from
			// the stored value.
			isConvert = pre.getBoolean("convert", false);
			// Uses the inverted value before the flip below; a stored false shows i_on and then
			// saves true.
			mR_tv.setBackgroundResource(!isConvert ? R.drawable.i_on :R.drawable.i_off);
			SharedPreferences.Editor editor = pre.edit();
			isConvert = !isConvert;
			editor.putBoolean("convert", isConvert);
			editor.commit();
			if(mImp != null){
				mImp.onRefresh(isConvert);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any request code with result code 603 refreshes the fragment with the flag as it stands.
		if(resultCode == 603 && mImp != null){
			mImp.onRefresh(isConvert);
		}
	}

}
