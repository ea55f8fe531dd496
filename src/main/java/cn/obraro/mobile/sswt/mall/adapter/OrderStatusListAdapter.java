/*
 * Shows an order's status history with one row per OrderStatusInfo, giving its message and accept
 * time. Rows reuse views through the Model holder. The row image is hidden only on the last entry.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.model.OrderStatusInfo;

import java.util.List;

public class OrderStatusListAdapter extends BaseAdapter{
	private BaseActivity mContext;
	private List<OrderStatusInfo> mListData;
	
	public OrderStatusListAdapter(BaseActivity context,List<OrderStatusInfo> data){
		mContext = context;
		mListData = data;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Model model;
		if(convertView == null){
			model = new Model();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_status_list_item, null);
			model.orderStatusMessage = (TextView) convertView.findViewById(R.id.order_status_item_message_tv);
			model.orderStatusTime = (TextView) convertView.findViewById(R.id.order_status_item_time_tv);
			model.orderIm = (ImageView) convertView.findViewById(R.id.order_status_item_im);
			convertView.setTag(model);
		}else{
			model = (Model) convertView.getTag();
		}
		
		OrderStatusInfo itemInfo = (OrderStatusInfo) getItem(position);
		// With three entries, positions 0 and 1 show the image and position 2 hides it. The else
		// branch is needed because a recycled view may still be GONE.
		if (position == mListData.size()-1) {
			model.orderIm.setVisibility(View.GONE);
		}else {
			model.orderIm.setVisibility(View.VISIBLE);
		}
		if(itemInfo != null){
			
			// An empty message clears the text so a recycled row doesn't keep the previous entry's
			// message.
			if(!TextUtils.isEmpty(itemInfo.getMessage())){ 
				model.orderStatusMessage.setText(itemInfo.getMessage());
				
			}else{
				model.orderStatusMessage.setText("");
			}
			model.orderStatusTime.setText(itemInfo.getAcceptTime());
		}
		return convertView;
	}
	class Model{
		TextView orderStatusMessage;
		TextView orderStatusTime;
		ImageView orderIm;
	}
}
