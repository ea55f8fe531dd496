/*
 * First step of recovering a password by phone: the user enters a mobile number, asks the server
 * to text a verification code, then submits that code for checking. getVerify and checkOut both
 * read and validate the number into the shared account field, so the value passed on after the
 * code check is the one last typed. Once a code is sent, a Timer ticking every second posts to
 * handler, which counts total down on the get-code label and re-enables it at the end. A matched
 * code replaces this screen with ResetPswActivity2, and the email link opens ResetEmailActivity,
 * whose OK result also closes this screen.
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
import android.widget.RelativeLayout;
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

public class ResetPswActivity extends BaseActivity {

	private static final int PASSWORD_MIN_LENGTH = 6;

	@ViewInject(R.id.register_button)
	private Button register_button;

	@ViewInject(R.id.login_account_edit)
	private EditText login_account_edit;

	@ViewInject(R.id.ed_register_verify)
	private EditText ed_register_verify;

	@ViewInject(R.id.login_password_edit)
	private EditText login_password_edit;

	@ViewInject(R.id.login_layout_13)
	private RelativeLayout login_layout_13;

	@ViewInject(R.id.clear_account)
	private ImageView clear_account;
	@ViewInject(R.id.clear_passwd)
	private ImageView clear_passwd;

	@ViewInject(R.id.titlebar_back_iv)
	private ImageView titlebar_back_iv;

	@ViewInject(R.id.titlebar_title_tv)
	private TextView titlebar_title_tv;

	@ViewInject(R.id.tv_getverify)
	private TextView tv_getverify;
	@ViewInject(R.id.tv_find_password_email)
	private TextView tv_find_password_email;

	private Timer timer;
	private int total;

	/**
	 * Created on the main thread, so the Timer's background ticks become label updates on the UI
	 * thread. Each message shows total and then decrements it; with total at 3 the label reads 3,
	 * then 2, and on the third tick 1 is shown and at once replaced by the get-code text, the
	 * label is re-enabled and total is reset to 60 for the next send.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			tv_getverify.setText(total + "");
			total--;
			if (total < 1) {
				if (timer != null) {
					timer.cancel();
					timer = null;
					tv_getverify.setText(getString(R.string.get_verity));
					tv_getverify.setEnabled(true);
					total = 60;
				}
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
	}

	@Override
	protected void fillView() {
		super.fillView();
		register_button.setText("确定");
	}

	@Override
	protected void setListener() {
		super.setListener();
		tv_getverify.setOnClickListener(this);
		register_button.setOnClickListener(this);
		clear_account.setOnClickListener(this);
		clear_passwd.setOnClickListener(this);
		titlebar_back_iv.setOnClickListener(this);
		tv_find_password_email.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		titlebar_title_tv.setText(getString(R.string.findback_psw));
		login_layout_13.setVisibility(View.GONE);
		/****************
		 * 获取验证码剩余时间
		 ************************************/
		if (getSendCodeTims() > 0 && getSendCodeTims() < 60) {
			// A stored send count strictly between 0 and 60 means an earlier code request is still
			// cooling down, so the button stays disabled and the saved mobile is put back in the
			// field before the countdown resumes.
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
		// Setting total after scheduling still works, because the first tick is only a message to
		// the main-thread handler, which cannot be handled until loadData returns.
		total = getSendCodeTims();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 清除输入框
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
		case R.id.tv_find_password_email:
			Intent intent = new Intent(this, ResetEmailActivity.class);
			// The result comes back through onActivityResult under the same RESETEMAIL request
			// code.
			startActivityForResult(intent, Constant.ResultCodes.RESETEMAIL);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Constant.ResultCodes.RESETEMAIL:
			// Only an OK result closes this screen; a cancelled email flow leaves the user here to
			// try again by phone.
			if (RESULT_OK == resultCode) {
				finish();
			}
			break;
		}

	}

	/**
	 * Trimmed mobile number, written by getVerify and checkOut and read later by the code-check
	 * callback when it hands the number to the next screen.
	 */
	private String account;
	private void register() {
		checkOut();
		// checkOut only shows a toast on bad input, so this repeated regex test is what actually
		// stops the flow; a number it accepts goes on to the code check.
		if (!RegExpValidator.isMoblie(account)) {
			return;
		}
		String verify = ed_register_verify.getText().toString();
		// An empty code never reaches the server; the user just sees a toast.
		if (TextUtils.isEmpty(verify)) {
			Toast.makeText(ResetPswActivity.this, getString(R.string.verity_not_empty), Toast.LENGTH_LONG).show();
			stopProgressDialog();
		} else {
			checkVerifyCode(account, verify);
		}
	}

	private boolean checkVerifyCode(final String mobile, String vCode) {
		boolean result = true;
		String url = "https://app.shop.example:8012//api/Login/CheckVerify";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("Mobile", mobile));
		List<String> signatureParams = new ArrayList<String>();
		signatureParams.add(mobile);
		// The signature is built by ParamsList.getParams from the mobile number alone; the
		// verification code is sent beside it unsigned.
		postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));
		postParameters.add(new BasicNameValuePair("VerifyCode", vCode));
		RequestParams params = new RequestParams();
		params.addBodyParameter(postParameters);
		requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				LogUtils.i(getString(R.string.checkverity_failure) + error.getExceptionCode() + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				try {
					String result = responseInfo.result;
					BaseBean bean = GsonUtils.json2Bean(result, BaseBean.class);
					// Status "1" means the code matched. The stored send info is cleared so a
					// reopened screen resumes no countdown, and the number is handed on as the
					// "mobile" extra with no "type" extra, which makes ResetPswActivity2 take its
					// password-reset path rather than registration.
					if (bean.getStatus().equals("1")) {
						clearSendCodeInfo();
						ResetPswActivity.this.finish();
						Intent intent = new Intent(ResetPswActivity.this, ResetPswActivity2.class);
						intent.putExtra("mobile", account);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.checkverity_error), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// A body that fails to parse or lacks a status ends up here and is only
					// printed, leaving the user on this screen.
					e.printStackTrace();
				}
			}
		});
		return result;
	}

	private void getVerify() {
		account = login_account_edit.getText().toString().trim();
		// 判断电话
		if (TextUtils.isEmpty(account)) {
			// Checks run in order: empty, then a length other than Constant.ACCOUNT_LENGTH, then
			// the mobile regex. Each toast names the first problem found, and only a number that
			// passes all three is sent.
			Toast.makeText(ResetPswActivity.this, R.string.error_phone_number_empty, Toast.LENGTH_SHORT).show();
		} else if (account.length() != Constant.ACCOUNT_LENGTH) {
			String msg = getString(R.string.please_phone_number_hint);
			Toast.makeText(ResetPswActivity.this, msg, Toast.LENGTH_SHORT).show();
		} else if (!RegExpValidator.isMoblie(account)) {
			Toast.makeText(ResetPswActivity.this, R.string.error_phone_number, Toast.LENGTH_SHORT).show();
		} else {
			InputUtils.hideInputMethod(login_account_edit);
			InputUtils.hideInputMethod(login_password_edit);
			showProgressDialog(false);

			String url = "https://app.shop.example:8012//api/Login/getVerify";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("mobile", account));
			List<String> signatureParams = new ArrayList<String>();
			signatureParams.add(account);
			postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));
			RequestParams params = new RequestParams();
			params.addBodyParameter(postParameters);
			// Disabled before the request so repeat taps cannot send a second code. Only onFailure
			// re-enables it; on success the countdown keeps it off until it runs out.
			tv_getverify.setEnabled(false);
			requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					stopProgressDialog();
					tv_getverify.setEnabled(true);
					LogUtils.i(getString(R.string.getverity_failure) + error.getExceptionCode() + msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(getString(R.string.getverity_return) + responseInfo.result);
					stopProgressDialog();
					// Records the send so that reopening the screen can resume the countdown
					// through loadData.
					saveSendCodeTimes(account);
					if (handler == null) {// 界面已关闭，倒计时在再次打开时继续
						return;
					}
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							handler.sendEmptyMessage(0);
						}
					}, 0, 1000);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and nulling handler on destroy stops ticks from touching dead
		// views. The null handler is also the signal the getVerify callback checks before it
		// starts a new countdown.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	private void checkOut() {
		// Runs the same checks as getVerify but sends nothing; on valid input it only fills
		// account and hides the keyboard.
		account = login_account_edit.getText().toString().trim();
		// 判断电话
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(ResetPswActivity.this, R.string.error_phone_number_empty, Toast.LENGTH_SHORT).show();
		} else if (account.length() != Constant.ACCOUNT_LENGTH) {
			String msg = getString(R.string.please_phone_number_hint);
			Toast.makeText(ResetPswActivity.this, msg, Toast.LENGTH_SHORT).show();
		} else if (!RegExpValidator.isMoblie(account)) {
			Toast.makeText(ResetPswActivity.this, R.string.error_phone_number, Toast.LENGTH_SHORT).show();
		} else {
			InputUtils.hideInputMethod(login_account_edit);
			InputUtils.hideInputMethod(login_password_edit);
		}
	}

}
