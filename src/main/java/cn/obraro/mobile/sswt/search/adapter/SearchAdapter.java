/*
 * Binds a list of Product items to grid cells for the search screen. Each cell shows the product
 * picture, loaded through the shared image loader, along with the name and the real price, which
 * is prefixed with the currency sign from resources. The constructor keeps the caller's list
 * reference, so getCount and getItem read that list directly. Cells are recycled through a Holder
 * stored in the view tag: getView creates the Holder on first inflation and reads it back on later
 * calls.
 */
package cn.obraro.mobile.sswt.search.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.Product;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 搜索数据适配器
 * 
 */
public class SearchAdapter extends BaseAdapter {

	private SearchActivity mContext = null;

	private List<Product> mListData = null;

	private ImageLoader mImageLoader = ImageLoader.getInstance();

	private DisplayImageOptions mOptions;
	
	private String tag= "";
	
	private String rule = "";

	/**
	 * Display options are built once and shared by every cell. The same placeholder drawable is
	 * used while loading, for an empty URI and on failure. RGB_565 uses two bytes per pixel
	 * instead of ARGB_8888's four, and pictures are cached both in memory and on disk.
	 */
	public SearchAdapter(SearchActivity context, List<Product> listData, String tag) {
		this.mContext = context;
		this.mListData = listData;
		this.tag = tag;
		initRule();
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_detail_bg)
				.showImageForEmptyUri(R.drawable.loading_detail_bg).showImageOnFail(R.drawable.loading_detail_bg)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * rule is set only when tag is exactly "1"; any other tag, whether empty, null or some other
	 * text, leaves rule as the empty string.
	 */
	private void initRule() {
		
		if(!TextUtils.isEmpty(tag)){
			if("1".equals(tag)){
				rule = "无折扣";
			}
		}
		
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
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Product data = (Product) getItem(position);
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.product_grid_item, null);
			holder.commodityLogo = (ImageView) convertView.findViewById(R.id.commodity_logo_imageView);
			holder.commodityName = (TextView) convertView.findViewById(R.id.commodity_name_textView);
			holder.commodityPrice = (TextView) convertView.findViewById(R.id.commodity_price_textView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (data != null) {

			String imgUrl = Constant.convertImageUrl(data.getItem_pic());
			mImageLoader.displayImage(imgUrl, holder.commodityLogo, mOptions);
			// A null name clears whatever text the recycled row already had.
			if (data.getName() != null) {
				holder.commodityName.setText(data.getName());
			} else {
				holder.commodityName.setText("");
			}

			// The pattern groups digits by thousands and always keeps two decimals, so a real
			// price of 1234.5 is shown as 1,234.50 after the currency sign.
			DecimalFormat df = new DecimalFormat("###,###,##0.00");
			String price = mContext.getString(R.string.rmb_sign_str) + df.format(data.getReal_price());

			holder.commodityPrice.setText(price);

		}

		return convertView;

	}

	class AttentionBtn implements View.OnClickListener {

		private String productId;

		Holder holder;

		private Product data;

		AttentionBtn(Holder holder, String productId, Product data) {
			this.productId = productId;

			this.holder = holder;

			this.data = data;
		}

		@Override
		public void onClick(View v) {

		}

	}

	/**
	 * 固定 Ui用法
	 * 
	 * 
	 */
	private static class Holder {

		private ImageView commodityLogo = null;

		private TextView commodityName = null;

		private TextView commodityPrice = null;

	
	}
}
