/*
 * Shows the user's bank cards fetched from the server, and offers two controls that open
 * AddBankCards. The fetch runs in onResume, so the list reloads each time the screen returns, for
 * example after AddBankCards finishes. On success with status "1", card_list is replaced and a new
 * SwipeListAdapter is bound to it. An empty list also shows rl_empty_UI.
 */
package cn.obraro.mobile.sswt.bank.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.library.widgets.Toast;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.BankListInfos;
import cn.obraro.mobile.sswt.ui.home.adapter.SwipeListAdapter;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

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
 * 我的银行卡列表
 * 
 */
public class MyBankActivity extends BaseActivity
{

	@ViewInject(R.id.titlebar_back_iv)
	private ImageView titlebar_back_iv;
	@ViewInject(R.id.titlebar_title_tv)
	private TextView titlebar_title_tv;
	@ViewInject(R.id.iv_add_bank)
	private ImageView iv_add_bank;
	@ViewInject(android.R.id.list)
	private ListView list;
	@ViewInject(R.id.tv_addcart)
	private TextView tv_addcart;
	@ViewInject(R.id.rl_empty_UI)
	private RelativeLayout rl_empty_UI;
	/**
	 * The latest card list from the server, replaced on each successful fetch and handed to
	 * SwipeListAdapter.
	 */
	private List<BankListInfos.Bank> card_list;

	@Override
	protected void init()
	{
		setContentView(R.layout.activity_mybank);
		ViewUtils.inject(this);
		iv_add_bank.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		titlebar_back_iv.setOnClickListener(this);
		iv_add_bank.setOnClickListener(this);
		tv_addcart.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{
		super.loadData();
		titlebar_title_tv.setText(UIUtils.getString(R.string.my_bank_list));
		// The dialog is shown only here, but every fetch, including later ones from onResume,
		// calls stopProgressDialog in both callbacks.
		showProgressDialog(false);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		// Falls through so that both the text link and the add icon open AddBankCards.
		case R.id.tv_addcart:
		case R.id.iv_add_bank: // 添加银行卡
			enterActivity(AddBankCards.class);
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		sendPost2Server();
	}

	private void sendPost2Server()
	{
		// Hides the empty view before each fetch so an earlier empty state does not stay once
		// cards exist.
		rl_empty_UI.setVisibility(View.GONE);
		String url = "https://app.online-stage.com:8012//api/CardDetail/GetBankCards";
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("user_id", mUserID);
		requestParams.addBodyParameter("pwd", mPassWord);
		List<String> parames = new ArrayList<String>();
		parames.add(mUserID);
		parames.add(mPassWord);
		// Signed over user id and password only, in that order.
		requestParams.addBodyParameter("Signature", ParamsList.getParams(parames));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException error, String msg)
			{
				stopProgressDialog();
				LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
				// Uses the library Toast class with the platform duration constant.
				Toast.makeText(getApplicationContext(), msg, android.widget.Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				stopProgressDialog();
				String result = null;
				try
				{
					result = responseInfo.result;
					LogUtils.i("获取银行卡信息：" + result);
					BankListInfos bean = GsonUtils.json2Bean(result, BankListInfos.class);
					if (bean.getStatus().equals("1"))
					{
						card_list = bean.getCard_list();
						// The adapter is bound before the emptiness check, so an empty list gives
						// an empty adapter with the empty view shown over it.
						bindWidgets();
						if (card_list.size() < 1 || card_list == null)
							showEmptyUI();
					} else
						Toast.makeText(getApplicationContext(), "服务器异常：" + result, android.widget.Toast.LENGTH_LONG).show();
				} catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "服务器异常：" + result, android.widget.Toast.LENGTH_LONG).show();
				}

			}

			private void showEmptyUI()
			{
				rl_empty_UI.setVisibility(View.VISIBLE);
			}
		});
	}

	protected void bindWidgets()
	{
		// Each call builds a new adapter over the current card_list rather than updating the old
		// one.
		ListAdapter adapter = new SwipeListAdapter(MyBankActivity.this, card_list);
		list.setAdapter(adapter);
	}

}
