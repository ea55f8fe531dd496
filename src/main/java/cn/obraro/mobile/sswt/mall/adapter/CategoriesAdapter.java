/*
 * Feeds a list of top-level categories, each row showing an icon and a name, and marks one row as
 * selected. setData swaps the list, and changeColor records the selected position. getView then
 * paints that row white with the highlight text color, and every other row with the normal
 * background and black text. Icons load through the shared image loader, with a small placeholder
 * shown while loading, for an empty url and on failure.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.CommodityCategoryInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 分类栏目Adapter
 */
public class CategoriesAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<CommodityCategoryInfo> mList;
    /**
     * Position of the highlighted row; -1 matches no position, so nothing is highlighted until
     * changeColor is called.
     */
    private int mSelectItem = -1;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.smallloading)
            .showImageForEmptyUri(R.drawable.smallloading)
            .showImageOnFail(R.drawable.smallloading)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
    /**
     * Both colors are resolved once from resources in the constructor.
     */
    private int mNomalColor;
    private int mSelectColor;

    public CategoriesAdapter(Activity activity, ArrayList<CommodityCategoryInfo> list) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mNomalColor = mActivity.getResources().getColor(R.color.category_listview_item_bg);
        mSelectColor = mActivity.getResources().getColor(R.color.buy_now);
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
        return position;
    }

    public void setData(ArrayList<CommodityCategoryInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void changeColor(int select_item) {
        mSelectItem = select_item;
        // Invalidation makes the list drop and rebuild its views rather than only refresh them, so
        // every row repaints with the new selection.
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with no parent means the root's layout params from XML are not applied;
            // the holder caches the three child views for reuse.
            convertView = mInflater.inflate(R.layout.category_list_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.category_list_item_layout);
            holder.iv = (ImageView) convertView.findViewById(R.id.category_list_item_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.category_list_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set colors because a recycled view may still carry the highlight from
        // another position.
        if (mSelectItem == position) {
            holder.layout.setBackgroundColor(0xFFFFFFFF);
            holder.tv.setTextColor(mSelectColor);
        } else {
            holder.layout.setBackgroundColor(mNomalColor);
            holder.tv.setTextColor(0xFF000000);
        }

        CommodityCategoryInfo data = mList.get(position);
        if (null != data) {
            // The icon path goes through Constant.convertImageUrl before loading.
            String imgUrl = Constant.convertImageUrl(data.getCat_icon());
            mImageLoader.displayImage(imgUrl, holder.iv, mOptions);
            holder.tv.setText(data.getCat_name());
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layout;
        ImageView iv;
        TextView tv;
    }
}
