/*
 * Collects a card number and a bank picked in BankListActivity, then posts both with the user's
 * credentials to the add-card endpoint. The bank choice comes back through onActivityResult into
 * mBankInfo. Confirm runs addCard, which checks the number's length, and then sendPost2Server,
 * which checks that a bank was chosen, so both checks must pass before a request is sent. A reply
 * status of "1" closes the screen; any other status, or a reply that fails to parse, shows a
 * failure toast with the raw reply appended.
 */
package cn.obraro.mobile.sswt.bank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.BankInfo;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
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
 * 添加银行卡页面
 * 
 */
public class AddBankCards extends BaseActivity
{

	/**
	 * The card number is read from this view (id et_setname).
	 */
	@ViewInject(R.id.et_setname)
	private EditText et_setbankcart;// 银行卡号
	@ViewInject(R.id.et_setsfzhm)
	private EditText et_setsfzhm;// 身份证号码
	@ViewInject(R.id.tv_conform)
	private TextView tv_conform;
	@ViewInject(R.id.titlebar_back_iv)
	private ImageView titlebar_back_iv;
	@ViewInject(R.id.titlebar_title_tv)
	private TextView titlebar_title_tv;
	@ViewInject(R.id.bank2choose_layout)
	private RelativeLayout bank2choose_layout;
	@ViewInject(R.id.bank_tv)
	private TextView bank_tv;
	/**
	 * Bank chosen in BankListActivity; it stays null until a row is picked there, and
	 * sendPost2Server sends nothing while it is null.
	 */
	private BankInfo mBankInfo;

	@Override
	protected void init()
	{
		setContentView(R.layout.add_carts_activity);
		ViewUtils.inject(this);
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		tv_conform.setOnClickListener(this);
		titlebar_back_iv.setOnClickListener(this);
		bank2choose_layout.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{
		super.loadData();
		titlebar_title_tv.setText(getString(R.string.add_bank_cards));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only BANK2CHOOSE, the code BankListActivity sets when a row is tapped, is handled;
		// backing out of that screen returns without the code, so any earlier choice stays.
		if (resultCode == Constant.ResultCodes.BANK2CHOOSE)
		{
			if (data != null)
			{
				if (data.getSerializableExtra("info") != null)
				{
					// The cast relies on BankListActivity putting a BankInfo under the "info" key.
					mBankInfo = (BankInfo) data.getSerializableExtra("info");
					bank_tv.setText(mBankInfo.getBankname());

				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.bank2choose_layout:
			Intent intent = new Intent();
			intent.setClass(this, BankListActivity.class);
			// BANK2CHOOSE is passed as the request code here, while onActivityResult tests the
			// result code, which BankListActivity sets to the same constant.
			startActivityForResult(intent, Constant.ResultCodes.BANK2CHOOSE);
			break;
		case R.id.tv_conform:
			addCard();
			break;
		}
	}

	private void addCard()
	{
		String card_no = et_setbankcart.getText().toString();
		// The only check is a minimum length: a 15-character entry is refused, while 16 or 19
		// characters pass, with no check on digits or maximum length.
		if (card_no.length() < 16)
		{
			Toast.makeText(this, getString(R.string.enter_error_message), Toast.LENGTH_SHORT).show();
		}
		else
			sendPost2Server(card_no, "");
	}

	private void sendPost2Server(String card_no, String name)
	{
		String url = "https://app.online-stage.com:8012//api/CardDetail/AddCard";
		// The dialog is shown before the bank check, so the no-bank branch below must stop it
		// itself.
		showProgressDialog(false);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("user_id", mUserID);
		requestParams.addBodyParameter("pwd", mPassWord);
		if (mBankInfo == null)
		{
			stopProgressDialog();
			Toast.makeText(this, getString(R.string.select_bankcard), Toast.LENGTH_SHORT).show();
		}
		else
		{
			String bankId = mBankInfo.getId();
			// The bank id comes from the chosen BankInfo, not from any text the user typed.
			requestParams.addBodyParameter("BankId", bankId); // 银行号
			requestParams.addBodyParameter("card_no", card_no);
			List<String> parames = new ArrayList<String>();
			parames.add(mUserID);
			parames.add(mPassWord);
			parames.add(card_no);
			parames.add(bankId);
			// The list order (user id, password, card number, bank id) is the input to
			// ParamsList.getParams, so reordering or adding entries changes the Signature value.
			requestParams.addBodyParameter("Signature", ParamsList.getParams(parames));
			HttpUtils httpUtils = new HttpUtils();
			// 10 * 1000 ms sets a 10-second cache expiry for this HttpUtils instance.
			httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>()
			{

				@Override
				public void onFailure(HttpException error, String msg)
				{
					stopProgressDialog();
					LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
					// The library's failure message is shown to the user as is.
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					stopProgressDialog();
					String result = null;
					try
					{
						result = responseInfo.result;
						BaseBean bean = GsonUtils.json2Bean(result, BaseBean.class);
						// A null status or unparsable JSON throws here and is caught below, which
						// gives the same failure toast as a non-"1" status.
						if (bean.getStatus().equals("1"))
						{
							Toast.makeText(getApplicationContext(), getString(R.string.add_bankcard_success), Toast.LENGTH_SHORT).show();
							// Closing returns to the previous screen; MyBankActivity refetches its
							// list in onResume.
							finish();
						}
						else
							Toast.makeText(getApplicationContext(), getString(R.string.add_bankcard_failure) + result, Toast.LENGTH_SHORT).show();
					} catch (Exception e)
					{
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), getString(R.string.add_bankcard_failure) + result, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

	}
}
