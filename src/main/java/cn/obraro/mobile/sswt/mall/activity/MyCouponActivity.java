/*
 * Shows a screen built from the activity_mall_ewallet layout, with the mall home label as its
 * title. fillView must assign the back button and title fields before setListener and loadData use
 * them.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity{
	
	private ImageView mBack_btn;
	
	/**标题栏标题*/
	private TextView mTitle_tv;
    
	@Override
	protected void init() {
		setContentView(R.layout.activity_mall_ewallet);
	}

	@Override
	protected void fillView() {
		super.fillView();
		mBack_btn = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBack_btn.setOnClickListener(this);
		// Both the back button and this layout report to onClick below, which passes every click
		// on to the base class unchanged.
		findViewById(R.id.activity_main_ewallet_layout).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		mTitle_tv.setText(getString(R.string.mall_home_label));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	
}
