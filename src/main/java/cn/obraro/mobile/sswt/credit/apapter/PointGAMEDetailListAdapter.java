/*
 * Shows one PointGAMEInfo per row using point_detail_list_item: the time in the first column and
 * the points, unformatted, in the second. The third and fourth columns are hidden. Rows are
 * recycled through a Holder tag, and setData replaces the list and redraws.
 */
package cn.obraro.mobile.sswt.credit.apapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.PointGAMEInfo;

import java.util.List;

//游戏积分使用记录
public class PointGAMEDetailListAdapter extends BaseAdapter {

    private FragmentActivity mContext;
    private List<PointGAMEInfo> mListData;

    public PointGAMEDetailListAdapter(FragmentActivity context, List<PointGAMEInfo> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        // mListData must be non-null, since size is called on it directly.
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    public void setData(List<PointGAMEInfo> listData) {
        // Only the reference is stored, so later changes the caller makes to this list appear
        // after the next notifyDataSetChanged.
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.point_detail_list_item, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.point_tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.point_tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.point_tv3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.point_tv4);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both columns are hidden on every bind, since the shared layout defines four and a
        // recycled row keeps its earlier state.
        holder.tv3.setVisibility(View.GONE);
        holder.tv4.setVisibility(View.GONE);

        PointGAMEInfo info = (PointGAMEInfo) getItem(position);
        // For a null item the recycled row keeps the text of whatever row it showed before.
        if (info != null) {

            String time = info.getTime();
            holder.tv1.setText(time);
            // String concatenation shows the value exactly as Java prints it, with no rounding,
            // for example 12.5 as "12.5".
            holder.tv2.setText(""+info.getPoints());
        }

        return convertView;
    }

    static class Holder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
    }
}
