/*
 * Binds order summaries to the rows of an Android list, one row per order, and keeps each row's
 * child views in a Model held in the row's tag. For each order, getView fills the header texts and
 * rebuilds the inner container with one inflated view per ordered item. It shows only the first
 * two items until the description text is tapped to expand or collapse the rest. The bottom
 * buttons depend on the order status: pay for unpaid orders, an extra confirm-then-cancel button
 * for pay-confirm orders, and tracking for sent orders. The last pay tap's order and payment way
 * are kept in adapter fields read back through two getters.
 */
package cn.obraro.mobile.sswt.order.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.OrderListInfo;
import cn.obraro.mobile.sswt.order.activity.OrderListActivity;
import cn.obraro.mobile.sswt.order.fragment.PrePayDialogFragment;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private BaseActivity mActivity;
    private List<OrderListInfo> mListData;
    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;

    public OrderListAdapter(BaseActivity activity, List<OrderListInfo> list) {
        mActivity = activity;
        mListData = list;
        mInflater = LayoutInflater.from(activity);
        // Images show the loading drawable both while loading and when the item has no picture
        // URI. RGB_565 uses two bytes per pixel instead of four. Results are cached in memory and
        // on disc, so rows scrolled back into view don't fetch again.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_detail_bg)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.loading_detail_bg)
                .cacheOnDisc(true).cacheInMemory(true).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when no list is set; an index outside the list still throws from
        // List.get.
        return mListData == null ? null : mListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then tells the attached list view to
     * redraw its visible rows.
     */
    public void setData(ArrayList<OrderListInfo> list) {
        mListData = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Model model;
        // A new row inflates the layout and looks up its views once into a Model kept in the tag.
        // A recycled row reuses that Model, so a field that is not set again on this bind keeps
        // the previous order's value.
        if (convertView == null) {
            model = new Model();
            convertView = mInflater.inflate(R.layout.order_list_item, null);
            // first layout
            model.order_datetime_tv = (TextView) convertView
                    .findViewById(R.id.order_datetime_tv);
            model.order_id_tv = (TextView) convertView
                    .findViewById(R.id.order_id_tv);
            model.order_count_tv = (TextView) convertView
                    .findViewById(R.id.order_count_tv);
            model.order_state_tv = (TextView) convertView
                    .findViewById(R.id.order_state_tv);
            // second layout
            model.orders_layout_container = (LinearLayout) convertView
                    .findViewById(R.id.orders_layout_container);
            // third layout
            model.order_descrip_tv = (TextView) convertView
                    .findViewById(R.id.order_descrip_tv);
            model.order_total_cost = (TextView) convertView
                    .findViewById(R.id.order_total_cost);
            // fourth layout
            model.order_tv1 = (TextView) convertView.findViewById(R.id.order_tv1);
            model.order_tv2 = (TextView) convertView.findViewById(R.id.order_tv2);
            model.order_tv3 = (TextView) convertView.findViewById(R.id.order_tv3);
            convertView.setTag(model);
        } else {
            model = (Model) convertView.getTag();
        }
        final OrderListInfo info = (OrderListInfo) getItem(position);

        if (info != null) {
            // Turns a timestamp of the form date, T, time into date, space, time for display; an
            // empty value leaves the text as it was.
            if (!TextUtils.isEmpty(info.getDate_time())) {
                String temp = info.getDate_time();
                temp = temp.replace("T", " ");
                model.order_datetime_tv.setText(temp);
            }
            if (!TextUtils.isEmpty(info.getOrder_id())) {
                model.order_id_tv.setText(info.getOrder_id());
            }
            // Concatenating a number with an empty string never gives an empty string, so the
            // count, with a 件 suffix, is always written.
            if (!TextUtils.isEmpty("" + info.getTotal_order_items())) {
                model.order_count_tv.setText(info.getTotal_order_items() + "件");
            }
            if (!TextUtils.isEmpty(info.getStatus_name())) {
                model.order_state_tv.setText(info.getStatus_name());
            }
            // Starts as the total-items text; the loop replaces it with the remaining-items text
            // once it reaches a third item.
            String descripStr = "";
            if (!TextUtils.isEmpty("" + info.getTotal_order_items())) {
                // orderList default desc
                descripStr = mActivity.getString(R.string.total_order_items,
                        info.getTotal_order_items());
            }
            final ArrayList<OrderListInfo.OrderListItemInfo> list = info.getItem_list();
            // Collects the item views that are hidden at bind time; the description's click
            // listener toggles exactly these.
            final ArrayList<View> addedView = new ArrayList<View>();
            if (list != null && !list.isEmpty()) {
                // The recycled container still holds the previous order's item views, so it is
                // cleared before the new ones are added.
                model.orders_layout_container.removeAllViewsInLayout();
                // The expand/collapse text appears only with two or more items; with exactly two
                // it shows the total text and hides nothing.
                if (list.size() >= 2) {
                    model.order_descrip_tv.setVisibility(View.VISIBLE);
                } else {
                    model.order_descrip_tv.setVisibility(View.GONE);
                }
                for (int i = 0; i < list.size(); i++) {
                    final OrderListInfo.OrderListItemInfo detail = list.get(i);
                    View view = mInflater.inflate(
                            R.layout.order_list_item_added, null);
                    ImageView order_detail_iv = (ImageView) view
                            .findViewById(R.id.order_detail_iv);
                    ImageLoader.getInstance().displayImage(detail.getItem_pic(),
                            order_detail_iv, mOptions, null);
                    TextView size = (TextView) view
                            .findViewById(R.id.order_detail_sub_size);
                    size.setText(TextUtils.isEmpty(detail.getSize_name()) ? ""
                            : UIUtils.getString(R.string.size_)
                            + detail.getSize_name());
                    TextView color = (TextView) view
                            .findViewById(R.id.order_detail_sub_color);
                    color.setText(TextUtils.isEmpty(detail.getColor_name()) ? ""
                            : UIUtils.getString(R.string.color)
                            + detail.getColor_name());
                    TextView name = (TextView) view
                            .findViewById(R.id.order_detail_sub_name);
                    name.setText(detail.getItem_name());
                    TextView order_detail_price_tv = (TextView) view
                            .findViewById(R.id.order_detail_price_tv);
                    order_detail_price_tv.setText(detail.getCost()
                            + UIUtils.getString(R.string.yuan));
                    TextView order_detail_count_tv = (TextView) view
                            .findViewById(R.id.order_detail_count_tv);
                    order_detail_count_tv.setText("x" + detail.getNum());
                    TextView shouhou = (TextView) view.findViewById(R.id.shouhou);
                    shouhou.setVisibility(View.GONE);
                    model.orders_layout_container.addView(view);
                    // Items from the third on are hidden. Example: a total of 6 with items of num
                    // 1, 2 and 3 gives a remaining count of 6 - 1 - 2 = 3. The same text is
                    // recomputed on each such pass.
                    if (i >= 2) {
                        Log.e("orderlist", info.getOrder_id() + "" + info.getTotal_order_items() + "" + list.get(0).getNum() + list.get(2).getNum());
                        // items beyond the first two start collapsed
                        descripStr = mActivity.getString(
                                R.string.remain_order_items,
                                (info.getTotal_order_items()
                                        - list.get(0).getNum() - list.get(1)
                                        .getNum()));
                        view.setVisibility(View.GONE);
                        addedView.add(view);
                    }
                }
            } else {
                // An order without items gets an empty container and no description.
                model.orders_layout_container.removeAllViewsInLayout();
                model.order_descrip_tv.setVisibility(View.GONE);
            }
            model.order_descrip_tv.setText(descripStr);
            model.order_total_cost.setText("￥" + info.getTotal_cost());

            // Each bind attaches a new listener that captures this order's items and hidden views,
            // replacing the one left from the row's previous order.
            model.order_descrip_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All hidden views toggle together. If they were hidden, they become visible
                    // and the total text is shown. Otherwise they are hidden again and the
                    // remaining text returns. With no hidden views, the total text is set.
                    String descripStr = mActivity.getString(
                            R.string.total_order_items,
                            info.getTotal_order_items());

                    // for orderList expand
                    if (!addedView.isEmpty()) {
                        for (View add : addedView) {
                            if (add.getVisibility() == View.GONE) {
                                add.setVisibility(View.VISIBLE);
                            } else {
                                descripStr = mActivity.getString(
                                        R.string.remain_order_items,
                                        (info.getTotal_order_items()
                                                - list.get(0).getNum() - list
                                                .get(1).getNum()));
                                add.setVisibility(View.GONE);
                            }
                        }
                    }
                    model.order_descrip_tv.setText(descripStr);
                }
            });
            // 可编辑订单的最外层布局
            int viewVisible = View.GONE;
            // 可编辑订单最里面的布局
            String tv2Str = "";
            // Hidden first because rows are reused; only the pay-confirm branch shows it again.
            model.order_tv3.setVisibility(View.GONE);
            // Calls equals on the returned status, so an order with a null status throws here.
            if (info.getOrder_status().equals(Constant.ORDER_STATUS_NOT_PAY) || info.getOrder_status().equals(Constant.ORDER_STATUS_PAY_CONFIRM)) {
                tv2Str = mActivity.getString(R.string.go2pay);
                // 可编辑状态的第一状态
                viewVisible = View.VISIBLE;
                // Only pay-confirm orders get this button, which asks the user to confirm they did
                // not pay before cancelling.
                if (info.getOrder_status().equals(Constant.ORDER_STATUS_PAY_CONFIRM)) {
                    model.order_tv3.setVisibility(View.VISIBLE);
                    model.order_tv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage("请确认您未支付过该订单?");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The cast requires that the adapter was built with an
                                    // OrderListActivity; any other BaseActivity throws
                                    // ClassCastException on confirm.
                                    OrderListActivity pActivity = (OrderListActivity) mActivity;
                                    pActivity.cancelOrder(info.getOrder_id(), info.getPayment_way_id());
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    });
                }
            } else if (info.getOrder_status().equals(Constant.ORDER_STATUS_HAS_SENT)) {
                tv2Str = mActivity.getString(R.string.go2check_express);
                // Sent orders with any other logistics type get the tracking button.
                if (!info.getLogistics_type().equals(Constant.LOGIC_TYPE_BY_YOUSELF)) {// 无物流信息时不显示
                    viewVisible = View.VISIBLE;
                } else {
                    viewVisible = View.GONE;
                }
            } else {
                // All other statuses show no action button.
                viewVisible = View.GONE;
            }
            // Visibility and text are set on every bind, since a reused row may still show the
            // previous order's button.
            model.order_tv2.setVisibility(viewVisible);
            model.order_tv2.setText(tv2Str);
            // The listener checks the status again at tap time and takes the same branches as
            // above; a button left GONE receives no taps.
            model.order_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getOrder_status().equals(Constant.ORDER_STATUS_NOT_PAY) || info.getOrder_status().equals(Constant.ORDER_STATUS_PAY_CONFIRM)) {
                        PrePayDialogFragment fragment = new PrePayDialogFragment();
                        Bundle args = new Bundle();
                        // Records the order and payment way of the last pay tap. getOrder_id and
                        // getPayment_way_id return these, and both stay null until a pay button
                        // is tapped.
                        mOrder_id = info.getOrder_id();
                        mPayment_way_id = info.getPayment_way_id();
                        // The dialog fragment receives the order id and the list2 flag, and is
                        // shown with an empty tag.
                        args.putString("order_id", info.getOrder_id());
                        args.putBoolean("list2", true);
                        fragment.setArguments(args);
                        fragment.show(mActivity.getSupportFragmentManager(), "");
                    } else if (info.getOrder_status().equals(Constant.ORDER_STATUS_HAS_SENT)) {
                        // Self-delivery orders and orders without a tracking URL do nothing on
                        // tap; otherwise the URL opens in the web screen with a logistics title.
                        if (info.getLogistics_type().equals(Constant.LOGIC_TYPE_BY_YOUSELF)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(info.getLogistics_url())) {
                            Intent intent = new Intent(mActivity,
                                    ShowWebActivity.class);
                            String strUrl = info.getLogistics_url();
                            String strTitle = "物流信息";
                            intent.putExtra("url", strUrl);
                            intent.putExtra("title", strTitle);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    public String getPayment_way_id() {
        return mPayment_way_id;
    }

    /**
     * Holder for one row's child views, filled once when the row is inflated and stored as the
     * row's tag.
     */
    class Model {
        TextView order_datetime_tv;
        TextView order_id_tv;
        TextView order_count_tv;
        TextView order_state_tv;
        // second added layout
        LinearLayout orders_layout_container;
        // third layout
        TextView order_descrip_tv;
        TextView order_total_cost;

        TextView order_tv1;
        /**
         * order_tv2 serves as the pay or tracking button and order_tv3 as the pay-confirm cancel
         * button.
         */
        TextView order_tv2;
        TextView order_tv3;
    }

    /**
     * Shared by all rows: a pay tap on any row overwrites both.
     */
    private String mOrder_id;
    private String mPayment_way_id;

    public String getOrder_id() {
        return mOrder_id;
    }
}
