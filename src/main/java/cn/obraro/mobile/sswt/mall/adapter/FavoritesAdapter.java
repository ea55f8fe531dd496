/*
 * Shows a list of favorite products in swipeable rows and leaves the delete action to a subclass
 * through dleFavorite. getView binds each product's image, name and price, and sets up three tap
 * targets: the row front, the call button and the delete button. A tap on the row front opens the
 * product detail screen only when the product's selling flag is "1". The adapter and
 * mSwipeListener share mUnClosedLayouts, which records the rows that are open. When a row starts
 * to open, every recorded row is closed first. A delete tap closes the open rows and then calls
 * dleFavorite with that row's product.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.library.widgets.Toast;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.modelnew.ProductInfo.Product;
import cn.obraro.mobile.sswt.ui.home.view.SwipeLayout;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class FavoritesAdapter extends BaseAdapter {
	private FragmentActivity mContext;
	private List<Product> mListData;
	private Set<SwipeLayout> openedItems;

	/**
	 * Holds the rows the swipe listener has seen opening or open. onClose removes a row, and
	 * closeAllLayout empties the set.
	 */
	HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();
	/**
	 * Called through sendPost2Server when a row's delete button is tapped. The argument is the
	 * product that was bound to that row.
	 */
	public abstract void dleFavorite(Product pt);

	
	
	/** 图片显示选项 **/
	private DisplayImageOptions mOptions;
	/**
	 * Uses the image loader's shared instance. Image requests from this adapter go through it,
	 * along with its memory and disk caches.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public FavoritesAdapter(FragmentActivity context, List<Product> data) {
		mContext = context;

		mListData = data;

		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so it halves bitmap
		// memory. The loading drawable is also shown when the URL is empty.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_detail_bg)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.loading_detail_bg)
				.cacheOnDisc(true).cacheInMemory(true).build();

		openedItems = new HashSet<SwipeLayout>();
		
		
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

	class Model {
		private ImageView myImageView = null;

		private TextView tv_cardname;
		private TextView tv_realprice;
		private TextView tv_xiajia;
		
		public TextView mButtonCall;
		public TextView mButtonDel;
	}

	public void sendPost2Server(final Product product) {
		dleFavorite(product);
	
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Model model;
		if (convertView == null) {

			model = new Model();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.competitive_item, null);
			model.myImageView = (ImageView) convertView
					.findViewById(R.id.competitive_grid_image);

			model.tv_cardname = (TextView) convertView
					.findViewById(R.id.tv_cardname);

			model.tv_realprice = (TextView) convertView
					.findViewById(R.id.tv_realprice);

			model.mButtonCall = (TextView) convertView.findViewById(R.id.bt_call);
			model.mButtonDel = (TextView) convertView.findViewById(R.id.bt_delete);
			
			model.tv_xiajia =  (TextView) convertView.findViewById(R.id.tv_xiajia);
			
			convertView.setTag(model);
		} else {
			model = (Model) convertView.getTag();
		}

		final Product product = (Product) getItem(position);
		// The inflated competitive_item root must be a SwipeLayout, otherwise this cast throws
		// ClassCastException.
		SwipeLayout swipeLayout=(SwipeLayout)convertView;
		// Resets a recycled row to closed so it does not show as swiped open for a different
		// product.
		swipeLayout.close(false, false);
		if (product != null) {
		
			
			String imageUrl = product.getItem_pic();
			String convertImageUrl = Constant.convertImageUrl(imageUrl);
			
			mImageLoader.displayImage(convertImageUrl, model.myImageView,
					mOptions,null);
			model.tv_cardname.setText(product.getItem_name());
			model.tv_realprice.setText("￥"+product.getReal_price());
			
			// getSelling must be non-null here. Any value other than "1" shows tv_xiajia, and both
			// branches set the visibility because recycled rows keep their old state.
			if (!product.getSelling().equals("1")) {
				
				model.tv_xiajia.setVisibility(View.VISIBLE);
			} else {
				model.tv_xiajia.setVisibility(View.GONE);
			}
			
			//点击列表内容
			swipeLayout.getFrontView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					Intent intent = new Intent();
					if (product.getSelling().equals("1")) {
						intent.putExtra("item_id", product.getItem_id());
						intent.setClass(UIUtils.getContext(), CommodityDetailActivity.class);
						
						// This flag is needed because the start goes through UIUtils.getContext()
						// rather than the activity, and Android requires it when starting from a
						// non-Activity context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						UIUtils.getContext().startActivity(intent);
					}else {
						
						Toast.makeText(mContext, "已下架", 0).show();
					}
					
				}
			});
			
			
			// The same listener is shared by every row, which is what lets one row's opening close
			// the others.
			swipeLayout.setSwipeListener(mSwipeListener);
			// A new listener is created on each bind so that it holds the current product. A
			// recycled row's buttons therefore act on the product now shown, not on an earlier
			// one.
			MyOnClickListener l = new MyOnClickListener(product);
			
			

			model.mButtonCall.setTag(Integer.valueOf(position));
			model.mButtonCall.setOnClickListener(l);

			model.mButtonDel.setTag(Integer.valueOf(position));
			model.mButtonDel.setOnClickListener(l);
			
		}
		
		return convertView;
	}

	SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
		@Override
		public void onStartOpen(SwipeLayout layout) {
			closeAllLayout();
			mUnClosedLayouts.add(layout);
		}

		@Override
		public void onStartClose(SwipeLayout layout) {

		}

		@Override
		public void onOpen(SwipeLayout layout) {
			mUnClosedLayouts.add(layout);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mUnClosedLayouts.remove(layout);
		}
	};

	/**
	 * Closes each recorded row with close(true, false) and then clears the set. If nothing is
	 * recorded, it returns at once.
	 */
	public void closeAllLayout() {
		if (mUnClosedLayouts.size() == 0) {
			return;
		}
		for (SwipeLayout layout : mUnClosedLayouts) {
			layout.close(true, false);
			continue;
		}
		mUnClosedLayouts.clear();
	}

	
	class MyOnClickListener implements View.OnClickListener{

		private Product product;

		MyOnClickListener(Product product){
			this.product = product;
		}
		@Override
		public void onClick(View v) {
			Integer position = (Integer) v.getTag();
			int id = v.getId();
			// The call button only closes the open rows. The delete button closes them first and
			// then hands the product to sendPost2Server.
			if (id == R.id.bt_call) {
				closeAllLayout();
			}else if (id == R.id.bt_delete) {
				//删除数据
				closeAllLayout();
				
				sendPost2Server(product);
			}
		}
	}
}
