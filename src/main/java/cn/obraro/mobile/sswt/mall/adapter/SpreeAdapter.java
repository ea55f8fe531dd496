/*
 * Shows limited-sale goods in a RecyclerView, each row with a thumbnail, short name, real price
 * and struck-through tag price. The adapter itself is the click listener of every row. Binding
 * stores the row's Goods object as the item view's tag, and onClick reads that tag back and passes
 * it to the registered item listener.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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

public class SpreeAdapter extends RecyclerView.Adapter<SpreeAdapter.ListHolder> implements View.OnClickListener {
    private Context context;
    private List<HomeBean.Iimited_Sales.Goods> goodlists;
    private DisplayImageOptions mOptions;
    /**
     * Null until setOnItemClickListener is called, so clicks before that are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SpreeAdapter(Context context, List<HomeBean.Iimited_Sales.Goods> goodlists) {
        this.context = context;
        this.goodlists = goodlists;
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_detail_bg)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.loading_detail_bg)
                .cacheOnDisc(true).cacheInMemory(true).build();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; it is read directly with no empty fallback.
        return goodlists.size();
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setData(position);
        // The tag is refreshed on every bind, so a recycled view reports the goods it now shows
        // rather than those it showed before.
        holder.itemView.setTag(goodlists.get(position));
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_v, parent, false);
        // One listener, this adapter, serves all rows; the clicked row is told apart only by its
        // tag.
        v.setOnClickListener(this);
        return new ListHolder(v);
    }

    class ListHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView price;
        TextView rel_price;

        public ListHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.icon);
            rel_price = (TextView) v.findViewById(R.id.rel_price);
            price = (TextView) v.findViewById(R.id.price);
            name = (TextView) v.findViewById(R.id.name);
        } public void setData(int pos) {
            // Fills the row from the goods at pos, putting "¥" in front of both prices.
            HomeBean.Iimited_Sales.Goods goods = goodlists.get(pos);
            ImageLoader.getInstance().displayImage(goods.getItem_pic_thumbnail(), icon, mOptions, null);
            rel_price.setText("¥" + goods.getReal_price());
            name.setText(goods.getShort_name());
            price.setText("¥" + goods.getTag_price());
            // ORs the strike-through flag into the paint's existing flags, so the flags already
            // set stay in effect.
            price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public static interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, T data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The raw listener type accepts any listener. The tag is cast to Goods before it is
            // passed on, so a view tagged with another type would throw ClassCastException here.
            mOnItemClickListener.onItemClick(v, (HomeBean.Iimited_Sales.Goods) v.getTag());
        }
    }

}
