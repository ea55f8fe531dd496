/*
 * Loads and shows the user's points summary. refresh reads a stored "convert" flag to pick the
 * labels, then getData opens a progress dialog and starts a GetData thread. That thread posts a
 * signed request, parses the reply into the shared userPoints field, and messages MyHandler.
 * MyHandler closes the dialog on the main looper and calls setData to fill the views, either as
 * raw points or as amounts converted by CommonUtil.getMoneyFromPoint. setData also sets
 * totalPointStr, which the transfer-out button needs. onResume reloads once after "out_success" is
 * set, and the share button attaches a saved screenshot.
 */
package cn.obraro.mobile.sswt.credit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.credit.activity.TurnOutActivtiy;
import cn.obraro.mobile.sswt.modelnew.UserPoints;
import cn.obraro.mobile.sswt.ui.home.activity.FortunePlazaInActivtiy;
import cn.obraro.mobile.sswt.ui.home.activity.MemberCharterActivity;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.HttpClientUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import sharesdk.onekeyshare.OnekeyShare;

public class PointFeedBackFragment extends BaseFragment implements View.OnClickListener{
	private TextView qiriAnnualizedTv;//期日化年化收益率
	private TextView todayYieldTv;//昨日回馈
	/**
	 * Only setData assigns this, so it stays null until the first load with data, and the
	 * transfer-out button does nothing until then.
	 */
	private String totalPointStr;//当前总积分（格式化后），转出时传递
	private TextView todayYieldTotalPoint=null;//当前总积分
	private TextView todayYieldTotalProfit=null;//累计收益
	private TextView yieldTv=null;//回馈标题
	private TextView totalProfitStrTv=null;//当前总积分
	/**
	 * Only refresh assigns this, so onResume relies on onCreateView having already called refresh.
	 */
	private SharedPreferences pre;//记录当前显示积分还是金额
	private TextView thoundsTimesEarings=null;//万份收益
	private TextView nearLyWeek = null;//近1周收益
	private TextView nearLyMonth = null;//近1月收益 
	private TextView totalProfitStrTvTitle=null;//累计收益title
	private TextView nearLyWeekTitle=null;//近1周收益title
	private TextView nearLyMonthTitle=null;//近1月收益title
	/**
	 * Read from the "convert" key in refresh; setData uses it to choose between raw points and
	 * amounts passed through getMoneyFromPoint.
	 */
	boolean isConvert = false; // 积分转换标记
	/**
	 * Written by the GetData worker thread and read on the main thread by setData and the share
	 * click; an empty response leaves the earlier value in place.
	 */
	private UserPoints userPoints = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * GetData posts to it so setData runs on that thread and not on the worker.
	 */
	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Holds the fragment weakly so a pending message does not keep a discarded fragment alive;
	 * once the fragment is gone, the message is dropped.
	 */
	static class MyHandler extends Handler {
       WeakReference<PointFeedBackFragment> outerClass;

        MyHandler(PointFeedBackFragment fragment) {
            outerClass = new WeakReference<PointFeedBackFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PointFeedBackFragment fragment = outerClass.get();
            if (fragment != null) {
            	// Every message closes the dialog, including code 2 for failure, so the dialog
            	// opened by getData is closed once the thread reports back; only code 1 goes on to
            	// update the views.
            	fragment.mActivity.stopProgressDialog();
            	switch (msg.what) {
				case 1:
					fragment.setData();
					break;
				default:
					break;
				}
            }
        }
    }
	
	
	/**
	 * The labels are switched before getData runs, so the titles already match the mode that
	 * setData will use for the numbers.
	 */
	public void refresh(){
		pre = getActivity().getSharedPreferences("sample", 0);
		isConvert = pre.getBoolean("convert", false);
		if (isConvert) {
			yieldTv.setText(getString(R.string.yesterday_feedback_conversion));
			totalProfitStrTv.setText(getString(R.string.current_total_balance_conversion));
			totalProfitStrTvTitle.setText(getString(R.string.cumulative_feedback_conversion));
			nearLyWeekTitle.setText(getString(R.string.nearly_week_feedback_conversion));
			nearLyMonthTitle.setText(getString(R.string.nearly_month_feedback_conversion));
		} else {
			yieldTv.setText(getString(R.string.yesterday_feedback));
			totalProfitStrTv.setText(getString(R.string.current_total_balance));
			totalProfitStrTvTitle.setText(getString(R.string.cumulative_feedback));
			nearLyWeekTitle.setText(getString(R.string.nearly_week_feedback));
			nearLyMonthTitle.setText(getString(R.string.nearly_month_feedback));
		}
		getData();
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_integral_home_today_yield,null);
		qiriAnnualizedTv = (TextView) v.findViewById(R.id.qiri_annualized_yield_tv);
		todayYieldTv = (TextView) v.findViewById(R.id.today_yield_tv);
		todayYieldTotalPoint = (TextView) v.findViewById(R.id.today_yield_total_point);
		todayYieldTotalProfit = (TextView) v.findViewById(R.id.today_yield_total_profit);
		thoundsTimesEarings = (TextView) v.findViewById(R.id.thousand_times_earnings_tv);
		totalProfitStrTvTitle = (TextView) v.findViewById(R.id.today_yield_total_profit_title);
		nearLyWeekTitle = (TextView) v.findViewById(R.id.nearly_a_week_earnings_tv_title);
		nearLyMonthTitle = (TextView) v.findViewById(R.id.nearly_a_month_earnings_tv_title);
		nearLyWeek = (TextView) v.findViewById(R.id.nearly_a_week_earnings_tv);
		nearLyMonth = (TextView) v.findViewById(R.id.nearly_a_month_earnings_tv);
		yieldTv = (TextView) v.findViewById(R.id.fortune_plaza_today_yield_tv);
		totalProfitStrTv = (TextView) v.findViewById(R.id.today_yield_total_point_str);
		v.findViewById(R.id.rool_in_button).setOnClickListener(this);
		v.findViewById(R.id.rool_out_button).setOnClickListener(this);
		v.findViewById(R.id.tomembercharter).setOnClickListener(this);
		v.findViewById(R.id.sharelayout).setOnClickListener(this);
		v.findViewById(R.id.toMedalAchievement).setOnClickListener(this);
		v.findViewById(R.id.turntablelayout).setOnClickListener(this);
		// refresh uses the views found above, so it must stay after the lookups.
		refresh();
		return v;
	}
	
	/**
	 * Each call opens the dialog and starts a new thread; MyHandler closes the dialog when that
	 * thread sends its message.
	 */
	private void getData() {
		mActivity.showProgressDialog(false);
		new GetData().start();
	}
	
	/**
	 * 设置数据
	 */
	private void setData() {
		// Nothing is updated when userPoints is null or getCZJF() equals the empty string, so the
		// views keep their earlier values.
		if(userPoints!=null && !"".equals(userPoints.getCZJF())){
			// df1 keeps two decimals (3.14159 gives "3.14") and df2 keeps four.
			DecimalFormat df1 = new DecimalFormat("######0.00");
			DecimalFormat df2 = new DecimalFormat("######0.0000");
			// This is always the raw points sum, even in convert mode, so the transfer-out screen
			// receives points rather than money.
			totalPointStr=df1.format(userPoints.getXFJF()+userPoints.getCZJF());
			//期日化年华收益率：userPoints.getQRNHSY() 保留四位小数
			double annualizedPercent=Double.valueOf(userPoints.getQRNHSY())*100;
			qiriAnnualizedTv.setText(df2.format(annualizedPercent)+"%");
			thoundsTimesEarings.setText(df2.format(userPoints.getWFSY()));
			// In convert mode each amount below goes through getMoneyFromPoint before formatting;
			// the rate and the getWFSY line above are never converted.
			if (isConvert) {
				todayYieldTv.setText(df1.format(CommonUtil.getMoneyFromPoint(userPoints.getXFSY())));	
				todayYieldTotalPoint.setText(df1.format(CommonUtil.getMoneyFromPoint(userPoints.getCZJF()+userPoints.getXFJF())));
				nearLyWeek.setText(df1.format(CommonUtil.getMoneyFromPoint(userPoints.getYZSY())));
				nearLyMonth.setText(df1.format(CommonUtil.getMoneyFromPoint(userPoints.getYYSY())));
				todayYieldTotalProfit.setText(df1.format(CommonUtil.getMoneyFromPoint(userPoints.getLJSY())));
			} else {
				todayYieldTv.setText(df1.format(userPoints.getXFSY()));	
				todayYieldTotalPoint.setText(df1.format(userPoints.getCZJF()+userPoints.getXFJF()));
				nearLyWeek.setText(df1.format(userPoints.getYZSY()));
				nearLyMonth.setText(df1.format(userPoints.getYYSY()));
				todayYieldTotalProfit.setText(df1.format(userPoints.getLJSY()));
			}
		}
	}

	
	/**
	 * 获取昨日回馈/近1周/1月
	 */
	class GetData extends Thread {
		/**
		 * Runs off the main thread. The signature is built from the app key, user id and password
		 * in that order, and the same values are also sent as plain fields.
		 */
		public void run() {
			super.run();
			try {
				String strUrl = "https://api.shopfront.example:810/User/GetPoints";
				List<String> signatureParams = new ArrayList<String>();
				signatureParams.add(Constant.STAGE_APP_KEY_STRING);
				signatureParams.add(mActivity.mUserID);
				signatureParams.add(mActivity.mPassWord);
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("PlatformId", Constant.STAGE_APP_KEY_STRING));
				params.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));
				params.add(new BasicNameValuePair("UserId", mActivity.mUserID));
				params.add(new BasicNameValuePair("PwdMd5", mActivity.mPassWord));
				String response = HttpClientUtils.post(strUrl, params);
				// After the toast, execution falls through to the null check and handler message
				// below, so the dialog still closes.
				if (response.equals("networkError")) {
					// Toast 只能在主线程中显示
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
				// A reply judged empty leaves userPoints unchanged, so code 1 can still be sent if
				// an earlier load succeeded.
				if(!CommonUtil.isServiceReturnNull(response)){
					userPoints = JSON.parseObject(response, UserPoints.class);
				}
				if(userPoints != null){
					mHandler.sendEmptyMessage(1);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Nothing loaded: the handler still closes the progress dialog.
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so each set flag triggers exactly one reload;
		// commit writes synchronously.
		if(pre.getBoolean("out_success", false)){
			SharedPreferences.Editor editor = pre.edit();  
            editor.putBoolean("out_success",false); 
            editor.commit();
			getData();
		}
	}
	
	//截屏
	public Bitmap myShot(Activity activity) { 
		// 获取windows中最顶层的view  
		View view = activity.getWindow().getDecorView();  
		// Renders the whole decor view into its cache, so the bitmap includes everything on
		// screen.
		view.buildDrawingCache();  
		// 获取状态栏高度  
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is used as the status bar height, and the crop starts below
		// it.
		int statusBarHeights = rect.top;  
		Display display = activity.getWindowManager().getDefaultDisplay();  
		// 获取屏幕宽和高  
		int widths = display.getWidth();
		int heights = display.getHeight();  
		// 允许当前窗口保存缓存信息  
		view.setDrawingCacheEnabled(true);  
		// 去掉状态栏  
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,statusBarHeights, widths, heights - statusBarHeights);
		// 销毁缓存信息  
		view.destroyDrawingCache();  
		return bmp;  
		} 
	
	/**
	 * Writes only when external storage reports MEDIA_MOUNTED and otherwise returns quietly.
	 * fileName is appended straight to filePatch, so filePatch must end with a separator. Stream
	 * errors are printed, not rethrown.
	 */
	private void saveToSD(Bitmap bmp, String filePatch, String fileName) throws IOException {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(filePatch);
			if (!file.exists())
				file.mkdir();
			file = new File(filePatch + fileName);
			if (!file.exists())
				file.createNewFile();
			
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				if (fos != null) {
					// PNG is lossless, so the quality value of 100 has no effect.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by all branches, and only the navigating branches use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tomembercharter:
			intent.setClass(getActivity(), MemberCharterActivity.class);
			intent.putExtra("tag", "integraltodetail");
			startActivity(intent);
			break;
		case R.id.sharelayout:
			// Stays silent until the points have loaded, as the shared text carries their rate.
			if (userPoints == null) {
				break;
			}
			// The share text and image come from the state at click time: the rate from userPoints
			// and a screenshot of the current window.
			OnekeyShare oks = new OnekeyShare();
			DecimalFormat df2 = new DecimalFormat("######0.0000");
	        //关闭sso授权
	        oks.disableSSOWhenAuthorize(); 

	         // title标题
	         oks.setTitle("时尚舞台");
	         // 分享时Notification的图标和文字
	         oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
	         // titleUrl是标题的网络链接
	         oks.setTitleUrl("http://sj.qq.com/myapp/detail.htm?apkName=cn.obraro.mobile.sswt");
	         // text是分享文本
	         oks.setText("今天回馈率:"+df2.format(userPoints.getQRNHSY()*100)+"%,\r\n快和小伙伴们一起试试吧");
	      // 设置分享图片
	         try {  
	            // If taking or saving the shot fails, the error is only printed and the image path
	            // below is still set to the fixed file.
	            Bitmap shot = myShot(mActivity);  
	            String SDPatch = "/mnt/sdcard/pictures/";  
	            String imageName = "shot.png";  
	            saveToSD(shot, SDPatch, imageName);  
	         } catch (Exception e) {  
	             e.printStackTrace();  
	         }  
	         oks.setImagePath("/mnt/sdcard/pictures/shot.png");
	         // 分享链接
	        oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=cn.obraro.mobile.sswt");
	        oks.setSite(getString(R.string.app_name));
	           // Hides the platform named by QQ.NAME from the share dialog.
	           oks.addHiddenPlatform(QQ.NAME);
	        oks.setDialogMode();
	         // 启动分享GUI
	       oks.show(mActivity);
			break;
		// This and the turntable button only show the developed_hint toast.
		case R.id.toMedalAchievement:
			Toast.makeText(getActivity(), getString(R.string.developed_hint), Toast.LENGTH_SHORT).show();
			break;
		case R.id.turntablelayout:
			Toast.makeText(getActivity(), getString(R.string.developed_hint), Toast.LENGTH_SHORT).show();
			break;
		case R.id.rool_in_button:
			intent.setClass(getActivity(), FortunePlazaInActivtiy.class);
			startActivity(intent);
			break;
		case R.id.rool_out_button:
			// Acts only once setData has produced totalPointStr, which is passed on as the
			// "totalPoint" extra.
			if(!TextUtils.isEmpty(totalPointStr)){
				intent.setClass(getActivity(), TurnOutActivtiy.class);
				intent.putExtra("totalPoint", totalPointStr);
				startActivity(intent);
			}
			break;
		}
	}
}
