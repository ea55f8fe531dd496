/*
 * Builds a home screen with a header, a middle menu of entry points and a list of titled image
 * sections fetched from a web service. The header shows either a login prompt or the stored user's
 * name and points total. onCreateView binds the views and a main-thread Handler, then calls
 * resetParams, which wires clicks, requests the points total over HTTP when a user id is set, and
 * starts getData if the section list is empty. getData loads homeInfos on a worker thread and
 * posts message 1; the handler turns each entry into views and asks for one more fetch on an empty
 * result. fetchCount is static, so all instances share it, and onCreateView resets it to zero.
 */
package cn.obraro.mobile.sswt.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.MainActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.modelnew.MainHomeInfo;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.modelnew.UserPoints;
import cn.obraro.mobile.sswt.service.WebServiceContext;
import cn.obraro.mobile.sswt.ui.home.activity.InformationActivtiy;
import cn.obraro.mobile.sswt.ui.home.adapter.HomeImageBigAdapter;
import cn.obraro.mobile.sswt.ui.home.modelView.ModelListTitle;
import cn.obraro.mobile.sswt.ui.home.modelView.ModelListView;
import cn.obraro.mobile.sswt.utils.ClickEventUtils;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clicks on the login image and the three menu layouts all reach onClick, because the fragment
 * registers itself as their listener.
 */
public class FragmentMainInformation extends BaseFragment implements View.OnClickListener {

	private LinearLayout contentlistLayout, mineLayout, midTabbar,
			shoppingLayout, fashionLayout;
	/**
	 * Sections from the last fetch, written by the worker thread in getData and read by
	 * initHandler on the main thread; it is not cleared, so a later getData reuses it without a
	 * network call.
	 */
	private ArrayList<MainHomeInfo> homeInfos = new ArrayList<MainHomeInfo>();
	private Handler initHandler;
	/**
	 * Static, so the count is shared by every instance of this fragment rather than kept per view.
	 */
	private static int fetchCount = 0;// 首次进来时,尝试获取数据的次数
	private LayoutAnimationController mAnimation;
	/**
	 * Holds only the adapter of the last section built; each section's ModelListView keeps its own
	 * adapter.
	 */
	private HomeImageBigAdapter homeListAdapter;
	private String mLoginToken;
	private TextView subStore;
	private TextView subStoreTitle;
	private ImageView loginImg;
	private TextView loginName;

	public FragmentMainInformation() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset here so each new view gets its own allowance: the getData call from resetParams
		// makes it 1, one retry on an empty result makes it 2, and the handler's fetchCount < 2
		// check then stops further fetches.
		fetchCount = 0;
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.translate_add_button_in);
		mAnimation = new LayoutAnimationController(animation);
		View v = inflater.inflate(R.layout.fragment_main_information, null);
		fashionLayout = (LinearLayout) v
				.findViewById(R.id.fragment_main_info_fashionLayout);
		loginImg = (ImageView) v.findViewById(R.id.main_home_login_img);
		loginName = (TextView) v.findViewById(R.id.titlebar_home_name_textview);
		midTabbar = (LinearLayout) v
				.findViewById(R.id.fragment_main_info_midTabbar);
		mineLayout = (LinearLayout) v
				.findViewById(R.id.fragment_main_info_mineLayout);
		shoppingLayout = (LinearLayout) v
				.findViewById(R.id.fragment_main_info_shoppingLayout);
		subStoreTitle = (TextView) v.findViewById(R.id.titlebar_name_textview);
		subStore = (TextView) v.findViewById(R.id.titlebar_substore_textview);
		contentlistLayout = (LinearLayout) v
				.findViewById(R.id.main_home_contentlist_layout);
		// Created without a Looper argument while on the main thread, so handleMessage runs there;
		// that is why the worker thread in getData posts to it instead of touching views itself.
		initHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case 1:
						// Example: two sections, the first with three images and the second with
						// none, add title, list, title, so contentlistLayout ends with three
						// children. A null homeInfos throws at size() and is only logged by the
						// catch below.
						if (homeInfos.size() > 0) {
							for (int i = 0; i < homeInfos.size(); i++) {
								ModelListTitle listtitle = new ModelListTitle(
										getActivity());
								listtitle.setListTitleName(homeInfos.get(i)
										.getName());
								contentlistLayout.addView(listtitle);

								if (homeInfos.get(i).getImgList().size() > 0) {
									ModelListView home_listview = new ModelListView(
											getActivity());
									home_listview
											.setLayoutAnimation(mAnimation);
									homeListAdapter = new HomeImageBigAdapter(
											getActivity(), homeInfos.get(i)
													.getImgList());
									home_listview
											.setAdapter(homeListAdapter);
									contentlistLayout.addView(home_listview);
								}
							}
						} else {
							// An empty result triggers one more fetch; the fetchCount bound stops
							// further retries.
							if (fetchCount < 2)
								getData();
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		};

		// Must come after the findViewById calls and the handler creation, since resetParams uses
		// these views and may call getData, which posts to initHandler.
		resetParams();
		return v;
	}

	/**
	 * When the fragment becomes visible again, refreshes the header and the points total as
	 * resetParams does, but opens no progress dialog and neither rewires clicks nor refetches
	 * sections.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// An empty mUserID takes the logged-out branch: login prompt, hidden points fields and
			// a visible middle menu.
			if (mActivity.mUserID.equals("")) {
				loginName.setText("立 即 登 录");
				subStoreTitle.setVisibility(View.GONE);
				subStore.setVisibility(View.GONE);
				midTabbar.setVisibility(View.VISIBLE);
				loginImg.setImageResource(R.drawable.user_photo);
			} else {
				MyDBHelper db = MyDBHelper.getHelper(mActivity);
				UserInfo info = db.getUserInfo();
				// With no stored UserInfo the header keeps its previous state, but the points
				// request below is still sent.
				if (info != null) {
					loginName.setText(info.getName());
					subStoreTitle.setVisibility(View.VISIBLE);
					subStore.setVisibility(View.VISIBLE);
					midTabbar.setVisibility(View.GONE);
					loginImg.setImageResource(R.drawable.user_photo_on);
				}
				String strUrl = "https://api.shop-points.example:810/User/GetPoints";
				// The signature comes from ParamsList.getParams over the app key, user id and
				// password in this order, the same three values sent as PlatformId, UserId and
				// PwdMd5.
				List<String> signatureParams = new ArrayList<String>();
				signatureParams.add(Constant.STAGE_APP_KEY_STRING);
				signatureParams.add(mActivity.mUserID);
				signatureParams.add(mActivity.mPassWord);
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("PlatformId",
						Constant.STAGE_APP_KEY_STRING);
				requestParams.addBodyParameter("UserId", mActivity.mUserID);
				requestParams.addBodyParameter("PwdMd5", mActivity.mPassWord);
				requestParams.addBodyParameter("Signature",
						ParamsList.getParams(signatureParams));

				HttpUtils httpUtils = new HttpUtils();
				// HttpUtils may serve a cached response for up to 5 * 1000 = 5000 ms.
				httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
				httpUtils.send(HttpRequest.HttpMethod.POST, strUrl, requestParams,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								mActivity.stopProgressDialog();
								LogUtils.e("errorcode:"
										+ error.getExceptionCode() + "   msg:"
										+ msg);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								mActivity.stopProgressDialog();
								try {
									DecimalFormat df1 = new DecimalFormat(
											"######0.00");
									String result = responseInfo.result;
									UserPoints bean = GsonUtils.json2Bean(
											result, UserPoints.class);
									if (bean != null) {
										if (!TextUtils.isEmpty(""
												+ bean.getCZJF())
												|| !TextUtils.isEmpty(""
														+ bean.getXFJF())) {
											// Shows the two point values summed with two decimals,
											// so 12.5 plus 3 displays as 15.50 and a zero sum as
											// 0.00.
											subStore.setText(df1.format(bean
													.getCZJF()
													+ bean.getXFJF()));
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
			}
		}
	}

	/**
	 * Wires clicks, sets the header for the logged-in or logged-out state, and for a logged-in
	 * user shows a progress dialog and POSTs for the points total; both callbacks close the
	 * dialog. Sections are fetched only when contentlistLayout has no children, so calling this
	 * again keeps the list already built.
	 */
	public void resetParams() {
		loginImg.setOnClickListener(this);
		mineLayout.setOnClickListener(this);
		shoppingLayout.setOnClickListener(this);
		fashionLayout.setOnClickListener(this);
		if (mActivity.mUserID.equals("")) {
			loginName.setText("立 即 登 录");
			subStoreTitle.setVisibility(View.GONE);
			subStore.setVisibility(View.GONE);
			midTabbar.setVisibility(View.VISIBLE);
			loginImg.setImageResource(R.drawable.user_photo);
		} else {
			MyDBHelper db = MyDBHelper.getHelper(mActivity);
			UserInfo info = db.getUserInfo();
			if (info != null) {
				loginName.setText(info.getName());
				subStoreTitle.setVisibility(View.VISIBLE);
				subStore.setVisibility(View.VISIBLE);
				midTabbar.setVisibility(View.GONE);
				loginImg.setImageResource(R.drawable.user_photo_on);
			}
			mActivity.showProgressDialog(false);
			String strUrl = "https://api.shop-points.example:810/User/GetPoints";
			List<String> signatureParams = new ArrayList<String>();
			signatureParams.add(Constant.STAGE_APP_KEY_STRING);
			signatureParams.add(mActivity.mUserID);
			signatureParams.add(mActivity.mPassWord);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("PlatformId",
					Constant.STAGE_APP_KEY_STRING);
			requestParams.addBodyParameter("UserId", mActivity.mUserID);
			requestParams.addBodyParameter("PwdMd5", mActivity.mPassWord);
			requestParams.addBodyParameter("Signature",
					ParamsList.getParams(signatureParams));

			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
			httpUtils.send(HttpRequest.HttpMethod.POST, strUrl, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							mActivity.stopProgressDialog();
							LogUtils.e("errorcode:" + error.getExceptionCode()
									+ "   msg:" + msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mActivity.stopProgressDialog();
							try {
								DecimalFormat df1 = new DecimalFormat(
										"######0.00");
								String result = responseInfo.result;
								UserPoints bean = GsonUtils.json2Bean(result,
										UserPoints.class);
								if (bean != null) {
									if (!TextUtils.isEmpty(""
											+ bean.getCZJF())
											|| !TextUtils.isEmpty(""
													+ bean.getXFJF())) {
										subStore.setText(df1.format(bean
												.getCZJF() + bean.getXFJF()));
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		}
		if (contentlistLayout.getChildCount() <= 0) {
			getData();
		}

	}

	/**
	 * 取数据
	 */
	private void getData() {
		// Reuses homeInfos when it already holds sections and posts message 1 directly; otherwise
		// a worker thread fetches the list and posts message 1 itself.
		try {
			if (homeInfos != null && homeInfos.size() > 0) {
				initHandler.sendEmptyMessage(1);
			} else {
				new Thread() {

					@Override
					public void run() {
						Looper.prepare();
						Log.e("log", "start getHomeImageBigList");
						// Assigned on the worker thread; the handler reads it only after the
						// message posted just below arrives.
						homeInfos = WebServiceContext.getInstance()
								.getMainHomeInfoList();
						Log.e("log", "end getHomeImageBigList");
						initHandler.sendEmptyMessage(1);
						// Nothing is posted here: quitting first lets loop() return and the thread end.
						Looper.myLooper().quit();
						Looper.loop();
					}

				}.start();
			}
			// Counted for both paths, right after the thread starts rather than when the fetch
			// ends.
			fetchCount++;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// When this returns true the click is dropped before any intent or analytics event.
		if (ClickEventUtils.needRaiseClickEvent()) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("loginToken", mLoginToken);
		switch (v.getId()) {
		case R.id.main_home_login_img:// 个人登录信息
			if (mActivity.mUserID.equals("")) {
				intent.setClass(getActivity(), LoginActivity.class);
				intent.putExtra("login", "home");
				// Request code 1 is used for each route to LoginActivity from this screen.
				startActivityForResult(intent, 1);
			} else {
				intent.setClass(getActivity(), InformationActivtiy.class);
				intent.putExtra("tag", "home");
				startActivity(intent);
			}
			break;
		case R.id.fragment_main_info_mineLayout:// 我的电子钱包
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "我的电子钱包");
			map.put("quantity", "我的电子钱包");
			// Logs a Umeng event with the menu label as both type and quantity before navigating.
			MobclickAgent.onEvent(getActivity(), "引导页中间菜单", map);
			if (mActivity.mUserID.equals("")) {
				intent.setClass(getActivity(), LoginActivity.class);
				intent.putExtra("login", "home");
				startActivityForResult(intent, 1);
			} else if (mActivity instanceof MainActivity) {
				// Index 1 selects the wallet tab.
				MainActivity mainHomeActivity = (MainActivity) mActivity;
				mainHomeActivity.selectFragment(1);
			} else {
				// Hosted by MallMainActivity: the wallet is MainActivity.
				intent.setClass(getActivity(), MainActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.fragment_main_info_shoppingLayout:// 超值购物
			HashMap<String, String> shopingmap = new HashMap<String, String>();
			shopingmap.put("type", "超值购物");
			shopingmap.put("quantity", "超值购物");
			MobclickAgent.onEvent(getActivity(), "引导页中间菜单", shopingmap);
			// The shopping entry opens the mall whether or not a user is logged in.
			intent.setClass(mActivity, MallMainActivity.class);
			intent.putExtra("tag", "home");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/******************************** 生命周期方法管理器开始 **************************************/
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Both lifecycle overrides only delegate to BaseFragment.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	/******************************** 生命周期方法管理器结束 **************************************/
}
