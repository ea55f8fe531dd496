/*
 * Hosts the home screen and switches its content area between an information fragment and an
 * electronic-wallet fragment, depending on whether the inherited mUserID is empty. onResume,
 * onNewIntent and onActivityResult re-read the login state with getUserIdAndPasw. They then pick a
 * fragment through selectFragment, and loginRefresh shows or hides the footer tab bar. When a user
 * id exists, updateUserInfo posts the stored password and mobile with a signature. A reply with
 * status "1" is saved to the database and the "user" preferences before the wallet is shown. The
 * public static isRefushHome flag asks the next onResume for one refresh, and both flags are
 * cleared in onDestroy.
 */
package cn.obraro.mobile.sswt;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.ui.home.fragment.FragmentMainEWallet;
import cn.obraro.mobile.sswt.ui.home.fragment.FragmentMainInformation;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

	/**
	 * Tab id passed to selectFragment for the information fragment; it is the one chosen whenever
	 * the user id is empty.
	 */
	public static final int MainInformationFragment = 0;

	/**
	 * Tab id for the wallet fragment, chosen whenever a user id is present.
	 */
	public static final int MainEWalletFragment = 1;
	/**
	 * When true, the next onResume re-reads the login state, reselects the fragment and re-lays
	 * out the content, then sets it back to false.
	 */
	public static boolean isRefushHome = false;
	public static boolean isTurnOverCard = false;

	// fragment
	private Fragment preFragment;

	/**
	 * Fragment picked by the last selectFragment call; it is compared by identity with preFragment
	 * to decide whether a replace transaction is needed.
	 */
	private Fragment currentFragment;

	// 标题布局
	private RelativeLayout title_bar;

	// fragment填充的布局
	private RelativeLayout contentLayout;

	/**
	 * Label and icon of the first tab; selectFragment swaps their colors and images with the
	 * second tab's.
	 */
	private TextView fashiontext;
	private ImageView fashionImg;

	private TextView minetext;
	private ImageView mineImg;

	/**
	 * Footer bar; selectFragment always hides it, and only loginRefresh makes it visible again for
	 * a logged-in user.
	 */
	private LinearLayout footTabbar;

	/**
	 * Mall entry; a click opens MallMainActivity.
	 */
	private LinearLayout mMallLayout;

	/**
	 * The layout must be set here, before fillView looks up any views; ShareSDK is initialized and
	 * the umeng online configuration refreshed.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_main);
		ShareSDK.initSDK(this);

		MobclickAgent.updateOnlineConfig(this); // 更新配置

	}

	/**
	 * An empty mUserID means "not logged in" throughout this class, so user info is only requested
	 * for a logged-in user.
	 */
	@Override
	protected void fillView() {
		super.fillView();

		// 只有登录有用戶信息
		if (!mUserID.equals(""))
			updateUserInfo();

		// 获取控件对象
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);

		mMallLayout = (LinearLayout) findViewById(R.id.main_home_linearlayout_tv3);

		// 内容布局
		contentLayout = (RelativeLayout) findViewById(R.id.main_home_middle_content_layout);
		fashiontext = (TextView) findViewById(R.id.main_home_fashion_text);
		minetext = (TextView) findViewById(R.id.main_home_mine_text);
		footTabbar = (LinearLayout) findViewById(R.id.main_home_foot_tabbar);

		fashionImg = (ImageView) findViewById(R.id.main_home_fashion_img);
		mineImg = (ImageView) findViewById(R.id.main_home_mine_img);
		// 标题名称
		((TextView) findViewById(R.id.titlebar_title_tv)).setText("电子卡包");
		// 隐藏
		title_bar.setVisibility(View.GONE);
		TextView titlebar_right_tv = (TextView) this
				.findViewById(R.id.titlebar_right_tv);
		// The right title button shows a home icon.
		titlebar_right_tv.setBackgroundDrawable(UIUtils
				.getDrawable(R.drawable.icon_home));
		titlebar_right_tv.setTextColor(UIUtils.getColor(R.color.white));

		titlebar_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 302 lets the calling screen see, in its onActivityResult, that the
				// home button closed this screen.
				MainActivity.this.setResult(302);
				MainActivity.this.finish();

			}
		});

	}

	@Override
	protected void setListener() {
		super.setListener();

		mMallLayout.setOnClickListener(this);

		// The back arrow id has no case in this class's onClick, so its click is handled only by
		// super.onClick.
		this.findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
		this.findViewById(R.id.main_home_linearlayout_tv1).setOnClickListener(
				this);
		this.findViewById(R.id.main_home_linearlayout_tv2).setOnClickListener(
				this);
		this.findViewById(R.id.main_home_linearlayout_tv3).setOnClickListener(
				this);
	}

	@Override
	protected void loadData() {
		super.loadData();

		// Without a user id the login screen is opened and this one finished.
		if (mUserID.equals("")) {
			// 如果没有登录,启动登录界面
			enterActivity(LoginActivity.class);
			finish();
		}

	}

	/**
	 * The activity may be reused while login state changed elsewhere, so credentials are reloaded
	 * before a fragment is chosen.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 无论如何都要更新用户id和密码
		getUserIdAndPasw();

		if (!mUserID.equals("")) {
			// 如果是登录了
			selectFragment(MainEWalletFragment);
		} else {
			// 如果是没有登录
			selectFragment(MainInformationFragment);
		}

	}

	// fragment之间的切换
	public void selectFragment(int tab) {
		// Both cases hide the footer and swap the tab colors, and only the wallet tab shows the
		// title bar. A new fragment is created only when preFragment is not already of the
		// requested type. Example: on the first call preFragment is null, so a FragmentMainEWallet
		// is created and committed. A second call with the same tab keeps currentFragment equal to
		// preFragment, so no transaction runs. An unknown tab value matches no case and changes
		// nothing.
		switch (tab) {

		// 尚资讯
		case MainInformationFragment:
			title_bar.setVisibility(View.GONE);

			footTabbar.setVisibility(View.GONE);

			mineImg.setBackgroundResource(R.drawable.tabbar_mine_nor);
			fashiontext.setTextColor(getResources().getColor(
					R.color.radiobg_text2));

			minetext.setTextColor(Color.BLACK);
			// 初始化
			if (!(preFragment instanceof FragmentMainInformation && preFragment != null)) {
				currentFragment = new FragmentMainInformation();
			}
			break;

		case MainEWalletFragment:

			// 我的电子钱包
			title_bar.setVisibility(View.VISIBLE);

			footTabbar.setVisibility(View.GONE);

			mineImg.setBackgroundResource(R.drawable.tabbar_mine_sel);
			fashiontext.setTextColor(Color.BLACK);

			minetext.setTextColor(getResources()
					.getColor(R.color.radiobg_text2));
			// 我的电子钱包
			if (!(preFragment instanceof FragmentMainEWallet && preFragment != null)) {
				currentFragment = new FragmentMainEWallet();
			}

			break;

		}
		if (preFragment != currentFragment) {
			// Clears any views left in the container before the new fragment replaces the old one.
			contentLayout.removeAllViews();

			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.main_home_middle_content_layout,
					currentFragment);
			fragmentTransaction.commit();
			// Records the committed fragment so the next call can detect a same-type request.
			preFragment = currentFragment;

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// One intent object serves both the login and the mall cases.
		Intent in = new Intent();
		switch (v.getId()) {

		case R.id.main_home_linearlayout_tv1:
			selectFragment(MainInformationFragment);
			// Attributes sent with the "主导航栏" analytics event; both keys carry the tab's label.
			HashMap<String, String> m8 = new HashMap<String, String>();
			m8.put("type", "尚资讯");
			m8.put("quantity", "尚资讯");
			MobclickAgent.onEvent(this, "主导航栏", m8);
			break;

		case R.id.main_home_linearlayout_tv2:
			if (mUserID.equals("")) {
				// 如果是没有登录,就跳转到登录就界面,然后返回回来，继续显示登录界面
				in.setClass(this, LoginActivity.class);
				in.putExtra("login", "home");
				// onActivityResult does not check this request code; it reacts to RESULT_OK alone.
				startActivityForResult(in, 1);
			} else {
				// 如果是已经登录,则切换fragment

				selectFragment(MainEWalletFragment);
			}
			HashMap<String, String> m9 = new HashMap<String, String>();
			m9.put("type", "我的电子钱包");
			m9.put("quantity", "我的电子钱包");
			MobclickAgent.onEvent(this, "主导航栏", m9);
			break;

		case R.id.main_home_linearlayout_tv3:
			in.setClass(this, MallMainActivity.class);
			// Also uses request code 1, so a RESULT_OK from the mall screen takes the same refresh
			// path as a login result.
			startActivityForResult(in, 1);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Credentials are re-read on every resume. A logged-out user gets the footer hidden and
		// the content stretched to full height with no bottom margin.
		getUserIdAndPasw();

		if (mUserID.equals("")) {
			footTabbar.setVisibility(View.GONE);

			RelativeLayout.LayoutParams flayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			flayout.setMargins(0, 0, 0, 0);
			contentLayout.setLayoutParams(flayout);

		}

		// Logged in: show the wallet. Logged out: an information fragment is reset in place, while
		// a wallet fragment is replaced by the information fragment. Then the footer is adjusted.
		if (isRefushHome) {

			if(!mUserID.equals("")){
				selectFragment(MainEWalletFragment);
			}else{
				if (currentFragment instanceof FragmentMainInformation) {
					((FragmentMainInformation)currentFragment).resetParams();
				}
				else if (currentFragment instanceof FragmentMainEWallet) {
					selectFragment(MainInformationFragment);
				}
			}

				
				loginRefresh();
			

			// Cleared so the refresh runs once for each time the flag is set.
			isRefushHome = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Must run after selectFragment, because selectFragment hides the footer. When logged in it
	 * shows the footer again and gives the content a 50 dp bottom margin, converted by
	 * CommonUtil.dip2px, so content does not sit under the bar.
	 */
	private void loginRefresh() {

		if (mUserID.equals("")) {
			footTabbar.setVisibility(View.GONE);

			RelativeLayout.LayoutParams flayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			flayout.setMargins(0, 0, 0, 0);
			contentLayout.setLayoutParams(flayout);

		} else {
			footTabbar.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams flayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			flayout.setMargins(0, 0, 0, CommonUtil.dip2px(this, 50));
			contentLayout.setLayoutParams(flayout);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK repeats the isRefushHome branch of onResume: reload credentials, pick or
		// reset the fragment, then fix the footer.
		super.onActivityResult(requestCode, resultCode, data);
		// 登陆状态返回就切换fragment
		if (resultCode == RESULT_OK) {
			getUserIdAndPasw();

			if (!mUserID.equals("")) {
				selectFragment(MainEWalletFragment);
			} else {

				if (currentFragment instanceof FragmentMainInformation) {
					((FragmentMainInformation)currentFragment).resetParams();
				}
				else if (currentFragment instanceof FragmentMainEWallet) {
					selectFragment(MainInformationFragment);
				}
			}
			loginRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static flags outlive the activity, so they are reset so that a later instance does not
		// start a refresh.
		isRefushHome = false;
		isTurnOverCard = false;
	}

	/**
	 * 获取用户信息
	 */
	public void updateUserInfo() {

		// The progress dialog is stopped in both callbacks. The request uses the password and
		// mobile from the stored UserInfo, and the password is upper-cased both in the body and in
		// the signature input.
		showProgressDialog(false);
		MyDBHelper db = MyDBHelper.getHelper(this);
		db.close();
		UserInfo userInfo = db.getUserInfo();

		String url = "https://api.mall.example:8012//api/Login/Login";

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("pwd", userInfo.getPasword()
				.toUpperCase()));
		String device = "ANDROID";
		nvps.add(new BasicNameValuePair("device", device));
		nvps.add(new BasicNameValuePair("mobile", userInfo.getMobile()));

		// The signature is computed from the same three values, in the same order, as the body
		// parameters pwd, device and mobile.
		List<String> listParams = new ArrayList<String>();
		listParams.add(userInfo.getPasword().toUpperCase());
		listParams.add(device);
		listParams.add(userInfo.getMobile());

		nvps.add(new BasicNameValuePair("Signature", ParamsList
				.getParams(listParams)));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		requestData(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						// Failure only logs the exception code and message; the screen stays as it
						// is.
						LogUtils.i("获取用户信息失败 返回码是" + error.getExceptionCode()
								+ msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						UserInfo userInfo = GsonUtils.json2Bean(responseInfo.result,
								UserInfo.class);
						// Only status "1" counts as success; any other status leaves the current
						// fragment in place.
						if (userInfo.getStatus().equals("1")) {
							saveUserInfo(userInfo);
							selectFragment(MainEWalletFragment);
						}
					}
				});

	}

	/**
	 * A database row is inserted only when none exists; an existing row is left unchanged. Insert
	 * errors are swallowed, and the helper is closed in finally.
	 */
	private void saveUserInfo(UserInfo info) {
		MyDBHelper db = MyDBHelper.getHelper(this);
		UserInfo userInfo = db.getUserInfo();

		if (userInfo == null) {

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
				values.put("payPwdStatus", info.getPayPwdStatus());
				values.put("sumScore", info.getSumScore());
				values.put("pwd", mPassWord.toUpperCase());
				db.insertUserInfo(values);

			} catch (Exception e) {
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		// The preferences are written even when the database insert was skipped. The password
		// saved is the inherited mPassWord, upper-cased, not a value from the response.
		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putString("userid", info.getUserId());
		editor.putString("mobile", info.getMobile());
		editor.putString("lev", info.getLevel());
		editor.putString("userpassword", mPassWord.toUpperCase());
		editor.commit();
	}

	/**
	 * Reassigned on each saveUserInfo call.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
}
