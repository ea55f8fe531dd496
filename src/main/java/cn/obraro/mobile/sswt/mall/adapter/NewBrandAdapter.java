/*
 * Fills brand recommendation rows from a list of BrandInfo. Each row shows a large brand image,
 * the brand name and a small logo. Both images go through Constant.convertImageUrl and then the
 * shared image loader. The large image is forced to the width and height given to the constructor.
 * View holders cache the row's child views so recycled rows skip findViewById.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.model.BrandInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** 品牌推荐适配器 **/
public class NewBrandAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<BrandInfo> mListData = null;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * One drawable serves as the loading, empty-URL and failure image. Images are decoded as
	 * RGB_565 and cached in memory and on disk.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_adv_detail_bg).showImageForEmptyUri(R.drawable.loading_adv_detail_bg).showImageOnFail(R.drawable.loading_adv_detail_bg).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
	/**
	 * Pixel size applied to every row's large brand image.
	 */
	private int width;
	private int height;

	public NewBrandAdapter(Activity context, List<BrandInfo> listData, int width, int height) {
		mContext = context;
		mListData = listData;
		this.height = height;
		this.width = width;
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
		// Uses the position as the id, so ids are stable only while the list order stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		BrandInfo data = (BrandInfo) getItem(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_list_item, null);
			holder.brandLogo = (ImageView) convertView.findViewById(R.id.commodity_brand_logo_imageView);
			holder.brandName = (TextView) convertView.findViewById(R.id.new_home_linearlayout3_tv1);
			holder.brandSmallLogo = (ImageView) convertView.findViewById(R.id.commodity_brand_small_logo_im);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (data != null) {
			// New params carry no layout rules, so any positioning rules from the XML are dropped
			// for this image. For example, a width of 360 and a height of 180 show every brand
			// image at 360×180 pixels whatever its source size.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

			holder.brandLogo.setLayoutParams(params);
			String imgUrl = data.getImageUrl();
			String convertImgUrl = Constant.convertImageUrl(imgUrl);
			mImageLoader.displayImage(convertImgUrl, holder.brandLogo, mOptions);
			holder.brandName.setText(data.getName());
			String logoImgUrl = data.getLogoImageUrl();
			String convertLogoImgUrl = Constant.convertImageUrl(logoImgUrl);
			mImageLoader.displayImage(convertLogoImgUrl, holder.brandSmallLogo, mOptions);

		}

		return convertView;
	}

	private static class Holder {
		private ImageView brandLogo = null;
		private TextView brandName = null;
		private ImageView brandSmallLogo = null;
	}
}
