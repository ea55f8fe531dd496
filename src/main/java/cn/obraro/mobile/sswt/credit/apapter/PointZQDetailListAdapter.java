/*
 * Shows one PointZQInfo per row using point_detail_list_item: the order amount, colored by its
 * sign, then the start date, the day count and the cumulative points. Unlike the other point
 * adapters, no column is hidden. Rows are recycled through a Holder tag, and setData replaces the
 * list and redraws.
 */
package cn.obraro.mobile.sswt.credit.apapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.PointZQInfo;

import java.util.List;

public class PointZQDetailListAdapter extends BaseAdapter {

    private FragmentActivity mContext;
    private List<PointZQInfo> mListData;

    public PointZQDetailListAdapter(FragmentActivity context, List<PointZQInfo> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        // mListData must not be null; getCount calls size on it.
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

    public void setData(List<PointZQInfo> listData) {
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

        PointZQInfo info = (PointZQInfo) getItem(position);
        if (info != null) {
            // Concatenation turns the amount into text so its first character can be tested.
            String strAmount = ""+info.getOrder_amount();
            holder.tv1.setText(strAmount);

            try {
                // A leading minus turns the amount red, as in "-12.5"; anything else, such as
                // "12.5" or "0", turns it green. An empty string would make substring throw, and
                // the catch then leaves the recycled row's old color.
                if (strAmount.substring(0, 1).equals("-")) {
                    holder.tv1.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    holder.tv1.setTextColor(mContext.getResources().getColor(R.color.green));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.tv2.setText(info.getStart_date());
            holder.tv3.setText(info.getDays());
            // The cumulative points are shown exactly as Java prints them, with no rounding.
            holder.tv4.setText(""+info.getCumulative_point());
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
