/*
 * Collects a real name and an ID card number, checks both locally, and posts them to the server
 * for identity authentication. init, setListener and loadData override BaseActivity hooks.
 * setListener uses the views injected in init, so init must run first. A submit click runs
 * submitAuth, which calls sendPost2Server only after both checks pass. The reply is parsed as
 * UserInfo, and on status "1" saveUserInfo writes the card number and auth flag to the local
 * database before the screen closes.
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
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.utils.CheckIdcard;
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
 * 实名认证
 */
public class AuthActivity extends BaseActivity {

	@ViewInject(R.id.et_setname)
	private EditText et_setname;

	@ViewInject(R.id.et_setsfzhm)
	private EditText et_setsfzhm;

	@ViewInject(R.id.tv_conform)
	private TextView tv_conform;

	@ViewInject(R.id.titlebar_back_iv)
	//返回
	private ImageView titlebar_back_iv;

	@ViewInject(R.id.titlebar_title_tv)
	private TextView titlebar_title_tv;

	@Override
	protected void init() {
		setContentView(R.layout.auth_activity);
		// Fills every @ViewInject field from the layout just set, so it must follow setContentView
		// or the fields stay null when setListener uses them.
		ViewUtils.inject(this);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// The activity handles both clicks itself; the back icon has no case of its own in
		// onClick, so only super.onClick acts on it.
		tv_conform.setOnClickListener(this);
		titlebar_back_iv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		titlebar_title_tv.setText("实名认证");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_conform://点击提交
			submitAuth();
			break;

		default:
			break;
		}
	}
	//检查EditText
	private void submitAuth() {
		// Both values are taken as typed, without trimming, so spaces count toward the length
		// checks and are sent to the server.
		String name = et_setname.getText().toString();
		String sfzhm = et_setsfzhm.getText().toString();
		// A name shorter than two characters, including an empty one, is rejected before the ID
		// number is looked at; for example "张" stops here while "张三" goes on.
		if (name.length() < 2) {
			Toast.makeText(this, getString(R.string.enter_error_message), android.widget.Toast.LENGTH_SHORT).show();
		} else if (!CheckIdcard.getInstance().verify(sfzhm).equals(getString(R.string.verifysfzhm_success))) {
			Toast.makeText(this, getString(R.string.verifysfzhm_failue), android.widget.Toast.LENGTH_SHORT).show();
		} else {
			sendPost2Server(name, sfzhm);
		}

	}

	//访问服务器，认证
	private void sendPost2Server(String name, String sfzhm) {
		String strUrl = "https://app.mall-service.example:8012//api/Login/Authenticate";
		// The dialog is closed in both callbacks, whichever way the request ends.
		showProgressDialog(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", mUserID);
		params.addBodyParameter("pwd", mPassWord);
		params.addBodyParameter("name", name);
		params.addBodyParameter("identityNo", sfzhm);
		// ParamsList.getParams builds the Signature field from this list, which holds the same
		// four values in the same order as the body fields above.
		List<String> signatureParams = new ArrayList<String>();
		signatureParams.add(mUserID);
		signatureParams.add(mPassWord);
		signatureParams.add(name);
		signatureParams.add(sfzhm);
		params.addBodyParameter("Signature", ParamsList.getParams(signatureParams));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, strUrl, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
				Toast.makeText(getApplicationContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				// Declared outside the try so the catch can still append the raw reply to its
				// message; it stays null if the failure came before it was read.
				String result = null;
				try {
					result = responseInfo.result;
					UserInfo bean = GsonUtils.json2Bean(result,UserInfo.class);
					// Only status "1" counts as success; any other status shows the failure text
					// with the raw reply, and a parse error or null status ends in the catch with
					// the same message.
					if (bean.getStatus().equals("1")) {
						Toast.makeText(getApplicationContext(),getString(R.string.auth_success), android.widget.Toast.LENGTH_SHORT).show();
						// The local record is updated before finish, so the new auth state is
						// stored by the time this screen closes.
						saveUserInfo(bean);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.auth_failure) + result, android.widget.Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.auth_failure) + result, android.widget.Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	//保存用户信息至数据库
	private void saveUserInfo(UserInfo bean) {
		MyDBHelper dbHelper = MyDBHelper.getHelper(this);
		try {
			// Exceptions from the update are caught and ignored, and finally closes the helper
			// whether or not the update succeeded.
			dbHelper.upUserInfo(bean.getCardNo(), bean.getIsAuth());
		} catch (Exception e) {
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

}
