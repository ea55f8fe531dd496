/*
 * Hosts the mall home screen: a view pager whose single page is a HomePager, a loading layout, and
 * a no-network banner shown or hidden according to current connectivity. On creation it may show a
 * VIP dialog and, once that is cancelled, a guidance dialog, recording per mobile number that the
 * pair has been shown. Page data is reloaded in onResume only while the host MallMainActivity
 * reports this fragment as current. onHiddenChanged refreshes only the banner when the fragment
 * becomes visible again.
 */
package cn.obraro.mobile.sswt.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BasePager;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.fragment.Dialog.GuidanceDialog;
import cn.obraro.mobile.sswt.fragment.Dialog.VipGetDialog;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.ui.home.view.MyViewPager;
import cn.obraro.mobile.sswt.utils.SPUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城主页页面
 */
public class HomeFragment extends BaseFragment {

	@ViewInject(R.id.layout_content)
	private MyViewPager layout_content;
	@ViewInject(R.id.layout_loading)
	private LinearLayout layout_loading;
	@ViewInject(R.id.ll_net)
	private LinearLayout ll_net;

	private List<BasePager> pages;
	protected static final String tag = "HomeFragment";
	Dialog vipGetDialog;
	UserInfo mUserInfo;


	/**
	 * 初始化布局
	 */
	private View initView() {
		View view = View.inflate(mActivity, R.layout.frag_home, null);
		// Injection must come before initData and setAdapter, because it fills layout_content and
		// ll_net, and both are used right after.
		ViewUtils.inject(this, view);
		initData();
		layout_content.setAdapter(new MyPagerAdapter());
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		pages = new ArrayList<BasePager>();
		// onResume reads index 0, so this list must hold at least this page before the fragment
		// resumes.
		pages.add(new HomePager(mActivity,ll_net));
	}

	/**
	 * 把loadingView收起, 显示内容
	 */
	void setLoadingLayoutGone() {
		layout_loading.setVisibility(View.GONE);
		layout_content.setVisibility(View.VISIBLE);
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, because instantiateItem returns the view it adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			BasePager basePager = pages.get(position);
			// The page's view is added to the container as returned; destroyItem removes that same
			// view, which lets it be added again on the next instantiation without already having
			// a parent.
			View view = basePager.getCurrentView();

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 重新显示时刷新网络连接状况
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (isConnectivity(mActivity)){
				ll_net.setVisibility(View.GONE);//隐藏没有网络连接
			}else {
				ll_net.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 恢复时刷新网络连接状况并重新加载数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The host must be a MallMainActivity, or this cast throws; the check skips the refresh
		// while another fragment is the current one.
		if (((MallMainActivity)mActivity).getCurrentFragment() instanceof HomeFragment){

			if (isConnectivity(mActivity)){
				ll_net.setVisibility(View.GONE);//隐藏没有网络连接
			}else {
				ll_net.setVisibility(View.VISIBLE);
			}
			// The first page is reloaded on every resume while this fragment is current; pages is
			// already built by onCreateView and onActivityCreated, which run before onResume.
			pages.get(0).initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = initView();
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyDBHelper helper = MyDBHelper.getHelper(mActivity);
		mUserInfo = helper.getUserInfo();
		if(mUserInfo != null){
			// The flag is keyed by the user's mobile number and defaults to true, so a user with
			// no stored value sees the dialogs; it is written false only after the VIP dialog is
			// cancelled.
			if (SPUtils.getBooleanData(mActivity, mUserInfo.getMobile(), true))  {
				if (vipGetDialog == null) {
					vipGetDialog = new VipGetDialog(mActivity, mUserInfo);
				}
				vipGetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// The listener clears itself first, so this guidance step runs once for
						// this dialog instance.
						vipGetDialog.setOnCancelListener(null);
						Dialog guidanceDialog = new GuidanceDialog(mActivity);
						guidanceDialog.getWindow().setWindowAnimations(R.style.mystyle);
						guidanceDialog.show();
						SPUtils.saveBooleanData(mActivity,mUserInfo.getMobile(),false);
					}
				});
				if (!vipGetDialog.isShowing()) {
					vipGetDialog.getWindow().setWindowAnimations(R.style.fadein);
					vipGetDialog.show();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 初始化数据
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes every pending callback and message on the handler UIUtils returns, not only ones
		// this fragment posted.
		UIUtils.getHandler().removeCallbacksAndMessages(null);
	}
	/**
	 * 判断网络是否连接
	 */
	public static boolean isConnectivity(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns false when no network is active or the active one is not available; callers then
		// show ll_net.
		return info != null && info.isAvailable();
	}
}
