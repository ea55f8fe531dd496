/*
 * Lets the user pick a receiving region by drilling down from province to city to county, reading
 * each level from the local database through MyDBHelper, and returns the choice to the caller.
 * Three ListViews share one adapter over mData, so only one is visible at a time and mData holds
 * the names of whichever level is shown. Item clicks refill mData and switch the visible list, and
 * the two breadcrumb labels let the user step back up. The chosen RecieverInfo goes back under the
 * "address" extra with result code ADDRESS_EDIT2CHOOSE.
 */
package cn.obraro.mobile.sswt.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.RecieverInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收获地址 选择
 */
public class AddressChoose extends Activity implements View.OnClickListener {

	private ListView						mProvinceListView;
	private ListView						mCityListView;
	private ListView						mCountyListView;

	private TextView						address_choose_pro;
	private TextView						address_choose_city;

	private ArrayAdapter<String>			mAdapter;
	/**
	 * Names for the visible list. Index i is the name of element i of mProList, mCityList or
	 * mCountyList, and item clicks rely on this to map a tapped position back to an entry.
	 */
	private List<String>					mData		= new ArrayList<String>();
	private MyDBHelper						mHelper;
	private ArrayList<RecieverInfo>			mProList	= new ArrayList<RecieverInfo>();
	private ArrayList<RecieverInfo>			mCityList	= new ArrayList<RecieverInfo>();
	private ArrayList<RecieverInfo>			mCountyList	= new ArrayList<RecieverInfo>();
	/**
	 * Holds the current selection: first the entry passed in by the caller, then the last
	 * province, city or county tapped. It is the argument for the next database query and the
	 * value returned.
	 */
	private RecieverInfo					mInfo;

	private ImageView						mBack_iv;
	private TextView						mTitle_tv;
	private TextView						mSave_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_choose);

		// Null means a new address and starts at the province list. Otherwise it is the caller's
		// current region, which starts the screen at the county level.
		mInfo = (RecieverInfo) getIntent().getSerializableExtra("info");

		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		mSave_tv = (TextView) findViewById(R.id.titlebar_right_tv);
		address_choose_pro = (TextView) findViewById(R.id.address_choose_pro);
		address_choose_city = (TextView) findViewById(R.id.address_choose_city);

		mProvinceListView = (ListView) findViewById(R.id.address_choose_lv);
		mCityListView = (ListView) findViewById(R.id.address_choose_lv1);
		mCountyListView = (ListView) findViewById(R.id.address_choose_lv2);

		mBack_iv.setOnClickListener(this);
		mTitle_tv.setText(getString(R.string.address_insert));
		mSave_tv.setVisibility(View.VISIBLE);
		mSave_tv.setOnClickListener(this);
		address_choose_pro.setOnClickListener(this);
		address_choose_city.setOnClickListener(this);

		// 三个列表共用同一个适配器和数据源
		mAdapter = new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, mData);
		mProvinceListView.setAdapter(mAdapter);
		mCityListView.setAdapter(mAdapter);
		mCountyListView.setAdapter(mAdapter);

		mHelper = MyDBHelper.getHelper(this);
		if (mInfo != null) {// 就是编辑
			address_choose_pro.setVisibility(View.VISIBLE);
			address_choose_city.setVisibility(View.VISIBLE);
			address_choose_pro.setText(mInfo.getProvince_name());
			address_choose_city.setText(mInfo.getCity_name());

			// Counties are looked up from the passed entry. The breadcrumb labels already show its
			// province and city, so the user can climb back up by tapping them.
			mCountyList = mHelper.queryCountyAddress(mInfo);// 获取到当前地址的县级地址
			if (mCountyList != null && !mCountyList.isEmpty()) {
				for (RecieverInfo info : mCountyList) {
					mData.add(info.getCounty_name());
				}
			}
			mProvinceListView.setVisibility(View.GONE);
			mCityListView.setVisibility(View.GONE);
			mCountyListView.setVisibility(View.VISIBLE);

		} else {// 从新加
			mProList = mHelper.queryProvinceAddress();// 获取到所有的省信息
			if (mProList != null && !mProList.isEmpty()) {
				for (RecieverInfo info : mProList) {
					mData.add(info.getProvince_name());
				}
			}
			mProvinceListView.setVisibility(View.VISIBLE);
			mCityListView.setVisibility(View.GONE);
			mCountyListView.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();

		mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mData.clear();
				// mProList is filled whenever the province list is visible, either on create for a
				// new address or after tapping the province label, so position indexes it
				// directly.
				mInfo = mProList.get(position);
				address_choose_pro.setVisibility(View.VISIBLE);
				address_choose_pro.setText(mInfo.getProvince_name());
				mCityList = mHelper.queryCityAddress(mInfo);// 获取到当前省下所有市级别的信息
				if (mCityList != null && !mCityList.isEmpty()) {
					for (RecieverInfo info : mCityList) {
						mData.add(info.getCity_name());
					}
				}
				mAdapter.notifyDataSetChanged();
				mProvinceListView.setVisibility(View.GONE);
				mCityListView.setVisibility(View.VISIBLE);
				mCountyListView.setVisibility(View.GONE);

			}
		});

		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mData.clear();
				mInfo = mCityList.get(position);
				address_choose_city.setVisibility(View.VISIBLE);
				address_choose_city.setText(mInfo.getCity_name());

				mCountyList = mHelper.queryCountyAddress(mInfo);// 获取到当前市下所有县级别的信息
				if (mCountyList != null && !mCountyList.isEmpty()) {
					for (RecieverInfo info : mCountyList) {
						mData.add(info.getCounty_name());
					}
				}
				mAdapter.notifyDataSetChanged();
				mProvinceListView.setVisibility(View.GONE);
				mCityListView.setVisibility(View.GONE);
				mCountyListView.setVisibility(View.VISIBLE);

				// 当给出的地址没有县级别的信息的时候
				if (mData.isEmpty()) {
					// The returned entry is the tapped city, which carries only province and city
					// data. The screen closes instead of showing an empty county list.
					Intent intent = new Intent();
					intent.putExtra("address", mInfo);
					setResult(Constant.ResultCodes.ADDRESS_EDIT2CHOOSE, intent);
					finish();
				}
			}
		});

		mCountyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a county click or a city without counties ends the screen with a result.
				// The title-bar back arrow finishes without one, so the caller receives null data.
				mInfo = mCountyList.get(position);
				Intent intent = new Intent();
				intent.putExtra("address", mInfo);
				setResult(Constant.ResultCodes.ADDRESS_EDIT2CHOOSE, intent);
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_iv:
			finish();
			break;
		case R.id.address_choose_pro:// 使用者点击了省的地址
			// Both labels hide because returning to the province level drops the earlier city
			// choice. mInfo keeps its old value until a province is tapped.
			address_choose_pro.setVisibility(View.GONE);
			address_choose_city.setVisibility(View.GONE);
			if (mData != null)
				mData.clear();
			mProList = mHelper.queryProvinceAddress();// 获取到所有的省信息
			if (mProList != null && !mProList.isEmpty()) {
				for (RecieverInfo info : mProList) {
					mData.add(info.getProvince_name());
				}
			}
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			mProvinceListView.setVisibility(View.VISIBLE);
			mCityListView.setVisibility(View.GONE);
			mCountyListView.setVisibility(View.GONE);
			break;
		case R.id.address_choose_city:// 使用者点击了市级别的地址
			address_choose_city.setVisibility(View.GONE);
			// mInfo is whatever was last selected, and it is passed to queryCityAddress. When it
			// is null, the tap only hides the label and the visible list stays as it was.
			if (mInfo != null) {
				if (mData != null)
					mData.clear();
				mCityList = mHelper.queryCityAddress(mInfo);// 获取到当前省下所有市级别的信息
				if (mCityList != null && !mCityList.isEmpty()) {
					for (RecieverInfo info : mCityList) {
						mData.add(info.getCity_name());
					}
				}
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				mProvinceListView.setVisibility(View.GONE);
				mCityListView.setVisibility(View.VISIBLE);
				mCountyListView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
}
