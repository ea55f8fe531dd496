/*
 * Shows the user's saved delivery addresses in one of two modes, set by the boolean extra
 * is_need_result (default true): choosing an address to return to the caller, or managing
 * addresses. On each onResume it sets the title bar for the mode, then posts the user id, password
 * and a signature to the address list endpoint. When the status is "1", it builds a new
 * AddressListFragment from the returned list and default id and swaps it into address_container.
 * The attached fragment is held through the AddressActivity2Fragment interface, so the title-bar
 * manage button can switch it to managing mode, and the fragment reads isManaged to decide what a
 * row tap does.
 */
package cn.obraro.mobile.sswt.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.address.fragment.AddressListFragment;
import cn.obraro.mobile.sswt.address.impl.AddressActivity2Fragment;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.http.exception.BaseException;
import cn.obraro.mobile.sswt.modelnew.OrderDetailInfo;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity
{
	private ImageView mBack_iv;
	private TextView mTitle_tv;
	private TextView mManager_tv;
	private TextView mInsertAddress_tv;
	
	/**
	 * Starts empty and is replaced by the parsed list after each successful load; the insert
	 * button uses it to tell the edit screen whether any address exists yet.
	 */
	private ArrayList<OrderDetailInfo.AddressInfo> mList = new ArrayList<OrderDetailInfo.AddressInfo>();
	
	/**
	 * Set by onAttachFragment and null until a fragment attaches, which is why onClick checks it
	 * before calling manageAddress.
	 */
	private AddressActivity2Fragment m2Fragment;
	
	private Gson mGson;
	
	private boolean mIsNeedResult;
	@Override
	protected void init()
	{
		setContentView(R.layout.activity_address_list);
	}

	@Override
	protected void fillView()
	{
		super.fillView();
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		mManager_tv = (TextView) findViewById(R.id.titlebar_right_tv);
		mInsertAddress_tv = (TextView) findViewById(R.id.address_insert_tv);
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) 
	{
		super.onAttachFragment(fragment);
		// Every attached fragment is cast to AddressActivity2Fragment, so attaching a fragment
		// that does not implement it throws ClassCastException here.
		m2Fragment = (AddressActivity2Fragment)fragment;
	}
	
	@Override
	protected void setListener()
	{
		super.setListener();
		mBack_iv.setOnClickListener(this);
		mManager_tv.setOnClickListener(this);
		mInsertAddress_tv.setOnClickListener(this);
	}
	
	@Override
	protected void loadData()
	{
		super.loadData();
		mGson = new Gson();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		showProgressDialog(false);
		// This runs on every resume, including after coming back from the edit screen, so the mode
		// is reset from the intent and the list is reloaded each time; with the extra absent the
		// screen opens in choose mode.
		mIsNeedResult = getIntent().getBooleanExtra("is_need_result", true);
		
		// The insert button's visibility is the mode flag that isManaged reads, so each branch
		// sets it: hidden for choosing, visible for managing.
		if(mIsNeedResult)
		{
			mTitle_tv.setText(getString(R.string.choose_address_label));
			mManager_tv.setVisibility(View.VISIBLE);
			mManager_tv.setText(R.string.order_address_manage);
			mInsertAddress_tv.setVisibility(View.GONE);
		}else
		{
			mTitle_tv.setText(getString(R.string.manage_address_label));
			mInsertAddress_tv.setVisibility(View.VISIBLE);
			mInsertAddress_tv.setText(R.string.address_insert);
		}

		String url = "https://app.mall.example:8012//api/AddressAPI/list";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_id", mUserID));
		postParameters.add(new BasicNameValuePair("pwd", mPassWord));
		// ParamsList.getParams derives the signature from the same user id and password, and all
		// three go out as POST body fields.
		postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(mUserID, mPassWord)));
		post(url, postParameters);
	}
	
	private void post(String url, List<NameValuePair> postParameters)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter(postParameters);
		
		requestData(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>()
		{
			
			@Override
			public void onFailure(HttpException exception, String errorMessage) 
			{
				// Both callbacks stop the progress dialog first, whatever the outcome.
				stopProgressDialog();
				String msg = "服务器连接失败";
				BaseException ex = new BaseException(exception.getExceptionCode(), msg);
				ex.printStackTrace();
				Toast.makeText(AddressListActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo <String> responseInfo)
			{
				stopProgressDialog();
				String responseBody = responseInfo.result;
				Log.i("responseBody---->",responseBody);
				try 
				{
					JSONObject json = new JSONObject(responseBody);
					
					// Only the string "1" counts as success; any other status shows the server's
					// errMsg as a toast, while a missing key raises JSONException, which is only
					// printed with no toast.
					if(json.getString("status").equals("1"))
					{
						JSONArray array= json.getJSONArray("delivery_list");
						// fastjson maps the delivery_list array to AddressInfo objects, and the
						// result also replaces mList, so the insert button sees the latest list.
						mList=JSON.parseObject(array.toString(), new TypeReference<ArrayList<OrderDetailInfo.AddressInfo>>(){});
						String default_id =json.getString("default_address");
						
						// A new fragment replaces the old one on each successful load, so its
						// list, default id and mode come from this response and onAttachFragment
						// re-points m2Fragment at it. commitAllowingStateLoss lets the swap go
						// ahead even if the response arrives after the activity state was saved.
						AddressListFragment fragment = new AddressListFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("list",  mList);
						bundle.putString("default_id", default_id);
						bundle.putBoolean("is_need_result", mIsNeedResult);
						fragment.setArguments(bundle);
						getSupportFragmentManager().beginTransaction().replace(R.id.address_container, fragment).commitAllowingStateLoss();
						
					}else
					{
						BaseException ex = new BaseException(json.getString("errMsg"));
						ex.printStackTrace();
						Toast.makeText(AddressListActivity.this, json.getString("errMsg"), Toast.LENGTH_SHORT).show();
					}
				}catch(JsonSyntaxException e)
				{
					String msg = "返回数据异常！";
					new BaseException(msg);
					e.printStackTrace();
					Toast.makeText(AddressListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		});		
	}
	
	public boolean isManaged()
	{
		// Manage mode is not stored in a field; it is read from the insert button's visibility,
		// which onResume and the title-bar click keep in step.
		return mInsertAddress_tv.getVisibility()==View.VISIBLE;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// This switches to managing mode without reloading. The fragment, once the list has
		// arrived, only highlights the default row.
		case R.id.titlebar_right_tv:
				mManager_tv.setVisibility(View.GONE);
				mInsertAddress_tv.setVisibility(View.VISIBLE);
				mInsertAddress_tv.setText(R.string.address_insert);
				mTitle_tv.setText(R.string.manage_address_label);
				if(m2Fragment != null)
					m2Fragment.manageAddress();
			break;
		case R.id.address_insert_tv:
			Intent intent = new Intent();
			intent.setClass(this, AddressEditActivity.class);
			// Before the first successful load the list is empty, so the edit screen is told there
			// is no address yet.
			if(mList !=null && !mList.isEmpty())
			{
				intent.putExtra("isNoAddress", false);
			}else
			{
				intent.putExtra("isNoAddress",true);
			}
			// Returning from the edit screen resumes this activity, and onResume then fetches the
			// list again.
			startActivityForResult(intent,Constant.ResultCodes.ADDRESS2EDIT);
			break;
		default:
			break;
		}
	}
}
