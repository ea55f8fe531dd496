/*
 * Shows home-page banner images in a list. Each image loads asynchronously, is stretched to the
 * screen width, and turns a tap into navigation. getView binds the row and installs an onClicks
 * listener for its entry. onClick sends targets starting with "http" to ShowWebActivity and parses
 * targets starting with "sswt" into a page type, id and title, which retInternalModule maps to a
 * screen. The Context must be an Activity, because the display size and the transition animations
 * are taken from it.
 */
package cn.obraro.mobile.sswt.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.modelnew.MainHomeImgInfo;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.utils.ClickEventUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 首页广告位Adapter
 *
 */
public class HomeImageBigAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    /**
     * Shared across getView calls and reassigned on each one, so it only ever holds the holder of
     * the row being bound at that moment.
     */
    private ViewHolder holder = null;
    private ArrayList<MainHomeImgInfo> mList;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;

    private Context mContext;

    public HomeImageBigAdapter(Activity context, ArrayList<MainHomeImgInfo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
        // The stub, empty-URI, loading and failure states all use one placeholder drawable.
        // RGB_565 stores two bytes per pixel without alpha, and results are cached both in memory
        // and on disk.
        mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_detail_bg)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.loading_detail_bg)
                .showImageOnLoading(R.drawable.loading_detail_bg).showImageOnFail(R.drawable.loading_detail_bg)
                .cacheOnDisc(true).cacheInMemory(true)
                .build();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters in this package, the id here is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.model_list_big_image, null);
            holder.image = (ImageView) convertView.findViewById(R.id.model_list_big_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row first shows a placeholder, so the previous entry's banner is not left
            // visible while the new one loads.
            holder.image.setImageResource(R.drawable.loading_adv_detail_bg);
        }

        // Null entries get neither an image load nor a new click listener.
        if (mList.get(position) != null) {
            initImage(position, holder.image);
            // A new listener is created on each bind and captures this entry, so a tap acts on the
            // entry bound most recently.
            holder.image.setOnClickListener(new onClicks(mList.get(position), position));
            Log.i("home_title", "getBottom:" + holder.image.getBottom());
        }
        return convertView;
    }

    /**
     * Loads the entry's image into the row's image view and scales it to the screen width. The
     * cast relies on the Activity passed to the constructor.
     */
    private void initImage(final int position, final ImageView imageView) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The target width for every banner, in pixels of the default display.
        final int maxwidth = metric.widthPixels;

        // loadImage only hands the bitmap to the callback. The callback then writes the scaled
        // copy into the ImageView captured for this call.
        mImageLoader.loadImage(mList.get(position).getImgDetail().getImgAdd(), mOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View arg1, Bitmap loadedImage) {
                if (loadedImage != null) {
                    float temp = 0, lastw = maxwidth, lasth = 0;
                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    Log.e("log", "onImageLoader:w " + w + " h " + h);
                    // scale to screen width, keeping the aspect ratio
                    if (w > 0) {
                        // For example, on a 1080-pixel-wide screen a 540x300 image gives temp 2.0
                        // and lasth 600, so it is redrawn at 1080x600.
                        temp = maxwidth / (float) w;
                        lasth = h * temp;
                        Log.e("log", " temp:" + temp + " lastw:" + (int) lastw + " lasth:" + (int) lasth);
                    }
                    // The casts truncate toward zero, so a fractional height such as 600.6 becomes
                    // 600.
                    Bitmap bgBitmap = createBitmapBySize(loadedImage, (int) lastw, (int) lasth);
                    imageView.setImageBitmap(bgBitmap);
                }

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }
        });
    }

    /**
     * Click handler holding the banner entry and position it was created for.
     */
    public class onClicks implements View.OnClickListener {
        private MainHomeImgInfo homeImgInfo;
        private int position;

        public onClicks(MainHomeImgInfo homeImgInfo, int position) {
            this.homeImgInfo = homeImgInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                // Navigation happens only when ClickEventUtils.needRaiseClickEvent() returns
                // false; otherwise the tap is ignored.
                if (!ClickEventUtils.needRaiseClickEvent()) {
                    String strhttp = "http";
                    String strsswt = "sswt";
                    String strUrl = homeImgInfo.getTarget();
                    // A null target does nothing, not even the analytics event.
                    if (strUrl != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", homeImgInfo.getTargetName());
                        map.put("quantity", homeImgInfo.getTargetName());
                        // The event is recorded before the target's prefix is checked, so every
                        // tap with a non-null target is logged, including targets that open
                        // nothing.
                        MobclickAgent.onEvent(mContext, "尚资讯-广告位", map);
                        // Only the first four characters decide the route, so "https" links also
                        // match "http". A target shorter than four characters throws here, and the
                        // catch below ends the click.
                        String prefix = strUrl.substring(0, 4).trim();
                        if (strhttp.equals(prefix)) {
                            Intent intent = new Intent(mContext, ShowWebActivity.class);
                            intent.putExtra("url", strUrl);
                            intent.putExtra("title", homeImgInfo.getTargetName());
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.mainhome_fade_in,
                                    R.anim.mainhome_fade_out);
                        } else if (strsswt.equals(prefix)) {
                            // internal link: sswt...?pageType=..&id=..&title=..
                            String str[] = strUrl.split("\\?");
                            if (str.length > 1) {
                                String str1[] = str[1].split("\\&");
                                String pageType = "";
                                String ptid = "";
                                String pttitle = "";
                                if (str1.length > 0) {
                                    // Parameters are taken by position, not by name: the first
                                    // value is the page type, the second the id and the third the
                                    // title, whatever their keys. A pair without "=" throws and is
                                    // caught below.
                                    pageType = str1[0].split("\\=")[1];
                                    if (str1.length > 1) {
                                        ptid = str1[1].split("\\=")[1];
                                    }
                                    if (str1.length > 2) {
                                        pttitle = str1[2].split("\\=")[1];
                                    }
                                    // A non-numeric page type throws NumberFormatException here,
                                    // which the outer catch also absorbs.
                                    retInternalModule(Integer.valueOf(pageType), ptid, pttitle);
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in parsing or launching is only printed, and the tap produces no
                // visible response.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a numeric page type from an internal link to a screen. Values below 1, and values with
     * no matching case, open nothing.
     */
    private void retInternalModule(int pageType, String ptid, String pttitle) {
        if (pageType >= 1) {
            try {
                Intent intent = new Intent();
                switch (pageType) {
                    case 201: // 线上商城
                        intent.setClass(mContext, MallMainActivity.class);
                        intent.putExtra("tag", "NewHome");
                        mContext.startActivity(intent);
                        break;
                    case 206: // 自营产品
                        intent.setClass(mContext, CommodityDetailActivity.class);
                        // The id parameter from the link is passed as item_id.
                        intent.putExtra("item_id", ptid);
                        intent.putExtra("tag", "2");
                        mContext.startActivity(intent);
                        break;
                    case 998877:
                        getHotProduct();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getHotProduct() {
    }

    /**
     * 按照给定的宽度和高度缩放图片
     */
    public Bitmap createBitmapBySize(Bitmap bitmap, int newWidth, int newHeight) {
        // With filter set to true, the scaled bitmap is smoothed with bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        public ImageView image;
    }

}
