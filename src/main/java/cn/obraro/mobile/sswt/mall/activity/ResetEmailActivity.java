/*
 * Verifies an e-mail address before a password reset. getVerify sends a code to the typed address,
 * and checkCode sends the address with the typed code to be checked. When the check returns status
 * "1", the stored send record is cleared, RESULT_OK is set, this screen finishes and
 * ResetPswActivity2 opens with the mobile number from the reply. After a successful send, a Timer
 * ticking once a second through handler locks the code button for a countdown from 60; onDestroy
 * stops both the timer and handler.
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

import cn.zenteria.mobile.library.tools.RegExpValidator;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.EmailVerify;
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

/**
 * 验证邮箱，校验通过后进入重置密码
 * 
 */
public class ResetEmailActivity extends BaseActivity {

	@ViewInject(R.id.titlebar_back_iv)
	private ImageView titlebar_back_iv;

	@ViewInject(R.id.titlebar_title_tv)
	private TextView titlebar_title_tv;
	@ViewInject(R.id.et_email)
	private EditText et_email;

	@ViewInject(R.id.et_code)
	private EditText et_code;

	@ViewInject(R.id.tv_getverify)
	private TextView tv_getverify;
	@ViewInject(R.id.clear_email)
	private ImageView clear_email;

	@ViewInject(R.id.register_button)
	private Button register_button;

	private Timer timer;

	protected void init() {
		setContentView(R.layout.activity_reset_email);
		ViewUtils.inject(this);
	}

	protected void fillView() {
		super.fillView();
	}

	protected void setListener() {
		super.setListener();
		tv_getverify.setOnClickListener(this);
		register_button.setOnClickListener(this);
		clear_email.setOnClickListener(this);
		titlebar_back_iv.setOnClickListener(this);
	}
 
	protected void loadData() {
		titlebar_title_tv.setText("验证邮箱");
 		findViewById(R.id.login_layout_13).setVisibility(View.GONE);
		// Each countdown starts at 60; nothing from an earlier send is resumed on this screen.
		total = 60;
	}

	public void onClick(View v) { 
		super.onClick(v);
		switch (v.getId()) { 
		case R.id.tv_getverify: 
			getVerify();
			break;
		case R.id.register_button:
			checkCode();
			break;
		case R.id.clear_email:
			et_email.setText("");
			break;
		}
	}

	/**
	 * Seconds shown on the code button; handler lowers it each tick and sets it back to 60 when a
	 * countdown ends.
	 */
	private int total;


	/**
	 * 
	 * 方法描述:校验验证码方法
	 */
	private void checkCode() {
		// checkOut only shows a toast and returns nothing, so the e-mail test is repeated here to
		// stop before any request is made.
		checkOut();
		if (!RegExpValidator.isEmail(et_email.getText().toString())) {
			return;
		}
		// Past the e-mail check, an empty code is the only case that stops the request here.
		String vCode = et_code.getText().toString();
		if (TextUtils.isEmpty(vCode)) {
			Toast.makeText(this, getString(R.string.verity_not_empty),Toast.LENGTH_LONG).show();
			stopProgressDialog();
		} else {
			checkVerifyCode(et_email.getText().toString(), vCode);
		}
	}

	/**
	 * 
	 * 方法描述:校验验证码请求
	 */
	private boolean checkVerifyCode(final String email, String vCode) {
		// The result is handled in the callback below, not through the returned flag, which
		// checkCode does not read.
		boolean isSuccess = true;

		String url = "https://app.shopnet.example:8012//api/Login/CheckEmailVerify";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("Email", email));

		List<String> signatureParams = new ArrayList<String>();
		signatureParams.add(email);
		// The signature covers only the e-mail; VerifyCode is added afterwards and is not in the
		// signed list.
		postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));

		postParameters.add(new BasicNameValuePair("VerifyCode", vCode));

		// 设置请求的参数
		RequestParams params = new RequestParams();
		params.addBodyParameter(postParameters);
		showProgressDialog(false);
		requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				LogUtils.i(getString(R.string.checkverity_failure) + error.getExceptionCode() + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				// Any exception, such as a null status, is caught and printed; the dialog is
				// already closed by then.
				try {
					String result = responseInfo.result;
					EmailVerify emailVerify = GsonUtils.json2Bean(result, EmailVerify.class); 
					if (emailVerify.getStatus().equals("1")) {
						clearSendCodeInfo();
						setResult(RESULT_OK); 
						// finish only asks for this screen to close, so the lines after it still
						// run and start ResetPswActivity2, while the caller receives RESULT_OK.
						finish(); 
						Intent intent = new Intent(ResetEmailActivity.this, ResetPswActivity2.class);
						// The mobile number comes from the reply, and no "type" extra is passed
						// here.
						intent.putExtra("mobile", emailVerify.getMobile());
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.checkverity_error), Toast.LENGTH_LONG).show();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return isSuccess;
	}

	private void getVerify() {
		String email = et_email.getText().toString().trim();
		// An empty address, then an address failing isEmail, each shows its own toast and sends
		// nothing.
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(this, "邮箱地址不能为空", Toast.LENGTH_SHORT).show();
		}  else if (!RegExpValidator.isEmail(email)) {
			Toast.makeText(this, "无效的邮箱", Toast.LENGTH_SHORT).show();
		}  else {
			showProgressDialog(false);
			String url = "https://app.shopnet.example:8012//api/Login/SendEmailCode";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("Email", email));

			List<String> signatureParams = new ArrayList<String>();
			signatureParams.add(email); 
			// Signed over the address alone, in the same way as the check request.
			postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));

			// 设置请求的参数
			RequestParams params = new RequestParams();
			params.addBodyParameter(postParameters); 
			// Disabled while the send is in flight, and on success until the countdown ends.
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
					String result = responseInfo.result;
					BaseBean baseBean = GsonUtils.json2Bean(result, BaseBean.class); 
					// Status "1" starts the countdown. Any other status re-enables the button at
					// once and shows the server's ErrMsg.
					if (baseBean.getStatus().equals("1")) { 
						if (handler == null) {// closed meanwhile: no countdown
							return;
						}
						// Delay 0 makes the first tick show 60 at once, then one tick per second.
						// The Timer thread only posts messages and leaves view changes to handler.
						timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								handler.sendEmptyMessage(0);
							}
						}, 0, 1000);
					} else {
						tv_getverify.setEnabled(true);
						Toast.makeText(getApplicationContext(), baseBean.getErrMsg(), Toast.LENGTH_LONG).show();
					} 
				}
			});

		}
	}

	private Handler handler = new Handler() {
		// Each tick shows total, then lowers it. Starting from 60, the button shows 60 down to 2,
		// and on the 60th tick the 1 is replaced at once by the get_verity label, with total reset
		// to 60.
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
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks at their source and drops any already queued; the send callback finds
		// handler null and starts no new countdown.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * Shows a toast for only the first of three failures: empty address, invalid address or empty
	 * code. It trims both fields and returns nothing, so the caller must repeat any check it
	 * needs.
	 */
	private void checkOut() {
		String email = et_email.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(this, "邮箱地址不能为空", Toast.LENGTH_SHORT).show();
		}  else if (!RegExpValidator.isEmail(email)) {
			Toast.makeText(this, "无效的邮箱", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}
	}
}
