/*
 * Shows one PointHKInfo per row using point_detail_list_item: the date, then the CZSY and XFSY
 * values, each rounded to two decimals. The CZSY column is drawn green and the fourth column is
 * hidden. Rows are recycled through a Holder tag, and setData replaces the list and redraws.
 */
package cn.obraro.mobile.sswt.credit.apapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.PointHKInfo;

import java.text.DecimalFormat;
import java.util.List;

public class PointHKDetailListAdapter extends BaseAdapter {

    private FragmentActivity mContext;
    private List<PointHKInfo> mListData;

    public PointHKDetailListAdapter(FragmentActivity context, List<PointHKInfo> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; an empty one simply shows no rows.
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

    public void setData(List<PointHKInfo> listData) {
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
        // Reset on every bind because rows are recycled.
        holder.tv4.setVisibility(View.GONE);

        // Built on each getView call and used for both value columns: 7 shows "7.00", 3.14159
        // shows "3.14", and large values print without grouping separators.
        DecimalFormat df = new DecimalFormat("######0.00");

        PointHKInfo info = (PointHKInfo) getItem(position);
        // A null item leaves the recycled row's old text in place.
        if (info != null) {

            String time = info.getDate();
            holder.tv1.setText(time);

            holder.tv2.setText(""+df.format(info.getCZSY()));
            holder.tv3.setText(""+df.format(info.getXFSY()));

            // Only the CZSY column gets a color here; the XFSY column keeps the color from the
            // layout.
            holder.tv2.setTextColor(mContext.getResources().getColor(R.color.green));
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
