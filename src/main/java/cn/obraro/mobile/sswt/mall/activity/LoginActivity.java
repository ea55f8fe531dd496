/*
 * Shows the account and password login screen, checks the input, posts a hashed, signed login form
 * and, when the reply status is "1", stores the returned profile and then registers the push
 * client id with the server. init inflates the layout and injects the annotated views, fillView
 * looks up the rest and setListener routes them to onClick, so those steps must run in that order
 * before any click. login validates the trimmed fields and opens a progress dialog; loginNew sends
 * the request and both of its callbacks close that dialog. On success the inherited mUserID and
 * mPassWord are set before pushBind, which reads them.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.tools.InputUtils;
import cn.zenteria.mobile.library.tools.RegExpValidator;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.MD5;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 登录 */
public class LoginActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult matches to handle the registration result; that branch
	 * shows the password form and fills the account box.
	 */
	public static final int  REQUEST_CODE_REGISTER = 102; //注册
	
	/**
	 * login rejects passwords shorter than this before any request, and the same value fills the
	 * placeholder in the error_password_min_length message.
	 */
	private static final int PASSWORD_MIN_LENGTH = 6; // 密码最少长度
	
	/**
	 * Bound by ViewUtils.inject in init rather than by findViewById, so init must have run before
	 * setListener uses it.
	 */
	@ViewInject(R.id.register)
	private TextView register;// 注册
	
	private ImageView mBack_iv;
	private TextView mTitle_tv;
	
	// 密码登录框
	private EditText loginAccountEdit = null;
	private EditText loginPasswordEdit = null;
	private Button loginButton = null;
	private Button findPasswordButton = null;
	/**
	 * loadData shows loginLayout1 when mUserID is empty and loginLayout2 otherwise;
	 * onActivityResult always switches back to loginLayout1 after registration.
	 */
	private RelativeLayout loginLayout1 = null;

	// 用户登录框
	private LinearLayout loginLayout2 = null;
	
	// 忘记密码
	private LinearLayout findPasswordLayout = null;
	private Button unRegister = null;
	private Button sureBtn = null;
	private EditText answerEd = null;

	@ViewInject(R.id.tv_find_password)
	private TextView tv_find_password;// 忘记密码
	

	private ImageView clearAccount;//清除账号
	private ImageView clearPasswd;//清理密码

	/**
	 * Copied from the "tag" intent extra in loadData; null when the caller passes none.
	 */
	String tag = "";
	/** 由等待登录结果的页面打开（"login"="home"）：登录后返回该页面 */
	private boolean backToCaller;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;


	/**
	 * Kept in fields so the asynchronous success callback and saveUserInfo can hash the password
	 * after loginNew returns; loginNew overwrites the values login set.
	 */
	private String account = "";
	private String password = "";

	@Override
	protected void init() {
		// 设置界面布局
		setContentView(R.layout.activity_login);
		
		// XUtils
		ViewUtils.inject(this);
	}

	@Override
	protected void fillView() {
		super.fillView();
		// setListener calls methods on these views, so it relies on each being found here first.
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		loginAccountEdit = (EditText) findViewById(R.id.login_account_edit);
		loginPasswordEdit = (EditText) findViewById(R.id.login_password_edit);
		loginButton = (Button) findViewById(R.id.login_button);
		findPasswordButton = (Button) findViewById(R.id.find_password_btn);
		unRegister = (Button) findViewById(R.id.un_register);
		sureBtn = (Button) findViewById(R.id.login_find_password_sure_button);
		
		loginLayout1 = (RelativeLayout) findViewById(R.id.login_layout_1);
		loginLayout2 = (LinearLayout) findViewById(R.id.login_layout_2);
		findPasswordLayout = (LinearLayout) findViewById(R.id.login_layout_find_password);
		answerEd = (EditText) findViewById(R.id.login_answer_text);
		
		clearAccount=(ImageView)findViewById(R.id.clear_account);
		clearPasswd=(ImageView)findViewById(R.id.clear_passwd);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Every registered view goes to onClick below, which dispatches on the view id.
		register.setOnClickListener(this);
		mBack_iv.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		findPasswordButton.setOnClickListener(this);
		unRegister.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		findPasswordLayout.setOnClickListener(this);
		clearAccount.setOnClickListener(this);
		clearPasswd.setOnClickListener(this);
	}

	@OnClick(R.id.tv_find_password)
	public void findPsw(View v){
		// Opens the password reset screen; this replaces the in-page find-password layout.
		enterActivity(ResetPswActivity.class);
	}

	@Override
	protected void loadData() {
		super.loadData();

		mTitle_tv.setText(getString(R.string.login_title));
		// backToCaller is set only for the exact value "home"; a missing extra leaves it false, so
		// a successful login then opens MallMainActivity.
		String flag = getIntent().getStringExtra("login");
		tag = getIntent().getStringExtra("tag");
		
		if (!TextUtils.isEmpty(flag) && flag.equals("home")) {
			backToCaller = true;
		}

		// mUserID is inherited state; a non-empty id means a user is already known, so the
		// password form is hidden.
		if (!mUserID.equals("")) {
			loginLayout1.setVisibility(View.GONE);
			loginLayout2.setVisibility(View.VISIBLE);
		} else {
			loginLayout1.setVisibility(View.VISIBLE);
			loginLayout2.setVisibility(View.GONE);
		}
	}

	/**
	 * 新接口登录
	 */
	private void loginNew() {
		password = loginPasswordEdit.getText().toString();
		account = loginAccountEdit.getText().toString();
		String url = "https://api.mall.example:8012//api/Login/Login";

		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

		// Only the uppercased MD5 result of the password is sent; the same value goes into the
		// signature and, on success, into storage.
		postParameters.add(new BasicNameValuePair("pwd", MD5.MD5(password).toUpperCase()));

		String device = "ANDROID";
		postParameters.add(new BasicNameValuePair("device", device)); // 手机类型


		if (RegExpValidator.isEmail(account)) {
			postParameters.add(new BasicNameValuePair("email", account)); // 邮箱
		}else {
			postParameters.add(new BasicNameValuePair("mobile", account)); // 手机号
		}

		// The Signature field is derived from the same values in this fixed order: hashed
		// password, device, account; a change to the sent fields needs a matching change here.
		List<String> signatureParams = new ArrayList<String>();
		signatureParams.add(MD5.MD5(password).toUpperCase());
		signatureParams.add(device);
		signatureParams.add(account);

		postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));

		RequestParams params = new RequestParams();
		params.addBodyParameter(postParameters);

		// Both callbacks close the progress dialog opened in login, so neither path leaves it on
		// screen.
		requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				LogUtils.i("登录失败 返回码是" + error.getExceptionCode() + msg);
				Toast.makeText(UIUtils.getContext(), UIUtils.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				UserInfo userInfo = GsonUtils.json2Bean(responseInfo.result,UserInfo.class);
				// Only status "1" counts as success; any other status shows the loging_error
				// message and keeps the screen open.
				if (userInfo.getStatus().equals("1")) {
					saveUserInfo(userInfo);
					Toast.makeText(UIUtils.getContext(), UIUtils.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
					// Set before finish so a caller that started this screen for a result receives
					// RESULT_OK.
					setResult(RESULT_OK);
					if (!backToCaller) {
						enterActivity(MallMainActivity.class);
					}
				    // finish only schedules the close, so the lines after it still run and set the
				    // mUserID and mPassWord that pushBind reads.
				    finish();
					mUserID = userInfo.getUserId();
					mPassWord = MD5.MD5(password).toUpperCase();
					// The literal "pushbind" is what gets sent as deviceToken and appended to the
					// signature.
					pushBind("pushbind");
				} else {
					Toast.makeText(UIUtils.getContext(), UIUtils.getString(R.string.loging_error), Toast.LENGTH_SHORT).show();
				}

			}

		});
	}

	/**
	 * The signature starts with app key, user id, hashed password and "0"; with a non-empty user
	 * id the client id and token are appended, giving six entries, otherwise four and both fields
	 * are sent empty.
	 */
	private void pushBind(String deviceToken) {
		String url = "https://api.mall.example:8012//api/Login/pushBind";
		List<String> signatureParams = new ArrayList<String>();
		signatureParams.add(Constant.STAGE_APP_KEY_STRING);
		signatureParams.add(mUserID);
		signatureParams.add(mPassWord);
		signatureParams.add("0");

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("user_id", mUserID);
		requestParams.addBodyParameter("pwd", mPassWord);

		if (!TextUtils.isEmpty(mUserID)) {
			requestParams.addBodyParameter("clientId", PushManager.getInstance().getClientid(this));
			requestParams.addBodyParameter("deviceToken", deviceToken);
			signatureParams.add(PushManager.getInstance().getClientid(this));
			signatureParams.add(deviceToken);
		} else {
			requestParams.addBodyParameter("clientId", "");
			requestParams.addBodyParameter("deviceToken", "");
		}

		// Matches the "0" added fourth in the signature list.
		requestParams.addBodyParameter("deviceType", "0");
		requestParams.addBodyParameter("Signature", ParamsList.getParams(signatureParams));
		HttpUtils httpUtils = new HttpUtils();
		// 设置缓存时间5秒
		httpUtils.configCurrentHttpCacheExpiry(1000 * 5);

		// 发送请求
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Push binding failures only log; login has already completed and the user sees
				// nothing.
				LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A malformed reply throws inside json2Bean or on a missing status and is caught
				// here, so it cannot crash the callback.
				try {
					String result = responseInfo.result;
					LogUtils.i("push bind：" + result);
					BaseBean baseBean = GsonUtils.json2Bean(result, BaseBean.class);
					baseBean.getStatus().equals("1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void saveUserInfo(UserInfo userInfo) {
	
		// A row is inserted only when getUserInfo returns null; an existing stored user is left as
		// it is, while the preferences below are rewritten on every call.
		MyDBHelper helper = MyDBHelper.getHelper(this);
		UserInfo user_info = helper.getUserInfo();
		// 将用户的基本信息保存到数据库
		if(user_info == null ){
			// Exceptions while building or inserting the row are swallowed, and the helper is
			// closed only on this insert path.
			try {
				ContentValues values = new ContentValues();
				values.put("CardName",userInfo.getCardName());
				values.put("CardNo",userInfo.getCardNo());
				values.put("CardType",userInfo.getCardType());
				values.put("IsAuth",userInfo.getIsAuth());
				values.put("Mobile",userInfo.getMobile());
				values.put("Name",userInfo.getName());
				values.put("UserId",userInfo.getUserId());
				values.put("birthday",userInfo.getBirthday());
				values.put("createTime",userInfo.getCreateTime());
				values.put("payPwdStatus",userInfo.getPayPwdStatus());
				values.put("sumScore",userInfo.getSumScore());
				values.put("pwd",MD5.MD5(password).toUpperCase());
				values.put("Email",userInfo.getEmail());

	
				helper.insertUserInfo(values);
	
			} catch (Exception e) {
			}finally{
				if(helper !=null){
					helper.close();
				}
			}
		}
		// 将用户信息存入SharedPreferences中
		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		// commit writes synchronously, so the stored id and hashed password are in place before
		// the activity goes on.
		editor = sharedPreferences.edit();
		editor.putString("userid", userInfo.getUserId());
		editor.putString("mobile",userInfo.getMobile());
		editor.putString("lev",userInfo.getLevel());
		editor.putString("userpassword",MD5.MD5(password).toUpperCase());
		editor.putString("Email",userInfo.getEmail());
		editor.commit();
	}

	/**
	 * 登录
	 */
	private void login() {
		// 获取账号 密码
		account = loginAccountEdit.getText().toString().trim();
		password = loginPasswordEdit.getText().toString().trim();

		// Checks run in this order and stop at the first failure: empty account, account format,
		// empty password, length; a valid account with password "12345" stops at the length check
		// because 5 is below 6.
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(this, "请填写手机号或邮箱", Toast.LENGTH_SHORT).show();
		} else if (!(RegExpValidator.isEmail(account) || RegExpValidator.isMoblie(account))) {
			Toast.makeText(this, "请输入正确的手机号码或邮箱地址", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.error_password_empty, Toast.LENGTH_SHORT).show();
		} else if (password.length() < PASSWORD_MIN_LENGTH) {
			String msg = getString(R.string.error_password_min_length);
			// String.format puts PASSWORD_MIN_LENGTH, here 6, into the resource message.
			String error_msg = String.format(msg, PASSWORD_MIN_LENGTH);
			Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
		} else {
			// The keyboard is hidden before the progress dialog appears; the dialog is closed in
			// loginNew's callbacks.
			InputUtils.hideInputMethod(loginPasswordEdit);
			InputUtils.hideInputMethod(loginAccountEdit);
			showProgressDialog(false);
			// 登录
			loginNew();
		}
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.login_button:
				// 登录
				login();
				break;
			case R.id.find_password_btn:
				// 获取账号
				String account = loginAccountEdit.getText().toString().trim();
				break;
			case R.id.register:// 注册
				// Opened through enterActivity.
				enterActivity(RegisterActivity.class);
				break;
			case R.id.clear_account:
				// The clear icons only empty their own field.
				loginAccountEdit.setText("");
				break;
			case R.id.clear_passwd:

				loginPasswordEdit.setText("");
				break;
			case R.id.login_find_password_sure_button:
				String user_account = loginAccountEdit.getText().toString().trim();
				String answerStr = answerEd.getText().toString().trim();




				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_REGISTER:
				if (RESULT_OK == resultCode) {
					String member_card = data.getStringExtra("member_card");
					String mobile_number = data.getStringExtra("mobile_number");
					
					loginLayout1.setVisibility(View.VISIBLE);
					loginLayout2.setVisibility(View.GONE);
					// The account box is filled with mobile_number only when member_card is
					// non-empty; an empty card leaves the box unchanged.
					if (!TextUtils.isEmpty(member_card)) {
						loginAccountEdit.setText(mobile_number);
					}
				}
				break;
			default:
				break;
		}
	}

}
