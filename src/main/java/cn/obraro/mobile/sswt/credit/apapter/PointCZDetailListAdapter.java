/*
 * Shows one PointCZInfo per row using the shared point_detail_list_item layout: order number,
 * time, and points formatted to two decimals. The points are red when the formatted text starts
 * with a minus sign and green otherwise; the fourth column is hidden. setData swaps in a new list
 * and triggers a redraw, and the list must not be null because getCount calls size on it.
 */
package cn.obraro.mobile.sswt.credit.apapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.PointCZInfo;

import java.text.DecimalFormat;
import java.util.List;

public class PointCZDetailListAdapter extends BaseAdapter {

    private FragmentActivity mContext;
    private List<PointCZInfo> mListData;

    public PointCZDetailListAdapter(FragmentActivity context, List<PointCZInfo> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public void setData(List<PointCZInfo> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A fresh row inflates the layout and caches its four TextViews in a Holder tag; a
        // recycled row reuses that holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new Holder();
            // With a null parent, the layout_ attributes on the item's root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.point_detail_list_item, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.point_tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.point_tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.point_tv3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.point_tv4);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Reapplied on every bind because a recycled row keeps whatever visibility it had.
        holder.tv4.setVisibility(View.GONE);

        PointCZInfo info = (PointCZInfo) getItem(position);
        if (info != null) {
            String time = info.getTime();
            holder.tv1.setText(info.getOrderNo());
            holder.tv2.setText(time);

            // At least one integer digit and exactly two decimals, without grouping: 5 shows
            // "5.00", 0.5 shows "0.50", -3.456 shows "-3.46".
            DecimalFormat df = new DecimalFormat("######0.00");
            String strScore = "";
            if(!TextUtils.isEmpty(""+info.getPoints())){
                strScore = df.format(info.getPoints());
            }
            holder.tv3.setText(strScore);

            try {
                // The sign is read from the formatted text, so "-3.46" turns red and "0.00" green;
                // if the text were empty, substring would throw and the catch would leave the
                // recycled row's previous color.
                if (strScore.substring(0, 1).equals("-")) {
                    holder.tv3.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    holder.tv3.setTextColor(mContext.getResources().getColor(R.color.green));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    static class Holder {
        TextView tv1;
        TextView tv2;//time
        TextView tv3;//point
        TextView tv4;
    }
}
