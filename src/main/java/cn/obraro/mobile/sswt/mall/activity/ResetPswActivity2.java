/*
 * Final step of both registration and password recovery by phone: the user types a new password
 * twice, plus an ID number when resetting. The mobile number and mode arrive as intent extras. A
 * "type" of "regist" hides the ID row and creates the account, and any other value, including none
 * as sent by ResetPswActivity, resets the existing login password. Both paths encrypt the password
 * with AESHelper and sign the fields through ParamsList before posting, and they close the screen
 * only on a status of "1".
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.library.widgets.Toast;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.utils.AESHelper;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetPswActivity2 extends BaseActivity {
	@ViewInject(R.id.titlebar_back_iv)
	private ImageView titlebar_back_iv;

	@ViewInject(R.id.titlebar_title_tv)
	private TextView titlebar_title_tv;
	@ViewInject(R.id.et_sfzhm)
	private EditText et_sfzhm;
	@ViewInject(R.id.et_paypsw)
	private EditText et_paypsw;
	@ViewInject(R.id.et_paypsw2)
	private EditText et_paypsw2;

	@ViewInject(R.id.tv_conform)
	private TextView tv_conform;
	/**
	 * Set from the "mobile" extra in loadData and used as the account key in either request.
	 */
	private String mobile;
	private UserInfo mUserInfo;
	/**
	 * The "type" extra; only the exact value "regist" selects registration, and a null value falls
	 * through to reset.
	 */
	private String type;

	@Override
	protected void init() {
		setContentView(R.layout.resetpsw_activity);
		ViewUtils.inject(this);
	}

	@Override
	protected void setListener() {
		super.setListener();
		tv_conform.setOnClickListener(this);
		titlebar_back_iv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		titlebar_title_tv.setText(getString(R.string.set_psw));
		mobile = getIntent().getStringExtra("mobile");
		type = getIntent().getStringExtra("type");
		if ("regist".equals(type)) {
			findViewById(R.id.sfz_rl).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_conform:
			setPayPsw();
			break;

		default:
			break;
		}
	}

	private void setPayPsw() {
		String sfz = et_sfzhm.getText().toString();
		String paypsw = et_paypsw.getText().toString();
		String paypsw2 = et_paypsw2.getText().toString();
		// Both fields must be at least 6 characters before equality is checked, so "12345" typed
		// twice is reported as too short, not as a mismatch.
		if (paypsw.length() < 6 || paypsw2.length() < 6) {
			Toast.makeText(this, getString(R.string.input_less_six), 0).show();
		} else {
			if (!paypsw.equals(paypsw2)) {
				Toast.makeText(this, getString(R.string.psw_isnot_same), 0).show();
			} else {
				sendPost2Server(sfz, paypsw);
			}
		}
	}

	private void sendPost2Server(String sfz, String paypsw) {
		// Registration signs the AES-encrypted mobile and the encrypted password, in that order,
		// and sends the mobile unencrypted beside them; the ID number is not sent on this path.
		if ("regist".equals(type)) {
			String url = "https://app.shop.example:8012//api/Login/RegisterMobile";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("mobile", mobile));
			postParameters.add(new BasicNameValuePair("pwd", AESHelper.encrypt(paypsw)));
			List<String> signatureParams = new ArrayList<String>();
			signatureParams.add(AESHelper.encrypt(mobile));
			signatureParams.add(AESHelper.encrypt(paypsw));
			postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));
			RequestParams params = new RequestParams();
			params.addBodyParameter(postParameters);
			params.addHeader("VAPP", "3");
			params.addHeader("VOS", Build.VERSION.RELEASE);
			requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					stopProgressDialog();
					LogUtils.i(getString(R.string.register_error_code) + error.getExceptionCode() +  msg);
					Toast.makeText(getApplicationContext(),
							getString(R.string.register_error_code) + error.getExceptionCode(), 1).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					stopProgressDialog();
					// Send info is cleared as soon as any response arrives, before the status is
					// parsed.
					clearSendCodeInfo();
					BaseBean bean = null;
					try {
						String result = responseInfo.result;
						bean = GsonUtils.json2Bean(result, BaseBean.class);
						if (bean.getStatus().equals("1")) {
							Toast.makeText(getApplicationContext(), getString(R.string.register_successful), 0)
									.show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.register_error) + bean.getErrMsg(), 1).show();
						}
					} catch (Exception e) {
						// bean is non-null here only when parsing worked but reading the status
						// failed, and then its error message is still shown; a failed parse shows
						// the bare error text.
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),
								getString(R.string.register_error) + (bean != null ? bean.getErrMsg() : ""),
								1).show();
					}
				}
			});
		} else {
			// Reset sends Mobile, Password and SFZHM and signs the same three values in that
			// order: the plain mobile, the encrypted password and the ID number.
			String url = "https://app.shop.example:8012//api/Login/ResetLoginPwd";
			showProgressDialog(false);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("Mobile", mobile);
			requestParams.addBodyParameter("Password", AESHelper.encrypt(paypsw));
			requestParams.addBodyParameter("SFZHM", sfz);
			List<String> parames = new ArrayList<String>();
			parames.add(mobile);
			parames.add(AESHelper.encrypt(paypsw));
			parames.add(sfz);
			requestParams.addBodyParameter("Signature", ParamsList.getParams(parames));
			HttpUtils httpUtils = new HttpUtils();
			// Uses its own HttpUtils instead of requestData, with a cache expiry of 10 * 1000 ms
			// (10 seconds) for this client.
			httpUtils.configCurrentHttpCacheExpiry(10 * 1000);

			httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					stopProgressDialog();
					LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
					Toast.makeText(getApplicationContext(), msg, 0).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					stopProgressDialog();
					try {
						String result = responseInfo.result;
						BaseBean bean = GsonUtils.json2Bean(result, BaseBean.class);
						if (bean.getStatus().equals("1")) {
							Toast.makeText(getApplicationContext(), getString(R.string.reset_psw_success),
									0).show();
							finish();
						} else {
							// On a non-"1" status the raw response body is appended to the failure
							// toast.
							Toast.makeText(getApplicationContext(), getString(R.string.resset_psw_failure) + result,
									0).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

}
