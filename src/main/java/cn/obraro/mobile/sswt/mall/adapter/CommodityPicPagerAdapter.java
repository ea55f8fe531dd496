/*
 * Pages through the picture paths of one product in a ViewPager, one full-bleed image per page.
 * Each page is inflated in instantiateItem, added to the container and returned as its own key.
 * isViewFromObject matches that key by identity, and destroyItem removes it. Tapping a picture
 * opens an AdvertisementDialog given the whole path list and the tapped position.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.mall.activity.AdvertisementDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品详情中图片的item的ViewPager适配器
 */
public class CommodityPicPagerAdapter extends PagerAdapter {
    /**
     * Holds the dialog from the most recent tap; each tap assigns a new one.
     */
    Dialog dialog;
    private Context mContext;
    private List<String> mAdvsList;
    private LayoutInflater mInflater;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.drawable.loading_product_detail_bg)
            .showImageForEmptyUri(R.drawable.loading_product_detail_bg)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    public CommodityPicPagerAdapter(Context context, List<String> advsList) {
        mContext = context;
        mAdvsList = advsList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The page count follows the size of the list passed to the constructor, which is kept as
        // the same reference.
        return mAdvsList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View guide = mInflater.inflate(R.layout.home_advs, null);
        ImageView imageView = (ImageView) guide.findViewById(R.id.guide_content_imageview);
        // FIT_XY stretches the image to fill the page regardless of aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // position is final, so the listener captures the
                                             // page index it was created for.
                                             dialog = new AdvertisementDialog(mContext, mAdvsList, position);
                                             if (!dialog.isShowing()) {
                                                 dialog.show();
                                             }
                                         }
                                     }
        );


        // Stored paths are converted by Constant.convertImageUrl before loading; the placeholder
        // shows while loading and for an empty url.
        String imageUrl = Constant.convertImageUrl(mAdvsList.get(position));
        mImageLoader.displayImage(imageUrl, imageView, mOptions);
        container.addView(guide);
        return guide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
