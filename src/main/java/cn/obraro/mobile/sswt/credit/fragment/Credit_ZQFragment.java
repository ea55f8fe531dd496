/*
 * Fetches the user's account periods from the server when the view is created and shows them as a
 * list of rows, totals and an animated ring. setZQView posts the user id, the password and a
 * signature over both, and reads the convert flag from preferences. When the response status is
 * "1", it stores the two lists and calls bindWidgets. bindWidgets picks label strings by the flag,
 * inflates one clickable row per period, sums the totals into the summary texts and starts a
 * Timer. Every 30 ms the Timer posts message 22 until the ring reaches mHasDonePersent, and
 * MyHandler applies each step with the current prefix and status text. onRefresh rebinds the
 * stored data under a new flag, and onDestroy stops any running timer.
 */
package cn.obraro.mobile.sswt.credit.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenteria.mobile.library.widgets.Toast;
import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.credit.activity.Credit_ZQ_DetailActivity;
import cn.obraro.mobile.sswt.credit.imlp.RechargeActivity2Fragment;
import cn.obraro.mobile.sswt.modelnew.ZQListInfo;
import cn.obraro.mobile.sswt.ui.home.fragment.CircleProgress;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Credit_ZQFragment extends BaseFragment implements RechargeActivity2Fragment {

    private TextView has_done;
    private TextView ing_done;
    private TextView total_got_tv;
    private TextView total_feed_back;

    private TextView point_top_tv2;
    private TextView point_top_tv4;
    private String has_done_str;
    private String ing_done_str;
    private String total_feed_back_str;
    private String point_top_tv2_str;
    private String point_top_tv4_str;

    private CircleProgress mCircleProgress;
    private TextView credit_has_done_tv;
    private TextView got_sth_tv;
    private TextView credit_ing_count_tv;
    private TextView got_sth_current_tv;
    private TextView credit_total_got_tv;
    /**
     * Target percentage for the ring, written by bindWidgets and clamped to at most 100 by the
     * timer task.
     */
    private int mHasDonePersent;
    private LinearLayout zq_container_layout;
    /**
     * The running animation timer, or null when none runs; it is cancelled by its own task, by
     * onRefresh or by onDestroy.
     */
    private Timer mTimer;
    // 每页条数
    private static final int PAGE_SIZE = 50;
    /**
     * Period rows and per-type totals from the last successful response; each success replaces
     * both.
     */
    private ArrayList<ZQListInfo.ZQDetailInfo> accountPeriodList = new ArrayList<>();
    private ArrayList<ZQListInfo.ZQAboutInfo> totalAccountPeriodList = new ArrayList<>();
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Text passed to the ring as its prefix on every animation step.
     */
    private String mPoint2Show;
    /**
     * Status text shown in the ring. It is read once when the view is created and again on every
     * step.
     */
    private String mPointStr = "";
    private SharedPreferences pre;
    /**
     * At least one integer digit and two decimals, e.g. 3.4567 gives "3.46" and 0.5 gives "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * True shows money converted from points, false shows raw points. It is reloaded from
     * preferences on each request and overridden by onRefresh.
     */
    private boolean isConvert = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_zq, null);
        has_done = (TextView) view.findViewById(R.id.has_done);
        ing_done = (TextView) view.findViewById(R.id.ing_done);
        total_feed_back = (TextView) view.findViewById(R.id.total_feed_back);

        point_top_tv2 = (TextView) view.findViewById(R.id.point_top_tv2);
        point_top_tv4 = (TextView) view.findViewById(R.id.point_top_tv4);


        mCircleProgress = (CircleProgress) view.findViewById(R.id.circle_progress);
        // With a maximum of 100, the ring's progress counts whole percent.
        mCircleProgress.setMaxProgress(100);
        mCircleProgress.setType(2);
        mCircleProgress.setTextWhenType2(mPointStr);

        total_got_tv = (TextView) view.findViewById(R.id.total_got_tv);
        credit_has_done_tv = (TextView) view.findViewById(R.id.credit_has_done_tv);
        got_sth_tv = (TextView) view.findViewById(R.id.got_sth_tv);
        credit_ing_count_tv = (TextView) view.findViewById(R.id.credit_ing_count_tv);
        got_sth_current_tv = (TextView) view.findViewById(R.id.got_sth_current_tv);

        credit_total_got_tv = (TextView) view.findViewById(R.id.credit_total_got_tv);
        zq_container_layout = (LinearLayout) view.findViewById(R.id.zq_container_layout);

        // Only the first page is requested, with up to PAGE_SIZE rows.
        setZQView(1, PAGE_SIZE);
        return view;
    }

    /**
     * 从服务器请求数据
     */
    private void setZQView(int page_no, int page_size) {
        // The dialog stays up until one of the two callbacks stops it.
        mActivity.showProgressDialog(false);
        pre = mActivity.getSharedPreferences("sample", Context.MODE_PRIVATE);
        // Read before the response arrives, so bindWidgets uses the flag that was stored when the
        // request was sent.
        isConvert = pre.getBoolean("convert", false);
// 请求地址
        String url = "https://app.shop.example:8012//api/AccountPeriodAPI/getAccountPeriod";
        // 添加参数
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", mActivity.mUserID);
        requestParams.addBodyParameter("pwd", mActivity.mPassWord);

        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mActivity.mUserID);
        signatureParams.add(mActivity.mPassWord);
        // The signature is computed over the user id and then the password, in that order.
        requestParams.addBodyParameter("Signature", ParamsList.getParams(signatureParams));
        HttpUtils httpUtils = new HttpUtils();
        // Responses are cached for 10 seconds (10 * 1000 ms).
        httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                mActivity.stopProgressDialog();
                LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
                Toast.makeText(mActivity, msg, 0).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mActivity.stopProgressDialog();
                String result = null;
                try {
                    result = responseInfo.result;
                    ZQListInfo bean = GsonUtils.json2Bean(result, ZQListInfo.class);
                    // A null bean or status throws here, and like any parse or bind failure it
                    // lands in the catch, which shows the raw result.
                    if (bean.getStatus().equals("1")) {
                        Log.e("dev", result);
                        // Both lists are replaced wholesale and may be null; bindWidgets
                        // treats null as empty.
                        accountPeriodList = bean.getAccountPeriodList();
                        totalAccountPeriodList = bean.getTotalAccountPeriodList();

                        // 数据绑定
                        bindWidgets();

                    } else {
                        Toast.makeText(mActivity, "服务器异常：" + result, 0).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "服务器异常：" + result, 0).show();
                }

            }
        });
    }

    /**
     * Binds in three stages: labels chosen by isConvert, then one row per period, then the totals
     * and the ring animation.
     */
    protected void bindWidgets() {
        boolean nothing = false;
        if (isConvert) {
            has_done_str = getString(R.string.got_sth_label_has);
            ing_done_str = getString(R.string.got_sth_label_has);
            total_feed_back_str = getString(R.string.credit_total_got_label_has);

            point_top_tv2_str = getString(R.string.orders_money_has);
            point_top_tv4_str = getString(R.string.cumulative_has);
        } else {
            has_done_str = getString(R.string.got_sth_label);
            ing_done_str = getString(R.string.got_sth_label);
            total_feed_back_str = getString(R.string.credit_total_got_label);

            point_top_tv2_str = getString(R.string.orders_money);
            point_top_tv4_str = getString(R.string.cumulative);
        }
        has_done.setText(has_done_str);
        ing_done.setText(ing_done_str);
        total_feed_back.setText(total_feed_back_str);

        point_top_tv2.setText(point_top_tv2_str);
        point_top_tv4.setText(point_top_tv4_str);

        // 绑定帐期数据
        if (accountPeriodList == null || accountPeriodList.isEmpty()) {
            nothing = true;
        } else {
            LayoutInflater layout_in = LayoutInflater.from(mActivity);
            // Clears earlier rows so that a rebind from onRefresh doesn't add duplicates.
            zq_container_layout.removeAllViewsInLayout();

            // Each row's listener captures its own final p, so a click opens that row's period.
            for (final ZQListInfo.ZQDetailInfo p : accountPeriodList) {
                View child = layout_in.inflate(R.layout.credit_zq_list_item, null);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("detail", p);
                        intent.setClass(mActivity, Credit_ZQ_DetailActivity.class);
                        startActivity(intent);
                    }
                });
                TextView tv1 = (TextView) child.findViewById(R.id.point_tv1);
                TextView tv2 = (TextView) child.findViewById(R.id.point_tv2);
                TextView tv3 = (TextView) child.findViewById(R.id.point_tv3);
                TextView tv4 = (TextView) child.findViewById(R.id.point_tv4);
                TextView tv5 = (TextView) child.findViewById(R.id.point_tv5);
                String amount;
                String point;
                // When converting, both values go through getMoneyFromPoint and then df. Otherwise
                // the raw numbers are shown in Java's default text form.
                if (isConvert) {
                    double amountMoney = CommonUtil.getMoneyFromPoint(p.getOrder_amount());
                    amount = df.format(amountMoney);

                    double pointMoney = CommonUtil.getMoneyFromPoint(p.getCumulative_point());
                    point = df.format(pointMoney);
                } else {
                    amount = p.getOrder_amount() + "";
                    point = p.getCumulative_point() + "";
                }

                tv2.setText(amount);
                tv1.setText(p.getStart_date());
                tv3.setText(p.getDays() + "");
                tv4.setText(point);
                tv5.setText(CommonUtil.getStatusByService(p.getStatus()));
                zq_container_layout.addView(child);
            }
        }

        // 绑定总计数据
        if (totalAccountPeriodList == null || totalAccountPeriodList.isEmpty()) {
            if (nothing) {
                mPointStr = "无账期";
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The clamp is overwritten on the next line, so the target is always 1 and
                        // the timer stops after the ring reaches 1.
                        mHasDonePersent = mHasDonePersent <= 100 ? mHasDonePersent : 100;
                        mHasDonePersent = 1;
                        mPoint2Show = "0";
                        if (mCircleProgress.getProgress() < mHasDonePersent) {
                            mHandler.sendEmptyMessage(22);
                        } else {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimer = null;
                        }
                    }
                }, 0, 30);
            }
        } else {
            String hasDone_num = "0";
            String notDone_num = "0";
            String hasDone_point = "0";
            String notDone_point = "0";
            double total_ing_feed_back = 0;
            // Entries of type "1" fill the finished values, and every other type fills the
            // in-progress values and the end-feed total. Within each group, a later entry
            // overwrites an earlier one.
            for (ZQListInfo.ZQAboutInfo z : totalAccountPeriodList) {
                if (z.getType().equals("1")) {
                    if (!TextUtils.isEmpty(z.getNum())) {
                        hasDone_num = z.getNum();
                    }
                    if (!TextUtils.isEmpty(z.getSum_cumulative_point())) {
                        if (isConvert) {
                            double hasPoint = Double.parseDouble(z.getSum_cumulative_point());
                            hasDone_point = df.format(CommonUtil.getMoneyFromPoint(hasPoint));
                        } else {
                            hasDone_point = z.getSum_cumulative_point();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(z.getNum())) {
                        notDone_num = z.getNum();
                    }
                    if (!TextUtils.isEmpty(z.getSum_cumulative_point())) {
                        if (isConvert) {
                            double notPoint = Double.parseDouble(z.getSum_cumulative_point());
                            notDone_point = df.format(CommonUtil.getMoneyFromPoint(notPoint));
                        } else {
                            notDone_point = z.getSum_cumulative_point();
                        }

                    }

                    if (!TextUtils.isEmpty(z.getSum_end_feed())) {
                        if (isConvert) {
                            total_ing_feed_back = CommonUtil.getMoneyFromPoint(Double.parseDouble(z.getSum_end_feed()));
                            // Rounded to two decimals by formatting and parsing back, e.g. 12.3456
                            // becomes 12.35.
                            total_ing_feed_back = Double.parseDouble(df.format(total_ing_feed_back));

                        } else {
                            total_ing_feed_back = Double.parseDouble(z.getSum_end_feed());
                            total_ing_feed_back = Double.parseDouble(df.format(total_ing_feed_back));
                        }

                    }
                }

            }
            // Compared as text, so only the exact string "0" selects the not-started status.
            if (notDone_num.equals("0")) {
                mPointStr = "未开始";
            } else {
                mPointStr = "进行中";
            }
            // The ring's prefix is the in-progress points, shown with two decimals.
            mPoint2Show = df.format(Double.parseDouble(notDone_point));
            credit_has_done_tv.setText(hasDone_num + "笔");
            got_sth_tv.setText(hasDone_point);
            credit_ing_count_tv.setText(notDone_num + "笔");
            got_sth_current_tv.setText(notDone_point);

            double total_feed_back = 0;
            // Both strings are already df-formatted in converted mode, and the total is their sum:
            // "1.50" and "2.25" give "3.75".
            if (!TextUtils.isEmpty(hasDone_point)) {
                total_feed_back = Double.parseDouble(hasDone_point);
            }
            if (!TextUtils.isEmpty(notDone_point)) {
                double temp = Double.parseDouble(notDone_point);
                total_feed_back += temp;
            }

            credit_total_got_tv.setText(df.format(total_feed_back));
            total_got_tv.setText(total_ing_feed_back + "");

            // 百分比
            double has_point = Double.parseDouble(notDone_point);
            // In-progress points over the end-feed total, times 100 and truncated, e.g. 25 of 200
            // gives 12. A zero total makes the double division Infinity, which casts to
            // Integer.MAX_VALUE and clamps to 100; 0 over 0 is NaN, which casts to 0 and becomes
            // 1.
            mHasDonePersent = (int) (has_point / total_ing_feed_back * 100);
            if (mPointStr.equals("已完成")) {
                mHasDonePersent = 100;
                double hasPointValue = Double.parseDouble(hasDone_point);
                mPoint2Show = df.format(hasPointValue);
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Caps the target at 100, and turns a zero target into 1 with prefix "0" so
                    // the ring still moves one step.
                    mHasDonePersent = mHasDonePersent <= 100 ? mHasDonePersent : 100;
                    if (mHasDonePersent == 0) {
                        mHasDonePersent = 1;
                        mPoint2Show = "0";
                    }
                    // One percent per 30 ms tick, so a target of 12 takes about 360 ms.
                    if (mCircleProgress.getProgress() < mHasDonePersent) {
                        mHandler.sendEmptyMessage(22);
                    } else {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mTimer = null;
                    }
                }
            }, 0, 30);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh(boolean isConvert) {
        // The caller's flag overrides the stored preference until the next request. The ring is
        // reset to 0 so the animation replays; the running animation's timer stops first, as
        // bindWidgets starts a new one.
        this.isConvert = isConvert;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mCircleProgress.setProgress(0);
        bindWidgets();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from reaching the handler after the fragment is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    static class MyHandler extends Handler {
        /**
         * Weak, so pending messages don't keep a destroyed fragment alive; messages are ignored
         * once it has been collected.
         */
        WeakReference<Credit_ZQFragment> outerClass;

        MyHandler(Credit_ZQFragment fragment) {
            outerClass = new WeakReference<Credit_ZQFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Credit_ZQFragment fragment = outerClass.get();
            if (msg.what == 22 && fragment != null) {
                // The prefix and status text are refreshed before the step, so the ring shows the
                // values bindWidgets last set.
                fragment.mCircleProgress.setPrefixText(fragment.mPoint2Show + "");
                fragment.mCircleProgress.setTextWhenType2(fragment.mPointStr);
                fragment.mCircleProgress.setProgress(fragment.mCircleProgress.getProgress() + 1);
            }
        }
    }
}
