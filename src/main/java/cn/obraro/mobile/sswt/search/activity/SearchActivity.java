/*
 * Product search screen: a keyword and optional brand id, taken from the intent or typed into the
 * edit box, are posted to a search API one page at a time, and the results fill a pull-to-refresh
 * grid. fillView finds the views, setListener wires clicks and paging, and loadData creates the
 * page state and runs the first search, so loadData must run after fillView. Each query goes
 * through getData for page 1, or through the last-item listener for the next page. Both end in
 * getCommodityListData, whose callback updates mPage, fills mCommodityListData (the list the
 * adapter shows) and reveals the empty view when there are no results. The sort tabs clear the
 * list and query again with mCurSortType.
 */
package cn.obraro.mobile.sswt.search.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshGridView;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.http.HttpUtils;
import cn.obraro.mobile.sswt.http.callback.PageEntityResponseCallback;
import cn.obraro.mobile.sswt.http.response.PageEntity;
import cn.obraro.mobile.sswt.http.response.PageResponse;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.ShoppingCarActivity;
import cn.obraro.mobile.sswt.modelnew.Product;
import cn.obraro.mobile.sswt.search.adapter.SearchAdapter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
	// 默认分页大小
	private static final int DEFAULT_PAGE_SIZE = 20;
	// 默认排序方式
	private static final int SORT_BY_DEFAULT = 0;
	// 价格排序(正序)
	private static final int SORT_BY_PRICE = 1;
	// 价格排序(逆序)
	private static final int SORT_BY_PRICE_DOWN = 2;
	// 折扣排序(逆序)
	private static final int SORT_BY_DISCOUNT_TOLOW = 3;

	private ImageView mBack_iv;

	// 切换排序按钮容器
	private LinearLayout mLayout1, mLayout2, mLayout3, mLayout4;

	// 切换排序按钮下面的对应的线
	private TextView mDiv1, mDiv2, mDiv3, mDiv4;

	// 商品列表视图
	private PullToRefreshGridView mCommodityGridView;

	// 商品列表adapter
	private SearchAdapter mCommodityAdapter;

	// 商品数据集合
	private List<Product> mCommodityListData;

	// 商品分页集合
	private PageEntity<Product> mPage;

	// 当前选择的排序方式
	private int mCurSortType = SORT_BY_DEFAULT;

	// 当前选择的关键字搜索
	private String keyword = "";
	// 当前选择的品牌搜索
	private String mBrandId = "";

	// 切换排序按钮下面的对应线集合
	private ArrayList<TextView> mDivList = new ArrayList<TextView>();

	/**
	 * Chooses the direction for the next tap on the price tab; the other tabs reset it to true,
	 * and the price tab flips it after each query.
	 */
	private boolean mIsPriceUp = true;

	// 价格排序图标指向
	private ImageView price_up_or_down_iv;

	// 搜索显示为空
	private RelativeLayout rl_search_empty;
	// 清空搜索关键字
	private ImageView clear_account;
	// 搜索关键字
	private EditText login_account_edit;
	/**
	 * Last keyword submitted from the keyboard, used to ignore repeated submits; loadData does not
	 * set it, so re-submitting the keyword passed in by intent still runs a query.
	 */
	private String preKeyword = "";
	private ImageView iv_mall_car;

	@Override
	protected void init() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void fillView() {
		super.fillView();
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mCommodityGridView = (PullToRefreshGridView) findViewById(R.id.commodity_gridView);
		mLayout1 = (LinearLayout) findViewById(R.id.order_list_top_layout1);
		mLayout2 = (LinearLayout) findViewById(R.id.order_list_top_layout2);
		mLayout3 = (LinearLayout) findViewById(R.id.order_list_top_layout3);
		mLayout4 = (LinearLayout) findViewById(R.id.order_list_top_layout4);

		mDiv1 = (TextView) findViewById(R.id.order_list_top_div1);
		mDiv2 = (TextView) findViewById(R.id.order_list_top_div2);
		mDiv3 = (TextView) findViewById(R.id.order_list_top_div3);
		mDiv4 = (TextView) findViewById(R.id.order_list_top_div4);
		iv_mall_car = (ImageView) findViewById(R.id.iv_mall_car);
		rl_search_empty = (RelativeLayout) findViewById(R.id.rl_search_empty);
		mDivList.add(mDiv1);
		mDivList.add(mDiv2);
		mDivList.add(mDiv3);
		mDivList.add(mDiv4);
		price_up_or_down_iv = (ImageView) findViewById(R.id.price_up_or_down_iv);
		clear_account = (ImageView) findViewById(R.id.clear_account);
		login_account_edit = (EditText) findViewById(R.id.login_account_edit);
		login_account_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the search action triggers a query; returning false lets the
						// editor's default handling run as well.
						switch (actionId) {
						case EditorInfo.IME_ACTION_SEARCH:
							keyword = login_account_edit.getText().toString()
									.trim();
							// Empty and unchanged keywords are ignored. For a new keyword the
							// backing list is emptied at once, but the adapter is only notified
							// when the response arrives.
							if (!TextUtils.isEmpty(keyword)) {
								if (!keyword.equals(preKeyword)) {
									preKeyword = keyword;
									if (mCommodityListData != null) {
										mCommodityListData.clear();
									}
									getData(keyword);
								}
							}

							break;
						default:
							break;
						}
						return false;
					}
				});
		login_account_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the box holds text.
				if (s.toString().equals("")) {
					clear_account.setVisibility(View.GONE);
				} else {
					clear_account.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Hides every sort underline so that the caller can then show exactly one.
	 */
	private void setAllDiv2InVisible() {
		for (TextView tv : mDivList) {
			if (tv.getVisibility() == View.VISIBLE)
				tv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBack_iv.setOnClickListener(this);
		mLayout1.setOnClickListener(this);
		mLayout2.setOnClickListener(this);
		mLayout3.setOnClickListener(this);
		mLayout4.setOnClickListener(this);
		iv_mall_car.setOnClickListener(this);
		clear_account.setOnClickListener(this);

		mCommodityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position is used directly as an index into mCommodityListData, the same list the
				// adapter displays.
				intent.putExtra("item_id",
						mCommodityListData.get(position).getItem_id());
				intent.setClass(SearchActivity.this,
						CommodityDetailActivity.class);
				startActivity(intent);
			}
		});

		mCommodityGridView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// A next page is requested only while the last response left isLastPage
						// false; getNextPage was set in the response callback.
						if (mPage != null) {
							if (!mPage.isLastPage()) {
								getCommodityListData(mBrandId, mCurSortType,
										keyword, mPage.getNextPage(),
										DEFAULT_PAGE_SIZE);
								mCommodityGridView.setRefreshing();
							} else {
								Toast.makeText(SearchActivity.this,
										R.string.no_more_databse,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(SearchActivity.this,
									R.string.no_more_databse,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void loadData() {
		super.loadData();
		setAllDiv2InVisible();
		mDiv1.setVisibility(View.VISIBLE);

		// mPage must exist before the first query, because getCommodityListData writes the page
		// number into it.
		mPage = new PageEntity<Product>();
		mPage.setPageSize(DEFAULT_PAGE_SIZE);

		mCommodityListData = new ArrayList<Product>();
		mCommodityAdapter = new SearchAdapter(this, mCommodityListData, "2");
		mCommodityGridView.setAdapter(mCommodityAdapter);
		// The grid is set to manual refresh only, so its refreshing state comes from the
		// setRefreshing call in the last-item listener rather than from a pull.
		mCommodityGridView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);

		// 获取传过来的搜索关键字，并赋值查询、设置editText
		if (getIntent().getStringExtra("search_key") != null
				&& !getIntent().getStringExtra("search_key").equals("")) {
			keyword = getIntent().getStringExtra("search_key");
			login_account_edit.setText(keyword);
		}
		// 获取传过来的品牌id
		if (getIntent().getStringExtra("brand_id") != null
				&& !getIntent().getStringExtra("brand_id").equals("")) {
			mBrandId = getIntent().getStringExtra("brand_id");
		}

		// 获取传过来的分类名，并显示
		if (getIntent().getStringExtra("category_name") != null
				&& !getIntent().getStringExtra("category_name").equals("")) {
			String category_name = getIntent().getStringExtra("category_name");
			login_account_edit.setText(category_name);
		}

		getData(keyword);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.clear_account:
			login_account_edit.setText("");
			break;
		case R.id.order_list_top_layout1:
			mIsPriceUp = true;
			price_up_or_down_iv.setImageResource(R.drawable.jiantou_xia);

			setAllDiv2InVisible();
			if (mDiv1.getVisibility() == View.INVISIBLE)
				mDiv1.setVisibility(View.VISIBLE);
			// Tabs 1 and 2 both send SORT_BY_DEFAULT and tab 3 sends discount order; each of them
			// resets the price direction to up.
			mCurSortType = SORT_BY_DEFAULT;

			mCommodityListData.clear();
			getData(keyword);
			break;
		case R.id.order_list_top_layout2:
			mIsPriceUp = true;
			price_up_or_down_iv.setImageResource(R.drawable.jiantou_xia);

			setAllDiv2InVisible();
			if (mDiv2.getVisibility() == View.INVISIBLE)
				mDiv2.setVisibility(View.VISIBLE);
			mCurSortType = SORT_BY_DEFAULT;

			mCommodityListData.clear();
			getData(keyword);
			break;
		case R.id.order_list_top_layout3:
			mIsPriceUp = true;
			price_up_or_down_iv.setImageResource(R.drawable.jiantou_xia);

			setAllDiv2InVisible();
			if (mDiv3.getVisibility() == View.INVISIBLE)
				mDiv3.setVisibility(View.VISIBLE);
			mCurSortType = SORT_BY_DISCOUNT_TOLOW;

			mCommodityListData.clear();
			getData(keyword);
			break;
		case R.id.order_list_top_layout4:
			setAllDiv2InVisible();
			if (mDiv4.getVisibility() == View.INVISIBLE)
				mDiv4.setVisibility(View.VISIBLE);

			// For example, the first price tap sends sort 1 and flips mIsPriceUp to false, the
			// second sends sort 2 and flips it back to true.
			if (mIsPriceUp) {
				mCurSortType = SORT_BY_PRICE;
				price_up_or_down_iv.setImageResource(R.drawable.jiantou_xia);
			} else {
				mCurSortType = SORT_BY_PRICE_DOWN;
				price_up_or_down_iv.setImageResource(R.drawable.jiantou_shang);
			}

			mCommodityListData.clear();
			getData(keyword);
			mIsPriceUp = !mIsPriceUp;
			break;
		// 选中购物车进入购物车页面
		case R.id.iv_mall_car:
			enterActivity(ShoppingCarActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索数据用
	 * 
	 * @param keyword
	 */
	private void getData(String keyword) {
		// Every query from here restarts at page 1. Because showEmptyUI only ever shows the empty
		// view, this is where it is hidden again.
		rl_search_empty.setVisibility(View.GONE);
		getCommodityListData(mBrandId, mCurSortType, keyword, 1,
				DEFAULT_PAGE_SIZE);
	}

	private void getCommodityListData(String cid, int sort, String keyword,
			int pageIndex, int pageSize) {
		showProgressDialog(false);
		// The requested page number is stored before sending, because the callback uses it to work
		// out whether this is the last page.
		mPage.setPageNo(pageIndex);
		// 参数
		String url = "https://app.shop.example:8012//api/ItemAPI/search";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// keyword and cid are sent only when non-empty; sort, page_no and page_size are always
		// sent.
		if (keyword != null && !keyword.equals("")) {
			postParameters.add(new BasicNameValuePair("keyword", keyword));
		}
		if (cid != null && !cid.equals("")) {
			postParameters.add(new BasicNameValuePair("cid", cid));
		}
		postParameters.add(new BasicNameValuePair("sort", "" + sort));
		postParameters.add(new BasicNameValuePair("page_no", "" + pageIndex));
		postParameters.add(new BasicNameValuePair("page_size", "" + pageSize));
		// The TypeToken keeps the generic type PageResponse<Product> so the response can be parsed
		// into products.
		Type t = new TypeToken<PageResponse<Product>>() {
		}.getType();
		HttpUtils.getInstance(SearchActivity.this).post(SearchActivity.this,
				url, postParameters, t, new PageEntityResponseCallback() {

					@Override
					public void onCompleted(Throwable e, long updateTime,
							PageResponse result) {
						// The progress dialog and the refresh indicator are stopped on both
						// outcomes; on error only the message is shown and the list is left
						// unchanged.
						stopProgressDialog();
						mCommodityGridView.onRefreshComplete();
						if (e != null) {
							Toast.makeText(SearchActivity.this, e.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else {

							mPage.setList(result.getItemList());
							mPage.setTotalCount(result.getTotal_results());

							// The page is the last one when total count is at most page number
							// times page size. For example, with 45 results and a page size of 20,
							// page 2 gives 45 > 40, so next page is 3; page 3 gives 45 <= 60, so
							// it is the last page.
							if (mPage.getTotalCount() <= mPage.getPageNo()
									* mPage.getPageSize()) {
								mPage.setLastPage(true);
							} else {
								mPage.setLastPage(false);
								mPage.setNextPage(mPage.getPageNo() + 1);
							}

							// For a first-page result, as reported by mPage, earlier items are
							// dropped so that a new search or sort replaces the list instead of
							// adding to it.
							if (mPage.isFirstPage()) {
								mCommodityListData.clear();
							}
							mCommodityListData.addAll(mPage.getList());
							mCommodityAdapter.notifyDataSetChanged();

							showEmptyUI();
						}
					}
				});
	}

	/**
	 * 是否显示空的提示信息
	 */
	protected void showEmptyUI() {
		// Only makes the empty view visible; hiding it again is done in getData.
		if (null == mCommodityListData || mCommodityListData.size() == 0) {
			rl_search_empty.setVisibility(View.VISIBLE);
		}
	}

}
