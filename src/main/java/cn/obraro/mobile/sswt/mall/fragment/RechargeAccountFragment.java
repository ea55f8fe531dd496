/*
 * Shows a user's recharge and feedback point balances, with a ring animation of their total, and
 * opens the related detail, transfer and bill screens. A GetData worker thread posts the account
 * to a points endpoint and hands the parsed UserPoints to MyHandler on the main thread, which
 * calls setData. setData fills the text views and starts a Timer whose ticks ask the handler to
 * step the ring up to 80. A stored flag, read in onCreateView or passed to onRefresh, chooses
 * between raw points and values divided by 200. The fetch repeats when the fragment is shown again
 * and after the transfer-out screen returns.
 */
package cn.obraro.mobile.sswt.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.credit.activity.BillActivtiy;
import cn.obraro.mobile.sswt.credit.activity.Credit_ZQActivity;
import cn.obraro.mobile.sswt.credit.activity.PointDetailListActivtiy;
import cn.obraro.mobile.sswt.credit.activity.TurnOutActivtiy;
import cn.obraro.mobile.sswt.credit.imlp.RechargeActivity2Fragment;
import cn.obraro.mobile.sswt.modelnew.UserPoints;
import cn.obraro.mobile.sswt.ui.home.activity.FortunePlazaInActivtiy;
import cn.obraro.mobile.sswt.ui.home.fragment.CircleProgress;
import cn.obraro.mobile.sswt.utils.ClickEventUtils;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.HttpClientUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * <p>
 * 充值账户
 */
public class RechargeAccountFragment extends BaseFragment implements
		View.OnClickListener, RechargeActivity2Fragment {

	private TextView t1View;
	private TextView t2View;
	private TextView bill_query;

	/**
	 * Total of both balances in the unit currently shown; setData sets it and the handler reads it
	 * to size the ring.
	 */
	private double point = 0;

	/**
	 * 更新用户积分
	 */
	public void updatePoint() {
		// Starts a new fetch on its own thread; the result arrives through mHandler as message 0
		// or 1.
		new GetData().start();
	}

	/**
	 * Stays null until a fetch parses. A later fetch that parses nothing leaves the earlier object
	 * in place, so message 0 is sent again with the old balances.
	 */
	private UserPoints userPoints = null;
	private Timer mTimer;
	private CircleProgress mCircleProgress;
	/**
	 * True selects the converted display, where each balance is divided by 200.
	 */
	private boolean isConvert = false;

	/**
	 * Holds the fragment weakly, so a pending message or timer tick does not keep a destroyed
	 * fragment in memory; each step checks for null first.
	 */
	static class MyHandler extends Handler {
		WeakReference<RechargeAccountFragment> fragmentRef;

		MyHandler(RechargeAccountFragment fragment) {

			fragmentRef = new WeakReference<RechargeAccountFragment>(fragment);
		}

		public void handleMessage(Message msg) {

			RechargeAccountFragment fragment = fragmentRef.get();
			if (fragment != null) {
				// Every message, including failure message 1, which has no case below, closes the
				// loading dialog opened in onCreateView.
				fragment.mActivity.stopProgressDialog();
			}

			// One animation tick: the ring advances one of its 80 steps, and its data is the total
			// divided by 0.8, e.g. a total of 100 gives 125, while the real total is passed
			// alongside.
			if (msg.what == 22) {
				if (fragment != null) {
					fragment.mCircleProgress.setPrefixText(fragment.mPointStr);
					fragment.mCircleProgress.setProgress(fragment.mCircleProgress.getProgress()
							+ 1);
					fragment.mCircleProgress.setData(fragment.point / 0.8);
					fragment.mCircleProgress.setRealData(fragment.point);
				}
			}

			switch (msg.what) {
			case 0:
				if (fragment != null) {
					// Message 0 means userPoints is set; setData renders it and restarts the
					// animation.
					fragment.setData();
				}

				break;

			default:

				break;
			}
		}
	}

	/**
	 * Created with the fragment, so it runs on the main thread's looper; this lets the worker
	 * thread and the timer hand UI work to it.
	 */
	private MyHandler mHandler = new MyHandler(this);

	class GetData extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Sends the app key, user ID, stored password value and a signature built from
				// those three as form parameters; the JSON reply is mapped onto UserPoints.
				String strUrl = "https://api.points-service.example:810/User/GetPoints";
				List<String> signatureParams = new ArrayList<String>();
				signatureParams.add(Constant.STAGE_APP_KEY_STRING);
				signatureParams.add(mActivity.mUserID);
				signatureParams.add(mActivity.mPassWord);
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("PlatformId",
						Constant.STAGE_APP_KEY_STRING));
				params.add(new BasicNameValuePair("Signature", ParamsList
						.getParams(signatureParams)));
				params.add(new BasicNameValuePair("UserId", mActivity.mUserID));
				params.add(new BasicNameValuePair("PwdMd5", mActivity.mPassWord));

				String resObj = HttpClientUtils.post(strUrl, params);
				if (resObj.equals("networkError")) {
					// Toast has to be shown on the main thread
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "网络问题，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}

				// A reply is parsed only if CommonUtil does not treat it as empty; otherwise
				// userPoints keeps its previous value.
				if (!CommonUtil.isServiceReturnNull(resObj)) {
					userPoints = JSON.parseObject(resObj, UserPoints.class);
				}

				if (userPoints != null) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private SharedPreferences pre;

	private String mPointStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_member_new_account, null);
		mCircleProgress = (CircleProgress) v.findViewById(R.id.circle_progress);
		// Eighty steps, matching the timer's stop condition in setData.
		mCircleProgress.setMaxProgress(80);
		mCircleProgress.setType(1);

		t1View = (TextView) v.findViewById(R.id.t1);
		t2View = (TextView) v.findViewById(R.id.t2);

		rechargeScoreView = (TextView) v.findViewById(R.id.rechargeScore);
		feedBackScoreView = (TextView) v.findViewById(R.id.feedBackScore);
		feedBackScoreView.setOnClickListener(this);

		bill_query = (TextView) v.findViewById(R.id.bill_query);
		bill_query.setOnClickListener(this);

		v.findViewById(R.id.rool_in_button).setOnClickListener(this);
		v.findViewById(R.id.rool_out_button).setOnClickListener(this);
		v.findViewById(R.id.consume_new_account_item1).setOnClickListener(this);
		v.findViewById(R.id.consume_new_account_item2).setOnClickListener(this);
		v.findViewById(R.id.consume_new_account_item4).setOnClickListener(this);
		v.findViewById(R.id.activity_integral_fb_consumerecords_view)
				.setOnClickListener(this);
		// Closed by the handler on the first message from the fetch started below.
		mActivity.showProgressDialog(false);
		pre = mActivity.getSharedPreferences("sample", Context.MODE_PRIVATE);
		// Stored choice between raw and converted display; it defaults to raw points.
		isConvert = pre.getBoolean("convert", false);
		if (isConvert) {
			mPointStr = UIUtils
					.getString(R.string.current_total_balance_conversion);
			t1View.setText(UIUtils
					.getString(R.string.integral_balance_conversion));
			t2View.setText(UIUtils
					.getString(R.string.feedback_integral_balance_conversion));
		} else {
			mPointStr = mActivity.getString(R.string.current_total_balance);
			t1View.setText(UIUtils.getString(R.string.integral_balance));
			t2View.setText(UIUtils.getString(R.string.feedback_integral_balance));
		}
		// First load; later loads come from onHiddenChanged, updatePoint and onActivityResult.
		new GetData().start();
		return v;
	}

	private TextView rechargeScoreView;
	private TextView feedBackScoreView;
	private String totalPointStr;
	private DecimalFormat df;

	/**
	 * Must run on the main thread after userPoints is set, because it writes views and reads
	 * userPoints. Labels are set again because onRefresh can change isConvert.
	 */
	public void setData() {
		// Two decimals with at least one integer digit, so 0.5 prints as 0.50; onClick reuses this
		// instance.
		df = new DecimalFormat("######0.00");

		if (isConvert) {
			mPointStr = UIUtils
					.getString(R.string.current_total_balance_conversion);
			t1View.setText(UIUtils
					.getString(R.string.integral_balance_conversion));
			t2View.setText(UIUtils
					.getString(R.string.feedback_integral_balance_conversion));
			// Converted mode divides each balance by 200 before adding: CZJF 300 and XFJF 100 give
			// 1.50 + 0.50 = 2.00.
			totalPointStr = df.format(userPoints.CZJF / 200.0 + userPoints.XFJF
					/ 200.0) + "";
			point = userPoints.CZJF / 200.0 + userPoints.XFJF / 200.0;
			rechargeScoreView.setText(df.format(userPoints.CZJF / 200.0) + "");
			feedBackScoreView.setText(df.format(userPoints.XFJF / 200.0) + "");

		} else {
			mPointStr = mActivity.getString(R.string.current_total_balance);
			t1View.setText(mActivity.getString(R.string.integral_balance));
			t2View.setText(mActivity.getString(R.string.feedback_integral_balance));

			totalPointStr = df.format(userPoints.CZJF + userPoints.XFJF) + "";
			// Raw mode uses the point counts as they are, e.g. 300 + 100 gives 400.00.
			point = userPoints.CZJF + userPoints.XFJF;
			rechargeScoreView.setText(df.format(userPoints.CZJF) + "");
			feedBackScoreView.setText(df.format(userPoints.XFJF) + "");
		}
		// Ticks every 10 ms from now on, about 80 ticks in all. The timer thread must not touch
		// views, so it only sends message 22. A timer still running from an earlier call stops.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Read on the timer thread. Once the ring reaches 80, the timer cancels itself and
				// clears the field, so onDestroy finds nothing to cancel.
				if (mCircleProgress.getProgress() < 80) {
					mHandler.sendEmptyMessage(22);
				} else {
					if (mTimer != null) {
						mTimer.cancel();
					}
					mTimer = null;
				}
			}
		}, 0, 10);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again reloads the balances; hiding it closes any dialog still open.
		if (!hidden) {
			new GetData().start();
		} else {
			mActivity.stopProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		if (ClickEventUtils.needRaiseClickEvent(1000) == false) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.rool_in_button:
				intent.setClass(mActivity, FortunePlazaInActivtiy.class);
				startActivity(intent);
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "转入");
				map.put("quantity", "转入");
				MobclickAgent.onEvent(getActivity(), "转入", map);
				break;
			case R.id.rool_out_button:
				// No transfer screen opens before the first successful load.
				if (userPoints == null) {
					return;
				}
				String totalPoint = totalPointStr;

				// In converted mode the transfer screen still receives the raw sum of both
				// balances, not the divided total shown on screen.
				if (isConvert) {
					df = new DecimalFormat("######0.00");
					totalPoint = df.format(userPoints.CZJF + userPoints.XFJF)
							+ "";
				}
				intent.setClass(mActivity, TurnOutActivtiy.class);
				intent.putExtra("totalPoint", totalPoint);
				// onActivityResult checks the result and reloads the balances after a transfer.
				startActivityForResult(intent, Constant.ResultCodes.CREDIT2TURN_OUT);

				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("type", "转出");
				map2.put("quantity", "转出");
				MobclickAgent.onEvent(getActivity(), "转出", map2);
				break;
			case R.id.consume_new_account_item1:
				// Without loaded balances no detail screen opens, but the analytics event below is
				// still sent.
				if (userPoints != null) {
					intent.setClass(mActivity, PointDetailListActivtiy.class);
					intent.putExtra("type", 1);
					intent.putExtra("title", mActivity.getString(R.string.integral_detail));
					if (isConvert) {
						intent.putExtra("point", df.format(userPoints.CZJF / 200.0) + "");
					} else {
						intent.putExtra("point", df.format(userPoints.CZJF) + "");
					}

					startActivity(intent);
				}

				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("type", "充值积分账户余额");
				map3.put("quantity", "充值积分账户余额");
				MobclickAgent.onEvent(getActivity(), "充值积分账户余额", map3);
				break;
			case R.id.feedBackScore:
				// 回馈积分记录, with the feedback balance as item1 passes the recharge balance
				if (userPoints != null) {
					intent.setClass(mActivity, PointDetailListActivtiy.class);
					intent.putExtra("type", 2);
					intent.putExtra("title", mActivity.getString(R.string.feedback_integral_detail));
					intent.putExtra("point", df.format(isConvert ? userPoints.XFJF / 200.0 : userPoints.XFJF) + "");
					startActivity(intent);
				}
				break;
			case R.id.consume_new_account_item2:
				intent.setClass(mActivity, Credit_ZQActivity.class);
				startActivity(intent);
				break;
			case R.id.consume_new_account_item4:
				// This item and the records view below open the same consumption list, type 5, and
				// send the same event.
				intent.setClass(mActivity, PointDetailListActivtiy.class);
				intent.putExtra("type", 5);
				intent.putExtra("title",
						UIUtils.getString(R.string.consumer_details));
				startActivity(intent);
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("type", "消费明细");
				map4.put("quantity", "消费明细");
				MobclickAgent.onEvent(getActivity(), "消费明细", map4);

				break;
			case R.id.activity_integral_fb_consumerecords_view:
				intent.setClass(mActivity, PointDetailListActivtiy.class);
				intent.putExtra("type", 5);
				intent.putExtra("title",
						UIUtils.getString(R.string.consumer_details));
				startActivity(intent);
				Map<String, String> map5 = new HashMap<String, String>();
				map5.put("type", "消费明细");
				map5.put("quantity", "消费明细");
				MobclickAgent.onEvent(getActivity(), "消费明细", map5);
				break;
			case R.id.bill_query:
				intent.setClass(mActivity, BillActivtiy.class);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops ticks that would otherwise keep posting to a handler whose fragment is gone.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 603: points were transferred out, so the balances are loaded again.
		if (resultCode == Constant.ResultCodes.CREDIT2TURN_OUT) {
			updatePoint();
		}
	}

	@Override
	public void onRefresh(boolean isConvert) {
		this.isConvert = isConvert;
		mCircleProgress.setProgress(0);
		setData();
	}
}
