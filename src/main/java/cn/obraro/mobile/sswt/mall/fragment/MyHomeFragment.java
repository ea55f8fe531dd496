/*
 * Shows the signed-in user's mobile number and membership grade, read from the "user"
 * SharedPreferences, and routes six entry rows to their screens. Every id in ENTRIES shares one
 * click handler, onClick, which picks the target activity by view id. updateUserInfoLevel is
 * public so the header can be refreshed after the stored values change.
 */
package cn.obraro.mobile.sswt.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.address.activity.AddressListActivity;
import cn.obraro.mobile.sswt.bank.activity.MyBankActivity;
import cn.obraro.mobile.sswt.mall.activity.FavoritesActivtiy;
import cn.obraro.mobile.sswt.mall.activity.MyCouponActivity;
import cn.obraro.mobile.sswt.order.activity.OrderListActivity;
import cn.obraro.mobile.sswt.setting.activity.SettingActivity;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.UIUtils;

/**
 * 商城"我的"页面：会员等级和个人入口
 */
public class MyHomeFragment extends BaseFragment {

	/**
	 * Each id here needs a matching case in onClick. An id without one falls into the default
	 * branch and opens nothing.
	 */
	private static final int[] ENTRIES = {R.id.tv_my_orders, R.id.tv_my_favorites, R.id.tv_my_coupons,
			R.id.tv_my_addresses, R.id.tv_my_bank_cards, R.id.tv_my_settings};
	private TextView mMobile_tv;
	private TextView mLevel_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_home, container, false);
		mMobile_tv = (TextView) view.findViewById(R.id.tv_mine_mobile);
		mLevel_tv = (TextView) view.findViewById(R.id.tv_mine_level);
		for (int id : ENTRIES) {
			view.findViewById(id).setOnClickListener(this);
		}
		updateUserInfoLevel();
		return view;
	}

	/**
	 * 重新读取登录用户的手机号和会员等级；视图尚未创建时只在onCreateView中显示
	 */
	public void updateUserInfoLevel() {
		// Returns early if onCreateView has not yet run and the views are still null. onCreateView
		// calls this again once they exist.
		if (mLevel_tv == null) {
			return;
		}
		SharedPreferences pref = UIUtils.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
		mMobile_tv.setText(pref.getString("mobile", ""));
		// The stored lev string is turned into a grade label by CommonUtil.getUserGrade and
		// appended to the label prefix. Missing keys read as the given defaults.
		mLevel_tv.setText(getString(R.string.vip_level_label) + CommonUtil.getUserGrade(pref.getString("lev", "")));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_my_orders:
			intent.setClass(mActivity, OrderListActivity.class);
			break;
		case R.id.tv_my_favorites:
			intent.setClass(mActivity, FavoritesActivtiy.class);
			break;
		case R.id.tv_my_coupons:
			intent.setClass(mActivity, MyCouponActivity.class);
			break;
		case R.id.tv_my_addresses:
			intent.setClass(mActivity, AddressListActivity.class);
			// The address entry is the only one that passes an extra: is_need_result set to false.
			intent.putExtra("is_need_result", false);
			break;
		case R.id.tv_my_bank_cards:
			intent.setClass(mActivity, MyBankActivity.class);
			break;
		case R.id.tv_my_settings:
			intent.setClass(mActivity, SettingActivity.class);
			break;
		default:
			// Unknown ids return before startActivity, so an Intent with no target class is not
			// started.
			return;
		}
		startActivity(intent);
	}
}
