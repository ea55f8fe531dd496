/*
 * Lists the addresses passed in its arguments and decides what a row tap does. When attached it
 * reads the list, default id and is_need_result from the Bundle. onCreateView builds an
 * AddressAdapter over them. It is also the AddressActivity2Fragment that the host calls to enter
 * managing mode. A tap opens the edit screen when the host reports managing mode or no result was
 * requested; otherwise it returns the chosen address to the caller and closes the host.
 */
package cn.obraro.mobile.sswt.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.address.activity.AddressEditActivity;
import cn.obraro.mobile.sswt.address.activity.AddressListActivity;
import cn.obraro.mobile.sswt.address.adapter.AddressAdapter;
import cn.obraro.mobile.sswt.address.impl.AddressActivity2Fragment;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.OrderDetailInfo;
import cn.obraro.mobile.sswt.modelnew.Product;

import java.util.ArrayList;

public class AddressListFragment extends BaseFragment implements View.OnClickListener,AddressActivity2Fragment 
{
	private ListView mListView;
	private ArrayList<OrderDetailInfo.AddressInfo> mList = new ArrayList<OrderDetailInfo.AddressInfo>();
	private String mDefaultAddressID;
	
	private AddressAdapter mAdapter;
	private boolean mIsNeedResult;
	public Product mProductInfo;
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// Arguments must be set before attach; the host activity supplies list, default_id and
		// is_need_result.
		mList = (ArrayList<OrderDetailInfo.AddressInfo>) getArguments().getSerializable("list");
		mDefaultAddressID = getArguments().getString("default_id");
		mIsNeedResult = getArguments().getBoolean("is_need_result");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_address_list, container, false);
		
		mListView = (ListView) v.findViewById(R.id.address_listView);
		// The adapter starts with an empty default id and is given the real one right away by
		// setData, which also clears any gray highlight.
		mAdapter = new AddressAdapter(mActivity, mList, "");
		mListView.setAdapter(mAdapter);
        mAdapter.setData(mList, mDefaultAddressID);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The host must be an AddressListActivity for this cast; its isManaged reports the
				// current mode.
				AddressListActivity ac = (AddressListActivity) getActivity();
			
				if(ac.isManaged() || !mIsNeedResult)
				{
					Intent intent = new Intent();
					intent.putExtra("info",mList.get(position));
					intent.putExtra("default_id",mDefaultAddressID);
					intent.setClass(mActivity, AddressEditActivity.class);
					startActivityForResult(intent,Constant.ResultCodes.ADDRESS2EDIT);
				}else
				{
					Intent intent = new Intent();
					intent.putExtra("info",mList.get(position));
					// In choose mode the tapped address goes back as the info extra with result
					// code ORDER2ADDRESS, and the host finishes.
					mActivity.setResult(Constant.ResultCodes.ORDER2ADDRESS, intent);
					mActivity.finish();
				}
			}
		});
		
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) 
	{
		
	}
	
	@Override
	public void manageAddress() 
	{
		// The adapter exists only after onCreateView, so a manage request that arrives earlier is
		// ignored.
		if(mAdapter != null)
			mAdapter.setBackground();
	}
}
