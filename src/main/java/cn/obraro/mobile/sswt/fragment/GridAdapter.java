/*
 * Binds a list of HomeBean.Themes to RecyclerView grid cells, each showing the theme's picture,
 * title and subtitle, and shades highlighted cells gray. Each bound cell carries its theme as the
 * view tag. The adapter is itself the click listener for every cell it inflates, so a tap is
 * passed with that tag to whatever listener was registered through setOnItemClickListener.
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
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ListHolder> implements View.OnClickListener {
    private DisplayImageOptions mOptions;
    private List<HomeBean.Themes> themes;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    Context context;
    private View view;

    public GridAdapter(Context context, List<HomeBean.Themes> themes) {
        this.context = context;
        this.themes = themes;
        // One option set is shared by every cell: the loading drawable also stands in for an empty
        // URI, RGB_565 halves bitmap memory compared with ARGB_8888, and images are cached both on
        // disk and in memory.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_theme_bg)//设置图片在下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.loading_theme_bg)//设置图片Uri为空或是错误的时候显示的图片
                .cacheOnDisc(true).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .build();
    }

    @Override
    public GridAdapter.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        // The listener is registered once per inflated view rather than on each bind; because
        // holders are recycled, onClick reads the item from the tag set in onBindViewHolder, not
        // from a captured position.
        view.setOnClickListener(this);
        return new ListHolder(view);
    }
    class ListHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title, sub_title;
        public ListHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.theme_img);
            title = (TextView) itemView.findViewById(R.id.title);
            sub_title = (TextView) itemView.findViewById(R.id.sub_title);
        }
        public void setData(int position) {
            HomeBean.Themes theme = themes.get(position);
            // The flag must be non-null, since equals is called on it; only the exact string "1"
            // marks a cell as highlighted.
            if (theme.getIs_highlight().equals("1")){
                itemView.setBackgroundColor(UIUtils.getColor(R.color.Gray_light));
            } else {
                // Resource 0 clears the background, which is needed because a recycled holder may
                // still be gray from a highlighted theme it held before.
                itemView.setBackgroundResource(0);
            }
            ImageLoader.getInstance().displayImage(theme.getPic(), icon, mOptions, null);
            title.setText(theme.getTitle());
            sub_title.setText(theme.getSub_title());
        }
    }
    @Override
    public void onBindViewHolder(GridAdapter.ListHolder holder, int position) {
        holder.setData(position);
        // The tag is set after setData on every bind so it always matches the theme currently
        // shown, which onClick casts back to HomeBean.Themes.
        holder.itemView.setTag(themes.get(position));

    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (HomeBean.Themes) v.getTag());
        }
    }

    public static interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, T t);
    }
}
