/*
 * Binds privilege entries to cells of a horizontal RecyclerView, each with an icon, a name and a
 * description. The icon is chosen at bind time by looking up the drawable resource whose field
 * name equals the entry's icon index. Clicks go through the adapter to the registered listener,
 * with the entry stored in the cell's tag.
 */
package cn.obraro.mobile.sswt.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.PrivelegeInfo;

import java.lang.reflect.Field;
import java.util.List;

public class Hor_PrivelegeAdapter extends RecyclerView.Adapter<Hor_PrivelegeAdapter.ListHolder> implements View.OnClickListener{

    private List<PrivelegeInfo.ItemsEntity> privileges;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;

    /**
     * The list is kept by reference, so getItemCount and binding always read its current contents.
     */
    public Hor_PrivelegeAdapter(Context context, List<PrivelegeInfo.ItemsEntity> privileges) {
        this.context = context;
        this.privileges = privileges;

    }
    @Override
    public int getItemCount() {
        return privileges.size();
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setData(position);
        holder.itemView.setTag(privileges.get(position));
    }

    @Override
    public Hor_PrivelegeAdapter.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_privelege_h, parent, false);
        // The adapter is the click listener of every inflated cell; the entry comes from the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ListHolder(view);
    }
    class ListHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name,des;
        public ListHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            des = (TextView) itemView.findViewById(R.id.des);
        }

        public void setData(int position) {
            PrivelegeInfo.ItemsEntity privilege = privileges.get(position);
            /**
             * 设置图标：按名称查找对应的drawable资源
             */
            Class<R.drawable> drawable =  R.drawable.class;
            Field field;
            try {
                // Uses reflection on the generated R.drawable class: a name such as i1 resolves to
                // the field R.drawable.i1, and getInt(null) reads it because resource fields are
                // static.
                field = drawable.getDeclaredField(privilege.getIconIndex());
                int resId = field.getInt(null);
                icon.setImageResource(resId);
            } catch (Exception e) {
                e.printStackTrace();
                icon.setImageResource(R.drawable.i1);
            }
            name.setText(privilege.getName());
            des.setText(privilege.getTitle());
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
            mOnItemClickListener.onItemClick(v, (PrivelegeInfo.ItemsEntity) v.getTag());
        }
    }
    public static interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, T t);
    }

}
