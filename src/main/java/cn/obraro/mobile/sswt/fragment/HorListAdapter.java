/*
 * Binds limited-sale goods to RecyclerView cells, each showing a thumbnail, a price prefixed with
 * ¥, and a sold-out label for goods with no stock left. Each cell's view tag holds its Goods item.
 * The adapter is the click listener of every cell it inflates and forwards taps, with that tag, to
 * the listener set through setOnItemClickListener.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class HorListAdapter extends RecyclerView.Adapter<HorListAdapter.ListHolder> implements View.OnClickListener {
    private DisplayImageOptions mOptions;
    private List<HomeBean.Iimited_Sales.Goods> goodlists;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;

    public HorListAdapter(Context context, List<HomeBean.Iimited_Sales.Goods> goodlists) {
        this.context = context;
        this.goodlists = goodlists;
        // The same detail drawable is used while loading and for an empty URI; images are decoded
        // as RGB_565 and cached on disk and in memory.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_detail_bg)//设置图片在下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.loading_detail_bg)//设置图片Uri为空或是错误的时候显示的图片
                .cacheOnDisc(true).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .build();
    }
    //保留1位小数
    public double changeDouble(Double dou) {
        // Rounds by formatting and parsing back: 12.34 becomes the string "12.3 " and then 12.3,
        // with the trailing space dropped by parseDouble.
        NumberFormat df = new DecimalFormat("0.0 ");
        // 返回的是String类型的
        return Double.valueOf(Double.parseDouble(df.format(dou)));
    }
    @Override
    public int getItemCount() {
        return goodlists.size();
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setData(position);
        // The tag is set after setData so onClick can cast it back to the Goods currently shown.
        holder.itemView.setTag(goodlists.get(position));
    }

    @Override
    public HorListAdapter.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_h, parent, false);
        // Set once per inflated view; onClick reads the item from the tag, so a recycled view
        // still reports the goods it was bound to last.
        view.setOnClickListener(this);
        return new ListHolder(view);
    }
    class ListHolder extends RecyclerView.ViewHolder {
        private double d;
        ImageView icon;
        TextView price;
        TextView reminder;
        public ListHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            price = (TextView) itemView.findViewById(R.id.price);
            reminder = (TextView) itemView.findViewById(R.id.reminder);
        }

        public void setData(int position) {
            HomeBean.Iimited_Sales.Goods good = goodlists.get(position);
            ImageLoader.getInstance().displayImage(good.getItem_pic_thumbnail(), icon, mOptions, null);
            good.getDiscount_label();
            price.setText("¥" + good.getReal_price());

            // The stock count arrives as a string and must parse as an integer, or parseInt throws
            // and the bind fails.
            int number = Integer.parseInt(good.getNumber());
            // Zero and negative counts both mean sold out: "0" shows the label, while "5" hides
            // it.
            if (number <= 0) {
                reminder.setText("已抢完");
                reminder.setBackgroundResource(R.drawable.rounded_over_obr);
                reminder.setVisibility(View.VISIBLE);
            }else {
                // The label is hidden explicitly because a recycled holder may still show it from
                // a sold-out item it held before.
                reminder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存接口的引用
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    //单击事件的监听
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (HomeBean.Iimited_Sales.Goods) v.getTag());
        }
    }
    public static interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, T t);
    }
}
