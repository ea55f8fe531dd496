/*
 * Shows one account's point records as a list, for one of five record kinds picked by the "type"
 * argument, with the balance from the "point" argument above the list. Each query clears the list,
 * fetches records for a begin and end date on a new thread, and posts a message to MyHandler,
 * which stops the progress dialog and hands the fetched list to that kind's adapter. Preset
 * buttons and a collapsible date panel both rewrite the shared begin and end fields before
 * queryData runs. A "convert" flag in the "sample" preferences shows points divided by 200, and
 * refresh() rescales the records already held when that flag changes.
 */
package cn.obraro.mobile.sswt.credit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshListView;
import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.credit.apapter.PointCZDetailListAdapter;
import cn.obraro.mobile.sswt.credit.apapter.PointGAMEDetailListAdapter;
import cn.obraro.mobile.sswt.credit.apapter.PointHKDetailListAdapter;
import cn.obraro.mobile.sswt.credit.apapter.PointXFDetailListAdapter;
import cn.obraro.mobile.sswt.credit.apapter.PointZQDetailListAdapter;
import cn.obraro.mobile.sswt.mall.fragment.dialog.DatePickerFragment;
import cn.obraro.mobile.sswt.modelnew.ConsumeDetailInfo;
import cn.obraro.mobile.sswt.modelnew.PointCZInfo;
import cn.obraro.mobile.sswt.modelnew.PointGAMEInfo;
import cn.obraro.mobile.sswt.modelnew.PointHKInfo;
import cn.obraro.mobile.sswt.modelnew.PointZQInfo;
import cn.obraro.mobile.sswt.service.WebServiceContext;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class PointDetailListFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Created along with the fragment, so its messages are handled on the looper of the thread
	 * that constructs the fragment. Background fetches reach the views only through this handler.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private Button monthBtn;
	private LinearLayout time_start_ll, time_end_ll;
	private TextView start_year, start_month, start_day;
	private TextView end_year, end_month, end_day;
	RelativeLayout rl_time;
	private LinearLayout ll_pointdetail;
	private LinearLayout top_layout;
	private Button threeMonthBtn;
	private Button weekBtn;
	private Button query;
	private PointCZDetailListAdapter mCZAdapter;
	private PointHKDetailListAdapter mHKAdapter;
	private PointGAMEDetailListAdapter mGameAdapter;
	private PointZQDetailListAdapter mZQAdapter;
	private PointXFDetailListAdapter mXFAdapter;
	private List<PointCZInfo> mCZList;
	private List<PointHKInfo> mHKList;
	private List<PointGAMEInfo> mGAMEList;
	private List<PointZQInfo> mZQList;
	private List<ConsumeDetailInfo> mXFList;
	private String mPoint;
	private TextView mPointsTextView;
	private TextView tv_account_balance_des;
	private PullToRefreshListView mListView;
	/**
	 * Record kind from the "type" argument, 1 to 5. It picks the setter in onCreateView and
	 * queryData and the branch in querySuccess; any other value starts no fetch and shows no rows.
	 */
	private int mType;
	/**
	 * Conversion mode read when the view is created. It tells whether mPoint is already in
	 * converted units, so the balance is scaled by 200 only when the current mode differs from it.
	 */
	private boolean orientConvert;
	private SharedPreferences pref;
	/**
	 * Current conversion mode, read in onAttach and again by refresh(). The fetch threads read it
	 * to decide whether to divide fetched values by 200.
	 */
	boolean  isConvert =false;
	private LinearLayout red_bg_layout;
	private TextView point_top_tv1 , point_top_tv2 ,point_top_tv3 ,point_top_tv4;
	private TextView tv_empty;
	private TextView define_query;
	/**
	 * Last dates picked for the custom range, passed to the date picker as its starting date; they
	 * stay null until a date is picked.
	 */
	GregorianCalendar gc_begin ,gc_end;
	GregorianCalendar gc ;
	/**
	 * True for a custom-range query. It makes the fetch thread post DEFINE_QUERY_SUCESS instead of
	 * 1, so the result also collapses the date panel.
	 */
	private boolean isdefinequery=false ;
	DecimalFormat df ;
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// At least one integer digit and always two decimals, e.g. 5 gives "5.00" and 0.5 gives
		// "0.50".
		df = new DecimalFormat("#####0.00");
		// getArguments() must hold "point", the balance as text that is later parsed with
		// Double.valueOf, and "type".
		mPoint = getArguments().getString("point");
		mType = getArguments().getInt("type");
		pref=activity.getSharedPreferences("sample", Context.MODE_PRIVATE);
		  isConvert = pref.getBoolean("convert", false);
	}

	/**
	 * 切换换算模式时刷新页面
	 */
	public void refresh() {
		// The values held are in the unit of the mode before this call, so each call rescales from
		// the other mode and expects the flag to have changed since the data was loaded or last
		// refreshed. Only the list for mType is ever created, so the helpers for the other kinds
		// find null and do nothing.
		isConvert = pref.getBoolean("convert", false);
		changeCZJF(isConvert) ;
		changeHKJF(isConvert) ;
		// Both values of each record are rescaled in place, e.g. an order amount of 1000 becomes 5
		// in converted mode and 1000 again when switched back.
		if(mZQList !=null){
			List<PointZQInfo> mNewZQList = new ArrayList<PointZQInfo>();
			if(isConvert){
				for (int i = 0; i < mZQList.size(); i++) {
					PointZQInfo pointZQInfo = mZQList.get(i);
					pointZQInfo.setOrder_amount(pointZQInfo.getOrder_amount() / 200);
					pointZQInfo.setCumulative_point(pointZQInfo.getCumulative_point() / 200);
					mNewZQList.add(pointZQInfo);
				}
				point_top_tv1.setText(getString(R.string.orders_has_conversion));
				point_top_tv4.setText(getString(R.string.cumulative_has_conversion));
			}else{
				for (int i = 0; i < mZQList.size(); i++) {
					PointZQInfo pointZQInfo = mZQList.get(i);
					pointZQInfo.setOrder_amount(pointZQInfo.getOrder_amount() * 200);
					pointZQInfo.setCumulative_point(pointZQInfo.getCumulative_point() * 200);
					mNewZQList.add(pointZQInfo);
				}
				point_top_tv1.setText(getString(R.string.orders_money));
				point_top_tv4.setText(getString(R.string.cumulative));
			}
			// The adapter gets a new list that holds the same record objects, already rescaled.
			mZQAdapter.setData(mNewZQList);
			mZQList = mNewZQList;
		}
	}
	/**
	 * Rescales each record's points in place by 200 toward the given mode and rewrites the balance
	 * from mPoint. Nothing happens while mCZList is null, which is the case for every kind except
	 * 1.
	 */
	private void changeCZJF(boolean isConvert) {
		if(mCZList !=null){
			List<PointCZInfo> mNewCZList = new ArrayList<PointCZInfo>();
			if(isConvert){
				for (int i = 0; i < mCZList.size(); i++) {
					PointCZInfo pointCZInfo = mCZList.get(i);
					pointCZInfo.setPoints(pointCZInfo.getPoints() /200);
					mNewCZList.add(pointCZInfo);
				}
				// Set once, also for an empty list. If mPoint was read in converted mode
				// (orientConvert), it is already in converted units and is shown as is.
				if(orientConvert){
					mPointsTextView.setText(""+df.format(Double.valueOf(mPoint)));
				}else{
					// A balance read in normal mode is divided, e.g. mPoint "1000" shows "5.00".
					mPointsTextView.setText(""+df.format(Double.valueOf(mPoint)/200));
				}
			}else{
				for (int i = 0; i < mCZList.size(); i++) {
					PointCZInfo pointCZInfo = mCZList.get(i);
					pointCZInfo.setPoints(pointCZInfo.getPoints()*200);
					mNewCZList.add(pointCZInfo);
				}
				if(orientConvert){
					// A balance read in converted mode is scaled back up, e.g. "5" shows
					// "1000.00".
					mPointsTextView.setText(""+df.format(Double.valueOf(mPoint)*200));
				}else{
					mPointsTextView.setText(""+df.format(Double.valueOf(mPoint)));
				}
			}
			mCZAdapter.setData(mNewCZList);
			mCZList = mNewCZList;
		}
	}

	/**
	 * Same as changeCZJF for kind 2. Both feedback columns are scaled, and the balance label and
	 * column titles switch to the matching wording.
	 */
	private void changeHKJF(boolean isConvert) {
		if(mHKList !=null){
			List<PointHKInfo> mNewHKList = new ArrayList<PointHKInfo>();
			if(isConvert){
				for (int i = 0; i < mHKList.size(); i++) {
					PointHKInfo pointHKInfo = mHKList.get(i);
					pointHKInfo.setCZSY(pointHKInfo.getCZSY() /200);
					pointHKInfo.setXFSY(pointHKInfo.getXFSY() /200);
					mNewHKList.add(pointHKInfo);
				}
				if(orientConvert){
					mPointsTextView.setText(""+df.format(Double.valueOf(mPoint)));
				}else{
					mPointsTextView.setText(""+df.format(Double.valueOf(mPoint)/200));
				}
				tv_account_balance_des.setText("回馈积分帐号余额(已换算):");
				point_top_tv2.setText("充值回馈(已换算)");
				point_top_tv3.setText("消费回馈(已换算)");
			}else{
				for (int i = 0; i < mHKList.size(); i++) {
					PointHKInfo pointHKInfo = mHKList.get(i);
					pointHKInfo.setXFSY(pointHKInfo.getXFSY()*200);
					pointHKInfo.setCZSY(pointHKInfo.getCZSY()*200);
					mNewHKList.add(pointHKInfo);
				}
				if(orientConvert){
					mPointsTextView.setText(""+df.format(Double.valueOf(mPoint)*200));
				}else{
					mPointsTextView.setText(""+df.format(Double.valueOf(mPoint)));
				}
				tv_account_balance_des.setText("回馈积分帐号余额:");
				point_top_tv2.setText("充值回馈");
				point_top_tv3.setText("消费回馈");
			}
			mHKAdapter.setData(mNewHKList);
			mHKList = mNewHKList;
		}
	}
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_point_detail_list, null);
		top_layout=(LinearLayout) view.findViewById(R.id.top_layout);
		red_bg_layout= (LinearLayout)view.findViewById(R.id.red_bg_layout);
		time_start_ll=(LinearLayout) view.findViewById(R.id.time_start_ll);
		time_end_ll=(LinearLayout) view.findViewById(R.id.time_end_ll);
		point_top_tv1 = (TextView)view.findViewById(R.id.point_top_tv1);
		point_top_tv2 = (TextView)view.findViewById(R.id.point_top_tv2);
		point_top_tv3 = (TextView)view.findViewById(R.id.point_top_tv3);
		point_top_tv4 = (TextView)view.findViewById(R.id.point_top_tv4);
		tv_empty = (TextView)view.findViewById(R.id.tv_empty);
		define_query = (TextView)view.findViewById(R.id.define_query);
		start_year=(TextView) view.findViewById(R.id.start_year);
		start_month=(TextView) view.findViewById(R.id.start_month);
		start_day=(TextView) view.findViewById(R.id.start_day);
		end_year=(TextView) view.findViewById(R.id.end_year);
		end_month=(TextView) view.findViewById(R.id.end_month);
		end_day=(TextView) view.findViewById(R.id.end_day);
		rl_time=(RelativeLayout)view.findViewById(R.id.rl_time);
		mPointsTextView = (TextView) view.findViewById(R.id.prepaid_account_balance_textView);
		tv_account_balance_des = (TextView) view.findViewById(R.id.tv_account_balance_des);
		mListView = (PullToRefreshListView) view.findViewById(R.id.prepaid_account_listView);
		mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		weekBtn = (Button) view.findViewById(R.id.prepaid_account_week_button);
		query = (Button) view.findViewById(R.id.query);
		monthBtn = (Button) view.findViewById(R.id.prepaid_account_month_button);
		threeMonthBtn = (Button) view.findViewById(R.id.prepaid_account_three_month_button);
		ll_pointdetail = (LinearLayout) view.findViewById(R.id.ll_pointdetail);
		// Fixed for the life of the view; changeCZJF and changeHKJF compare the current mode
		// against it.
		orientConvert =getActivity().getSharedPreferences("sample", Context.MODE_PRIVATE).getBoolean("convert", false);
		weekBtn.setOnClickListener(this);
		monthBtn.setOnClickListener(this);
		threeMonthBtn.setOnClickListener(this);
		define_query.setOnClickListener(this);
		time_start_ll.setOnClickListener(this);
		time_end_ll.setOnClickListener(this);
		query.setOnClickListener(this);
		// Must run before any click, because it sets sdf and the default begin and end fields that
		// onClick and queryData use.
		initDefineQueryTime();
		// Stays up until MyHandler receives the first result or failure message.
		mActivity.showProgressDialog(false);

		// The raw balance is shown until a conversion refresh rewrites it; the fetch methods never
		// touch this text.
		mPointsTextView.setText(mPoint);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar gc = new GregorianCalendar();
		String end = sdf.format(gc.getTime());
		// The default range is the last seven days up to today, used by kinds 1, 3 and 5.
		gc.add(Calendar.DAY_OF_MONTH,-7);
		String begin = sdf.format(gc.getTime());
		switch (mType) 
		{
		case 1:
			//01充值积分记录
			setCZView(begin, end);
			point_top_tv1.setText(mActivity.getString(R.string.prepaid_account_sd_tv));
			point_top_tv2.setText(mActivity.getString(R.string.consume_account_time_tv));
			point_top_tv3.setText(mActivity.getString(R.string.prepaid_account_integral_tv));
			point_top_tv4.setVisibility(View.GONE);
			break;
		case 2:
			//02回馈积分记录
			gc.add(Calendar.MONTH,-3);
			gc.add(Calendar.DAY_OF_MONTH, 7);
			String temp = sdf.format(gc.getTime());
			setHKView(temp, end);
			point_top_tv1.setText(mActivity.getString(R.string.consume_account_time_tv));
			// The titles follow the mode at view creation, and changeHKJF rewrites them on a later
			// switch.
			if(orientConvert){
				tv_account_balance_des.setText("回馈积分帐号余额(已换算):");
				point_top_tv2.setText("充值回馈(已换算)");
				point_top_tv3.setText("消费回馈(已换算)");
			}else{
				tv_account_balance_des.setText("回馈积分帐号余额:");
				point_top_tv2.setText("充值回馈");
				point_top_tv3.setText("消费回馈");
			}
			ll_pointdetail.setVisibility(View.GONE);
			point_top_tv4.setVisibility(View.GONE);
			break;
		case 3:
			//03游戏积分记录
			setGAMEView(begin, end);
			point_top_tv1.setText(getString(R.string.time));
			point_top_tv2.setText(getString(R.string.integral));
			point_top_tv3.setVisibility(View.GONE);
			point_top_tv4.setVisibility(View.GONE);
			break;
		case 4:
			//04周期积分
			top_layout.setVisibility(View.GONE);
			setZQView();
			point_top_tv1.setText(getString(R.string.orders_money));
			point_top_tv2.setText(getString(R.string.time));
			point_top_tv3.setText(getString(R.string.account_period_time));
			point_top_tv4.setText(getString(R.string.cumulative));
			break;
		case 5:
			//05消费积分记录
			red_bg_layout.setVisibility(View.GONE);
			setXFView(begin, end);
			point_top_tv1.setText(mActivity.getString(R.string.consume_account_time_tv));
			point_top_tv2.setText(getString(R.string.money));
			point_top_tv3.setText(getString(R.string.integral));
			point_top_tv4.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		return view;
	}


	/**
	 * Fills the start and end date texts with seven days ago and today, and sets the begin and end
	 * strings to match, so the panel and the first query show the same range.
	 */
	private void initDefineQueryTime() {
		Calendar gc = Calendar.getInstance();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		end = sdf.format(gc.getTime());
		int year = gc.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. Texts are padded to two digits, e.g. 3
		// becomes "03".
		int month = gc.get(Calendar.MONTH)+1;
		int day = gc.get(Calendar.DAY_OF_MONTH);
		end_year.setText(""+year);
		end_month.setText(month<10?"0"+month:""+month);
		end_day.setText(day<10?"0"+day:""+day);
		end = sdf.format(gc.getTime());
		gc.add(Calendar.DAY_OF_MONTH,-7);
		begin = sdf.format(gc.getTime());
		year = gc.get(Calendar.YEAR);
		month = gc.get(Calendar.MONTH)+1;
		day = gc.get(Calendar.DAY_OF_MONTH);
		start_year.setText(""+year);
		start_month.setText(month<10?"0"+month:""+month);
		start_day.setText(day<10?"0"+day:""+day);
		
	}

	String begin , end ;
	SimpleDateFormat sdf ;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A new calendar on each click, so the presets are measured back from now and end today.
		gc= new GregorianCalendar();
		switch (v.getId()) {
		case R.id.define_query:
			// The panel counts as open while its height is above zero. Toggling it returns without
			// a query.
			if(rl_time.getLayoutParams().height>0){
				retraction();
			}else{
				expand();
			}
			return;
		case R.id.time_start_ll:

			// The picker starts from the last picked start date. Its callback gives a one-based
			// month, hence month-1 in gc.set.
			DatePickerFragment datePicker = DatePickerFragment.newInstance(gc_begin);
			datePicker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {
				@Override
				public void onDateSet(int year, int month, int day) {
					start_year.setText(""+year);
					start_month.setText(month<10?"0"+month:""+month);
					start_day.setText(day<10?"0"+day:""+day);
					// Writes into the field gc, the calendar made by the latest click, and keeps
					// it as gc_begin for the next picker.
					gc.set(year, month-1, day);
					gc_begin = gc;
					begin =sdf.format(gc.getTime());
				}
			});
			datePicker.show(getFragmentManager(), "time_start_ll");
			return;
		case R.id.time_end_ll:
			DatePickerFragment enddatePicker = DatePickerFragment.newInstance(gc_end);
			enddatePicker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {
				@Override
				public void onDateSet(int year, int month, int day) {
					end_year.setText(""+year);
					end_month.setText(month<10?"0"+month:""+month);
					end_day.setText(day<10?"0"+day:""+day);
					gc.set(year, month-1, day);
					gc_end = gc;
					end =sdf.format(gc.getTime());
				}
			});
			enddatePicker.show(getFragmentManager(), "time_end_ll");
			return;
		case R.id.query:
			Log.d("query", "begin "+begin);
			Log.d("query", "end "+end);
			// A custom query uses begin and end as last picked, or as initDefineQueryTime set them
			// if no date was picked.
			isdefinequery = true;
			queryData();
			
			return;
		case R.id.prepaid_account_week_button:
			// Highlights the chosen tab and resets the other two to their normal look.
			weekBtn.setBackgroundResource(R.drawable.activity_new_prepaid_tab1_shape_bg);
			weekBtn.setTextColor(UIUtils.getColor(R.color.white));
			monthBtn.setBackgroundResource(R.drawable.activity_new_prepaid_tab2_shape_bg_nor);
			monthBtn.setTextColor(UIUtils.getColor(R.color.integral_feedback_bg));
			threeMonthBtn.setBackgroundResource(R.drawable.activity_new_prepaid_tab3_shape_bg_nor);
			threeMonthBtn.setTextColor(UIUtils.getColor(R.color.integral_feedback_bg));
			// Preset ranges count back from now: seven days here, one month or three months below.
			gc.add(Calendar.DAY_OF_MONTH,-7);
			begin = sdf.format(gc.getTime());
			break;
		case R.id.prepaid_account_month_button:
			weekBtn.setBackgroundResource(R.drawable.activity_new_prepaid_tab1_shape_bg_nor);
			weekBtn.setTextColor(UIUtils.getColor(R.color.integral_feedback_bg));
			monthBtn.setBackgroundResource(R.drawable.activity_new_prepaid_tab2_shape_bg);
			monthBtn.setTextColor(UIUtils.getColor(R.color.white));
			threeMonthBtn.setBackgroundResource(R.drawable.activity_new_prepaid_tab3_shape_bg_nor);
			threeMonthBtn.setTextColor(UIUtils.getColor(R.color.integral_feedback_bg));
			gc.add(Calendar.MONTH,-1);
			begin = sdf.format(gc.getTime());
			break;
		case R.id.prepaid_account_three_month_button:
			weekBtn.setBackgroundResource(R.drawable.activity_new_prepaid_tab1_shape_bg_nor);
			weekBtn.setTextColor(UIUtils.getColor(R.color.integral_feedback_bg));
			monthBtn.setBackgroundResource(R.drawable.activity_new_prepaid_tab2_shape_bg_nor);
			monthBtn.setTextColor(UIUtils.getColor(R.color.integral_feedback_bg));
			threeMonthBtn.setBackgroundResource(R.drawable.activity_new_prepaid_tab3_shape_bg);
			threeMonthBtn.setTextColor(UIUtils.getColor(R.color.white));
			gc.add(Calendar.MONTH,-3);
			begin = sdf.format(gc.getTime());
			break;
		default:
			break;
		}
		// Only the preset buttons reach here. They end today and switch back to normal result
		// handling.
		end = sdf.format(new GregorianCalendar().getTime());
		isdefinequery = false;
		queryData();
	}

	/**
	 * Opens the date panel. The animated value runs from 120 to 0, so the height, 120 minus the
	 * value in dp, grows from 0 to 120 dp over 450 ms, while the top padding, in raw pixels,
	 * shrinks from 120 to 0.
	 */
	private void expand() {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(120, 0);
		valueAnimator.setDuration(450);
		valueAnimator.setTarget(rl_time);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(120-(int)animation.getAnimatedValue()));
				rl_time.setLayoutParams(params);
				rl_time.setPadding(0, (int)animation.getAnimatedValue(), 0, 0);
			}
		});
		valueAnimator.start();
	}

	/**
	 * The reverse of expand. The value runs from 0 to 120, so the height falls from 120 dp to 0,
	 * which onClick then reads as closed.
	 */
	private void retraction() {
		ValueAnimator valueAnimator = ValueAnimator.ofInt( 0,120);
		valueAnimator.setDuration(450);
		valueAnimator.setTarget(rl_time);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(120-(int)animation.getAnimatedValue()));
				rl_time.setLayoutParams(params);
				rl_time.setPadding(0, (int)animation.getAnimatedValue(), 0, 0);
			}
		});
		valueAnimator.start();
	}

	/**
	 * Reruns the fetch for mType with the current begin and end fields; kind 4 ignores the range.
	 * Callers set isdefinequery first, because the fetch thread reads it to choose the result
	 * message.
	 */
	private void queryData() {
		
		switch (mType) 
		{
		case 1:
			setCZView(begin, end);
			break;
		case 2:
			setHKView(begin, end);
			break;
		case 3:
			setGAMEView(begin, end);
			break;
		case 4:
			setZQView();
			break;
		case 5:
			setXFView(begin, end);
			break;

		default:
			break;
		}
	
	}
	/**
	 * Replaces the list and adapter with empty ones so old rows disappear at once, then fetches on
	 * a new thread. The thread assigns the fetched list to mCZList, and MyHandler later gives it
	 * to the adapter.
	 */
	private void setCZView(final String begin, final String end) {
		mCZList = new ArrayList<PointCZInfo>();
		mCZAdapter = new PointCZDetailListAdapter(mActivity, mCZList);
		mListView.setAdapter(mCZAdapter);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mCZList = WebServiceContext.getInstance().getCZList(mActivity.mUserID, mActivity.mPassWord, begin, end);
					if(mCZList !=null){
						List<PointCZInfo> mNewCZList = new ArrayList<PointCZInfo>();
						// In converted mode the fetched points are divided by 200, e.g. 1000
						// becomes 5. In normal mode they stay as fetched.
						if(isConvert){
							for (int i = 0; i < mCZList.size(); i++) {
								PointCZInfo pointCZInfo = mCZList.get(i);
								pointCZInfo.setPoints(pointCZInfo.getPoints() /200);
								mNewCZList.add(pointCZInfo);
							}
						}else{
							for (int i = 0; i < mCZList.size(); i++) {
								PointCZInfo pointCZInfo = mCZList.get(i);
								pointCZInfo.setPoints(pointCZInfo.getPoints());
								mNewCZList.add(pointCZInfo);
							}
						}
						mCZList = mNewCZList;
					}
					if (!isdefinequery) {
						mHandler.sendEmptyMessage(1);
					}else{
						mHandler.sendEmptyMessage(DEFINE_QUERY_SUCESS);
					}
				} catch (Exception e) {
					// Any exception posts 2, which MyHandler uses only to stop the progress
					// dialog, so the list stays empty.
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	/**
	 * Only ever shows the empty text; setXFView hides it again before each fetch. It is called for
	 * kind 5 only.
	 */
	private void showEmptyUI(List list ){
		if(list ==null ||list.size()==0){
			tv_empty.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * No date range and no conversion happen here; querySuccess rescales kind 4 when the result
	 * message arrives.
	 */
	private void setZQView() {
		mZQList = new ArrayList<PointZQInfo>();
		mZQAdapter = new PointZQDetailListAdapter(mActivity, mZQList);
		mListView.setAdapter(mZQAdapter);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mZQList = WebServiceContext.getInstance().getZQList(mActivity.mUserID, mActivity.mPassWord);
					if (!isdefinequery) {
						mHandler.sendEmptyMessage(1);
					}else{
						mHandler.sendEmptyMessage(DEFINE_QUERY_SUCESS);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	/**
	 * Like setCZView, except that both feedback values are divided by 200 in converted mode.
	 */
	private void setHKView(final String begin, final String end) {
		mHKList = new ArrayList<PointHKInfo>();
		mHKAdapter = new PointHKDetailListAdapter(mActivity, mHKList);
		mListView.setAdapter(mHKAdapter);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mHKList = WebServiceContext.getInstance().getHKList(mActivity.mUserID, mActivity.mPassWord, begin, end);
					if(mHKList !=null){
						List<PointHKInfo> mNewHKList = new ArrayList<PointHKInfo>();
						if(isConvert){
							for (int i = 0; i < mHKList.size(); i++) {
								PointHKInfo pointHKInfo = mHKList.get(i);
								pointHKInfo.setCZSY(pointHKInfo.getCZSY() /200);
								pointHKInfo.setXFSY(pointHKInfo.getXFSY() /200);
								mNewHKList.add(pointHKInfo);
							}
						}else{
							for (int i = 0; i < mHKList.size(); i++) {
								PointHKInfo pointHKInfo = mHKList.get(i);
								pointHKInfo.setXFSY(pointHKInfo.getXFSY());
								pointHKInfo.setCZSY(pointHKInfo.getCZSY());
								mNewHKList.add(pointHKInfo);
							}
						}
						mHKList = mNewHKList;
					}
					if (!isdefinequery) {
						mHandler.sendEmptyMessage(1);
					}else{
						mHandler.sendEmptyMessage(DEFINE_QUERY_SUCESS);
					}

				} catch (Exception e) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * Game records are never converted, and refresh() leaves them as they are.
	 */
	private void setGAMEView(final String begin, final String end) {
		mGAMEList = new ArrayList<PointGAMEInfo>();
		mGameAdapter = new PointGAMEDetailListAdapter(mActivity, mGAMEList);
		mListView.setAdapter(mGameAdapter);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mGAMEList = WebServiceContext.getInstance().getGAMEList(mActivity.mUserID, mActivity.mPassWord, begin, end);
					if (!isdefinequery) {
						mHandler.sendEmptyMessage(1);
					}else{
						mHandler.sendEmptyMessage(DEFINE_QUERY_SUCESS);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * Result message for custom-range queries, kept apart from 1, which marks a preset or
	 * first-load success, and 2, which marks failure.
	 */
	private  final static int DEFINE_QUERY_SUCESS=1010;
	private void setXFView(final String begin, final String end) {
		mXFList = new ArrayList<ConsumeDetailInfo>();
		mXFAdapter = new PointXFDetailListAdapter(mActivity, mXFList);
		mListView.setAdapter(mXFAdapter);
		// Hidden before each kind-5 fetch, since showEmptyUI never hides it.
		tv_empty.setVisibility(View.GONE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mXFList = WebServiceContext.getInstance().getConsumeDetailInfoList(mActivity.mUserID, mActivity.mPassWord, begin, end);
					if (!isdefinequery) {
						mHandler.sendEmptyMessage(1);
					}else{
						mHandler.sendEmptyMessage(DEFINE_QUERY_SUCESS);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * Applies fetch results on the handler's thread. Being an inner class, it also reaches the
	 * fragment's views directly, e.g. ll_pointdetail and retraction().
	 */
	class MyHandler extends Handler 
	{
		WeakReference<PointDetailListFragment> outerClass;

		MyHandler(PointDetailListFragment fragment) 
		{
			outerClass = new WeakReference<PointDetailListFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) 
		{
			PointDetailListFragment fragment = outerClass.get();
			// Every message, including failure 2, ends the progress dialog.
			if (fragment != null)
				fragment.mActivity.stopProgressDialog();
			// A custom-range result hides ll_pointdetail, shows the data and collapses the date
			// panel.
			if(msg.what == DEFINE_QUERY_SUCESS){
				ll_pointdetail.setVisibility(View.GONE);
				querySuccess(fragment);
				retraction();
			}
			if (msg.what == 1) 
			{
				// A preset or first-load result shows ll_pointdetail again after a custom query
				// hid it.
				if(ll_pointdetail.getVisibility() ==View.GONE){
					ll_pointdetail.setVisibility(View.VISIBLE);
				}
				querySuccess(fragment) ;
			}
		}
	

		/**
		 * Hands the list fetched for the fragment's kind to its adapter.
		 */
		private void querySuccess(PointDetailListFragment fragment) {
			switch (fragment.mType) 
			{
			case 1:
				fragment.mCZAdapter.setData(fragment.mCZList);
				break;
			case 2:
				fragment.mHKAdapter.setData(fragment.mHKList);
				break;
			case 3:
				fragment.mGameAdapter.setData(fragment.mGAMEList);
				break;
			case 4:
				// Converted mode divides the order amount and the cumulative points, as refresh()
				// does, e.g. 1000 -> 5.
				List<PointZQInfo> mNewZQList = new ArrayList<PointZQInfo>();
				if(fragment.isConvert){
					for (int i = 0; i < fragment.mZQList.size(); i++) {
						PointZQInfo pointZQInfo = fragment.mZQList.get(i);
						pointZQInfo.setOrder_amount(pointZQInfo.getOrder_amount() / 200);
						pointZQInfo.setCumulative_point(pointZQInfo.getCumulative_point() / 200);
						mNewZQList.add(pointZQInfo);
					}
					fragment.point_top_tv1.setText(UIUtils.getString(R.string.orders_has_conversion));
					fragment.point_top_tv4.setText(UIUtils.getString(R.string.cumulative_has_conversion));
				}else{
					// Normal mode keeps the fetched values as they are.
					for (int i = 0; i < fragment.mZQList.size(); i++) {
						PointZQInfo pointZQInfo = fragment.mZQList.get(i);
						pointZQInfo.setOrder_amount(pointZQInfo.getOrder_amount());
						mNewZQList.add(pointZQInfo);
					}
					fragment.point_top_tv1.setText(UIUtils.getString(R.string.orders_money));
					fragment.point_top_tv4.setText(UIUtils.getString(R.string.cumulative));
				}
				fragment.mZQAdapter.setData(mNewZQList);
				fragment.mZQList = mNewZQList;

				break;
			case 5:
				fragment.mXFAdapter.setData(fragment.mXFList);
				// Shows the empty text when no consume records came back.
				showEmptyUI(mXFList);
				break;

			default:
				break;
			}
		}
	}
}
