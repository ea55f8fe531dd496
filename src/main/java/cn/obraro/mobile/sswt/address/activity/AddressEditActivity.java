/*
 * A form screen for adding a receiving address, or for editing, deleting or setting as default an
 * existing one; the presence of an "info" extra selects the mode. The overridden hooks init,
 * fillView, setListener and loadData load the layout, bind the views, wire the clicks and fill the
 * form, and the later hooks use views bound in fillView. The region is chosen in AddressChoose,
 * which is started for a result and read back in onActivityResult into mReviceverInfo. Save,
 * delete and set-default each build a POST body holding the user id, the password and a Signature
 * from ParamsList.getParams, then send it through post, which closes the screen when the server
 * answers status "1".
 */
package cn.obraro.mobile.sswt.address.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.http.exception.BaseException;
import cn.obraro.mobile.sswt.modelnew.OrderDetailInfo;
import cn.obraro.mobile.sswt.modelnew.RecieverInfo;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.ToastUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收获地址管理 修改和添加界面
 */
public class AddressEditActivity extends BaseActivity {

	private EditText				address_name_et;
	private EditText				address_mobile_et;
	private EditText				address_zipcode_et;
	private EditText				address_more_et;
	private RelativeLayout			address_wheel_layout;// 滚轮
	private TextView				address_whell_tv;
	private LinearLayout			address_del_layout;
	private TextView				address_set_detault_tv;

	/**
	 * True only when an "info" extra was passed. It decides which endpoint save uses and which
	 * success toast appears.
	 */
	private boolean					mIsEdit;			// 是否是编辑
	/**
	 * Read from the "isNoAddress" extra. When true, a new address is sent with is_default set to
	 * "1".
	 */
	private boolean					mIsNoAddress;		// 是否没有交互过（是否是第一条地址的添加）
	/**
	 * Compared with the edited address id so the set-default action is hidden when this address is
	 * already the default.
	 */
	private String					mDefaultID;			// 获取到默认地址的ID值
	private OrderDetailInfo.AddressInfo		mInfo;
	/**
	 * The region sent on save. In edit mode it is copied from mInfo, and it is replaced by
	 * whatever AddressChoose returns. In add mode it stays null until a region is chosen, and save
	 * refuses to send while it is null.
	 */
	private RecieverInfo			mReviceverInfo;		// 回传的地址信息

	private ImageView				mBack_iv;
	private TextView				mTitle_tv;
	private TextView				mSave_tv;

	@Override
	protected void init() {
		setContentView(R.layout.activity_address_edit);

	}

	@Override
	protected void fillView() {
		super.fillView();
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		mSave_tv = (TextView) findViewById(R.id.titlebar_right_tv);

		address_name_et = (EditText) findViewById(R.id.address_name_et);
		address_mobile_et = (EditText) findViewById(R.id.address_mobile_et);
		address_zipcode_et = (EditText) findViewById(R.id.address_zipcode_et);
		address_more_et = (EditText) findViewById(R.id.address_more_et);
		address_wheel_layout = (RelativeLayout) findViewById(R.id.address_wheel_layout);
		address_whell_tv = (TextView) findViewById(R.id.address_whell_tv);
		address_del_layout = (LinearLayout) findViewById(R.id.address_del_layout);
		address_set_detault_tv = (TextView) findViewById(R.id.address_set_detault_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBack_iv.setOnClickListener(this);
		mSave_tv.setOnClickListener(this);
		address_wheel_layout.setOnClickListener(this);
		address_del_layout.setOnClickListener(this);
		address_set_detault_tv.setOnClickListener(this);

	}

	@Override
	protected void loadData() {
		super.loadData();
		String title = "";
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getSerializableExtra("info") != null) {// 不进行添加
			mIsEdit = true;
			mInfo = (OrderDetailInfo.AddressInfo) getIntent().getSerializableExtra("info");
			// Copying the region up front lets the user save an edit without reopening the region
			// picker.
			mReviceverInfo = new RecieverInfo();
			mReviceverInfo.setCity_id(mInfo.getCity_id());
			mReviceverInfo.setCity_name(mInfo.getCity_name());
			mReviceverInfo.setCounty_id(mInfo.getCounty_id());
			mReviceverInfo.setCounty_name(mInfo.getCounty_name());
			mReviceverInfo.setProvince_id(mInfo.getProvince_id());
			mReviceverInfo.setProvince_name(mInfo.getProvince_name());

			mDefaultID = getIntent().getStringExtra("default_id");
			title = getString(R.string.address_edit);
			setData(mInfo);
			// Delete needs mInfo's address id, so the delete row is shown only in edit mode.
			address_del_layout.setVisibility(View.VISIBLE);

		} else {
			title = getString(R.string.address_insert);
		}
		mTitle_tv.setText(title);
		mSave_tv.setVisibility(View.VISIBLE);
		mSave_tv.setText(R.string.save_label);

		mIsNoAddress = getIntent().getBooleanExtra("isNoAddress", false);

		// Set-default also reads mInfo's address id, so it is hidden in add mode, where mInfo is
		// null.
		if (!mIsEdit) {// 添加地址则没有默认地址了
			address_set_detault_tv.setVisibility(View.GONE);
		}

		// When the default_id extra is missing, equals receives null and returns false, so the
		// action stays visible.
		if (mInfo != null && mInfo.getAddress_id().equals(mDefaultID)) {// 编辑地址等于默认地址，没有默认地址了
			address_set_detault_tv.setVisibility(View.GONE);
		}

	}

	private void setData(OrderDetailInfo.AddressInfo mInfo) {
		address_name_et.setText(mInfo.getReceiver());
		address_mobile_et.setText(mInfo.getReceiver_contact());
		address_zipcode_et.setText(mInfo.getZip_code());
		// The province, city and county names are joined with no separator, the same format
		// onActivityResult uses after a new choice.
		address_whell_tv.setText(mInfo.getProvince_name() + mInfo.getCity_name() + mInfo.getCounty_name());
		address_more_et.setText(mInfo.getAddress());

	}

	/**
	 * Sends the pairs as a POST body through requestData. The caller has already shown the
	 * progress dialog, and both callbacks close it. A status of "1" shows a success toast and
	 * finishes. Any other status shows the server's errMsg and keeps the form open so the user can
	 * try again.
	 */
	private void post(String url, List<NameValuePair> postParameters) {
		RequestParams params = new RequestParams();
		params.addBodyParameter(postParameters);
		requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				// The library's message is replaced with a fixed text, so every connection failure
				// shows the same toast. The exception code is kept only for the logged trace.
				msg = "服务器连接失败";
				BaseException exception = new BaseException(error.getExceptionCode(), msg);
				exception.printStackTrace();
				Toast.makeText(AddressEditActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				Log.i("responseBody---->", responseInfo.result);
				JSONObject responseBody;
				try {
					responseBody = new JSONObject(responseInfo.result);
					if (responseBody.getString("status").equals("1")) {
						if (mIsEdit) {
							Toast.makeText(AddressEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(AddressEditActivity.this, getString(R.string.success_add_label), Toast.LENGTH_SHORT).show();
						}
						finish();
					} else {
						String msg = responseBody.getString("errMsg");
						BaseException exception = new BaseException(msg);
						exception.printStackTrace();
						Toast.makeText(AddressEditActivity.this, msg, Toast.LENGTH_SHORT).show();

					}
				} catch (JsonSyntaxException exception) {
					String msg = "返回数据异常！";
					BaseException e = new BaseException(msg);
					exception.printStackTrace();
					Toast.makeText(AddressEditActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					// A body that is not JSON, or that lacks "status" or "errMsg", ends up here
					// and is only logged. The progress dialog is already closed, so the user sees
					// no message.
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titlebar_right_tv:
			// The checks run in the order zip, mobile, detail, recipient, region and break at the
			// first empty one. So at most one toast appears per tap, and nothing is sent.
			if (TextUtils.isEmpty(address_zipcode_et.getText().toString())) {
				ToastUtils.showToast(UIUtils.getContext(), "邮编不能为空", Toast.LENGTH_SHORT);
				break;
			}

			if (TextUtils.isEmpty(address_mobile_et.getText().toString())) {
				ToastUtils.showToast(UIUtils.getContext(), "手机号不能为空", Toast.LENGTH_SHORT);
				break;
			}

			if (TextUtils.isEmpty(address_more_et.getText().toString())) {
				ToastUtils.showToast(UIUtils.getContext(), "详细地址不能为空", Toast.LENGTH_SHORT);
				break;
			}

			if (TextUtils.isEmpty(address_name_et.getText().toString())) {
				ToastUtils.showToast(UIUtils.getContext(), "收件人不能为空", Toast.LENGTH_SHORT);
				break;
			}

			if (mReviceverInfo == null) {
				ToastUtils.showToast(UIUtils.getContext(), "收获地址不能为空", Toast.LENGTH_SHORT);
				break;
			}
			// Shown before the request is built, and closed only in post's callbacks.
			showProgressDialog(false);
			String zip = address_zipcode_et.getText().toString();
			String province_id = mReviceverInfo.getProvince_id();
			String city_id = mReviceverInfo.getCity_id();
			String county_id = mReviceverInfo.getCounty_id();

			String receiver = address_name_et.getText().toString();
			String receiver_contact = address_mobile_et.getText().toString();
			String address = address_more_et.getText().toString();

			if (mIsEdit) {
				String url = "https://api.shop.example:8012//api/AddressAPI/edit";
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("user_id", mUserID));
				postParameters.add(new BasicNameValuePair("pwd", mPassWord));
				postParameters.add(new BasicNameValuePair("delivery_id", mInfo.getAddress_id()));
				postParameters.add(new BasicNameValuePair("zip_code", zip));
				postParameters.add(new BasicNameValuePair("province_id", province_id));
				postParameters.add(new BasicNameValuePair("city_id", city_id));
				postParameters.add(new BasicNameValuePair("county_id", county_id));
				postParameters.add(new BasicNameValuePair("receiver", receiver));
				postParameters.add(new BasicNameValuePair("receiver_contact", receiver_contact));
				postParameters.add(new BasicNameValuePair("address", address));

				// The signed values follow the same order as the body pairs, without their names.
				// Keep the two lists in step when a field is added or moved.
				ArrayList<String> para = new ArrayList<String>();
				para.add(mUserID);
				para.add(mPassWord);
				para.add(mInfo.getAddress_id());
				para.add(zip);
				para.add(province_id);
				para.add(city_id);
				para.add(county_id);
				para.add(receiver);
				para.add(receiver_contact);
				para.add(address);

				postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(para)));
				post(url, postParameters);
			} else {
				String url = "https://api.shop.example:8012//api/AddressAPI/add";
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("user_id", mUserID));
				postParameters.add(new BasicNameValuePair("pwd", mPassWord));
				postParameters.add(new BasicNameValuePair("zip_code", zip));
				postParameters.add(new BasicNameValuePair("province_id", province_id));
				postParameters.add(new BasicNameValuePair("city_id", city_id));
				postParameters.add(new BasicNameValuePair("county_id", county_id));
				postParameters.add(new BasicNameValuePair("receiver", receiver));
				postParameters.add(new BasicNameValuePair("receiver_contact", receiver_contact));
				postParameters.add(new BasicNameValuePair("address", address));
				// For example, a user's first address sends 10 value pairs plus Signature and
				// signs 10 values, the last being "1". Any other add sends and signs 9.
				if (mIsNoAddress)
					postParameters.add(new BasicNameValuePair("is_default", "1"));
				ArrayList<String> para = new ArrayList<String>();
				para.add(mUserID);
				para.add(mPassWord);
				para.add(zip);
				para.add(province_id);
				para.add(city_id);
				para.add(county_id);
				para.add(receiver);
				para.add(receiver_contact);
				para.add(address);
				if (mIsNoAddress)
					para.add("1");
				postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(para)));
				post(url, postParameters);
			}
			break;
		case R.id.address_set_detault_tv:// 设置成默认地址
			String url = "https://api.shop.example:8012//api/AddressAPI/setDefault";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user_id", mUserID));
			postParameters.add(new BasicNameValuePair("pwd", mPassWord));
			postParameters.add(new BasicNameValuePair("delivery_id", mInfo.getAddress_id()));
			// Here the signature covers only the user id, the password and the address id, passed
			// directly rather than as a list.
			postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(mUserID, mPassWord, mInfo.getAddress_id())));
			post(url, postParameters);
			break;
		case R.id.address_wheel_layout:// 选择收货地址
			Intent intent = new Intent();
			// Passing a region makes AddressChoose open at the county level of that region. With
			// no "info" extra it starts from the province list.
			if (mReviceverInfo != null) {
				intent.putExtra("info", mReviceverInfo);
			} else if (mInfo != null) {// 尚未选择过地址时，使用原地址信息
				mReviceverInfo = new RecieverInfo();
				mReviceverInfo.setCity_id(mInfo.getCity_id());
				mReviceverInfo.setCity_name(mInfo.getCity_name());
				mReviceverInfo.setCounty_id(mInfo.getCounty_id());
				mReviceverInfo.setCounty_name(mInfo.getCounty_name());
				mReviceverInfo.setProvince_id(mInfo.getProvince_id());
				mReviceverInfo.setProvince_name(mInfo.getProvince_name());

				intent.putExtra("info", mReviceverInfo);
			}
			intent.setClass(this, AddressChoose.class);
			// The same constant is the request code here and the result code AddressChoose sets,
			// which onActivityResult checks.
			startActivityForResult(intent, Constant.ResultCodes.ADDRESS_EDIT2CHOOSE);
			break;
		case R.id.address_del_layout:
			showDeleteDialog();
			break;

		default:
			break;
		}
	}

	private void showDeleteDialog() {
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.del_confirm))
				.setPositiveButton(getString(R.string.Ensure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = "https://api.shop.example:8012//api/AddressAPI/delete";
						List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
						postParameters.add(new BasicNameValuePair("user_id", mUserID));
						postParameters.add(new BasicNameValuePair("pwd", mPassWord));
						// mInfo is non-null here because the delete row is shown only in edit
						// mode.
						postParameters.add(new BasicNameValuePair("delivery_id", mInfo.getAddress_id()));
						postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(mUserID, mPassWord, mInfo.getAddress_id())));

						post(url, postParameters);
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alertDialog.show();
		// Applied after show, it stops the back key from dismissing the dialog. The user must pick
		// a button, and the empty negative listener simply lets the dialog close.
		alertDialog.setCancelable(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddressChoose sets no result when left through its back arrow, so data is null and the
		// previous region stays.
		if (data != null) {// 返回数据
			// The region is taken from any returned data. The label refreshes only for the
			// ADDRESS_EDIT2CHOOSE result code with a non-null region.
			mReviceverInfo = (RecieverInfo) data.getExtras().getSerializable("address");
			if (resultCode == Constant.ResultCodes.ADDRESS_EDIT2CHOOSE && mReviceverInfo != null) {
				address_whell_tv.setText(mReviceverInfo.getProvince_name() + mReviceverInfo.getCity_name() + mReviceverInfo.getCounty_name());
			}
		}
	}

}
