/*
 * Binds AddressInfo items to address_list_item rows. The row whose address id equals the default
 * id gets a badge, and a gray background once setBackground has been called. setData swaps in a
 * new list and default id and clears that highlight. setBackground turns the highlight on and
 * invalidates the list so the visible rows are bound again.
 */
package cn.obraro.mobile.sswt.address.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.OrderDetailInfo;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter
{
	private Activity mActivity;
	private ArrayList<OrderDetailInfo.AddressInfo> mList;
	private String mDefaultID;
	/**
	 * True only between setBackground and the next setData; getView reads it to decide whether the
	 * default row is grayed.
	 */
	private boolean mNeedBG = false;
	
	public AddressAdapter(Activity activity, ArrayList<OrderDetailInfo.AddressInfo> list,String default_id)
	{
		this.mActivity = activity;
		this.mList = list;
		this.mDefaultID = default_id;
	}
	
	@Override
	public int getCount()
	{
		// mList must not be null here; the constructor and setData store whatever list they are
		// given.
		return mList.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row position doubles as the id, so ids change when the list changes.
		return position;
	}
	
	public void setData(ArrayList<OrderDetailInfo.AddressInfo> list,String default_id)
	{
		this.mList = list;
		this.mDefaultID = default_id;
		mNeedBG = false;
		notifyDataSetChanged();
	}
	
	public void setBackground()
	{
		mNeedBG = true;
		// Invalidating makes the ListView redraw its rows with the gray highlight applied to the
		// default row.
		notifyDataSetInvalidated();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Holder holder;
		if(convertView == null)
		{
			holder = new Holder();
			// The Holder caches the child views in the row's tag, so recycled rows skip the
			// findViewById lookups.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.address_list_item, null);
			holder.reciever_layout = (RelativeLayout) convertView.findViewById(R.id.reciever_layout);
			holder.address_default_iv = (ImageView) convertView.findViewById(R.id.address_default_iv);
			holder.address_default_tv = (TextView) convertView.findViewById(R.id.address_default_tv);
			holder.address_receiver_tv = (TextView) convertView.findViewById(R.id.address_receiver_tv);
			holder.address_mobile_tv = (TextView) convertView.findViewById(R.id.address_mobile_tv);
			holder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
			convertView.setTag(holder);
		}else
		{
			holder = (Holder)convertView.getTag();
		}
		
		OrderDetailInfo.AddressInfo info = mList.get(position);
		
		if(info != null)
		{
			// getAddress_id() is called on every non-null item, so each one needs an id. A null
			// default id matches no row. A recycled row loses an earlier highlight first.
			holder.reciever_layout.setBackgroundColor(Color.TRANSPARENT);
			if(info.getAddress_id().equals(mDefaultID))
			{
				holder.address_default_iv.setVisibility(View.VISIBLE);
				holder.address_default_tv.setVisibility(View.VISIBLE);
				if(mNeedBG)
				{
					holder.reciever_layout.setBackgroundColor(Color.GRAY);
				}
			}else
			{
				// Non-default rows hide the icon but keep its space (INVISIBLE) and remove the
				// label entirely (GONE).
				holder.address_default_iv.setVisibility(View.INVISIBLE);
				holder.address_default_tv.setVisibility(View.GONE);
			}
			
			holder.address_receiver_tv.setText(info.getReceiver());
			holder.address_mobile_tv.setText(info.getReceiver_contact());
			// The parts are joined with no separator: province A, city B, county C and street D
			// show as "ABCD".
			holder.address_tv.setText(info.getProvince_name()+info.getCity_name()+info.getCounty_name()+info.getAddress());
		}

		return convertView;
	}
	
	private static class Holder
	{
		private RelativeLayout reciever_layout;
		private ImageView address_default_iv;
		private TextView address_default_tv;
		private TextView address_receiver_tv;
		private TextView address_mobile_tv;
		private TextView address_tv;
	}

}
