/*
 * Shows the user's favorite products in a pull-to-refresh grid, loads them page by page through a
 * signed POST, and lets each item be removed through the adapter. Every resume and every pull-down
 * reload page one, replacing the list and adapter. Every pull-up raises currentPage and appends
 * the next page. The response handler reads currentPage to choose between replacing and appending,
 * so it must hold the right page when a reply arrives. After each load or delete, an empty-state
 * layout is shown whenever the list is null or empty.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshGridView;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.adapter.FavoritesAdapter;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.ProductInfo;
import cn.obraro.mobile.sswt.utils.DateFormatter;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FavoritesActivtiy extends BaseActivity{

    private PullToRefreshGridView mGridView;

    /**
     * This list is handed to the adapter when the adapter is built. Later appends and removals go
     * into this list, and then the adapter is told to refresh.
     */
    private List<ProductInfo.Product> mProductList;
    private boolean mIsFirstLoad = true;
    private FavoritesAdapter adapter;
    /**
     * Sent as page_size with every list request and reused as page_size in delete requests.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    private RelativeLayout rl_favorites_empty;

    private ImageView mBack_iv;
    private TextView mTitle_tv;

    @Override
    protected void init() {
        setContentView(R.layout.fragment_favorites);
    }

    @Override
    protected void fillView() {
        super.fillView();

        mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);

        mGridView = (PullToRefreshGridView) findViewById(R.id.member_favorites_gridView);
        rl_favorites_empty = (RelativeLayout) findViewById(R.id.rl_favorites_empty);

        // BOTH turns on the pull-down handler (reload page one) and the pull-up handler (next
        // page) registered below.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void setListener() {
        super.setListener();

        mBack_iv.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                // The handler reads currentPage when the reply comes, so it has to be 1 by then
                // for the list to be replaced rather than appended.
                getData(1, DEFAULT_PAGE_SIZE);
                currentPage = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                // The page advances before the request, for example from 2 to 3, so the reply is
                // handled as an append.
                currentPage = currentPage + 1;
                getData(currentPage, DEFAULT_PAGE_SIZE);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        mTitle_tv.setText(getString(R.string.my_self_favorites));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page one on every resume means that coming back to the screen replaces the
        // list instead of appending to it.
        currentPage = 1;
        getData(1, DEFAULT_PAGE_SIZE);
    }

    /**
     * The value 1 makes the next successful reply replace the list; any other value appends to it.
     */
    private int currentPage = 1;

    /**
     * Builds the form from credentials, paging values and the current time as last_datetime, signs
     * it, and posts it through the base activity's requestData.
     */
    private void getData(int pageIndex, int pageSize) {
        String url = "https://api.mall-service.example:8012//API/Favorite/getFavorite";

        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        getUserIdAndPasw();
        postParameters.add(new BasicNameValuePair("user_id", mUserID));
        postParameters.add(new BasicNameValuePair("pwd", mPassWord));
        postParameters.add(new BasicNameValuePair("page_no", pageIndex + ""));
        postParameters.add(new BasicNameValuePair("page_size", pageSize + ""));
        // The timestamp is formatted once and used for both the form field and the signature
        // input, so the two match.
        String last_datetime = DateFormatter.getDateToString(System.currentTimeMillis());
        postParameters.add(new BasicNameValuePair("last_datetime", last_datetime));

        // Signature input order is user id, password, page, size and timestamp, and it must follow
        // the form fields above.
        List<String> parames = new ArrayList<String>();
        parames.add(mUserID);
        parames.add(mPassWord + "");
        parames.add(pageIndex + "");
        parames.add(pageSize + "");
        parames.add(last_datetime);

        postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(parames)));

        RequestParams params = new RequestParams();
        params.addBodyParameter(postParameters);
        requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The null check guards against a reply that arrives when the grid is not set.
                if (mGridView !=null)
                    mGridView.onRefreshComplete();
                stopProgressDialog();
                Toast.makeText(UIUtils.getContext(), UIUtils.getString(R.string.server_error) + error.getExceptionCode(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                try {
                    LogUtils.i("获取收藏列表："+objectResponseInfo.result);
                    stopProgressDialog();
                    ProductInfo bean = GsonUtils.json2Bean(objectResponseInfo.result, ProductInfo.class);
                    // Only status "1" changes the list. Other statuses leave the list, spinner and
                    // empty view as they are.
                    if (bean.getStatus().equals("1")) {
                        if (currentPage== 1) {
                            // On page one the reply's list becomes the list, and the adapter is
                            // dropped so initViewData builds a fresh one around it.
                            mProductList = bean.getLike_list();
                            adapter = null;
                            initViewData(null);
                        }
                        if (currentPage != 1) {
                            // Later pages go to initViewData, which appends them to the list.
                            List<ProductInfo.Product> nextPage = bean.getLike_list();
                            initViewData(nextPage);
                        }

                        if (mGridView != null)
                            mGridView.onRefreshComplete();

                        // Re-evaluated after every successful load, so a page-one reply with no
                        // list shows the empty layout.
                        showEmptyUI();
                    }
                } catch (Exception e) {
                    // A parse failure or null status only logs, but it still stops the refresh
                    // spinner.
                    LogUtils.e(e.toString());
                    if (mGridView != null)
                        mGridView.onRefreshComplete();
                }
            }
        });
    }

    protected void showEmptyUI() {
        // Null counts as empty, which covers a reply whose list field is missing.
        boolean empty = mProductList == null || mProductList.isEmpty();
        rl_favorites_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing while the list is null. Otherwise it builds the adapter once, appends the given
     * page and refreshes the view; with 20 items shown, a 20-item page 2 grows the list to 40
     * before the adapter is notified.
     */
    private void initViewData(List<ProductInfo.Product> page) {

        if (mProductList != null) {

            if (adapter == null) {

                adapter = new MyFavoritesAdapter(this, mProductList);
                mGridView.setAdapter(adapter);
            }

            if (page != null) {
                mProductList.addAll(page);
            }

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the product from the latest delete call, and the success handler removes whatever
     * product is stored here when its reply arrives.
     */
    private ProductInfo.Product currentProduct;

    /**
     * 取消收藏
     */
    private void dleFavorite(final ProductInfo.Product product,
                             final String page_no, final String page_size) {

        // The product is stored before the request so that the reply handler knows which entry to
        // drop.
        currentProduct = product;
        showProgressDialog(false);
        String url = "https://api.mall-service.example:8012//API/Favorite/deleteFavorite";
        getUserIdAndPasw();

        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("user_id", mUserID));
        postParameters.add(new BasicNameValuePair("pwd", mPassWord));
        // The form carries item_id along with page_no, page_size and the timestamp, and the
        // signature list below repeats all six values in the same order.
        postParameters.add(new BasicNameValuePair("item_id", product.getItem_id()));
        postParameters.add(new BasicNameValuePair("page_no", page_no));
        postParameters.add(new BasicNameValuePair("page_size", page_size));
        // The same timestamp goes into the form and the signature.
        String last_datetime = DateFormatter.getDateToString(System.currentTimeMillis());
        postParameters.add(new BasicNameValuePair("last_datetime", last_datetime));

        List<String> parames = new ArrayList<String>();

        parames.add(mUserID);
        parames.add(mPassWord+"");
        parames.add(product.getItem_id()+"");
        parames.add(page_no);
        parames.add(page_size);
        parames.add(last_datetime);

        postParameters.add(new BasicNameValuePair("Signature",
                ParamsList.getParams(parames)));

        HttpUtils utils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter(postParameters);
        utils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        stopProgressDialog();

                        Toast.makeText(FavoritesActivtiy.this,
                                UIUtils.getString(R.string.delfavorite_failure)
                                        + exception.getExceptionCode(), Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            LogUtils.i("delfavorite_return：" + response.result);
                            stopProgressDialog();
                            BaseBean bean = GsonUtils.json2Bean(response.result, BaseBean.class);
                            if (bean.getStatus().equals("1")) {
                                // remove(Object) matches by equals, so which entry goes depends on
                                // Product's equality. The adapter and empty view are updated
                                // afterward.
                                mProductList.remove(currentProduct);
                                adapter.notifyDataSetChanged();

                                showEmptyUI();
                            }
                        } catch (Exception e) {
                            // Parse failures only log; the progress dialog was already stopped
                            // before parsing.
                            LogUtils.e(e.toString());
                        }
                    }
                });

    }

    /**
     * Routes the adapter's per-item delete to the activity and always passes page 1 and the
     * default page size.
     */
    class MyFavoritesAdapter extends FavoritesAdapter {

        public MyFavoritesAdapter(FragmentActivity context,
                                  List<ProductInfo.Product> pagelist) {
            super(context, pagelist);
        }

        @Override
        public void dleFavorite(ProductInfo.Product product) {

            FavoritesActivtiy.this.dleFavorite(product, 1 + "",
                    DEFAULT_PAGE_SIZE + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including the back icon registered above, is handed to BaseActivity.
        super.onClick(v);
    }
}
