/*
 * Shows the signed-in member's electronic card screen: the user is read from the local database,
 * and a user whose auth flag is not "1" is sent to the auth screen. The card face gets its number,
 * name, grade, a background chosen by card type and a QR code of the card number, and each menu
 * tile logs an analytics event before opening its screen. Setup runs as fillView, then
 * setListener, then loadData/resetParams, which posts initCardNOInfo and then the QR task. A card
 * flip is a two-half 3D rotation: DisplayNextView hands off to SwapViews at the edge-on point, and
 * the flip state is kept in MainActivity.isTurnOverCard.
 */
package cn.obraro.mobile.sswt.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.database.DBHelper;
import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.MainActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.bank.activity.MyBankActivity;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.activity.ShopSpreeActivity;
import cn.obraro.mobile.sswt.mall.activity.VipPrivilegeActivity;
import cn.obraro.mobile.sswt.model.MallInfo;
import cn.obraro.mobile.sswt.modelnew.HomeBean;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.setting.activity.AuthActivity;
import cn.obraro.mobile.sswt.setting.activity.SettingActivity;
import cn.obraro.mobile.sswt.ui.home.activity.InformationActivtiy;
import cn.obraro.mobile.sswt.ui.home.activity.MainNewAccountActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MainRegistGiftActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MallNavigationActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MemberCharterActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.ui.home.animation.Rotate3dAnimation;
import cn.obraro.mobile.sswt.utils.ClickEventUtils;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class FragmentMainEWallet extends BaseFragment implements View.OnClickListener {

	/**
	 * Flip target: both halves of the rotation run on this container, and its width and height
	 * give the pivot.
	 */
	private ViewGroup mContainer;
	
	private LinearLayout cardnoFrontLayout,cardnoBarkgroundLayout;
	private TextView member_card_createtime_text;
	
	/**
	 * Upper bounds for the card-type background choice in initCardNOInfo, compared with <= in
	 * ascending order.
	 */
	private int cardTypeLimit1 = 101;
	private int cardTypeLimit2 = 102;
	private int cardTypeLimit3 = 104;
	
	private TextView cardNoText = null;
	private TextView cardNameText = null;
	private TextView vip_grade;
	private TextView cardnoMessageTextview = null;
	private ImageView cardBgImg;
	
	private UserInfo mUserInfo;
	/**
	 * Default mall id, read from or written to the "sample" preferences by resetParams and sent to
	 * the navigation screen as "mallId".
	 */
	private String mMallId = "";
	/**
	 * Filled by the limited-sale request and passed on to ShopSpreeActivity.
	 */
	private List<HomeBean.Iimited_Sales.Goods> goods_list;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main_ewallet, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		MyDBHelper dbhelper = MyDBHelper.getHelper(mActivity);
		mUserInfo = dbhelper.getUserInfo();
		
		// A null user skips the redirect and gets the normal setup; only a non-null user with an
		// empty auth flag or one other than "1" is redirected, and then the VIP tile gets no
		// listener.
		if(null != mUserInfo && (TextUtils.isEmpty(mUserInfo.getIsAuth()) || !mUserInfo.getIsAuth().equals("1"))) {
			// 未认证则进入认证页面
			mActivity.enterActivity(AuthActivity.class);
		} else {
			view.findViewById(R.id.ewalletlay_vip).setOnClickListener(this);
			super.onViewCreated(view, savedInstanceState);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: fillView sets the layouts that setListener attaches listeners to, and
		// setListener sets cardnoMessageTextview, which resetParams uses. All lookups go through
		// getActivity(), so the fragment's views must already be in the activity's hierarchy,
		// which is the case by onActivityCreated.
		fillView();
		setListener();
		loadData();
	}
	
	protected void fillView(){
		// Looked up through the activity rather than the fragment root, so the ids must be unique
		// in the activity's whole view tree.
		cardnoFrontLayout = (LinearLayout)(getActivity().findViewById(R.id.ewallet_cardno_front));
		cardnoBarkgroundLayout = (LinearLayout)(getActivity().findViewById(R.id.ewallet_cardno_barkground));
		mContainer = (ViewGroup)getActivity().findViewById(R.id.container);
		member_card_createtime_text = (TextView)(getActivity().findViewById(R.id.member_card_createtime_text));
	}
	
	protected void setListener(){
		cardNoText = (TextView)(getActivity().findViewById(R.id.member_card_no));
		cardNameText = (TextView)(getActivity().findViewById(R.id.member_card_name));
		vip_grade=(TextView)(getActivity().findViewById(R.id.vip_grade));
		cardnoMessageTextview = (TextView)(getActivity().findViewById(R.id.cardno_message_textview));
		cardBgImg = (ImageView)(getActivity().findViewById(R.id.card_bg_image));
		
		cardnoFrontLayout.setOnClickListener(this);
		cardnoBarkgroundLayout.setOnClickListener(this);
		getActivity().findViewById(R.id.ewalletlay1_1).setOnClickListener(this);
		getActivity().findViewById(R.id.ewalletlay1_2).setOnClickListener(this);
		getActivity().findViewById(R.id.ewalletlay1_3).setOnClickListener(this);
		getActivity().findViewById(R.id.ewalletlay1_4).setOnClickListener(this);
		
		getActivity().findViewById(R.id.ewalletlay2_1).setOnClickListener(this);
		getActivity().findViewById(R.id.ewalletlay2_2).setOnClickListener(this);
		getActivity().findViewById(R.id.ewalletlay2_3).setOnClickListener(this);
		
		getActivity().findViewById(R.id.ewalletlay3_1).setOnClickListener(this);
		getActivity().findViewById(R.id.ewalletlay3_2).setOnClickListener(this);
		getActivity().findViewById(R.id.ewalletlay3_3).setOnClickListener(this);
		getActivity().findViewById(R.id.ewalletlay3_4).setOnClickListener(this);
	}
	
	protected void loadData() {
		resetParams();
	}

	/**
	 * Reloads the user from the database, resolves the default mall, sets the flip hint from the
	 * shared flag and schedules the card-face fill.
	 */
	public void resetParams() {
		MyDBHelper dbhelper = MyDBHelper.getHelper(mActivity);
		mUserInfo = dbhelper.getUserInfo();
		
		if (!mActivity.mUserID.equals("")) {
		}
		
		//获取默认商圈
		SharedPreferences preferences = getActivity().getSharedPreferences("sample", Activity.MODE_PRIVATE);
		mMallId =  preferences.getString("default_mall_id", null);
		// When no id is stored, the mall with the highest sortOrder is used and saved. If no mall
		// exists, the value stays empty and is written back as is, so this lookup runs again on
		// the next call.
		if(TextUtils.isEmpty(mMallId)){
			MallInfo mallInfo = getDefaultMall();
			if(mallInfo != null){
				mMallId = mallInfo.getId();
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("default_mall_id", mMallId);
			editor.commit();
		}
		
		// 卡片未翻转过时显示提示文字
		if (!MainActivity.isTurnOverCard){
			cardnoMessageTextview.setVisibility(View.VISIBLE);
		}else{
			cardnoMessageTextview.setVisibility(View.GONE);
		}
		
		
		if (mUserInfo != null) {
				// The fill runs later on the main thread instead of inline. The QR code it starts
				// sizes itself from the image view's measured width and height, which stay zero
				// until the view has been measured.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						initCardNOInfo();
					}
				}, 200);
		}
	}
	
	/**
	 * 获取默认商圈
	 */
	private MallInfo getDefaultMall(){
		// Sorted by sortOrder descending, so the first row is the mall with the highest sortOrder;
		// an empty or null result gives null.
		List<MallInfo> mallInfoList = DBHelper.getInstance().query(MallInfo.class, null, null, "sortOrder DESC");
		if(mallInfoList != null && mallInfoList.size() > 0){
			return mallInfoList.get(0);
		}
		return null;
	}
	
	//初始化电子卡卡面
	private void initCardNOInfo(){
		if (mUserInfo != null) {
			if (!TextUtils.isEmpty(mUserInfo.getCardNo())) {
				cardNoText.setText("NO." + mUserInfo.getCardNo());
			}
			if (!TextUtils.isEmpty(mUserInfo.getName())) {
				cardNameText.setText(mUserInfo.getName());
			}
			//显示会员等级
			vip_grade.setText(CommonUtil.getUserGrade(mActivity.mLevel));
			
			if (!TextUtils.isEmpty(mUserInfo.getCardType())) {
				// Parses the type string as an int, then checks the bounds in order: "100" or
				// "102" gives member_card_v0, and "103" or "104" gives member_card_v2. Above 104
				// no branch matches and the image from the layout stays.
				int cardType = Integer.valueOf(mUserInfo.getCardType());
				if (cardType <= cardTypeLimit1) {
					cardBgImg.setImageResource(R.drawable.member_card_v0);
				}else if (cardType <=cardTypeLimit2){
					cardBgImg.setImageResource(R.drawable.member_card_v0);
				}else if (cardType <=cardTypeLimit3){
					cardBgImg.setImageResource(R.drawable.member_card_v2);
				}
			}
			// A new task is created each time, since an AsyncTask instance can only be executed
			// once.
			QrCodeDataTask qrCodeDataTask = new QrCodeDataTask();
			qrCodeDataTask.execute();
		}
	}
	
	public interface OnWindowFixedListener {
		public void onCancel();
	}

	@Override
	public void onClick(View view) {
		// When the helper returns true for this click, it is dropped before any event is logged or
		// screen opened.
		if ((ClickEventUtils.needRaiseClickEvent(1000))) {
			return;
		}
		// Shared by most cases; the web-page cases replace it with a new Intent built for
		// ShowWebActivity.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.ewalletlay_vip://vip特权
			HashMap<String, String> mapvip=new HashMap<String,String>();
			mapvip.put("type", "会员特权");
			mapvip.put("quantity", "会员特权");
			MobclickAgent.onEvent(getActivity(), "会员特权", mapvip);
			mActivity.enterActivity(VipPrivilegeActivity.class);
			break;
		
		case R.id.ewalletlay1_1://会员章程
			intent.setClass(getActivity(), MemberCharterActivity.class);
			intent.putExtra("tag", "integraltodetail");
			startActivity(intent);
			
			HashMap<String, String> map2=new HashMap<String,String>();
			map2.put("type", "会员章程进入");
			map2.put("quantity", "会员章程进入");
			MobclickAgent.onEvent(getActivity(), "会员章程", map2);
			break;
			
		case R.id.ewalletlay1_2://账号管理
			//电子卡包菜单点击
			HashMap<String, String> map3=new HashMap<String,String>();
			map3.put("type", "账号管理");
			map3.put("quantity", "账号管理");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", map3);
			intent.setClass(getActivity(), MainNewAccountActivity.class);
			startActivity(intent);
			break;
			
		case R.id.ewalletlay2_3://银行卡
			//电子卡包菜单点击
			HashMap<String, String> map4=new HashMap<String,String>();
			map4.put("type", "银行卡");
			map4.put("quantity", "银行卡");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", map4);
			intent.setClass(getActivity(), MyBankActivity.class);
			startActivity(intent);
			break;
				
		case R.id.ewalletlay1_3://优惠促销
			//电子卡包菜单点击
			HashMap<String, String> coupon=new HashMap<String,String>();
			coupon.put("type", "优惠促销");
			coupon.put("quantity", "优惠促销");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", coupon);
			
			intent =new Intent(getActivity(),ShowWebActivity.class);
			intent.putExtra("url", "http://203.0.113.10/wutai/weiWuTai/ShangCheng/ShangChengHomeSearchList.php?wid=176&FromApp=1");
			intent.putExtra("title", "优惠促销");
			startActivity(intent);
			break;
			
		case R.id.ewalletlay2_1://限时抢购
			//电子卡包菜单点击
			HashMap<String, String> limit_time=new HashMap<String,String>();
			limit_time.put("type", "限时抢购");
			limit_time.put("quantity", "限时抢购");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", limit_time);
			// Opens no screen directly; ShopSpreeActivity starts only after getHomeData's request
			// succeeds with status "1".
			getHomeData("1");
			
			break;
			
		case R.id.ewalletlay1_4://专题活动
			//电子卡包菜单点击
			HashMap<String, String> specialTopic=new HashMap<String,String>();
			specialTopic.put("type", "专题活动");
			specialTopic.put("quantity", "专题活动");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", specialTopic);
			intent.setClass(getActivity(), MarketEventsActivity.class);
			startActivity(intent);
			break;
			
		case R.id.ewalletlay2_2://签到
			//电子卡包菜单点击
			HashMap<String, String> signIn=new HashMap<String,String>();
			signIn.put("type", "签到");
			signIn.put("quantity", "签到");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", signIn);
			intent.setClass(getActivity(), MainRegistGiftActivity.class);
			startActivity(intent);
			break;
			
		case R.id.ewalletlay3_1://舞台导航
			//电子卡包菜单点击
			HashMap<String, String> stageNavigation=new HashMap<String,String>();
			stageNavigation.put("type", "舞台导航");
			stageNavigation.put("quantity", "舞台导航");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", stageNavigation);
			intent.setClass(getActivity(), MallNavigationActivity.class);
			// Can be empty or null when resetParams found no mall.
			intent.putExtra("mallId", mMallId);
			Bundle bundle  = new Bundle();
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		case R.id.ewalletlay3_2://个人资料
			//电子卡包菜单点击
			HashMap<String, String> personalData=new HashMap<String,String>();
			personalData.put("type", "个人资料");
			personalData.put("quantity", "个人资料");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", personalData);
			intent.setClass(getActivity(), InformationActivtiy.class);
			startActivity(intent);
			break;
			
		case R.id.ewalletlay3_3://安全设置
			//电子卡包菜单点击
			HashMap<String, String> securitySettings=new HashMap<String,String>();
			securitySettings.put("type", "安全设置");
			securitySettings.put("quantity", "安全设置");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", securitySettings);
			intent.setClass(getActivity(), SettingActivity.class);
			// Request code 201 lets a result from the settings screen be told apart in
			// onActivityResult.
			startActivityForResult(intent, 201);
			break;
			
		case R.id.ewalletlay3_4://客服
			//电子卡包菜单点击
			HashMap<String, String> customerService=new HashMap<String,String>();
			customerService.put("type", "客服");
			customerService.put("quantity", "客服");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", customerService);
			intent = new Intent(getActivity(), ShowWebActivity.class);
			// The user's name goes through Uri.encode so spaces and non-ASCII characters survive
			// in the query string. With no user, both values are empty strings.
			intent.putExtra("url",
					"http://wei.mallapp.example/wutai/weiWuTai/FuWu/FuWu.php?ZhangHaoHand=1&wid=177&FromApp=1" + "&"
							+ "AppUserName=" + (mUserInfo == null ? "" : Uri.encode(mUserInfo.getName())) + "&"
							+ "AppUserID=" + (mUserInfo == null ? "" : mUserInfo.getUserId()));
			intent.putExtra("title", "客服");
			startActivity(intent);
			break;
		case R.id.ewallet_cardno_front: //卡正面
			//电子卡包菜单点击
			HashMap<String, String> fcarNoBack=new HashMap<String,String>();
			fcarNoBack.put("type", "电子卡正面单击翻转");
			fcarNoBack.put("quantity", "电子卡正面单击翻转");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", fcarNoBack);
			// 0 means front-to-back. The first half turns 360 to 270, a 90-degree turn that ends
			// edge-on, where DisplayNextView swaps the faces.
			applyRotation(0, 360, 270);
			break;
			
		case R.id.ewallet_cardno_barkground: //卡反面
			//电子卡包菜单点击
			HashMap<String, String> barkCarNoFront=new HashMap<String,String>();
			barkCarNoFront.put("type", "电子卡反面单击翻转");
			barkCarNoFront.put("quantity", "电子卡反面单击翻转");
			MobclickAgent.onEvent(getActivity(), "电子卡包 - 菜单点击", barkCarNoFront);
			// -1 means back-to-front; SwapViews shows the front and records that the card was
			// turned.
			applyRotation(-1, 360, 270);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查询数据
	 */
	private void getHomeData(String res){
		// GET request whose "res" parameter comes from the caller; the limited-sale tile passes
		// "1".
		String url = "https://app.mallapp.example:8012//api/HomeAPI/get";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("res",res);
		HttpUtils utils = new HttpUtils();
		// Sets the HTTP utility's cache expiry to 1000 * 10 for the current request.
		utils.configCurrentHttpCacheExpiry(1000 * 10);
		utils.send(HttpRequest.HttpMethod.GET, url, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				mActivity.stopProgressDialog();
				// Shows the library's exception code and message so the failure is visible to the
				// user.
				Toast.makeText(mActivity, "errorcode:"+error.getExceptionCode()+"   "+"msg:"+msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mActivity.stopProgressDialog();
				try {
					String result = responseInfo.result;
					LogUtils.i("限时抢购数据："+result);
					HomeBean home = GsonUtils.json2Bean(result, HomeBean.class);
					// Any failure in parsing or reading (a null status, no limited_sales block, or
					// a list that cannot be cast to Serializable) ends in the catch below, and no
					// screen opens.
					if(home.getStatus().equals("1")){//成功
						HomeBean.Iimited_Sales limited_sales = home.getLimited_sales();
						goods_list = limited_sales.getGoods_list();
						Intent intent = new Intent();
						intent.setClass(getActivity(), ShopSpreeActivity.class);
						// The cast works only if the list's runtime class is Serializable, because
						// Intent extras are written into a Bundle.
						intent.putExtra("goods_list", (Serializable) goods_list);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Encodes str as a QR code at w by h pixels with a UTF-8 character-set hint. Returns null when
	 * encoding throws, so callers get a null bitmap rather than an exception.
	 */
	public static Bitmap create2DCode(String str, int w, int h) throws WriterException {
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = null;
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		try {
			matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, w, h, hints);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The matrix's own size is used rather than w and h, so the pixel array and the bitmap
		// match what was encoded.
		int width = matrix.getWidth();
		int height = matrix.getHeight();

		// 二维矩阵转为位图数据
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major index: with width 200, module (3, 2) goes to 2 * 200 + 3 = 403.
					// Set modules become opaque black; the rest stay 0, which in ARGB_8888 is
					// fully transparent.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}
		// 位图数据生成位图
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	/**
	 * doInBackground does nothing, so all the work runs in onPostExecute on the main thread, after
	 * the queued task returns.
	 */
	private class QrCodeDataTask extends AsyncTask<Void, Void, Void> {
		QrCodeDataTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				ImageView qrCodeImageView = (ImageView) getActivity().findViewById(R.id.code_image_2);
				// Uses the image view's measured size as the QR size, so the code fills the view
				// without being scaled.
				Bitmap bitmap = create2DCode(mUserInfo.getCardNo(), qrCodeImageView.getMeasuredWidth(),
						qrCodeImageView.getMeasuredHeight());
				qrCodeImageView.setImageBitmap(bitmap);

			} catch (WriterException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param position
	 *            0 to turn the card to its back side, or -1 to turn it to
	 *            its front side
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(int position, float start, float end) {
		// The pivot is the container's center and the Z depth is 180 dp in pixels, so the card
		// turns about its own middle.
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		Float depthZ = Float.valueOf(CommonUtil.dp2px(getActivity(), 180));
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, depthZ, true);
		rotation.setDuration(500);
		// fillAfter keeps the container at the edge-on end angle until SwapViews starts the second
		// half. Without it, the card would snap back to face the user for a moment before the
		// swap.
		rotation.setFillAfter(true);
		// Speeds up into the edge-on point; the second half in SwapViews slows down out of it.
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));

		mContainer.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		/**
		 * The swap is posted to the container's queue rather than run inside this callback, so the
		 * new animation starts after the finished one has been cleared.
		 */
		public void onAnimationEnd(Animation animation) {
			mContainer.post(new SwapViews(mPosition));
			// Position 0 means the card is turning to its back, so the registration time from
			// mUserInfo is shown there; turning to the front hides it.
			if (mPosition == 0) {//在動畫結束後顯示註冊時間
				member_card_createtime_text.setVisibility(View.VISIBLE);
				member_card_createtime_text.setText("注册时间:"+mUserInfo.getCreateTime());
			}else{
				member_card_createtime_text.setVisibility(View.GONE);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		/**
		 * Runs while the card is edge-on: it switches which face layout is visible, then turns the
		 * container from 90 degrees back to 0 so the new face comes into view.
		 */
		public void run() {
			// The center and depth are computed again at swap time, matching how applyRotation
			// sets up the first half.
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Float depthZ = Float.valueOf(CommonUtil.dp2px(getActivity(), 180));
			Rotate3dAnimation rotation;

			// Position 0 means turning to the back: the back face becomes visible and the hint
			// text turns black.
			if (mPosition > -1) {
				cardnoMessageTextview.setTextColor(getActivity().getResources().getColor(R.color.black));
				cardnoFrontLayout.setVisibility(View.GONE);
				cardnoBarkgroundLayout.setVisibility(View.VISIBLE);
				cardnoBarkgroundLayout.requestFocus();
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
			} else {
				// Turning to the front sets the shared flag that resetParams reads, so the flip
				// hint stays hidden from then on.
				MainActivity.isTurnOverCard = true;
				cardnoMessageTextview.setVisibility(View.GONE);
				cardnoBarkgroundLayout.setVisibility(View.GONE);
				cardnoFrontLayout.setVisibility(View.VISIBLE);
				cardnoFrontLayout.requestFocus();

				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mContainer.startAnimation(rotation);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		// Adds nothing to the saved state; the user, the mall id and the card face are reloaded by
		// resetParams when the view is created again.
		super.onSaveInstanceState(outState);
}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
