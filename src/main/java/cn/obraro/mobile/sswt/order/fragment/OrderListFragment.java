/*
 * Shows the user's orders in a pull-to-refresh list and hands all loading to the host activity.
 * The starting list comes from the fragment arguments in onAttach. Pulling down, pulling up or
 * reaching the last row each call back into the activity through OrderFragment2Activity. The
 * activity then pushes results back through setData, onRefreshComplete and setRefreshing. Tapping
 * a row opens the order's detail screen.
 */
package cn.obraro.mobile.sswt.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshListView;
import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.OrderListInfo;
import cn.obraro.mobile.sswt.order.activity.OrderDetailActivity;
import cn.obraro.mobile.sswt.order.adapter.OrderListAdapter;
import cn.obraro.mobile.sswt.order.impl.OrderActivity2Fragment;
import cn.obraro.mobile.sswt.order.impl.OrderFragment2Activity;

import java.util.ArrayList;

public class OrderListFragment extends BaseFragment implements View.OnClickListener,OrderActivity2Fragment{
    private PullToRefreshListView mListView;
    public OrderListAdapter mAdapter;
    private LinearLayout no_data_layout;
    private OrderFragment2Activity m2Activity;

    private ArrayList<OrderListInfo> mList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OrderFragment2Activity, or this cast throws
        // ClassCastException when the fragment is attached.
        m2Activity = (OrderFragment2Activity)activity;
        // The arguments bundle must be set and carry the order list under "list"; a null bundle
        // throws here.
        mList = (ArrayList<OrderListInfo>)getArguments().getSerializable("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_orders, container, false);
        no_data_layout = (LinearLayout)v.findViewById(R.id.no_data_layout);
        mListView = (PullToRefreshListView) v.findViewById(R.id.member_order_listView);
        // BOTH turns on pull-down and pull-up gestures, which map to the two callbacks below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                m2Activity.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pulling up calls the same activity callback as scrolling to the last row.
                m2Activity.onLastItemVisible();
            }
        });
        mAdapter = new OrderListAdapter(mActivity,mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list view has a header row, so shift by one
                int pos = position - 1;
                // mList is the field that setData replaces, so a tap looks up the same list the
                // adapter currently shows.
                OrderListInfo itemInfo = mList.get(pos);
                if(itemInfo!= null && !TextUtils.isEmpty(itemInfo.getOrder_id())){
                    Intent intent =new Intent();
                    intent.putExtra("order_id",itemInfo.getOrder_id());
                    intent.setClass(mActivity, OrderDetailActivity.class);
                    // The detail screen is started from the host activity, so its result goes to
                    // the activity's onActivityResult, not to this fragment's.
                    mActivity.startActivityForResult(intent, Constant.ResultCodes.ORDER2DETAIL);
                }

            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                m2Activity.onLastItemVisible();
            }
        });
        return v;
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void setData(ArrayList<OrderListInfo> mList) {
        this.mList = mList;
        mAdapter.setData(mList);
        if(mList == null|| mList.isEmpty()){
            no_data_layout.setVisibility(View.VISIBLE);
        }else{
            no_data_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setRefreshing() {
        mListView.setRefreshing();
    }
}
