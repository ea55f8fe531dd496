/*
 * Shows a single message: loadData sets a fixed title-bar caption and copies the "title" and
 * "description" intent extras into two text views, which fillView must have looked up first.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;

/** 消息详情 */
public class MessageDetailActivity extends BaseActivity {
	private ImageView mBack_iv;
	private TextView mTitle_tv;
	/**
	 * The message heading view, separate from mTitle_tv, which holds the title-bar caption.
	 */
	private TextView mTitleTv = null;
	private TextView mContentTv = null;
	
	private String title = null;
	private String description = null;
	
	@Override
	protected void init() {
		// 设置界面布局
		setContentView(R.layout.activity_message_details);

	}

	@Override
	protected void fillView() {
		super.fillView();
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		mTitleTv = (TextView) findViewById(R.id.message_dteails_title_tv);
		mContentTv = (TextView) findViewById(R.id.message_dteails_context_tv);
	}

	@Override
	protected void loadData() {
		super.loadData();
		mTitle_tv.setText(getString(R.string.information_bulletin));
		
		
		title = getIntent().getStringExtra("title");
		description = getIntent().getStringExtra("description");
		
		mTitleTv.setText(title);
		mContentTv.setText(description);
	}
	@Override
	protected void setListener() {
		super.setListener();
		// The back icon goes to the inherited onClick, since this class does not override it.
		mBack_iv.setOnClickListener(this);
	}

}
