/*
 * Shows a list of limited-sale goods, passed in by the caller's intent, in a vertical RecyclerView
 * driven by SpreeAdapter. Tapping an item opens CommodityDetailActivity for its item_id, and the
 * cart icon opens ShoppingCarActivity. Pull-to-refresh fetches nothing: after a 3-second delay it
 * stops the spinner and rebuilds the list from the same goods passed in.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.adapter.SpreeAdapter;
import cn.obraro.mobile.sswt.modelnew.HomeBean.Iimited_Sales.Goods;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ShopSpreeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	
	@ViewInject(R.id.iv_theme)
	private ImageView iv_theme;
	
	@ViewInject(R.id.rv_theme)
	private RecyclerView rv_theme;
	
	@ViewInject(R.id.titlebar_back_iv)
	private ImageView titlebar_back_iv;
	
	@ViewInject(R.id.titlebar_title_tv)
	private TextView titlebar_title_tv;
	
	@ViewInject(R.id.iv_shopcart)
	private ImageView iv_shopcart;
	
	@ViewInject(R.id.refresh)
	private SwipeRefreshLayout refreshLayout; // 下拉刷新控件
	
	
	
	// 加载更多
	protected boolean isLoadingMore = false; // 当前是否是正在加载更多
	private LinearLayoutManager mLayoutManager;
	private List<Goods> goods_list;
	private SpreeAdapter vertListAdapter;

	@Override
	protected void init() {
		setContentView(R.layout.activity_shopspree);
		// Injection must come before the title and refresh setup below, since those views stay
		// null until ViewUtils fills the annotated fields.
		ViewUtils.inject(this);
		titlebar_title_tv.setText(UIUtils.getString(R.string.shopping_spree_des));
		
		// The "goods_list" extra must hold a serialized List of Goods; it is read once here and
		// reused by every refresh.
		goods_list = (List<Goods>) getIntent().getSerializableExtra("goods_list");
		
		iv_shopcart.setVisibility(View.VISIBLE);
		//初始化下拉刷新
		initRefreshLayout();
		
		titlebar_back_iv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		DataBindWidget();
	}

	protected void DataBindWidget() {
		// Sets the inherited mOptions image options. The loading drawable shows while an image
		// loads and for empty URIs, and bitmaps are decoded as RGB_565 and cached both in memory
		// and on disc.
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_detail_bg)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.loading_detail_bg).cacheOnDisc(true)
		.cacheInMemory(true).build();
		
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_theme.setLayoutManager(mLayoutManager);
		// Each call builds a fresh layout manager and adapter over goods_list, so a refresh
		// replaces the list rather than appending to it.
		vertListAdapter = new SpreeAdapter(this,goods_list);
		rv_theme.setAdapter(vertListAdapter);
		
		vertListAdapter.setOnItemClickListener(new SpreeAdapter.OnRecyclerViewItemClickListener<Goods>() {

			@Override
			public void onItemClick(View view, Goods data) {
				Intent intent = new Intent(ShopSpreeActivity.this, CommodityDetailActivity.class);
				intent.putExtra("item_id", data.getItem_id());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setListener() {
		iv_shopcart.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_shopcart:
			enterActivity(ShoppingCarActivity.class);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	public void onRefresh() {
		// The 3000 ms delay runs on the layout's view queue, so the spinner shows for about three
		// seconds before the list is rebound.
		refreshLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
				loadData();
			}
		}, 3000);
	}
	@SuppressLint("ResourceAsColor")
	protected void initRefreshLayout() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setProgressBackgroundColor(R.color.refresh_bg);
	}

}
