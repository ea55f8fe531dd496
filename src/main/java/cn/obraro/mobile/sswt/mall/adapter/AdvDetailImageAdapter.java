/*
 * Pages full-screen images in a ViewPager, where each page is a new ImageView that the shared
 * ImageLoader fills asynchronously from the URL at that position, after Constant.convertImageUrl
 * converts it. Pages are added to the container in instantiateItem and removed in destroyItem. The
 * ImageView itself is the page key, so isViewFromObject is a plain identity check.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片全屏浏览的ViewPager适配器
 */
public class AdvDetailImageAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mUrls;
    /**
     * RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory but drops
     * alpha. The same placeholder is shown while loading and for an empty URI, and loaded images
     * are cached both in memory and on disk.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.loading_adv_detail_bg)
            .showImageForEmptyUri(R.drawable.loading_adv_detail_bg)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    public AdvDetailImageAdapter(Context context, List<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(Constant.convertImageUrl(mUrls.get(position)), imageView, mOptions);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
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
