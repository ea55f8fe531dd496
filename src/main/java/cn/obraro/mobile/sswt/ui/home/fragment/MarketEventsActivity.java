/*
 * Shows a titled page of image sections fetched from a web service, using the same fetch-and-build
 * flow as the home fragment. init sets the layout and title bar, creates a main-thread Handler,
 * and calls getData when contentlistLayout is empty. getData loads homeInfos on a worker thread
 * and posts message 1, and the handler then adds a title and an image list for each section.
 * fetchCount is static and init does not reset it, so its value carries over between instances of
 * this activity.
 */
package cn.obraro.mobile.sswt.ui.home.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.MainHomeInfo;
import cn.obraro.mobile.sswt.service.WebServiceContext;
import cn.obraro.mobile.sswt.ui.home.adapter.HomeImageBigAdapter;
import cn.obraro.mobile.sswt.ui.home.modelView.ModelListTitle;
import cn.obraro.mobile.sswt.ui.home.modelView.ModelListView;

import java.util.ArrayList;

/**
 * 专题活动页面
 */
public class MarketEventsActivity extends BaseActivity {

	private LinearLayout contentlistLayout;
	private ArrayList<MainHomeInfo> homeInfos = new ArrayList<MainHomeInfo>();
	private Handler initHandler;
	private static int fetchCount = 0;// 首次进来时,尝试获取数据的次数
	private LayoutAnimationController mAnimation;
	private HomeImageBigAdapter homeListAdapter;
	private ImageView mBack_iv;
	private TextView mTitle_tv;

	@Override
	protected void init() {
		setContentView(R.layout.activity_market_events_new);

		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		// The activity itself is passed as the listener, so the back icon's click handling comes
		// from BaseActivity.
		mBack_iv.setOnClickListener(this);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		mTitle_tv.setText("专题活动");

		contentlistLayout = (LinearLayout) findViewById(R.id.main_home_contentlist_layout);
		Animation animation = AnimationUtils.loadAnimation(
				MarketEventsActivity.this, R.anim.translate_add_button_in);
		mAnimation = new LayoutAnimationController(animation);
		// Created on the main thread during init, so its messages run there and may add views.
		initHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case 1:
						// Each section adds a title and, when it has images, an animated list; one
						// section with four images adds two children.
						if (homeInfos.size() > 0) {
							for (int i = 0; i < homeInfos.size(); i++) {
								ModelListTitle listtitle = new ModelListTitle(
										MarketEventsActivity.this);
								listtitle.setListTitleName(homeInfos.get(i)
										.getName());
								contentlistLayout.addView(listtitle);

								if (homeInfos.get(i).getImgList().size() > 0) {
									ModelListView home_listview = new ModelListView(
											MarketEventsActivity.this);
									home_listview.setLayoutAnimation(mAnimation);
									homeListAdapter = new HomeImageBigAdapter(
											MarketEventsActivity.this,
											homeInfos.get(i).getImgList());
									home_listview.setAdapter(homeListAdapter);
									contentlistLayout.addView(home_listview);
								}
							}
						} else {
							// An empty result gets at most one more fetch, bounded by fetchCount.
							if (fetchCount < 2)
								getData();
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		};

		// Skips the fetch when the list already has views.
		if (contentlistLayout.getChildCount() <= 0) {
			getData();
		}
	}

	/**
	 * 取数据
	 */
	private void getData() {
		try {
			if (homeInfos != null && homeInfos.size() > 0) {
				initHandler.sendEmptyMessage(1);
			} else {
				new Thread() {

					@Override
					public void run() {
						Looper.prepare();
						Log.e("log", "start getHomeImageBigList");
						homeInfos = WebServiceContext.getInstance()
								.getMainHomeInfoList();
						Log.e("log", "end getHomeImageBigList");
						initHandler.sendEmptyMessage(1);
						// Nothing is posted here: quitting first lets loop() return and the thread end.
						Looper.myLooper().quit();
						Looper.loop();
					}

				}.start();
			}
			// Counted for both paths, including the direct post when homeInfos is already filled.
			fetchCount++;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
