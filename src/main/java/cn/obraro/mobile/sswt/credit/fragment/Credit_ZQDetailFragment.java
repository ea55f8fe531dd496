/*
 * Shows one account period taken from the "detail" argument: its order, status, amounts and dates
 * as text, and an arc whose progress animates up to the share of the period's days already
 * elapsed. onCreateView computes the elapsed days, sets the arc's data and target, binds the text
 * and two click actions, then starts a Timer. Every 30 ms the Timer posts message 22 to MyHandler
 * until the arc reaches the target. The Timer thread only checks progress, while MyHandler
 * performs each one-step increase. onDestroy cancels the timer if it is still running.
 */
package cn.obraro.mobile.sswt.credit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.credit.view.ArcProgress;
import cn.obraro.mobile.sswt.modelnew.ZQListInfo;
import cn.obraro.mobile.sswt.order.activity.OrderDetailActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class Credit_ZQDetailFragment extends BaseFragment {
    private ArcProgress circle_progress;
    private ZQListInfo.ZQDetailInfo mInfo;
    private Timer mTimer;
    /**
     * Kept as a field so the timer task and the view share one handler, which refers to the
     * fragment only weakly.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Percentage the arc animates to, from 0 to 100; set once in each onCreateView.
     */
    private int mTargetProgress;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The "detail" argument must be present and hold a ZQDetailInfo, or this lookup or cast
        // fails before any view is built.
        mInfo = (ZQListInfo.ZQDetailInfo) getArguments().get("detail");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_credit_zq_detail, null);
        circle_progress = (ArcProgress) v.findViewById(R.id.circle_progress);

        long from = 0;
        long to = 0;
        if (!TextUtils.isEmpty(mInfo.getStart_date()) && !TextUtils.isEmpty(mInfo.getEnd_date())) {
            // Only the text before the first space of the start date is parsed, so the start date
            // has to contain a space.
            int spaceIndex = mInfo.getStart_date().indexOf(" ");
            String startDate = mInfo.getStart_date().substring(0, spaceIndex);
            // Both ends go through the same day-only format, so each becomes local midnight and
            // their difference is a whole number of days.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            GregorianCalendar gc = new GregorianCalendar();
            // The end point is yesterday, not today. With a start four days before today, the
            // count comes out as 3.
            gc.add(Calendar.DAY_OF_MONTH, -1);
            String endDate = df.format(gc.getTime());
            try {
                from = df.parse(startDate).getTime();
                to = df.parse(endDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Milliseconds to days, using 86,400,000 ms per day. If either date is missing, from and
        // to both stay 0 and the count is 0.
        int dayCount = (int) ((to - from) / (1000 * 60 * 60 * 24));

        int days = 30;
        // Appending "" always gives a non-empty string, so days is always taken from the info.
        if (!TextUtils.isEmpty(mInfo.getDays() + "")) {
            days = mInfo.getDays();
        }
        // Clamped into 0..days. For example, 45 elapsed days of a 30-day period gives 30, and a
        // start after yesterday gives a negative count that becomes 0.
        dayCount = dayCount > days ? days : dayCount;
        dayCount = dayCount < 0 ? 0 : dayCount;


        circle_progress.setData(dayCount, days);
        // Starts empty so the timer can animate it up to mTargetProgress.
        circle_progress.setProgress(0);
        // Target percentage for the animation, e.g. 10 of 30 days gives 1000 / 30 = 33 (integer
        // division rounds down). A period of no days has none elapsed: 0.
        mTargetProgress = days == 0 ? 0 : dayCount * 100 / days;

        TextView check_order_tv = (TextView) v.findViewById(R.id.check_order_tv);
        check_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the order detail screen for this period's order id.
                intent.setClass(mActivity, OrderDetailActivity.class);
                intent.putExtra("order_id", mInfo.getOrder_id());
                mActivity.startActivity(intent);
            }
        });

        TextView zq_rule_tv = (TextView) v.findViewById(R.id.zq_rule_tv);
        zq_rule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebActivity.class);
                intent.putExtra("url", "http://cdn.shop.example/zhangqiguize.html");
                intent.putExtra("title", "账期规则");
                startActivity(intent);
            }
        });

        TextView zq_total_money_tv = (TextView) v.findViewById(R.id.zq_total_money_tv);
        TextView zq_order_id_tv = (TextView) v.findViewById(R.id.zq_order_id_tv);
        TextView zq_state_tv = (TextView) v.findViewById(R.id.zq_state_tv);
        TextView zq_money_tv = (TextView) v.findViewById(R.id.zq_money_tv);
        TextView zq_start_tv = (TextView) v.findViewById(R.id.zq_start_tv);
        TextView zq_end_tv = (TextView) v.findViewById(R.id.zq_end_tv);
        TextView zq_daily_tv = (TextView) v.findViewById(R.id.zq_daily_tv);

        // Fields built with "" + are numbers and always pass this check; string fields are skipped
        // only when null or empty.
        if (!TextUtils.isEmpty("" + mInfo.getCumulative_point())) {
            zq_total_money_tv.setText("" + mInfo.getCumulative_point());
        }
        if (!TextUtils.isEmpty(mInfo.getOrder_id())) {
            zq_order_id_tv.setText(mInfo.getOrder_id());
        }
        if (!TextUtils.isEmpty(mInfo.getStatus())) {
            zq_state_tv.setText(CommonUtil.getStatusByService(mInfo.getStatus()));
        }
        if (!TextUtils.isEmpty("" + mInfo.getOrder_amount())) {
            zq_money_tv.setText("" + Constant.df.format(mInfo.getOrder_amount()));
        }
        if (!TextUtils.isEmpty(mInfo.getStart_date())) {
            zq_start_tv.setText(mInfo.getStart_date());
        }
        if (!TextUtils.isEmpty(mInfo.getEnd_date())) {
            zq_end_tv.setText(mInfo.getEnd_date());
        }
        if (!TextUtils.isEmpty("" + mInfo.getDaily_earnings())) {
            zq_daily_tv.setText("" + Constant.df.format(mInfo.getDaily_earnings()));
        }

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and only decides whether to step; the handler changes
                // the arc. At one step per 30 ms, a target of 33 takes about a second.
                if (circle_progress.getProgress() < mTargetProgress) {
                    mHandler.sendEmptyMessage(22);
                } else {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // Cleared so onDestroy finds no timer left to cancel.
                    mTimer = null;
                }
            }
        }, 0, 30);
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the fragment is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    static class MyHandler extends Handler {
        /**
         * Weak, so queued messages don't keep a destroyed fragment alive.
         */
        WeakReference<Credit_ZQDetailFragment> outerClass;

        MyHandler(Credit_ZQDetailFragment fragment) {
            outerClass = new WeakReference<Credit_ZQDetailFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Credit_ZQDetailFragment fragment = outerClass.get();
            if (msg.what == 22) {
                // Each message raises the arc's progress by exactly one.
                fragment.circle_progress.setProgress(fragment.circle_progress.getProgress() + 1);
            }
        }
    }
}
