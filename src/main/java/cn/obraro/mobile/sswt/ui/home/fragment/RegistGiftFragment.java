/*
 * Shows a grid of sign-in reward items and three day counters. onCreateView builds the views,
 * starts a DataHandlerThread that posts the user id to the reward endpoint, and shows a progress
 * dialog. The worker parses the reply into mList, mIsCheckIn and the counters, then posts SUCCESS
 * or FAILD to mHandler. MyHandler fills the grid and counters. When the user is checked in,
 * MyHandler also toasts or opens a ShowGiftDialogFragment for each unrewarded item, saving its
 * position in mIndex so setDataAgain can mark it rewarded.
 */
package cn.obraro.mobile.sswt.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.RegistGiftInfo;
import cn.obraro.mobile.sswt.ui.home.adapter.RegistGiftAdapter;
import cn.obraro.mobile.sswt.utils.HttpClientUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegistGiftFragment extends BaseFragment {

    private TextView mSwich;
    private GridView mGridView;
    private LinearLayout mLayout2Show;
    private TextView mContinuousDaysTv, mMonthDaysTv, mTotalDaysTv;

    /**
     * Written by the worker from is_checkin and read by MyHandler; it stays false when the reply
     * is empty or is_checkin is not "1".
     */
    private boolean mIsCheckIn = false;
    /**
     * The adapter receives this initial empty list; the worker later swaps in a newly parsed list,
     * which reaches the adapter only when MyHandler calls setData.
     */
    private ArrayList<RegistGiftInfo> mList = new ArrayList<>();
    private RegistGiftAdapter mAdapter;

    /**
     * These stay 0 when the reply is empty, since the worker then skips parsing.
     */
    private int mContinuousDays, mMonthDays, mTotalDays;

    /**
     * MyHandler acts on SUCCESS only; FAILD just closes the progress dialog, because that happens
     * before the message code is checked.
     */
    private static final int SUCCESS = 1;
    private static final int FAILD = 2;
    /**
     * Created with the fragment, so it uses the looper of the thread that constructs the fragment;
     * the worker thread only posts to it.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Set by MyHandler to the position of the last item whose gift dialog it opened; if several
     * items qualify, the last of them wins.
     */
    private int mIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regist_gift, null);
        mSwich = (TextView) view.findViewById(R.id.info_swich_tv);
        mLayout2Show = (LinearLayout) view.findViewById(R.id.login_info_layout);
        mContinuousDaysTv = (TextView) view.findViewById(R.id.login_info_tv1);
        mMonthDaysTv = (TextView) view.findViewById(R.id.login_info_tv2);
        mTotalDaysTv = (TextView) view.findViewById(R.id.login_info_tv3);
        mGridView = (GridView) view.findViewById(R.id.regist_gift_gridview);

        mSwich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is also false when an ancestor is hidden, so a click in that state makes
                // the layout VISIBLE.
                if (mLayout2Show.isShown()) {
                    mLayout2Show.setVisibility(View.GONE);
                } else {
                    mLayout2Show.setVisibility(View.VISIBLE);
                }
            }
        });
        // The request runs off the UI thread; its results reach the views only through mHandler,
        // never directly from the worker.
        DataHandlerThread thread = new DataHandlerThread();
        thread.start();
        mAdapter = new RegistGiftAdapter(getActivity(), mList);
        mGridView.setAdapter(mAdapter);
        // Closed by MyHandler for both SUCCESS and FAILD, unless the fragment has lost its
        // activity by then.
        mActivity.showProgressDialog(true);
        return view;
    }

    /**
     * ArrayList.clone copies only references, so the item at mIndex is marked in mList as well.
     * mIndex must be a valid position, which holds once MyHandler has opened a gift dialog.
     */
    public void setDataAgain() {
        ArrayList<RegistGiftInfo> tempList = (ArrayList<RegistGiftInfo>) mList.clone();
        tempList.get(mIndex).setIs_reward("1");
        mAdapter.setData(tempList);
    }


    class DataHandlerThread extends Thread {
        public DataHandlerThread() {
        }

        @Override
        public void run() {
            super.run();
            try {
                String uri = "https://api.rewards-server.example:8012//api/RewardAPI/loginReward";
                List<BasicNameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("user_id", mActivity.mUserID));
                // An empty reply skips all parsing but still sends SUCCESS, so MyHandler sees the
                // previous list and counters.
                String resObj = HttpClientUtils.post(uri, params);
                if (!TextUtils.isEmpty(resObj)) {
                    JSONObject jsonObject = new JSONObject(resObj);
                    // getString and getInt throw when a key is missing, which lands in the catch
                    // below and sends FAILD.
                    if (jsonObject.getString("is_checkin").equals("1")) {
                        mIsCheckIn = true;
                    } else {
                        Log.e("dev", "false");
                    }
                    // The list is replaced only when status is "1", but the three counters below
                    // are read either way.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray object = jsonObject.getJSONArray("rewardDetailList");
                        mList = JSON.parseObject(object.toString(), new TypeReference<ArrayList<RegistGiftInfo>>() {
                        });
                    }
                    mContinuousDays = jsonObject.getInt("continuous_log_days");
                    mMonthDays = jsonObject.getInt("month_cumulative_log_days");
                    mTotalDays = jsonObject.getInt("cumulative_log_days");
                }
                mHandler.sendEmptyMessage(SUCCESS);
            } catch (Exception e) {
                e.getStackTrace();
                mHandler.sendEmptyMessage(FAILD);
            }
        }
    }



    /**
     * Static, and holding the fragment weakly, so queued messages do not keep the fragment alive.
     * Messages that arrive after it is detached or collected are dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<RegistGiftFragment> outerClass;

        MyHandler(RegistGiftFragment fragment) {
            outerClass = new WeakReference<RegistGiftFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RegistGiftFragment theClass = outerClass.get();
            // Drops the message once the fragment is collected or detached, so no view or activity
            // call is made on a dead screen.
            if (theClass == null || theClass.getActivity() == null) {
                return;
            }
            theClass.mActivity.stopProgressDialog();
            if (msg.what == SUCCESS && theClass != null) {
                // A null or empty list shows a toast saying the server returned nothing.
                if (theClass.mList != null && !theClass.mList.isEmpty()) {
                    theClass.mAdapter.setData(theClass.mList);
                    theClass.mContinuousDaysTv.setText("" + theClass.mContinuousDays);
                    theClass.mMonthDaysTv.setText("" + theClass.mMonthDays);
                    theClass.mTotalDaysTv.setText("" + theClass.mTotalDays);
                    if (theClass.mIsCheckIn) {
                        // Example: items with (is_reward, can_reward) of (1,1), (0,0), (0,1) give
                        // one success toast for index 1 and a gift dialog for index 2, leaving
                        // mIndex at 2.
                        for (int i = 0; i < theClass.mList.size(); i++) {
                            RegistGiftInfo r = theClass.mList.get(i);
                            if (r.is_reward.equals("0")) {
                                if (r.can_reward.equals("0")) {
                                    Toast.makeText(theClass.getActivity(), "签到成功！", Toast.LENGTH_LONG).show();
                                } else {
                                    theClass.mIndex = i;
                                    ShowGiftDialogFragment fragment = new ShowGiftDialogFragment();
                                    Bundle b = new Bundle();
                                    b.putSerializable("info", r);
                                    fragment.setArguments(b);
                                    fragment.show(theClass.getFragmentManager(), "");
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(theClass.getActivity(), "服务器无返回,列表为空", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

}
