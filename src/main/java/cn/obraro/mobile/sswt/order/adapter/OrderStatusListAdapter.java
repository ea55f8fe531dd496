/*
 * Shows an order's status history as a list of message and time rows, reusing row views through a
 * holder kept in each row's tag. Each row's image is shown on every row except the last.
 */
package cn.obraro.mobile.sswt.order.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.model.OrderStatusInfo;

import java.util.List;

public class OrderStatusListAdapter extends BaseAdapter {
    private BaseActivity mContext;
    private List<OrderStatusInfo> mListData;

    public OrderStatusListAdapter(BaseActivity context, List<OrderStatusInfo> list) {
        mContext = context;
        mListData = list;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null; getCount and getItem read it
        // directly.
        return mListData.size();
    }

    @Override
    public Object getItem(int i) {
        return mListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Model model;
        // Views are looked up once per inflated row and reused for recycled rows.
        if (convertView == null) {
            model = new Model();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.order_status_list_item, null);
            model.orderStatusMessage = (TextView) convertView
                    .findViewById(R.id.order_status_item_message_tv);
            model.orderStatusTime = (TextView) convertView
                    .findViewById(R.id.order_status_item_time_tv);
            model.orderIm = (ImageView) convertView
                    .findViewById(R.id.order_status_item_im);
            convertView.setTag(model);
        } else {
            model = (Model) convertView.getTag();
        }
        final OrderStatusInfo itemInfo = (OrderStatusInfo) getItem(i);
        // Both branches set visibility because a recycled row may come from another position.
        // Example: with 4 entries, rows 0 to 2 show the image and row 3 hides it.
        if (i == mListData.size() - 1) {
            model.orderIm.setVisibility(View.GONE);
        } else {
            model.orderIm.setVisibility(View.VISIBLE);
        }
        if (itemInfo != null) {
            // An empty message clears the recycled row's text; the time is always overwritten.
            if (!TextUtils.isEmpty(itemInfo.getMessage())) {
                model.orderStatusMessage.setText(itemInfo.getMessage());
            } else {
                model.orderStatusMessage.setText("");
            }
            model.orderStatusTime.setText(itemInfo.getAcceptTime());
        }
        return convertView;
    }

    /**
     * Holder for the message, time and image views of one row.
     */
    class Model {
        TextView orderStatusMessage;
        TextView orderStatusTime;
        ImageView orderIm;
    }
}
