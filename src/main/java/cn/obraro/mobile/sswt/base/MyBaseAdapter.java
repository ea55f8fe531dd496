/*
 * List adapter that draws data rows through BaseHolder and, while isHasMore() is true, adds a
 * trailing loading row. getView reuses the holder stored in a recycled view's tag, or asks
 * getHolder() for a new one, and binds the row's item. Showing the loading row starts loadMore(),
 * which runs onLoad() on the ThreadManager pool and posts the append and notifyDataSetChanged back
 * to the main thread. The loading flag keeps the footer from starting a second fetch while one is
 * running.
 */
package cn.obraro.mobile.sswt.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obraro.mobile.sswt.manager.ThreadManager;
import cn.obraro.mobile.sswt.utils.UIUtils;

import java.util.List;

/**
 * 用 BaseHolder 显示条目的适配器。isHasMore() 为 true 时末尾多一行“加载更多”，
 * 这一行显示时在后台调用 onLoad()，把返回的数据追加到 list。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;

    protected List<T> list;

    /**
     * True from the start of a fetch until its result is applied on the main thread.
     */
    private boolean loading;

    public MyBaseAdapter(List<T> list) {
        this.list = list;
    }

    /** 是否还有更多数据（末尾显示“加载更多”行） */
    public abstract Boolean isHasMore();

    /** 在工作线程加载更多数据；没有时返回 null 或空列表 */
    public abstract List<T> onLoad();

    public abstract BaseHolder<T> getHolder();

    private int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private boolean hasMore() {
        // A null from isHasMore() counts as false.
        Boolean more = isHasMore();
        return more != null && more;
    }

    @Override
    public int getCount() {
        // Example: 20 items with more available gives 21, and position 20 is the loading row.
        return getDataCount() + (hasMore() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < getDataCount() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types stop the list from handing a loading-row TextView to a data row, or the
        // reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getDataCount() ? TYPE_ITEM : TYPE_MORE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_MORE) {
            // Every bind of the loading row calls loadMore. Scrolling it back into view after a
            // fetch finishes starts another fetch while isHasMore() is still true.
            View more = convertView != null ? convertView : createMoreView(parent);
            loadMore();
            return more;
        }
        BaseHolder<T> holder;
        // A recycled data row carries the holder that BaseHolder's constructor put in its tag.
        if (convertView != null && convertView.getTag() instanceof BaseHolder) {
            holder = (BaseHolder<T>) convertView.getTag();
        } else {
            holder = getHolder();
        }
        holder.setData(list.get(position));
        return holder.getRootView();
    }

    private View createMoreView(ViewGroup parent) {
        TextView more = new TextView(parent.getContext());
        more.setGravity(Gravity.CENTER);
        more.setPadding(0, UIUtils.dip2px(12), 0, UIUtils.dip2px(12));
        more.setText("加载中...");
        more.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return more;
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        ThreadManager.getThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // onLoad() runs on a worker thread and must not touch views. Its result is added
                // to list only on the main thread.
                final List<T> more = onLoad();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (more != null && list != null) {
                            list.addAll(more);
                        }
                        // The flag is reset even when nothing was loaded, so the next display of
                        // the loading row tries again.
                        loading = false;
                        // This recomputes getCount, so the loading row disappears once isHasMore()
                        // becomes false.
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
