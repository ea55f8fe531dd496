/*
 * Settings screen with rows for the pay password, email, login password and logout, plus a toggle
 * kept in SharedPreferences. fillView looks up the views and setListener wires them, and loadData
 * uses those views, so loadData must come after both. loadData reads the stored user to choose the
 * pay-password rows and the email label, and it opens the "sample" preferences that onResume later
 * reads. Logout asks for confirmation through showDialogForPrompt. It then clears the "user"
 * preferences and the stored user, returns to MallMainActivity and posts a pushBind request with
 * an empty clientId and deviceToken.
 */
package cn.obraro.mobile.sswt.setting.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Rows 1 and 2 are alternatives; loadData makes exactly one of them visible based on
	 * mIsSetPaypwd.
	 */
	private RelativeLayout setting_layout_item1, setting_layout_item2,
			forget_pay_pwd_layout, rl_edit_email;// 设置支付密码：setting_layout_item1；更改支付密码：setting_layout_item2
	private TextView userLogout = null;
	private ToggleButton mConvertBtn = null;
	/** 是否设置支付密码：false未设置，true已设置 */
	private boolean mIsSetPaypwd;
	private UserInfo mUserInfo;
	/**
	 * Mirrors the "convert" preference and is refreshed on every resume.
	 */
	boolean isConvert = false;
	/**
	 * Preferences file "sample", opened in loadData and read in onResume, so it stays null until
	 * loadData has run.
	 */
	SharedPreferences  pre;
	private TextView tv_bindEmail;
	private TextView version_tv;
	@Override
	protected void loadData() {
		super.loadData();
		// May be null when nobody is logged in; then mIsSetPaypwd keeps its default false and the
		// email label is left as laid out.
		mUserInfo = MyDBHelper.getHelper(this).getUserInfo();
		if (mUserInfo != null) {
			// The screen keeps loading after opening the auth screen; it is not finished.
			if (!mUserInfo.getIsAuth().equals("1")) {//若没实名认证，跳转
				enterActivity(AuthActivity.class);
			}

			// Only "1" means a pay password exists; any other value, such as "0", leads to the
			// set-password row.
			if (mUserInfo.getPayPwdStatus().equals("1")) {
				mIsSetPaypwd = true;
			} else {
				mIsSetPaypwd = false;
			}
			if(TextUtils.isEmpty(mUserInfo.getEmail())){//没有绑定
				tv_bindEmail.setText("绑定邮箱");
			}else{
				tv_bindEmail.setText("重置邮箱绑定");
			}
		}

		pre = getSharedPreferences("sample", Context.MODE_PRIVATE);

		// With no stored user this takes the else branch, so only the set-password row is shown.
		if (mIsSetPaypwd) {//如果已经设置了支付密码，显示的是更改支付密码
			setting_layout_item1.setVisibility(View.GONE);
			setting_layout_item2.setVisibility(View.VISIBLE);
			forget_pay_pwd_layout.setVisibility(View.VISIBLE);// 初始化重置支付密码
		} else {//否则，显示设置支付密码
			setting_layout_item1.setVisibility(View.VISIBLE);
			setting_layout_item2.setVisibility(View.GONE);
			forget_pay_pwd_layout.setVisibility(View.GONE); // 初始化重置支付密码
		}

		version_tv.setText("版本: "+ CommonUtil.getAppVersionName(this));

	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_setting);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on each resume so the toggle shows the saved value; if this changes the button's
		// state, the change listener fires and commits the same value back.
		isConvert =	pre.getBoolean("convert",  false);
		mConvertBtn.setChecked(isConvert);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setting_layout_item1 = (RelativeLayout) findViewById(R.id.setting_layout_item1);
		setting_layout_item2 = (RelativeLayout) findViewById(R.id.setting_layout_item2);
		forget_pay_pwd_layout = (RelativeLayout) findViewById(R.id.forget_pay_pwd_layout);
		rl_edit_email = (RelativeLayout) findViewById(R.id.rl_edit_email);
		userLogout = (TextView) findViewById(R.id.setting_button_logout);
		mConvertBtn = (ToggleButton) findViewById(R.id.tb_position);
		tv_bindEmail = (TextView) findViewById(R.id.tv_bindEmail);// 绑定邮箱文字
		TextView titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		version_tv = (TextView) findViewById(R.id.version_tv);
		titlebar_title_tv.setText(UIUtils.getString(R.string.setting));
	}

	@Override
	protected void setListener() {
		super.setListener();
		userLogout.setOnClickListener(this);
		findViewById(R.id.titlebar_back_iv).setOnClickListener(this);//返回
		setting_layout_item1.setOnClickListener(this);//设置支付密码
		setting_layout_item2.setOnClickListener(this);//更改支付密碼
		forget_pay_pwd_layout.setOnClickListener(this);//重置支付密碼
		rl_edit_email.setOnClickListener(this);//更改邮箱
		findViewById(R.id.rl_edit_psw).setOnClickListener(this);//重置登录密码
		// Each change is committed at once under "convert"; setChecked repeats the state the
		// button already has, so it does not fire the listener again.
		mConvertBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor editor = pre.edit();
				editor.putBoolean("convert",isChecked);
				editor.commit();
				mConvertBtn.setChecked(isChecked);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both this row and the forget row open SetPayPswActivity; only the change row goes to
		// UpdatePayPswActivity.
		case R.id.setting_layout_item1://设置支付密码
			intent.setClass(this, SetPayPswActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_layout_item2://更改支付密碼
			intent.setClass(this, UpdatePayPswActivity.class);
			intent.putExtra("tag", "forget");
			startActivity(intent);
			break;
		case R.id.forget_pay_pwd_layout://重置支付密碼
			intent.setClass(this, SetPayPswActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_edit_psw://重置登录密码
			intent.setClass(this, UpdatePswActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_edit_email:
			intent.setClass(this, UpdateEmailActivity.class );
			startActivity( intent );
			break;
		case R.id.setting_button_logout://退出登录
			// Logout needs a stored user with a non-empty user id; otherwise only the sorry_login
			// toast is shown and nothing is cleared.
			if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserId())) {
				userLogout();
			} else {
				Toast.makeText(this, UIUtils.getString(R.string.sorry_login), Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	/*
	 * 退出
	 */
	private void userLogout() {
		showDialogForPrompt(getString(R.string.baseactivity_exit_title),
				getString(R.string.logout_str), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Removes every key in the "user" preferences, then deletes the stored
						// user from the database.
						editor.clear();
						editor.commit();
						MyDBHelper.getHelper(SettingActivity.this).delUserInfo();
						dialog.dismiss();
						Toast.makeText(SettingActivity.this, UIUtils.getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
						// finish comes before the home screen opens and before pushBind runs; the
						// request still uses mUserID and mPassWord, which none of these steps
						// clear.
						finish();
						enterActivity(MallMainActivity.class);// 退出成功之后跳转到首页
						// pushBind sends an empty clientId and deviceToken with deviceType "0",
						// whatever string is passed here.
						pushBind("pushbind");
						mUserInfo = null;
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	private void pushBind(String deviceToken) {
		String url = "https://app.mall-service.example:8012//api/Login/pushBind";

		List<String> signatureParams = new ArrayList<String>();
		// The signature list starts with the app key constant and ends with the device type "0",
		// although the body carries no app key field.
		signatureParams.add(Constant.STAGE_APP_KEY_STRING);
		signatureParams.add(mUserID);
		signatureParams.add(mPassWord);
		signatureParams.add("0");

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", mUserID);
		params.addBodyParameter("pwd", mPassWord);
		params.addBodyParameter("clientId", "");
		params.addBodyParameter("deviceToken", "");
		params.addBodyParameter("deviceType", "0");
		params.addBodyParameter("Signature", ParamsList.getParams(signatureParams));

		HttpUtils httpUtils = new HttpUtils();
		// Uses a 5 000 ms cache expiry, half the 10 * 1000 used by the other requests.
		httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures are only logged, since logout has already finished locally by
						// the time this reply arrives.
						LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							LogUtils.i("push bind："+result);
							BaseBean bean = GsonUtils.json2Bean(result, BaseBean.class);
							if(bean.getStatus().equals("1")){
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void showDialogForPrompt(String title, String msg,
									android.content.DialogInterface.OnClickListener listener,
									android.content.DialogInterface.OnClickListener listener2) {
		// When embedded in a parent activity the dialog uses the parent's context; standalone,
		// getParent returns null and this activity is used instead.
		Context context = getParent();
		if (context == null) {
			context = this;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setPositiveButton(
				getString(R.string.ok_label), listener);

		// With a null second listener the dialog shows only the OK button.
		if (listener2 != null) {
			builder.setNegativeButton(getString(R.string.cancel_label),
					listener2);
		}
		AlertDialog dialog = builder.create();
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.show();
	}

}
