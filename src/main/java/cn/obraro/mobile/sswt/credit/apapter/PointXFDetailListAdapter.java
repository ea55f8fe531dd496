/*
 * Shows one ConsumeDetailInfo per row using point_detail_list_item: the time, the money value as
 * printed by Java, and the points rounded to two decimals. The fourth column is hidden. Rows are
 * recycled through a Holder tag, and setData replaces the list and redraws.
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
import cn.obraro.mobile.sswt.modelnew.ConsumeDetailInfo;

import java.text.DecimalFormat;
import java.util.List;

//消费积分使用记录
public class PointXFDetailListAdapter extends BaseAdapter {

    private FragmentActivity mContext;
    private List<ConsumeDetailInfo> mListData;

    public PointXFDetailListAdapter(FragmentActivity context, List<ConsumeDetailInfo> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        // The list must be non-null because size is called on it.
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

    public void setData(List<ConsumeDetailInfo> listData) {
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
        // Hidden again on each bind so a recycled row never shows the fourth column.
        holder.tv4.setVisibility(View.GONE);

        ConsumeDetailInfo info = (ConsumeDetailInfo) getItem(position);
        // For a null item none of the columns are rewritten, so the recycled row shows its
        // previous data.
        if (info != null) {

            String time = info.getTime();
            holder.tv1.setText(time);
            // Gives two fixed decimals with at least one integer digit, for example 10 as "10.00"
            // and 2.5 as "2.50".
            DecimalFormat df = new DecimalFormat("######0.00");

            // Money is shown without rounding, unlike the points column, for example 12.5 stays
            // "12.5".
            holder.tv2.setText(""+info.getMoney());
            String strScore = "";
            if(!TextUtils.isEmpty(""+info.getPoints())){
                strScore = df.format(info.getPoints());
            }
            holder.tv3.setText(strScore);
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
