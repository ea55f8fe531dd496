/*
 * Loads one order from the server by the "order_id" extra of the starting intent and fills the
 * detail screen with its status, costs, receiver or pickup data, time and item rows. init sets the
 * layout and image options, fillView binds the views and the logistics click, setListener hooks
 * the back arrow, and loadData posts the request. Its callback stores the parsed OrderDetailInfo
 * in mInfo, which later clicks read. The pay fragment, the cancel flow and onActivityResult report
 * through showAlertDiaglog, whose OK button either sets mIsNeedResult or reloads. Once
 * mIsNeedResult is set, leaving by the back arrow or back key returns the order id with
 * ORDER2DETAIL.
 */
package cn.obraro.mobile.sswt.order.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.http.HttpUtils;
import cn.obraro.mobile.sswt.http.callback.ObjectResponseCallback;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.OrderDetailInfo;
import cn.obraro.mobile.sswt.modelnew.OrderListInfo;
import cn.obraro.mobile.sswt.order.fragment.PrePayDialogFragment;
import cn.obraro.mobile.sswt.order.impl.OrderFragment2Activity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单详情
 **/
public class OrderDetailActivity extends BaseActivity implements
									OrderFragment2Activity{

	private ImageView mBack_iv;
	
	private TextView mTitle_tv;
	
	
	/**
	 * Some pairs get identical text on each load, such as total_cost_tv and total_cost, and
	 * logistics_cost_tv and logistics_cost.
	 */
	private TextView order_detail_status_tv, order_detail_cost_tv,order_detail_logistics_cost_tv,
					 order_detail_get_tv, order_detail_get_mobile_tv, order_detail_address_tv, order_detail_get,
					 order_datetime_tv, order_id_tv, order_count_tv, order_detail_URL_tv, total_cost_tv,logistics_cost_tv,
					 cash_cost_tv,point_cost_tv,order_detail_my_message_tv,total_cost,logistics_cost;
	
	private TextView order_tv1, order_tv2, order_tv3;
	
	/**
	 * Alternative panels: loadData shows exactly one of them, depending on the logistics type.
	 */
	private RelativeLayout getbymyself,not_getbymyself;
	
	private LinearLayout orders_layout_container,logistics_layout;
	
	/**
	 * Null until the first successful load, then replaced on every successful reload; the click
	 * handlers read the latest value.
	 */
	private OrderDetailInfo mInfo;
	
	private WebView mWebView;
	
	/**
	 * 是否需要将支付结果返回
	 */
	private boolean mIsNeedResult = false;
	
	@Override
	protected void init()
	{
		setContentView(R.layout.activity_order_detail);

		
		// Loading and empty-URI images share one placeholder; RGB_565 uses 2 bytes per pixel
		// instead of 4 for ARGB_8888, and images are cached in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_detail_bg)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.loading_detail_bg)
		.cacheOnDisc(true).cacheInMemory(true).build();
	}

	@Override
	protected void fillView()
	{
		super.fillView();

		//标题
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		
		order_detail_status_tv = (TextView) findViewById(R.id.order_detail_status_tv);//订单状态
		order_detail_cost_tv = (TextView) findViewById(R.id.order_detail_cost_tv);//订单金额
		order_detail_logistics_cost_tv = (TextView) findViewById(R.id.order_detail_logistics_cost_tv);//订单物流费
		
		order_detail_get = (TextView) findViewById(R.id.order_detail_get);
		order_detail_get_tv = (TextView) findViewById(R.id.order_detail_get_tv);//收件人或自提信息
		order_detail_get_mobile_tv = (TextView) findViewById(R.id.order_detail_get_mobile_tv);
		order_detail_address_tv = (TextView) findViewById(R.id.order_detail_address_tv);
		
		logistics_layout = (LinearLayout) findViewById(R.id.logistics_layout);
		
		order_datetime_tv = (TextView) findViewById(R.id.order_datetime_tv);
		order_id_tv = (TextView) findViewById(R.id.order_id_tv);
		order_count_tv = (TextView) findViewById(R.id.order_count_tv);
		order_detail_URL_tv = (TextView) findViewById(R.id.order_detail_URL_tv);
		
		getbymyself= (RelativeLayout) findViewById(R.id.getbymyself);//自提类型
		not_getbymyself = (RelativeLayout) findViewById(R.id.not_getbymyself);//非自提
		
		
		orders_layout_container = (LinearLayout) findViewById(R.id.orders_layout_container);//各种商品
		
		total_cost_tv = (TextView) findViewById(R.id.total_cost_tv);//商品金额
		logistics_cost_tv = (TextView) findViewById(R.id.logistics_cost_tv);//物流费用
		
	    total_cost = (TextView) findViewById(R.id.total_cost);
	    logistics_cost = (TextView) findViewById(R.id.logistics_cost);
	    
	    /**
	     * 跳转物流信息
	     */
	    logistics_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A tap before the first load has finished does nothing, because there is no URL
				// yet.
				if(mInfo != null)
				{
					// Opens the logistics URL from the loaded order in the web page screen, titled
					// as logistics information.
					Intent intent = new Intent(OrderDetailActivity.this, ShowWebActivity.class);
					
					String strUrl = mInfo.getLogistics_url();
					
					String strTitle = "物流信息";
					
					intent.putExtra("url", strUrl);
					intent.putExtra("title", strTitle);
					
					OrderDetailActivity.this.startActivity(intent);
				}
			}
		});
	    
	    cash_cost_tv = (TextView) findViewById(R.id.cash_cost_tv);//现金
	    point_cost_tv = (TextView) findViewById(R.id.point_cost_tv);//积分
	    
	    order_detail_my_message_tv  = (TextView) findViewById(R.id.order_detail_my_message_tv);
	    
	    order_tv1 = (TextView) findViewById(R.id.order_tv1);
	    order_tv2 = (TextView) findViewById(R.id.order_tv2);
	    order_tv3 = (TextView) findViewById(R.id.order_tv3);
	    
		
	}
	
	@Override
	protected void setListener()
	{
		super.setListener();

		// The activity itself is the listener, so the tap lands in onClick's switch.
		mBack_iv.setOnClickListener(this);

	}
	
	/**
	 * Public entry point for re-fetching; it simply runs the full loadData again.
	 */
	public void updateData(){
		loadData();
	}

	@Override
	protected void loadData()
	{
		super.loadData();

		mTitle_tv.setText(getString(R.string.order_detail_sub_title));
		
		// The progress dialog is stopped in the callback on both the error and the success branch.
		showProgressDialog(false);
		
		String uri = "https://app.shop.example:8012//api/OrderAPI/get";
		
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		
		// The same order id is sent as a parameter and fed into the signature.
		String order_id = getIntent().getStringExtra("order_id");
		
		postParameters.add(new BasicNameValuePair("user_id", mUserID));
		postParameters.add(new BasicNameValuePair("pwd", mPassWord));
		postParameters.add(new BasicNameValuePair("order_id", order_id));
		// The signature is built from the same three values in the same order as the parameters,
		// so changing a parameter means changing this call too.
		postParameters.add(new BasicNameValuePair("Signature",ParamsList.getParams(mUserID, mPassWord, order_id)));
		
		HttpUtils httpUtils = HttpUtils.getInstance(this);
		
		// The response is parsed into OrderDetailInfo; the callback gets either a throwable or the
		// parsed object.
		httpUtils.post(this, uri, postParameters, OrderDetailInfo.class, new ObjectResponseCallback<Object>() {

			@Override
			public void onCompleted(Throwable tr, Object responseObject) {
				
				stopProgressDialog();
				
				// On failure only a toast is shown; the views and mInfo keep whatever the previous
				// load set.
				if (tr != null) {
					 
					Toast.makeText(OrderDetailActivity.this, tr.getMessage(), Toast.LENGTH_SHORT).show();
					 
				} else  {
					
					// Stored so that the logistics, pay, cancel and back handlers work on this
					// order.
					mInfo = (OrderDetailInfo)responseObject;
					
					order_detail_status_tv.setText(mInfo.getStatus_name());//订单状态
					order_detail_cost_tv.setText("订单金额"+mInfo.getTotal_cost());//订单金额
					order_detail_logistics_cost_tv.setText("运费:"+mInfo.getLogistics_cost());//物流费
					
					cash_cost_tv.setText("￥"+mInfo.getPaid_rmb());//现金
					// Concatenating with "" turns the number into text; setText with a bare int
					// would be read as a resource id.
					point_cost_tv.setText(""+mInfo.getPaid_points());//积分
					
					// An empty note leaves the view's current text untouched.
					if(!TextUtils.isEmpty(mInfo.getOrder_note()))
					{
						order_detail_my_message_tv.setText(mInfo.getOrder_note());//留言信息
					}
					
					// Type 1 is self pickup, which shows the pickup panel and hides the address
					// line.
					if(mInfo.getLogistics_type() == 1)//选择了自提
					{
						getbymyself.setVisibility(View.VISIBLE);
						not_getbymyself.setVisibility(View.GONE);
						
						order_detail_address_tv.setVisibility(View.GONE);
					}
					else{
						getbymyself.setVisibility(View.GONE);
						not_getbymyself.setVisibility(View.VISIBLE);
						
						order_detail_address_tv.setVisibility(View.VISIBLE);
					}
					
					// Shows the logistics URL as underlined blue text.
					order_detail_URL_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
					order_detail_URL_tv.setTextColor(UIUtils.getColor(R.color.blue)); 
					order_detail_URL_tv.setText(mInfo.getLogistics_url());
					
					// Without receipt data the logistics row and label are hidden and fixed pickup
					// strings are shown; this is decided apart from the logistics type check
					// above.
					if(mInfo.getGoods_receipt() == null)
					{
						logistics_layout.setVisibility(View.GONE);
						order_detail_get.setVisibility(View.GONE);
						
						order_detail_get_tv.setText(getString(R.string.by_self2get_goods));
						order_detail_get_mobile_tv.setText(getString(R.string.by_self2get_goods_mobile));
						order_detail_address_tv.setText(getString(R.string.by_self2get_goods_address));
					}
					else{
						order_detail_get_tv.setText(mInfo.getGoods_receipt().getReceiver());//收件人
						order_detail_get_mobile_tv.setText(mInfo.getGoods_receipt().getReceiver_contact());//手机号
						// The parts are joined with no separator: province, city, county, then
						// street address.
						order_detail_address_tv.setText(mInfo.getGoods_receipt().getProvince_name()+
											    mInfo.getGoods_receipt().getCity_name()
											  + mInfo.getGoods_receipt().getCounty_name()
											  + mInfo.getGoods_receipt().getAddress());//详细地址
					}
					
					// Every "T" in the timestamp becomes a space, so a value of the form dateTtime
					// shows as date time.
					if(!TextUtils.isEmpty(mInfo.getDate_time()))
					{
						String temp = mInfo.getDate_time();
						
						temp = temp.replace("T", " ");
						
						order_datetime_tv.setText(temp);//下单时间
					}
					
					
					order_id_tv.setText(mInfo.getOrder_id());//订单号
					order_count_tv.setText(""+mInfo.getTotal_order_items());//商品总数
					
					// Rows are rebuilt only for a non-empty list; a null or empty list leaves the
					// rows from an earlier load in place.
					ArrayList<OrderListInfo.OrderListItemInfo> list = mInfo.getItem_list();
					
					if(list != null && !list.isEmpty())
					{
						//添加各种商品
						orders_layout_container.removeAllViewsInLayout();
						
						for(int i = 0; i < list.size(); i ++)
						{
							// Final so that the row's click listener captures this item.
							final OrderListInfo.OrderListItemInfo detail = list.get(i);
							
							// Inflated without a parent, so the row gets default layout params
							// when it is added to the container.
							View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.order_list_item_added, null);
							
							ImageView order_detail_iv = (ImageView)view.findViewById(R.id.order_detail_iv);
							//图片
							ImageLoader.getInstance().displayImage(detail.getItem_pic(), order_detail_iv, mOptions,null);
							
							//尺寸 size
							TextView size = (TextView)view.findViewById(R.id.order_detail_sub_size);
							// An empty size gives blank text instead of a label with nothing after
							// it; colour below works the same way.
							size.setText(TextUtils.isEmpty(detail.getSize_name())?"":"尺码："+detail.getSize_name());
							
							//颜色 color
							TextView color = (TextView)view.findViewById(R.id.order_detail_sub_color);
							color.setText(TextUtils.isEmpty(detail.getColor_name())?"":"颜色分类："+detail.getColor_name());
							
							//名称 name
							TextView name = (TextView)view.findViewById(R.id.order_detail_sub_name);
							name.setText(detail.getItem_name());
							
							//价格
							TextView order_detail_price_tv = (TextView)view.findViewById(R.id.order_detail_price_tv);
							order_detail_price_tv.setText(detail.getReal_price()+"元");
							//数量
							TextView order_detail_count_tv = (TextView)view.findViewById(R.id.order_detail_count_tv);
							order_detail_count_tv.setText("x "+detail.getNum());
							//售后
							TextView shouhou = (TextView)view.findViewById(R.id.shouhou);
							// The after-sale button is hidden in the detail rows.
							shouhou.setVisibility(View.GONE);
							
							view.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// Only items with a non-empty id open the commodity detail
									// screen.
									if(!TextUtils.isEmpty(detail.getItem_id()))
									{
										Intent intent = new Intent(OrderDetailActivity.this, CommodityDetailActivity.class);
										intent.putExtra("item_id", detail.getItem_id());
										OrderDetailActivity.this.startActivity(intent);
									}
								}
							});
							
							orders_layout_container.addView(view);
						}
					}
					
					total_cost_tv.setText("￥"+mInfo.getTotal_cost());//商品金额
					logistics_cost_tv.setText("￥"+mInfo.getLogistics_cost());//物流费用
					
					total_cost.setText("￥"+mInfo.getTotal_cost());//商品金额
					logistics_cost.setText("￥"+mInfo.getLogistics_cost());//物流费用
					
					String tv2_str = "";
					
					//1、11 显示立即支付，11 另外显示撤销
					//6 显示去评价，按钮隐藏
					
					int viewvisible = View.GONE;
					
					// The cancel button is hidden again at the start of each load, so a reload
					// after a status change does not leave it visible.
					order_tv3.setVisibility(View.GONE);
					
					// Not-paid and pay-confirm statuses show the pay button; pay-confirm also
					// shows the cancel button. The done status only sets the evaluate text, and
					// viewvisible stays GONE, so that button remains hidden.
					if(mInfo.getOrder_status().equals(Constant.ORDER_STATUS_NOT_PAY)|| mInfo.getOrder_status().equals(Constant.ORDER_STATUS_PAY_CONFIRM))
					{
						tv2_str =  getString(R.string.go2pay);
						
						viewvisible = View.VISIBLE;
						
						if(mInfo.getOrder_status().equals(Constant.ORDER_STATUS_PAY_CONFIRM))//显示撤销
						{
							order_tv3.setVisibility(View.VISIBLE);
							
							order_tv3.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									confirmCancelOrder();
								}
							});
						}
						
					}else if(mInfo.getOrder_status().equals(Constant.ORDER_STATUS_HAS_DONE))
					{
						tv2_str = getString(R.string.go2evaluate);
					}
			
					// For any other status the button is hidden and its text is empty.
					order_tv2.setVisibility(viewvisible);
					order_tv2.setText(tv2_str);
					
					// The listener is set whatever the status, but it can only be tapped while the
					// button is visible, which is only for the two pay statuses.
					order_tv2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							PrePayDialogFragment fragment = new PrePayDialogFragment();
							
							Bundle args = new Bundle();
							
							args.putString("order_id", mInfo.getOrder_id());
							// The order id and the "list2" flag are passed to the pay dialog
							// fragment as arguments.
							args.putBoolean("list2", true);
							
							fragment.setArguments(args);
							
							// Shown with an empty tag through the support fragment manager.
							fragment.show(OrderDetailActivity.this.getSupportFragmentManager(), "");
						}
					});
					
					
				}
			}
		});
		
	}
	
	/**
	 * 确定撤销订单
	 */
	private void confirmCancelOrder(){
		
		// Only the positive button goes on to cancelOrder; the negative one just closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("请确认您未支付过该订单?");
		
		builder.setTitle("提示");
		
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				cancelOrder();
			}
		});
		
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
					});

		builder.create().show();
	}
	
	/**
	 * 取消订单
	 */
	private void cancelOrder(){
		
		// Cancels the pay order using the order id and payment way from mInfo; the signature
		// covers all four values in parameter order.
		String uri = "https://app.shop.example:8012//api/PaymentAPI/CancelPayOrder";
		
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		
		
		postParameters.add(new BasicNameValuePair("user_id", mUserID));
		postParameters.add(new BasicNameValuePair("pwd", mPassWord));
		postParameters.add(new BasicNameValuePair("order_id", mInfo.getOrder_id()));
		postParameters.add(new BasicNameValuePair("payment_way_id", mInfo.getPayment_way_id()));
		postParameters.add(new BasicNameValuePair("Signature",ParamsList.getParams(mUserID, mPassWord, mInfo.getOrder_id(),mInfo.getPayment_way_id())));
		
		HttpUtils httpUtils = HttpUtils.getInstance(this);
		
		httpUtils.post(this, uri, postParameters, BaseBean.class, new ObjectResponseCallback<Object>() {
			
			@Override
			public void onCompleted(Throwable tr, Object responseObject) {
				
				stopProgressDialog();
				
				if (tr != null) {
					 
					Toast.makeText(OrderDetailActivity.this, tr.getMessage(), Toast.LENGTH_SHORT).show();
					 
				} else  {
					
					// A status ending in "1" counts as success, so "1" and "01" pass while "10"
					// fails.
					BaseBean resultObj = (BaseBean)responseObject;
					
					//status 以 1 结尾:取消成功 其他:取消失败
					
					if(resultObj.getStatus().endsWith("1"))
					{
						// Passing the pay_cancel string means the dialog's OK button reloads the
						// order; the failure message only closes the dialog.
						showAlertDiaglog(OrderDetailActivity.this.getString(R.string.pay_cancel));
					}
					else{
						showAlertDiaglog(OrderDetailActivity.this.getString(R.string.pay_cancel_fail));
					}
					
				}
			}
		});
	}

	/**
	 * Left empty: this screen takes no action on pull-down refresh.
	 */
	@Override
	public void onPullDownToRefresh()
	{
	}

	@Override
	public void onClick(View v)
	{
		// Only the back arrow is handled; other ids fall through with no action.
		switch (v.getId())
		{
		case R.id.titlebar_back_iv://返回
			
			// The order id is returned only after a payment success was confirmed or changeList
			// was called.
			if(mIsNeedResult)
			{
				Intent intent = new Intent();
				intent.putExtra("order_id", mInfo.getOrder_id());
				this.setResult(Constant.ResultCodes.ORDER2DETAIL, intent);
			}
			
			finish();

			break;


		default:
			break;
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isHandled = false;

		// The back key behaves like the back arrow and returns true, so super is skipped; every
		// other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK)// 按返回键
		{
			if(mIsNeedResult)
			{
				Intent intent = new Intent();
				intent.putExtra("order_id", mInfo.getOrder_id());
				this.setResult(Constant.ResultCodes.ORDER2DETAIL, intent);
			}
			
			finish();
			
			isHandled = true;
		}
		else
		{
			isHandled = super.onKeyDown(keyCode, event);
		}

		return isHandled;
	}


	/**
	 * Left empty: this screen has no list to page.
	 */
	@Override
	public void onLastItemVisible(){
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		String payResult = "";
		
		// With no result intent or no pay_result, no branch matches, so no dialog is shown.
		if(data != null)
		{
			payResult = data.getStringExtra("pay_result");
		}
		
		String msg = "";
		
		// The constant is compared against payResult, so a missing extra, which gives null,
		// matches no branch without throwing.
		if ("success".equalsIgnoreCase(payResult)) {

			msg = getString(R.string.pay_success);
			
			showAlertDiaglog(msg);
			
		} else if ("fail".equalsIgnoreCase(payResult)) {
			
			msg = getString(R.string.pay_failure);
			
			showAlertDiaglog(msg);
			
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			
			// Uses the same pay_cancel text as cancelOrder, so confirming this dialog also reloads
			// the order.
			showAlertDiaglog(getString(R.string.pay_cancel));

		}
	}

	
	/**
	 * The OK button picks its action by comparing the message with string resources: pay_success
	 * sets mIsNeedResult, pay_cancel reloads, and any other message only closes the dialog.
	 */
	private void showAlertDiaglog(final String msg)
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(getString(R.string.pay_result));
		
		builder.setMessage(msg);

		builder.setInverseBackgroundForced(true);
		
		builder.setNegativeButton(getString(R.string.Ensure), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				if(msg.equals(OrderDetailActivity.this.getString(R.string.pay_success)))//支付成功
				{
					mIsNeedResult = true;
				}
				else if(msg.equals(OrderDetailActivity.this.getString(R.string.pay_cancel)))//取消 则立即刷新页面
				{
					loadData();
				}
			}
		});


		builder.create().show();

	}

	/**
	 * Left empty: no action when the parent is told to finish.
	 */
	@Override
	public void onFinishParent() {
		
	}

	/**
	 * The order id argument is ignored; the call only marks that a result must be returned when
	 * the screen closes.
	 */
	@Override
	public void changeList(String order_id) {
		
		mIsNeedResult = true;
	}

}
