/*
 * Hosts the registration gift screen. loadData places a RegistGiftFragment in the content layout
 * and passes the user id as the "loginToken" argument when the id is non-empty. The activity
 * implements Activity2Fragment, so callers can ask it to reload, and it forwards that request to
 * the fragment.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.ui.home.fragment.Activity2Fragment;
import cn.obraro.mobile.sswt.ui.home.fragment.RegistGiftFragment;

/**
 * 注册有礼
 */
public class MainRegistGiftActivity extends BaseActivity implements
		Activity2Fragment {

	private FragmentManager fragmentManager;

	private RegistGiftFragment giftFragment;

	private TextView mTitle_tv;
	
	private String token;
	/**
	 * Created once with the activity; it stays empty when no user id is known.
	 */
	private Bundle bundle = new Bundle();

	@Override
	protected void init() {

		setContentView(R.layout.activity_regist_gift);
	}

	@Override
	protected void fillView() {
		super.fillView();

		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.titlebar_back_iv).setOnClickListener(this);

	}

	@Override
	protected void loadData() {
		super.loadData();
		mTitle_tv.setText(getString(R.string.regist_gift));
		// Assumes mUserID is non-null; an empty id means the fragment gets no loginToken argument.
		if(!mUserID.equals("")){
			token = mUserID;
			bundle.putString("loginToken", token);
		}
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();

		giftFragment = new RegistGiftFragment();
		// Arguments must be set before the transaction adds the fragment.
		giftFragment.setArguments(bundle);
		transaction.replace(R.id.main_account_content_layout, giftFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_iv:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setDataAgain() {
		// The fragment is null until loadData has run, so earlier calls do nothing.
		if (giftFragment != null) {
			giftFragment.setDataAgain();
		}
	}
}
