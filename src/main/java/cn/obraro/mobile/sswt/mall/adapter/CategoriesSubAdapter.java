/*
 * Feeds a grid of subcategories for one category, each cell showing an icon and a name. setData
 * swaps in another list and refreshes the grid. getView reuses recycled cells through a ViewHolder
 * that caches the icon and text views. Icons load through the shared image loader, with one
 * product placeholder shown while loading, for an empty url and on failure.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.CommodityCategoryInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoriesSubAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Replaced wholesale by setData; getCount, getItem and getView read it directly, so it must be
     * non-null before the grid asks for rows.
     */
    private ArrayList<CommodityCategoryInfo.CommoditySubclassCategoryInfo> mList;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.chanpin_bg)
            .showImageForEmptyUri(R.drawable.chanpin_bg)
            .showImageOnFail(R.drawable.chanpin_bg)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public CategoriesSubAdapter(Activity activity, ArrayList<CommodityCategoryInfo.CommoditySubclassCategoryInfo> list) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mList = list;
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
        // Ids are plain positions, so they change when the list is replaced.
        return position;
    }

    public void setData(ArrayList<CommodityCategoryInfo.CommoditySubclassCategoryInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Cell views are created only when no recycled view is offered; a recycled one brings
            // its holder back through the tag.
            convertView = mInflater.inflate(R.layout.category_gird_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.category_grid_item_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.category_grid_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommodityCategoryInfo.CommoditySubclassCategoryInfo data = mList.get(position);
        // A null entry skips binding.
        if (null != data) {
            String imgUrl = Constant.convertImageUrl(data.getCat_icon());
            mImageLoader.displayImage(imgUrl, holder.iv, mOptions);
            holder.tv.setText(data.getCat_name());
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
