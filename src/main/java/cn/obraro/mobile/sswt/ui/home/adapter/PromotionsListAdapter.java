/*
 * Fills promotion list rows with each promotion's name, its start-to-end date range and a small
 * logo loaded asynchronously by the shared ImageLoader. Rows are recycled through a ViewHolder
 * kept in each view's tag. The list is read directly from the caller's List.
 */
package cn.obraro.mobile.sswt.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.library.tools.DateUtil;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.model.PromotionInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class PromotionsListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<PromotionInfo> mPromotionList  = null;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions  = null;
	
	public PromotionsListAdapter (Context context, List<PromotionInfo> promotionList)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mPromotionList = promotionList;
		// RGB_565 uses two bytes per pixel. The placeholder is shown while loading or when the URI
		// is empty, and images are cached both in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showStubImage(R.drawable.loading_detail_bg)
		.showImageForEmptyUri(R.drawable.loading_detail_bg)
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.build();
	}
	
	@Override
	public int getCount() {
		return mPromotionList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPromotionList.get(position);
	}

	@Override
	public long getItemId(int item) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder  = null;
		if(null == v)
		{
			viewHolder = new ViewHolder();
			v = mInflater.inflate(R.layout.promotion_list_item, null);
			// Views are looked up and the holder is tagged only if inflation produced a view.
			if(null != v)
			{
				viewHolder.mLogo = (ImageView)v.findViewById(R.id.promotion_list_item_logo);
				viewHolder.mDate = (TextView)v.findViewById(R.id.promotion_list_item_date);
				viewHolder.mName = (TextView)v.findViewById(R.id.promotion_list_item_title);
				v.setTag(viewHolder);
			}
		}
		else 
		{
			viewHolder = (ViewHolder)v.getTag();
		}
		PromotionInfo info = (PromotionInfo)getItem(position);
		// The start and end times are millisecond timestamps. Each is wrapped in a Date, formatted
		// with DateUtil's date-only format, and the two are joined as "start - end".
		String date1 = DateUtil.getFormatDate(new Date(info.getStartTime()));
		String date2 = DateUtil.getFormatDate(new Date(info.getEndTime()));
		String date = date1 + " - " + date2;
		viewHolder.mName.setText(info.getName());
		viewHolder.mDate.setText(date);
		// The stored small-image address goes through Constant.convertImageUrl before loading.
		// displayImage then shows the stub and fills the logo view once the image is fetched.
		String imgUrl = Constant.convertImageUrl(info.getSmallImageUrl());
		mImageLoader.displayImage(imgUrl, viewHolder.mLogo, mOptions);
		return v;
	}
	
	
	static class ViewHolder
	{
		TextView mName;
		TextView mDate;
		ImageView mLogo;
	}
	

	

}
