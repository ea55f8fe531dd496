/*
 * Shows the goods of one theme as a vertical list with an optional banner image, loading them ten
 * at a time from a search endpoint. The theme id and title arrive as intent extras in init, and
 * loadData asks for page 1. The first successful reply builds the banner, list and adapter in
 * DataBindWidget. Later pages are pulled by the scroll listener through loadPage, which derives
 * the next page number from how many items the adapter already holds, and each reply appends to
 * the shared itemList. The isLoadingMore flag keeps scrolls from starting a second request while
 * one is pending, and it stays set once every result is loaded.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.adapter.VertListAdapter;
import cn.obraro.mobile.sswt.modelnew.ThemeGoods;
import cn.obraro.mobile.sswt.ui.home.view.RecyclerViewHeader;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主题
 */
public class ThemeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.titlebar_back_iv)
    private ImageView titlebar_back_iv;
    @ViewInject(R.id.titlebar_title_tv)
    private TextView titlebar_title_tv;
    @ViewInject(R.id.header)
    RecyclerViewHeader header;
    @ViewInject(R.id.rv_theme)
    private RecyclerView rv_theme;
    @ViewInject(R.id.iv_theme)
    private ImageView iv_theme;
    @ViewInject(R.id.tv_error)
    private TextView tv_error;
    @ViewInject(R.id.iv_shopcart)
    private ImageView iv_shopcart;
    /**
     * Search endpoint used for every page request; set in init.
     */
    private String url;
    private String theme_id;
    private String title;
    /**
     * Latest parsed response; loadPage reads its total_results to decide whether more pages exist.
     */
    private ThemeGoods themeGoods;
    private VertListAdapter vertListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * True while a page request is in flight, and left true once all results are shown, so the
     * scroll listener starts no further load.
     */
    protected boolean isLoadingMore = false;
    /**
     * Items per request, and also the divisor that turns a loaded count into the next page number.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Backing list handed to the adapter; it stays null until the first successful reply, which is
     * how onSuccess tells the first page from later ones.
     */
    private List<ThemeGoods.Theme_Goods> itemList;
    private ThemeGoods.Pic pic;

    @Override
    protected void init() {
        setContentView(R.layout.activity_theme);
        ViewUtils.inject(this);
        theme_id = getIntent().getStringExtra("theme_id");
        title = getIntent().getStringExtra("title");
        titlebar_title_tv.setText(title);
        url = "https://app.shop-backend.example:8012//api/ItemAPI/search";
        iv_shopcart.setVisibility(View.VISIBLE);
        rv_theme.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loading starts only when scrolling down (dy > 0) with the last item in view;
                // with 20 items, last visible position 19 passes because 19 >= 20 - 1.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();

                //到了最后一个item并且手指向上滑动 dy>0则可以
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    if (isLoadingMore) {
                        LogUtils.d("ignore manually update!");
                    } else {
                        // The flag is set before loadPage so further scroll events during the
                        // request are ignored; onSuccess clears it after appending a page.
                        isLoadingMore = true;
                        // loading more
                        loadPage();
                    }
                }
            }
        });

        // The progress dialog stays up until onSuccess or onFailure stops it.
        showProgressDialog(false);
    }

    @Override
    protected void loadData() {
        // Requests the first page with size 10 and sort 0; its reply runs DataBindWidget.
        searchThemeProduct(1, PAGE_SIZE, 0);
    }

    /**
     * Runs once, on the first successful reply, because onSuccess only calls it while itemList is
     * still null. It hides the banner when the reply has no picture or an empty url, sets up the
     * vertical layout manager, attaches the header to the list, and wires item clicks to the
     * detail screen with the item id.
     */
    protected void DataBindWidget() {

        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_detail_bg)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.loading_detail_bg)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();
        if (pic == null || TextUtils.isEmpty(pic.getUrl())) {
            iv_theme.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(pic.getUrl(), iv_theme, mOptions, null);
        }


        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_theme.setLayoutManager(mLayoutManager);
        header.attachTo(rv_theme, true);

        // The adapter shares itemList, so later appends only need notifyDataSetChanged.
        vertListAdapter = new VertListAdapter(this, itemList);
        rv_theme.setAdapter(vertListAdapter);
        vertListAdapter.setOnItemClickListener(new VertListAdapter.OnRecyclerViewItemClickListener<ThemeGoods.Theme_Goods>() {
            @Override
            public void onItemClick(View view, ThemeGoods.Theme_Goods data) {
                Intent intent = new Intent(ThemeActivity.this, CommodityDetailActivity.class);
                intent.putExtra("item_id", data.getItem_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setListener() {
        titlebar_back_iv.setOnClickListener(this);
        iv_shopcart.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_iv:
                // Closes this screen and opens the mall main screen.
                finish();
                enterActivity(MallMainActivity.class);
                break;
            case R.id.iv_shopcart:
                enterActivity(ShoppingCarActivity.class);
                break;
        }
    }

    /**
     * Does nothing until a first reply exists. With 25 items loaded and total_results 40, 25 < 40
     * gives page 25 / 10 + 1 = 3. With 40 of 40 loaded, the flag is set instead so the listener
     * stops asking. Integer division assumes the earlier pages came back full.
     */
    protected void loadPage() {
        //如果没有更多了，就不再加载
        if (themeGoods != null) {
            int total_results = Integer.valueOf(themeGoods.getTotal_results());
            if (vertListAdapter.getItemCount() < total_results) {
                int page_no = (vertListAdapter.getItemCount() / PAGE_SIZE) + 1;
                searchThemeProduct(page_no, PAGE_SIZE, 0);
            } else {
                isLoadingMore = true;
            }
        }

    }

    /**
     * POSTs the theme filter as props "theme:<id>", with page, size and sort as string body
     * fields. A reply counts only when its status is "1". The first such reply fills itemList and
     * binds the views, and later replies with page_no other than 1 are appended. Parse errors are
     * caught and printed, leaving the screen as it was.
     */
    private void searchThemeProduct(final int page_no, final int page_size, final int sort) {

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("props", "theme:" + theme_id);
        requestParams.addBodyParameter("page_no", "" + page_no);
        requestParams.addBodyParameter("page_size", "" + page_size);
        requestParams.addBodyParameter("sort", "" + sort);
        requestData(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Any failure stops the dialog and swaps the list for the error text.
                stopProgressDialog();
                LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
                showErrorUI();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                stopProgressDialog();
                String json = resp.result;
                LogUtils.i("主题返回：" + json);
                try {
                    themeGoods = GsonUtils.json2Bean(json, ThemeGoods.class);
                    if (themeGoods.getStatus().equals("1")) {
                        if (itemList == null) {
                            itemList = themeGoods.getItemList();
                            pic = themeGoods.getPic();
                            DataBindWidget();
                        } else {
                            if (page_no != 1) {
                                itemList.addAll(themeGoods.getItemList());
                                vertListAdapter.notifyDataSetChanged();
                                // Re-enables the scroll listener for the next page.
                                isLoadingMore = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 显示服务器出错的界面
     *
     */
    public void showErrorUI() {
        header.setVisibility(View.GONE);
        rv_theme.setVisibility(View.GONE);
        tv_error.setVisibility(View.VISIBLE);
        tv_error.setText("网络异常，请检查网络后重试");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {

    }
}
