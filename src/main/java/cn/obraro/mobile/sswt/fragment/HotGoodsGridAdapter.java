/*
 * Binds hot-selling goods to RecyclerView grid cells, each with a thumbnail, a short name and the
 * real price shown exactly as stored. Each bound cell stores its Goods item in the view tag. The
 * adapter is registered as the click listener on every cell it inflates and hands that item to the
 * listener set via setOnItemClickListener.
 */
package cn.obraro.mobile.sswt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.HomeBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//热销商品适配器
public class HotGoodsGridAdapter extends RecyclerView.Adapter<HotGoodsGridAdapter.ListHolder> implements View.OnClickListener {
    private DisplayImageOptions mOptions;
    private List<HomeBean.Iimited_Sales.Goods> hot_goods;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    Context context;

    public HotGoodsGridAdapter(Context context, List<HomeBean.Iimited_Sales.Goods> hot_goods) {
        this.context = context;
        this.hot_goods = hot_goods;
        // One option set serves all cells: the detail drawable while loading and for an empty URI,
        // RGB_565 bitmaps, and caching on disk and in memory.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_detail_bg)//设置图片在下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.loading_detail_bg)//设置图片Uri为空或是错误的时候显示的图片
                .cacheOnDisc(true).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .build();
    }

    @Override
    public HotGoodsGridAdapter.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hot_grid_item, parent, false);
        // Registered once per created view, not per bind, so it survives recycling; the clicked
        // item is always read from the tag.
        view.setOnClickListener(this);
        return new ListHolder(view);
    }
    class ListHolder extends RecyclerView.ViewHolder {
        ImageView hot_img;
        TextView short_name,real_price;
        public ListHolder(View itemView) {
            super(itemView);
            hot_img = (ImageView) itemView.findViewById(R.id.hot_img);
            short_name = (TextView) itemView.findViewById(R.id.short_name);
            real_price = (TextView) itemView.findViewById(R.id.real_price);
        }
        public void setData(int position) {
            HomeBean.Iimited_Sales.Goods good = hot_goods.get(position);
            ImageLoader.getInstance().displayImage(good.getItem_pic_thumbnail(), hot_img, mOptions, null);
            short_name.setText(good.getShort_name());
            // No currency prefix is added here; the price text appears exactly as the model
            // returns it.
            real_price.setText(good.getReal_price());
        }
    }
    @Override
    public void onBindViewHolder(HotGoodsGridAdapter.ListHolder holder, int position) {
        holder.setData(position);
        // The tag is set after setData on each bind, so it always matches the position currently
        // shown.
        holder.itemView.setTag(hot_goods.get(position));

    }

    @Override
    public int getItemCount() {
        return hot_goods.size();
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        // A tap is ignored while no listener has been set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (HomeBean.Iimited_Sales.Goods) v.getTag());
        }
    }

    public static interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, T t);
    }
}
