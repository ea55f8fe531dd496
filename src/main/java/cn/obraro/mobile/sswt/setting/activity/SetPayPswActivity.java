/*
 * Sets a six-character payment password: the user types it twice, along with a six-character
 * identity value, and the app posts it to the server. init loads the stored user from the local
 * database. With no user, it opens LoginActivity and closes; if the user is not authenticated, it
 * also opens AuthActivity. A submit click runs setPayPsw, which checks the lengths and the match
 * before calling sendPost2Server. On status "1" the local record is marked as having a pay
 * password, using the helper and user kept from init, and the screen closes.
 */
package cn.obraro.mobile.sswt.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.library.widgets.Toast;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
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

/**
 *  设置支付密码
 */
public class SetPayPswActivity extends BaseActivity {
	@ViewInject(R.id.et_sfzhm)
	private EditText et_sfzhm;
	
	@ViewInject(R.id.et_paypsw)
	private EditText et_paypsw;
	
	@ViewInject(R.id.et_paypsw2)
	private EditText et_paypsw2;
	//提交
	@ViewInject(R.id.tv_conform)
	private TextView tv_conform;
	//返回
	@ViewInject(R.id.titlebar_back_iv)
	private ImageView titlebar_back_iv;

	@ViewInject(R.id.titlebar_title_tv)
	private TextView titlebar_title_tv;

	/**
	 * Opened in init and kept for the activity's life, because the success callback uses it later
	 * to mark the pay password as set.
	 */
	private MyDBHelper dbHelper;
	/**
	 * 用户信息类
	 */
	private UserInfo mUserInfo;
	@Override
	protected void init() {
		setContentView(R.layout.setpaypsw_activity);
		ViewUtils.inject(this);
		dbHelper = MyDBHelper.getHelper(this);
		mUserInfo = dbHelper.getUserInfo();
		// With no stored user there is nobody to set a password for, so login is opened and this
		// screen is closed.
		if (mUserInfo == null) {//没有登录，先登录
			enterActivity(LoginActivity.class);
			finish();
			// Returning here skips the auth check below, which would otherwise call getIsAuth on a
			// null user.
			return;
		}
		if (!mUserInfo.getIsAuth().equals("1")) {//如果没有实名认证，跳转到实名认证界面
			// Unlike the login case, finish is not called here.
			enterActivity(AuthActivity.class);
		}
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
		titlebar_title_tv.setText("设置支付密码");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_conform://提交
			setPayPsw();
			break;

		default:
			break;
		}
	}
	//提交检查数据
	private void setPayPsw() {
		String sfz = et_sfzhm.getText().toString();
		String paypsw = et_paypsw.getText().toString();
		String paypsw2 = et_paypsw2.getText().toString();
		// All three fields must be exactly six characters; for example "12345" in any of them
		// shows psw_error_msg before the two passwords are compared.
		if (sfz.length() != 6 || paypsw.length() != 6 || paypsw2.length() != 6) {
			Toast.makeText(this, getString(R.string.psw_error_msg),
					android.widget.Toast.LENGTH_SHORT).show();
		} else {
			// Only reached once the lengths pass, so two six-character entries such as "123456"
			// and "123457" end up at this toast.
			if (!paypsw.equals(paypsw2)) {
				Toast.makeText(this, "两次密码不一致", android.widget.Toast.LENGTH_SHORT)
						.show();
			} else {
				sendPost2Server(sfz, paypsw);
			}
		}

	}
	//访问服务器，设置支付密码
	private void sendPost2Server(String sfz, String paypsw) {
		String strUrl = "https://app.mall-service.example:8012//api/Login/ResetPayPassword";
		showProgressDialog(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", mUserID);
		params.addBodyParameter("pwd", mPassWord);
		// The body carries only the AES-encrypted password from AESHelper, never the typed one.
		params.addBodyParameter("pay_pwd", AESHelper.encrypt(paypsw));
		params.addBodyParameter("identityNo", sfz);
		List<String> signatureParams = new ArrayList<String>();
		signatureParams.add(mUserID);
		signatureParams.add(mPassWord);
		// encrypt is called again here, so the signature is built from the encrypted value; the
		// list order matches the body fields: user id, password, encrypted pay password, identity
		// value.
		signatureParams.add(AESHelper.encrypt(paypsw));
		signatureParams.add(sfz);
		params.addBodyParameter("Signature", ParamsList.getParams(signatureParams));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, strUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						LogUtils.e("errorcode:" + error.getExceptionCode()
								+ "   msg:" + msg);
						Toast.makeText(getApplicationContext(), msg,
								android.widget.Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						try {
							String result = responseInfo.result;
							// BaseBean is enough because only the status and errMsg are read.
							BaseBean bean = GsonUtils.json2Bean(result, BaseBean.class);
							if (bean.getStatus().equals("1")) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.set_psw_success),
										android.widget.Toast.LENGTH_SHORT).show();
								// Uses the card number of the user loaded in init to record that a
								// pay password now exists.
								dbHelper.upUserIsSetPay(mUserInfo.getCardNo(), "1");
								finish();
							} else {
								// The failure text is followed directly by the server's errMsg.
								Toast.makeText(getApplicationContext(),
										getString(R.string.set_psw_failure)+bean.getErrMsg(),
										android.widget.Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A parse error or null status only prints the stack trace; the dialog
							// is already closed and no toast is shown.
							e.printStackTrace();
						}
					}
				});
	}

}
