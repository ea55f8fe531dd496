/*
 * Hosts the mall's main screen: a bottom radio group switches among five tabs whose fragments
 * share one container, while a top bar changes its search box, icons, title and color to suit the
 * chosen tab. Each tab's fragment is looked up by a tag equal to its tab's id name, added on first
 * use, and afterwards only hidden or shown, with currentFragment naming the one on screen so the
 * next switch knows what to hide. The recharge and mine tabs send the user to LoginActivity when
 * the stored user id is empty. The mine tab then re-posts the login call and swaps in its fragment
 * only after the reply is saved to the database and the "user" preferences. Those preferences also
 * feed the new-message check that runs on every resume and can light two badges, and a toggle
 * persisted in the "sample" preferences is passed to the attached recharge fragment.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.MainActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.credit.imlp.RechargeActivity2Fragment;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.fragment.HomeFragment;
import cn.obraro.mobile.sswt.mall.fragment.MyHomeFragment;
import cn.obraro.mobile.sswt.mall.fragment.RechargeAccountFragment;
import cn.obraro.mobile.sswt.modelnew.IsMsgInfo;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;
import cn.obraro.mobile.sswt.ui.home.fragment.FragmentMainInformation;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description 商城首页
 */
public class MallMainActivity extends BaseActivity {
	private TextView mTitle_tv;
	private EditText login_account_edit;
	private ImageView mBack_iv, iv_category, iv_message;
	private ImageView clear_account;
	/**
	 * Mirror of the "convert" flag in the "sample" preferences; it is read into the toggle in
	 * fillView and read again whenever a 302 result arrives.
	 */
	private boolean isConvert;
	private SharedPreferences.Editor editor;
	@ViewInject(R.id.tb_position)
	ToggleButton tb_position;
	@ViewInject(R.id.main_radio)
	private RadioGroup main_radio;
	@ViewInject(R.id.badgeview)
	BadgeView badgeview;
	@ViewInject(R.id.badgeview_below)
	BadgeView badgeview_below;

	/**
	 * The mall tab paints the top bar with mMallTopColor, and the recharge and mine tabs paint it
	 * with mHomeTopColor; both are set in loadData and read only inside the click and result
	 * handlers.
	 */
	private int mMallTopColor, mHomeTopColor;

	private RelativeLayout mall_top_layout, mall_message_layout;

	private int mNomalColor, mSelectColor;
	private BaseFragment mCategoryFragment;

	private BaseFragment mMyHomeFragment;
	private BaseFragment accountFragment;
	private BaseFragment homeFragment;
	/**
	 * Set only when a RechargeAccountFragment attaches to mall_container, so it stays null until
	 * the recharge tab has been opened once; until then the toggle listener skips the refresh.
	 */
	private RechargeActivity2Fragment mImp;
	SharedPreferences pre;
	private SharedPreferences sharedPreferences;
	private LinearLayout search_layout;
	/**
	 * The fragment currently shown in mall_container; every tab switch hides it in the same
	 * transaction that shows or adds the target, then points it at the target.
	 */
	private Fragment currentFragment = null;
	/**
	 * Static flag visible to other classes; in this class it is only ever set to false, by both
	 * buttons of the exit dialog.
	 */
	public static boolean isRefushHome = false;

	@Override
	protected void init() {
		setContentView(R.layout.activity_mall);

	}
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Fragments attached to any other container are ignored here.
		if (fragment.getId() == R.id.mall_container) {
			if (fragment instanceof RechargeAccountFragment) {
				mImp = (RechargeActivity2Fragment) fragment;

			}
		}
	}

	@Override
	protected void fillView() {
		super.fillView();
		// Fills the @ViewInject fields (the toggle, the radio group and both badges), so it must
		// run before any of them is touched below.
		ViewUtils.inject(this);
		badgeview.hide();
		mall_top_layout = (RelativeLayout) findViewById(R.id.mall_top_layout);
		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		iv_category = (ImageView) findViewById(R.id.iv_category);
		iv_message = (ImageView) findViewById(R.id.iv_message);
		mall_message_layout = (RelativeLayout) findViewById(R.id.mall_message_layout);
		clear_account = (ImageView) findViewById(R.id.clear_account);
		login_account_edit = (EditText) findViewById(R.id.login_account_edit);
		// 记录切换状态
		pre = getSharedPreferences("sample", 0);
		isConvert = pre.getBoolean("convert", false);
		// This local editor on the "sample" preferences is the one the toggle listener captures;
		// the editor field is separate and is pointed at the "user" preferences by saveUserInfo.
		final SharedPreferences.Editor editor = pre.edit();
		// The saved state is applied before the listener is attached, so restoring it fires no
		// analytics event and no refresh.
		tb_position.setChecked(isConvert);
		tb_position
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						editor.putBoolean("convert", isChecked);
						// commit writes synchronously, so a later read of "convert" in
						// onActivityResult sees the new value.
						editor.commit();
						if (mImp != null) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("type", "切换积分和人民币");
							map.put("quantity", "切换积分和人民币");
							MobclickAgent.onEvent(MallMainActivity.this, "切换积分和人民币", map);
							mImp.onRefresh(isChecked);
						}

					}
				});
		// 设置搜索
		login_account_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the IME search action is handled: the typed text, which may be
						// empty, goes out as "search_key" with request code 1. Returning false
						// leaves the key to the editor's default handling.
						switch (actionId) {
						case EditorInfo.IME_ACTION_SEARCH:
							Intent intent = new Intent();
							String message = login_account_edit.getText()
									.toString();
							intent.putExtra("search_key", message);
							intent.setClass(MallMainActivity.this,
									SearchActivity.class);
							startActivityForResult(intent, 1);
							
							Map<String, String> map1 = new HashMap<String, String>();
							map1.put("type", "搜索");
							map1.put("quantity", "搜索");
							MobclickAgent.onEvent(MallMainActivity.this, "搜索", map1);
							break;
						}
						return false;
					}
				});

		login_account_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the box holds text; clicking it empties the
				// box, and that change hides the icon again through this same watcher.
				if (s.toString().equals("")) {
					if (clear_account != null)
						clear_account.setVisibility(View.GONE);

				} else {
					if (clear_account != null)
						clear_account.setVisibility(View.VISIBLE);

				}
			}
		});
		// The fragment manager keeps fragments across recreation, so the home fragment is looked
		// up by its tag first; this keeps a restored activity from stacking a second one under the
		// same tag.
		homeFragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag("rb_mall_main");
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			// commitAllowingStateLoss commits even after the state has been saved; the cost is
			// that the change can be lost if the activity is later restored.
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.mall_container, homeFragment,
							"rb_mall_main").commitAllowingStateLoss();
			currentFragment = homeFragment;

		} else {
			// Here currentFragment and homeFragment are the same object, so hiding and then
			// showing it in one transaction leaves the restored home fragment visible.
			currentFragment = homeFragment;
			getSupportFragmentManager().beginTransaction()
					.hide(currentFragment).show(homeFragment)
					.commitAllowingStateLoss();
		}
		main_radio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Shared by the two login branches below.
						Intent intent = new Intent();
						switch (checkedId) {
						case R.id.rb_mall_main:
							// The mall tab shows the search bar and the category and message
							// icons, hides the title and toggle, and clears any leftover search
							// text.
							mTitle_tv.setVisibility(View.GONE);
							mall_top_layout.setVisibility(View.VISIBLE);
							mall_message_layout.setVisibility(View.GONE);
							mall_top_layout.setBackgroundColor(mMallTopColor);
							tb_position.setVisibility(View.GONE);
							search_layout.setVisibility(View.VISIBLE);
							iv_category.setVisibility(View.VISIBLE);
							iv_message.setVisibility(View.VISIBLE);
							login_account_edit.setText("");
							homeFragment = (BaseFragment) getSupportFragmentManager()
									.findFragmentByTag("rb_mall_main");
							// The same pattern serves every tab: if no fragment has the tag, hide
							// the current one and add a new one under the tag; otherwise hide the
							// current one and show the found one.
							if (homeFragment == null) {
								homeFragment = new HomeFragment();
								getSupportFragmentManager()
										.beginTransaction()
										.hide(currentFragment)
										.add(R.id.mall_container, homeFragment,
												"rb_mall_main")
										.commitAllowingStateLoss();
							} else {
								getSupportFragmentManager().beginTransaction()
										.hide(currentFragment).show(homeFragment)
										.commitAllowingStateLoss();
							}
							currentFragment = homeFragment;
							Map<String, String> map = new HashMap<String, String>();
							map.put("type", "商城");
							map.put("quantity", "商城");
							MobclickAgent.onEvent(MallMainActivity.this, "商城", map);
							break;

						case R.id.rb_mall_recharge:

							// getUserIdAndPasw is called right before mUserID is tested, and an
							// empty id is treated as not logged in.
							getUserIdAndPasw();
							Map<String, String> map1 = new HashMap<String, String>();
							map1.put("type", "积分");
							map1.put("quantity", "积分");
							MobclickAgent.onEvent(MallMainActivity.this, "积分", map1);
							if (mUserID.equals("")) {
								intent.setClass(MallMainActivity.this,
										LoginActivity.class);
								// A negative request code means no result is delivered, so this
								// acts like startActivity and never leads to onActivityResult.
								startActivityForResult(intent, -1);

							} else {
								mall_top_layout.setVisibility(View.VISIBLE);
								mall_top_layout
										.setBackgroundColor(mHomeTopColor);
								search_layout.setVisibility(View.INVISIBLE);
								iv_category.setVisibility(View.GONE);
								iv_message.setVisibility(View.GONE);
								tb_position.setVisibility(View.VISIBLE);
								mTitle_tv.setVisibility(View.VISIBLE);
								mTitle_tv
										.setText(getString(R.string.mall_recharge_label));
								// The tag lookup, not a field, is what finds this fragment again
								// on later visits.
								Fragment accountFragment = getSupportFragmentManager()
										.findFragmentByTag("rb_mall_recharge");
								if (accountFragment == null) {
									accountFragment = new RechargeAccountFragment();
									getSupportFragmentManager()
											.beginTransaction()
											.hide(currentFragment)
											.add(R.id.mall_container, accountFragment,
													"rb_mall_recharge")
											.commitAllowingStateLoss();
								} else {
									getSupportFragmentManager()
											.beginTransaction()
											.hide(currentFragment)
											.show(accountFragment)
											.commitAllowingStateLoss();
								}
								currentFragment = accountFragment;
							}
							break;

						case R.id.rb_mall_middle:
							Map<String, String> map2 = new HashMap<String, String>();
							map2.put("type", "专题活动");
							map2.put("quantity", "专题活动");
							MobclickAgent.onEvent(MallMainActivity.this, "专题活动", map2);
							// The special-events and shopping-cart tabs need no login and hide the
							// whole top bar.
							mall_top_layout.setVisibility(View.GONE);
							Fragment middleFragment = getSupportFragmentManager()
									.findFragmentByTag("rb_mall_middle");
							if (middleFragment == null) {
								middleFragment = new FragmentMainInformation();
								getSupportFragmentManager()
										.beginTransaction()
										.hide(currentFragment)
										.add(R.id.mall_container, middleFragment,
												"rb_mall_middle")
										.commitAllowingStateLoss();
							} else {
								getSupportFragmentManager()
										.beginTransaction()
										.hide(currentFragment)
										.show(middleFragment)
										.commitAllowingStateLoss();
							}
							currentFragment = middleFragment;
							break;
						case R.id.rb_mall_car:
							Map<String, String> map4 = new HashMap<String, String>();
							map4.put("type", "购物车");
							map4.put("quantity", "购物车");
							MobclickAgent.onEvent(MallMainActivity.this, "购物车", map4);
							mall_top_layout.setVisibility(View.GONE);
							Fragment carFragment = getSupportFragmentManager()
									.findFragmentByTag("rb_mall_car");
							if (carFragment == null) {
								carFragment = new ShoppingCarFragment();
								getSupportFragmentManager()
										.beginTransaction()
										.hide(currentFragment)
										.add(R.id.mall_container, carFragment,
												"rb_mall_car")
										.commitAllowingStateLoss();
							} else {
								getSupportFragmentManager()
										.beginTransaction()
										.hide(currentFragment).show(carFragment)
										.commitAllowingStateLoss();
							}
							currentFragment = carFragment;
							break;
						case R.id.rb_mall_mine:
							Map<String, String> map3 = new HashMap<String, String>();
							map3.put("type", "我的");
							map3.put("quantity", "我的");
							MobclickAgent.onEvent(MallMainActivity.this, "我的", map3);
							getUserIdAndPasw();
							// Unlike the recharge tab, this login launch asks for no result.
							if (mUserID.equals("")) {
								intent.setClass(MallMainActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								mall_message_layout.setVisibility(View.VISIBLE);
								mall_top_layout.setVisibility(View.VISIBLE);
								mall_top_layout
										.setBackgroundColor(mHomeTopColor);
								tb_position.setVisibility(View.GONE);
								iv_category.setVisibility(View.GONE);
								iv_message.setVisibility(View.VISIBLE);
								search_layout.setVisibility(View.INVISIBLE);
								mTitle_tv.setVisibility(View.VISIBLE);
								mTitle_tv
										.setText(getString(R.string.mall_home_label));
								// The mine fragment is not shown here; updateUserInfo swaps it in
								// only after the server accepts the login, so until then the
								// previous tab's fragment stays under the new header.
								updateUserInfo();

							}

							break;

						default:
							break;
						}
					}
				});
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		// The title views are found after the radio listener is registered; this works because the
		// listener reads mTitle_tv only once a tab is checked, and nothing checks one before this
		// point.
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		mTitle_tv.setVisibility(View.GONE);
	}

	public void switchFragment(final Fragment from, final Fragment to) {
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Each of these views routes its click to onClick, which dispatches by view id.
		mBack_iv.setOnClickListener(this);
		iv_category.setOnClickListener(this);
		mall_message_layout.setOnClickListener(this);
		iv_message.setOnClickListener(this);
		clear_account.setOnClickListener(this);
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both badges are hidden on every resume and turned back on only by a successful check, so
		// a failed or negative reply leaves them hidden.
		badgeview.hide();
		badgeview_below.hide();
		checkIsHasMsg();
	}

	private void checkIsHasMsg() {
		/*
		 * 请求地址：/api/MessageAPI/checkNewMessage 请求方法：POST
		 * 请求参数：string user_id, string pwd 返回参数：返回1代表有新消息
		 */
		String strUrl = "https://app.example:8012//api/MessageAPI/checkNewMessage";
		// Reads the same "user" keys that saveUserInfo writes; with nobody logged in, empty
		// strings are sent.
		SharedPreferences pref = UIUtils.getContext().getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String mUserID = pref.getString("userid", "");
		String mPassWord = pref.getString("userpassword", "");
		// The signature is built from the user id and then the password, in that order, and the
		// same two values are also sent as plain fields.
		List<String> signatureParams = new ArrayList<String>();
		signatureParams.add(mUserID);// 用户ID
		signatureParams.add(mPassWord);// 密码
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("Signature",
				ParamsList.getParams(signatureParams));
		requestParams.addBodyParameter("user_id", mUserID);
		requestParams.addBodyParameter("pwd", mPassWord);
		HttpUtils httpUtils = new HttpUtils();
		// 5 * 1000 = 5000 ms cache expiry for this HttpUtils instance only.
		httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, strUrl,
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						String result = "";
						try {
							result = responseInfo.result;
							LogUtils.i("home data ：" + result);
							IsMsgInfo bean = GsonUtils.json2Bean(result,
									IsMsgInfo.class);
							// Both flags must equal "1" to light the badges; a null bean or field
							// throws here and is caught below, which also leaves the badges
							// hidden.
							if (bean.getStatus().equals("1")) {
								if (bean.getHaveNewMessage().equals("1")) {
									badgeview.setVisibility(View.VISIBLE);
									badgeview_below.setVisibility(View.VISIBLE);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void loadData() {
		super.loadData();
		// These colors are only assigned here; the tab handlers read the two top-bar colors later.
		mNomalColor = Color.GRAY;
		mSelectColor = getResources().getColor(R.color.black);
		mMallTopColor = getResources().getColor(R.color.buy_now);
		mHomeTopColor = Color.BLACK;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_iv:
			Intent intent = new Intent(this, MainActivity.class);
			// This launch uses request code 302, but onActivityResult tests the result code, so
			// the mall state is restored only when the returning activity sets result 302.
			this.startActivityForResult(intent, 302);
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "跳转到电子卡包");
			map.put("quantity", "跳转到电子卡包");
			MobclickAgent.onEvent(MallMainActivity.this, "跳转到电子卡包", map);
			break;

		case R.id.clear_account:
			login_account_edit.setText("");
			break;
		case R.id.iv_message:
		// The message icon and the message layout both open the message list.
		case R.id.mall_message_layout:
			enterActivity(MessageListsActivity.class);
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("type", "消息");
			map1.put("quantity", "消息");
			MobclickAgent.onEvent(MallMainActivity.this, "消息", map1);
			break;

		case R.id.iv_category:
			enterActivity(CategoryActivity.class);
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("type", "分类");
			map2.put("quantity", "分类");
			MobclickAgent.onEvent(MallMainActivity.this, "分类", map2);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning activity clears the search box, so text sent to SearchActivity is gone
		// on return.
		if(login_account_edit!=null){
		login_account_edit.setText("");}
		// On a 302 result the toggle is re-read from preferences and the mall header is restored.
		// Checking rb_mall_main also runs the radio listener's mall branch, which shows the home
		// fragment.
		if (resultCode == 302) {
			isConvert = pre.getBoolean("convert", false);
			tb_position.setChecked(isConvert);
			mTitle_tv.setVisibility(View.GONE);
			mall_top_layout.setBackgroundColor(mMallTopColor);
			search_layout.setVisibility(View.VISIBLE);
			iv_category.setVisibility(View.VISIBLE);
			main_radio.check(R.id.rb_mall_main);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and routed to exitApp; every other key goes to the
		// default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void exitApp() {
		String title = getString(R.string.base_progress_dialog_title);
		String msg = getString(R.string.base_exit_app);
		// From the home tab, back asks for confirmation. From any other tab it first switches to
		// the home tab, so leaving from another tab takes two presses.
		if (main_radio.getCheckedRadioButtonId() == R.id.rb_mall_main)
		{
			showDialogForPrompt(title, msg, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Calls the application's onTerminate directly, then finish closes this
					// activity.
					getApplication().onTerminate();
					finish();
					isRefushHome = false;
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					isRefushHome = false;
				}
			});
		// Reached as soon as the dialog is shown, before either button is pressed.
		MobclickAgent.onKillProcess(this);  
		}
		else
		{
			main_radio.check(R.id.rb_mall_main);
		}
	}
	
	public void updateUserInfo(){
		showProgressDialog(false);
		MyDBHelper db = MyDBHelper.getHelper(this);
		db.close();
		// The stored password and mobile drive a fresh login call; the password is uppercased both
		// for its field and for the signature.
		UserInfo userInfo = db.getUserInfo();
		String url = "https://app.example:8012//api/Login/Login";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("pwd", userInfo.getPasword().toUpperCase()));// 密码
		String device = "ANDROID";
		postParameters.add(new BasicNameValuePair("device", device));
		postParameters.add(new BasicNameValuePair("mobile", userInfo.getMobile()));// 手机号码
		// Signature order is password, device, mobile, the same values posted as fields.
		List<String> signatureParams = new ArrayList<String>();
		signatureParams.add(userInfo.getPasword().toUpperCase());// 密码
		signatureParams.add(device);
		signatureParams.add(userInfo.getMobile());// 手机号码
		postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));
		RequestParams params = new RequestParams();
		params.addBodyParameter(postParameters);
		requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				LogUtils.i("获取用户信息失败 返回码是" + error.getExceptionCode() + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				UserInfo userInfo = GsonUtils.json2Bean(responseInfo.result, UserInfo.class);
				// Only status "1" proceeds: otherwise nothing is saved and the previous fragment
				// stays on screen.
				if (userInfo.getStatus().equals("1")) {
					saveUserInfo(userInfo);
					Fragment mMyHomeFragment = getSupportFragmentManager()
							.findFragmentByTag("rb_mall_mine");
					if (mMyHomeFragment == null) {
						mMyHomeFragment = new MyHomeFragment();
						getSupportFragmentManager()
								.beginTransaction()
								.hide(currentFragment)
								.add(R.id.mall_container, mMyHomeFragment,
										"rb_mall_mine")
								.commitAllowingStateLoss();
					} else {
						getSupportFragmentManager().beginTransaction()
								.hide(currentFragment).show(mMyHomeFragment)
								.commitAllowingStateLoss();
					}
					((MyHomeFragment)mMyHomeFragment).updateUserInfoLevel();
					currentFragment = mMyHomeFragment;
				}
			}
		});
	}

	/**
	 * Inserts a database row only when none exists; an existing row is left as it is. The
	 * preferences are written in every case.
	 */
	private void saveUserInfo(UserInfo info) {
		// 用户登录成功
		MyDBHelper db = MyDBHelper.getHelper(this);
		UserInfo userInfo = db.getUserInfo();
		if (userInfo == null) {
			// Any failure during the insert is swallowed, and the finally block still closes the
			// helper.
			try {
				ContentValues values = new ContentValues();
				values.put("CardName", info.getCardName());
				values.put("CardNo", info.getCardNo());
				values.put("CardType", info.getCardType());
				values.put("IsAuth", info.getIsAuth());
				values.put("Mobile", info.getMobile());
				values.put("Name", info.getName());
				values.put("UserId", info.getUserId());
				values.put("birthday", info.getBirthday());
				values.put("createTime", info.getCreateTime());
				values.put("payPwdStatus",
						info.getPayPwdStatus());
				values.put("sumScore", info.getSumScore());
				values.put("pwd", mPassWord.toUpperCase());
				values.put("Email", info.getEmail());
				db.insertUserInfo(values);
			} catch (Exception e) {
			} finally {
				if (db != null) {
					db.close();
				}
			}
		} 
			// These are the keys checkIsHasMsg reads; the inherited mPassWord is uppercased to
			// match the form sent by updateUserInfo.
			sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putString("userid", info.getUserId()); // 把用户id保存到sharedPerferences
			editor.putString("mobile", info.getMobile()); // 把用户mobile保存到sharedPerferences
			editor.putString("lev", info.getLevel());
			editor.putString("userpassword", mPassWord.toUpperCase());
			editor.commit();
		
	}
}
