/*
 * Shows a horizontal-agnostic list of ad images, loading each picture by its URL through Universal
 * Image Loader with shared display options. Each bind stores the row's image entry in the item
 * view's tag. The adapter is the click listener of every item view, so a tap reads that tag and
 * passes the entry to the listener registered through setOnItemClickListener, if any.
 */
package cn.obraro.mobile.sswt.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.HomeBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ListHolder> implements View.OnClickListener {

    private List<HomeBean.Ads.Img> imgList;
    private Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private DisplayImageOptions mOptions;

    public TopicAdapter(Context context, List<HomeBean.Ads.Img> imgList) {
        this.context = context;
        this.imgList = imgList;
        // Shows the same placeholder while loading and when the URL is empty, and decodes to
        // RGB_565 (two bytes per pixel) with memory and disk caching.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_detail_bg)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.loading_detail_bg)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();
    }

    @Override
    public int getItemCount() {
        // imgList must not be null; unlike the bank adapter, there is no guard here.
        return imgList.size();
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setData(position);
        // Set again on every bind so that a recycled view reports the image it shows now, not the
        // one it showed before.
        holder.itemView.setTag(imgList.get(position));

    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.topic_item, parent, false);
        // The adapter itself serves as the listener for all items, so none is created per row.
        view.setOnClickListener(this);
        return new ListHolder(view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The listener is used as a raw type, so the entity is cast to an image entry here.
            mOnItemClickListener.onItemClick(v, (HomeBean.Ads.Img) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, T entity);
    }

    class ListHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        public ListHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }

        public void setData(int position) {
            HomeBean.Ads.Img img =  imgList.get(position);
            // Loads by the entry's image address into this row's icon, with no progress callback.
            ImageLoader.getInstance().displayImage(img.getImgDetail().getImgAdd(), icon, mOptions, null);
        }
    }
}
