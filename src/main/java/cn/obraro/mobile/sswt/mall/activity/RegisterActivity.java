/*
 * Registers a phone number in two stages. getVerify first asks one endpoint whether the number is
 * already registered, then asks another to text a code. register sends that code back for checking
 * and, on success, opens ResetPswActivity2 to set a password. Both stages validate the number the
 * same way and show a progress dialog that their callbacks close. After a send, a Timer posts one
 * message a second to handler, which counts total down on the code button and re-enables it at the
 * end. onDestroy cancels the timer and clears handler.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.tools.InputUtils;
import cn.zenteria.mobile.library.tools.RegExpValidator;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.ToastUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 注册：校验手机号是否已注册并获取短信验证码，验证码校验通过后进入设置密码
 * 
 */
public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.titlebar_back_iv)
	private ImageView titlebar_back_iv;

	@ViewInject(R.id.titlebar_title_tv)
	private TextView titlebar_title_tv;
	@ViewInject(R.id.login_account_edit)
	private EditText login_account_edit;

	@ViewInject(R.id.ed_register_verify)
	private EditText ed_register_verify;

	@ViewInject(R.id.login_password_edit)
	private EditText login_password_edit;

	@ViewInject(R.id.tv_getverify)
	private TextView tv_getverify;

	@ViewInject(R.id.clear_account)
	private ImageView clear_account;
	@ViewInject(R.id.clear_passwd)
	private ImageView clear_passwd;
	/**
	 * Both are read from the inputs on every getVerify and register call. The request callbacks
	 * read account later, so they use whatever value the most recent click stored.
	 */
	private String account, password;
	@ViewInject(R.id.register_button)
	private Button register_button;

	/** 密码的最小长度 */
	private static final int PASSWORD_MIN_LENGTH = 6;
	/**
	 * The running countdown timer, or null once handler or onDestroy has cancelled it.
	 */
	private Timer timer;

	protected void init() {
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
	}

	protected void fillView() {
		super.fillView();
	}

	protected void setListener() {
		super.setListener();
		tv_getverify.setOnClickListener(this);
		register_button.setOnClickListener(this);
		clear_account.setOnClickListener(this);
		clear_passwd.setOnClickListener(this);
		titlebar_back_iv.setOnClickListener(this);
	}

	protected void loadData() {

		titlebar_title_tv.setText(UIUtils.getString(R.string.quickregister));
		findViewById(R.id.tv_find_password_email).setVisibility(View.GONE);
		// getSendCodeTims is treated as seconds left from an earlier send, and only a value from 1
		// to 59 resumes the countdown. For example, 45 disables the button, puts the saved number
		// back in the field and ticks from 45.
		if (getSendCodeTims() > 0 && getSendCodeTims() < 60) {
			tv_getverify.setEnabled(false);
			login_account_edit.setText(getSendCodeMobile());
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
		// Seeds total with the stored value even when no countdown is resumed.
		total = getSendCodeTims();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.clear_account:
			login_account_edit.setText("");
			break;
		case R.id.clear_passwd:
			login_password_edit.setText("");
			break;
		case R.id.tv_getverify:
			getVerify();
			break;
		case R.id.register_button:
			register();
			break;
		default:
			break;
		}
	}

	/**
	 * Seconds shown on the code button; handler reads it and lowers it once per tick.
	 */
	private int total;

	/**
	 * Checks the number, then posts it with the typed code to CheckVerify. A status of "1" clears
	 * the stored send record and opens ResetPswActivity2 with the number and type "regist"; any
	 * other status shows an error toast.
	 */
	private void register() {
		account = login_account_edit.getText().toString().trim();
		password = login_password_edit.getText().toString().trim();

		// The checks run in order and only the first failure shows a toast: empty, then a length
		// other than Constant.ACCOUNT_LENGTH, then RegExpValidator.isMoblie.
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(this, R.string.error_phone_number_empty,
					Toast.LENGTH_SHORT).show();
		} else if (account.length() != Constant.ACCOUNT_LENGTH) {
			String msg = getString(R.string.please_phone_number_hint);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} else if (!RegExpValidator.isMoblie(account)) {
			Toast.makeText(this, R.string.error_phone_number,
					Toast.LENGTH_SHORT).show();
		}
		else {
			InputUtils.hideInputMethod(login_account_edit);
			InputUtils.hideInputMethod(login_password_edit);
			// The dialog is shown before the code is checked, so the empty-code branch must stop
			// it itself.
			showProgressDialog(false);
			// The code is not trimmed, so a code made only of spaces is not empty here and is
			// still sent.
			String verify = ed_register_verify.getText().toString();
			if (TextUtils.isEmpty(verify)) {
				ToastUtils.showToast(this, "验证码不能为空", Toast.LENGTH_SHORT);
				stopProgressDialog();
			} else {
				String  url = "https://app.shopnet.example:8012//api/Login/CheckVerify";
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("Mobile", account));

				// The signature covers only the number; VerifyCode is added afterwards and is not
				// in the signed list.
				List<String> signatureParams = new ArrayList<String>();
				signatureParams.add(account);

				postParameters.add(new BasicNameValuePair("Signature",
						ParamsList.getParams(signatureParams)));

				postParameters.add(new BasicNameValuePair("VerifyCode", verify));

				// 设置请求的参数
				RequestParams params = new RequestParams();
				params.addBodyParameter(postParameters);
				requestData(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On failure the dialog is closed and the error code and message
								// are only logged.
								stopProgressDialog();
								LogUtils.i(getString(R.string.checkverity_failure)
										+ error.getExceptionCode() + msg);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								stopProgressDialog();
								try {
									String result = responseInfo.result;
									BaseBean baseBean = GsonUtils.json2Bean(
											result, BaseBean.class);
									// Any exception here, such as a null status, is caught and
									// printed, so the user stays on this screen.
									if (baseBean.getStatus().equals("1")) {
										clearSendCodeInfo();
										Intent intent = new Intent(
												RegisterActivity.this,
												ResetPswActivity2.class);
										intent.putExtra("mobile", account);
										intent.putExtra("type", "regist");
										startActivity(intent);
									} else {
										Toast.makeText(
												getApplicationContext(),
												getString(R.string.checkverity_error),
												Toast.LENGTH_LONG).show();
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
	 * 
	 * 方法描述:获取SMS验证码方法
	 */
	private void getVerify() {
		account = login_account_edit.getText().toString()
				.trim();
		password = login_password_edit.getText().toString()
				.trim();

		// Runs the same three checks, in the same order, as register.
		if (TextUtils.isEmpty(account)) {
			ToastUtils.showToast(this, getString(R.string.error_phone_number_empty),Toast.LENGTH_SHORT);
		} else if (account.length() != Constant.ACCOUNT_LENGTH) {
			String msg = getString(R.string.please_phone_number_hint);
			ToastUtils.showToast(this, msg, Toast.LENGTH_SHORT);
		} else if (!RegExpValidator.isMoblie(account)) {
			ToastUtils.showToast(this, getString(R.string.error_phone_number),Toast.LENGTH_SHORT);
		}
		else {
			InputUtils.hideInputMethod(login_account_edit);
			InputUtils.hideInputMethod(login_password_edit);
			// The dialog stays up across both requests. It is closed on either failure, on the
			// "206" reply, and when the code send returns.
			showProgressDialog(false);
		 
			// This first request only asks whether the number is already registered; its reply
			// decides whether a code is sent at all.
			String url = "https://api.shopnet.example:810/User/VerificationIsRegisted";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("Mobile", account));
			// 设置请求的参数
			RequestParams params = new RequestParams();
			params.addBodyParameter(postParameters);
			requestData(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							stopProgressDialog();
							ToastUtils.showToast(RegisterActivity.this, "验证失败,请稍后再试", Toast.LENGTH_SHORT);
							tv_getverify.setText("获取验证码");
							tv_getverify.setEnabled(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
						 
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								// Only ReturnCode "206" stops the flow. A reply without that field
								// gives "" from optString, so the code is still sent.
								if (jsonObject!=null&&jsonObject.optString("ReturnCode").equals("206")) {
									stopProgressDialog();
									ToastUtils.showToast(RegisterActivity.this, "该手机号已被注册",Toast.LENGTH_SHORT);
									return;
								}
							} catch (Exception e) {
								// 返回内容无法解析时仍继续发送验证码
							}

							// Second request, which sends the SMS code. The field name here is
							// lowercase "mobile", while the other requests use "Mobile".
							String	url = "https://app.shopnet.example:8012//api/Login/getVerify";
							List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
							postParameters.add(new BasicNameValuePair("mobile", account));

							List<String> signatureParams = new ArrayList<String>();
							signatureParams.add(account);

							postParameters.add(new BasicNameValuePair("Signature",
									ParamsList.getParams(signatureParams)));

							// 设置请求的参数
							RequestParams params = new RequestParams();
							params.addBodyParameter(postParameters);
							// While this request is in flight, the button is disabled and shows a
							// sending label. Failure restores it; success hands it over to the
							// countdown.
							tv_getverify.setEnabled(false);
							tv_getverify.setText("发送中...");
							requestData(HttpRequest.HttpMethod.POST, url, params,
									new RequestCallBack<String>() {
								
								@Override 
								public void onFailure(HttpException error,
										String msg) {
									stopProgressDialog();
									LogUtils.i("获取验证码失败 返回码是"+error.getExceptionCode()+msg);
									tv_getverify.setText("获取验证码");
									tv_getverify.setEnabled(true);
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									LogUtils.i("获取验证码返回:"+responseInfo.result);
									stopProgressDialog();
									
									// The send is recorded before the handler check, so it is
									// saved even when the screen has already closed.
									saveSendCodeTimes(account);
									// A screen closed meanwhile starts no countdown; loadData resumes it.
									if (handler == null) {
										return;
									}
									// With delay 0 and period 1000 ms, the first tick comes at
									// once and the rest one second apart. The Timer thread only
									// posts empty messages, so the button is changed by handler on
									// its own thread.
									timer = new Timer();
									timer.schedule(new TimerTask() {

										@Override
										public void run() {
											handler.sendEmptyMessage(0);
										}
									}, 0, 1000);
									 
								}
							});
							 
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks. removeCallbacksAndMessages(null) drops ticks
		// already queued. Nulling handler makes the pending code-send callback skip starting a new
		// countdown.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	private Handler handler = new Handler() {
		// Each tick shows total, then lowers it; once total falls below 1, the timer is cancelled,
		// the button is restored and total goes back to 60. Starting from 3, the button shows 3,
		// then 2, and on the third tick the 1 is replaced at once by the idle label.
		public void handleMessage(Message msg) {
			tv_getverify.setText(total + "");
			total--;
			if (total < 1) {
				if (timer != null) {
					timer.cancel();
					timer = null;
					tv_getverify.setText("获取验证码");
					tv_getverify.setEnabled(true);
					total = 60;
				}
			}
		};
	};

}
