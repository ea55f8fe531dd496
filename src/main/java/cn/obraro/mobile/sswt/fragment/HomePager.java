/*
 * Runs the mall home page: it loads the home data, binds it to a banner carousel with dots, a
 * limited-sale countdown, a horizontal sale list, and grids of themes and hot goods. getHomeData
 * first binds the last cached response through jsonFromCache, then binds the network answer
 * through dataBindWidget. Pulling down reloads everything and pulling up appends pages of hot
 * goods. Header buttons switch between a points panel filled by getPoint and a member-privilege
 * panel. The privilege panel needs getVipLevel to have stored vipLevel before getVipPrivilege
 * filters the privileges, and it keeps the privileges in local DAO tables keyed by a version
 * string. The fields hold the latest parsed lists, and timeRunnable is the one countdown that
 * stays scheduled.
 */
package cn.obraro.mobile.sswt.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshBase;
import cn.zenteria.mobile.library.widgets.pulltorefresh.PullToRefreshScrollView;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BasePager;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.credit.activity.PointFeedBackActivity;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.database.dao.DaoMaster;
import cn.obraro.mobile.sswt.database.dao.DaoSession;
import cn.obraro.mobile.sswt.database.dao.UserPrivilege;
import cn.obraro.mobile.sswt.database.dao.UserPrivilegeDao;
import cn.obraro.mobile.sswt.database.dao.UserVersion;
import cn.obraro.mobile.sswt.database.dao.UserVersionDao;
import cn.obraro.mobile.sswt.mall.activity.CommodityDetailActivity;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.mall.activity.ShopSpreeActivity;
import cn.obraro.mobile.sswt.mall.activity.ThemeActivity;
import cn.obraro.mobile.sswt.mall.activity.VipPrivilegeActivity;
import cn.obraro.mobile.sswt.modelnew.HomeBean;
import cn.obraro.mobile.sswt.modelnew.PrivelegeInfo;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.modelnew.UserPoints;
import cn.obraro.mobile.sswt.modelnew.VipLevel;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;
import cn.obraro.mobile.sswt.ui.home.activity.MemberQRCodeActivity;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.DateFormatter;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.SPUtils;
import cn.obraro.mobile.sswt.utils.ToastUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 商城主页面
 */
@SuppressLint("ResourceAsColor")
public class HomePager extends BasePager {

    // 轮播图
    @ViewInject(R.id.top_viewpager)
    private LinearLayout vPager;
    //轮播图小圆点
    List<View> dotviewList = new ArrayList<View>();
    private LinearLayout dots_ll;
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Assigned from the home response and never read in the shown code.
     */
    private List<HomeBean.Brands> brands;
    private List<HomeBean.Themes> themes;
    /**
     * Goods of the limited sale. Bound into rv_limited_sales and passed whole to ShopSpreeActivity
     * when the sale title is tapped. Stays null until the first home data arrives, which is why
     * shopping_spreeClick checks it.
     */
    private List<HomeBean.Iimited_Sales.Goods> goods_list;
    /**
     * Hot goods list. It is replaced on each home load and grown in place by getHotItems, and its
     * size sets both the grid height and the next page index.
     */
    private List<HomeBean.Iimited_Sales.Goods> hot_goods;
    /**
     * Rebuilt from imgList on every banner bind. Its size decides how many dots initDot creates.
     */
    private List<String> imgurlList;
    /**
     * Banner entries. A tapped position indexes this list directly, so it must stay aligned with
     * imgurlList.
     */
    private List<HomeBean.Ads.Img> imgList;
    private HomeBean.Iimited_Sales limited_sales;
    // 限购
    @ViewInject(R.id.rv_limited_sales)
    private RecyclerView rv_limited_sales;
    // 专题
    @ViewInject(R.id.rv_themes)
    private RecyclerView rv_themes;
    // 热销
    @ViewInject(R.id.rv_hot_goods)
    private RecyclerView rv_hot_goods;
    /**
     * The only countdown that should still be ticking. initTimeConstant removes the old one before
     * it posts a replacement.
     */
    private TimeRunnable timeRunnable;
    /**
     * Page counter for hot goods. The request sends pageIndex times 10. A pull-down resets it to
     * 0, and getHotItems recomputes it from the current list size.
     */
    private int pageIndex;
    /**
     * Sale start and end times, kept as the server strings with each "T" turned into a space and a
     * trailing space added. setTime parses them again on every tick.
     */
    private String beginTime;
    private String endTime;
    // 时间
    @ViewInject(R.id.tv_spree_hour)
    private TextView tv_spree_hour;
    @ViewInject(R.id.tv_spree_min)
    private TextView tv_spree_min;
    @ViewInject(R.id.tv_spree_second)
    private TextView tv_spree_second;
    @ViewInject(R.id.tv_time_des)
    private TextView tv_time_des;
    // 会员特权
    @ViewInject(R.id.rv_vip_privilege)
    private RecyclerView rv_vip_privilege;
    @ViewInject(R.id.iv_top_menu)
    private ImageView iv_top_menu;
    @ViewInject(R.id.tv_integral)
    TextView tv_integral;
    @ViewInject(R.id.tv_feedback)
    TextView tv_feedback;
    @ViewInject(R.id.home_integral)
    RelativeLayout home_integral;
    @ViewInject(R.id.vv3)
    View vv3;
    @ViewInject(R.id.layout_vip_privilege)
    RelativeLayout layout_vip_privilege;
    @ViewInject(R.id.integral_des)
    TextView integral_des;

    /**
     * Assigned from the network response only. jsonFromCache leaves it as it was.
     */
    HomeBean.TopMenu topMenu;
    /**
     * Database objects opened in init. getVipPrivilege uses them to keep the privilege rows and
     * their version.
     */
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Holds the last version-table query. Every branch in getVipPrivilege that opens it also
     * closes it.
     */
    private Cursor cursor;
    /**
     * Field initializers run after the BasePager constructor returns, so they see whatever
     * mActivity that constructor left. mUserInfo is read here and again by initData and by the
     * scan-to-pay tap, so it follows later logins.
     */
    MyDBHelper dbHelper = MyDBHelper.getHelper(mActivity);
    UserInfo mUserInfo = dbHelper.getUserInfo();
    /**
     * Makes the first init show the progress dialog. Later inits skip it. The network callbacks
     * dismiss the dialog.
     */
    private boolean isFirst = true;
    /**
     * Set by getVipLevel's response, even when the status is not "1". getVipPrivilege filters
     * items by its current level and reports a failure while it is still null.
     */
    private VipLevel vipLevel;
    /**
     * Offline banner supplied by the owner. The pull-down handler shows or hides it based on
     * isConnectivity.
     */
    private LinearLayout ll_net;

    /**
     * Stores the offline banner after BasePager has been given the context, so the field
     * initializers above run between these two steps.
     */
    public HomePager(Context activity, LinearLayout ll_net) {
        super(activity);
        this.ll_net = ll_net;
    }

    //初始化视图
    @SuppressLint("InlinedApi")
    @Override
    public View initView() {
        // Inflates the layout, then injects views and click handlers. init reads the injected
        // views, so injection must come first.
        view = View.inflate(mActivity, R.layout.fragment_mall_home, null);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private void init() {
        // Opens the local DAO database and one session, which getVipPrivilege uses for the
        // privilege and version tables.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mActivity, "notes-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        //初始化刷新
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refresh);
        // BOTH enables pulls from either end. The listener below tells them apart by the current
        // mode.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull from the top restarts paging and reloads the whole page. A pull from the
                // bottom only asks for more hot goods.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageIndex = 0;
                    initData();
                    // Shows the offline banner when there is no active available network. The
                    // reload itself has already been started.
                    if(isConnectivity(mActivity)){
                        ll_net.setVisibility(View.GONE);
                    }else {
                        ll_net.setVisibility(View.VISIBLE);
                    }
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getHotItems();
                }
            }
        });

        if (isFirst) {
            mActivity.showProgressDialog(false);
            isFirst = false;
        }
        // The points panel starts hidden and getPoint's success reveals it. It is fetched only for
        // a logged-in user whose saved "home_integral" choice is true, and the choice defaults to
        // true.
        home_integral.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mActivity.mUserID) && SPUtils.getBooleanData(mActivity, "home_integral", true)) {
            getPoint();
        }

    }

    //初始化数据、
    @Override
    public void initData() {
        // Re-reads the stored user so that dataBindTopMenu sees the current login. The "1" passed
        // below goes out as the "res" query value.
        mUserInfo = dbHelper.getUserInfo();
        //请求网络
        getHomeData("1");
    }

    /**
     * 获取会员特权
     */
    private void getVipPrivilege() {
        Log.e("getVipPrivilege", "getVipPrivilege 1");
        String url = "https://app.mall-backend.example:8012//api/LevelAPI/GetRights";
        // The signature is built from the user id followed by the password. The same pair is also
        // sent as plain body fields. getVipLevel uses the same scheme.
        List<String> keylist = new ArrayList<String>();
        keylist.add(mActivity.mUserID);
        keylist.add(mActivity.mPassWord);
        RequestParams params = new RequestParams();
        params.addBodyParameter("Signature", ParamsList.getParams(keylist));
        params.addBodyParameter("user_id", mActivity.mUserID);
        params.addBodyParameter("pwd", mActivity.mPassWord);
        HttpUtils httpUtils = new HttpUtils();
        // Sets a 5000 ms cache expiry on this HttpUtils, which is built fresh for this one
        // request.
        httpUtils.configCurrentHttpCacheExpiry(1000 * 5);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                layout_vip_privilege.setVisibility(View.GONE);
                home_integral.setVisibility(View.GONE);
                iv_top_menu.setVisibility(View.GONE);
                // The panel was just hidden, so this check always makes vv3 visible. The line vv3
                // is shown exactly when the privilege panel is hidden.
                if (layout_vip_privilege.getVisibility() == View.GONE) {
                    vv3.setVisibility(View.VISIBLE);
                } else {
                    vv3.setVisibility(View.GONE);
                }
                ToastUtils.showToast(mActivity, "获取会员特权失败", Toast.LENGTH_SHORT);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    PrivelegeInfo bean = GsonUtils.json2Bean(result, PrivelegeInfo.class);
                    // When the status is not "1", nothing is stored and no view changes here.
                    if (bean.getStatus().equals("1")) {
                        rv_vip_privilege.setVisibility(View.VISIBLE);
                        UserPrivilegeDao userPrivilegeDao = daoSession.getUserPrivilegeDao();
                        UserVersionDao userVersionDao = daoSession.getUserVersionDao();
                        // Reads the version table. Only its first row is compared with the server
                        // version.
                        cursor = db.query(userVersionDao.getTablename(), userVersionDao.getAllColumns(),
                                null, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            UserVersion userVersion = userVersionDao.readEntity(cursor, 0);
                            // A changed version wipes both tables and rewrites them from this
                            // response. For example, stored version "3" against server "4"
                            // replaces every privilege row. An equal version keeps the stored rows
                            // untouched.
                            if (!bean.getVer().equals(userVersion.getVer())) {
                                userVersionDao.deleteAll();
                                userPrivilegeDao.deleteAll();
                                userVersionDao.insert(new UserVersion(bean.getVer()));
                                for (int i = 0; i < bean.getItems().size(); i++) {
                                    UserPrivilege privilege = new UserPrivilege(bean.getItems().get(i));
                                    userPrivilegeDao.insert(privilege);
                                }
                                cursor.close();
                            } else {
                                cursor.close();
                            }
                        } else {
                            // An empty version table means nothing has been stored yet, so the
                            // version and all items are written without deleting anything.
                            userVersionDao.insert(new UserVersion(bean.getVer()));
                            for (int i = 0; i < bean.getItems().size(); i++) {
                                UserPrivilege privilege = new UserPrivilege(bean.getItems().get(i));
                                userPrivilegeDao.insert(privilege);
                            }
                            cursor.close();
                        }
                        LinearLayoutManager layout = new LinearLayoutManager(mActivity);
                        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rv_vip_privilege.setLayoutManager(layout);
                        // The panel lists only the items whose levelType equals the user's current
                        // level. For example, with curLevel "2" and items at levels "1", "2" and
                        // "2", two cards are shown.
                        if (vipLevel != null) {
                            List<PrivelegeInfo.ItemsEntity> privelegeInfoList = new ArrayList<>();
                            for (int i = 0; i < bean.getItems().size(); i++) {
                                if (bean.getItems().get(i).getLevelType().equals(vipLevel.getCurLevel())) {
                                    privelegeInfoList.add(bean.getItems().get(i));
                                }
                            }
                            Hor_PrivelegeAdapter privilegeAdapter = new Hor_PrivelegeAdapter(mActivity, privelegeInfoList);
                            rv_vip_privilege.setAdapter(privilegeAdapter);
                            layout_vip_privilege.setVisibility(View.VISIBLE);
                            home_integral.setVisibility(View.GONE);
                            iv_top_menu.setVisibility(View.GONE);
                            if (layout_vip_privilege.getVisibility() == View.GONE) {
                                vv3.setVisibility(View.VISIBLE);
                            } else {
                                vv3.setVisibility(View.GONE);
                            }
                            // Item taps are caught and ignored.
                            privilegeAdapter.setOnItemClickListener(new Hor_PrivelegeAdapter.OnRecyclerViewItemClickListener<PrivelegeInfo.ItemsEntity>() {
                                @Override
                                public void onItemClick(View view, PrivelegeInfo.ItemsEntity data) {
                                }
                            });
                        } else {
                            ToastUtils.showToast(mActivity, "获取会员等级失败", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    // 处理异常
                    e.printStackTrace();
                    // Clearing the adapter makes the next tap on the topic button call
                    // getVipPrivilege again instead of toggling the panel.
                    rv_vip_privilege.setAdapter(null);
                    ToastUtils.showToast(mActivity, "获取会员特权失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 获取会员等级
     */
    private void getVipLevel() {
        String url = "https://app.mall-backend.example:8012//api/LevelAPI/GetLevel";
        List<String> keylist = new ArrayList<String>();
        keylist.add(mActivity.mUserID);
        keylist.add(mActivity.mPassWord);
        RequestParams params = new RequestParams();
        params.addBodyParameter("Signature", ParamsList.getParams(keylist));
        params.addBodyParameter("user_id", mActivity.mUserID);
        params.addBodyParameter("pwd", mActivity.mPassWord);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(1000 * 5);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showToast(mActivity, "会员信息获取失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    // The parsed level is stored before its status is checked, so getVipPrivilege
                    // can later filter with a level whose status was not "1".
                    vipLevel = GsonUtils.json2Bean(result, VipLevel.class);
                    if (vipLevel.getStatus().equals("1")) {

                        String vipgrade = CommonUtil.getUserGrade(vipLevel.getCurLevel());
                        // Saves the current level under "cur_level". The grade name from
                        // CommonUtil is placed into the description, and once that text is filled
                        // dataBindTopMenu stops asking for the level.
                        SPUtils.saveapplyString(mActivity, "cur_level", vipLevel.getCurLevel());
                        SpannableString spanText = new SpannableString("你是" + vipgrade + ",尊享以下特权：");
                        integral_des.setText(spanText);
                    } else {
                        // Hides the privilege panel when the status says the request was refused.
                        layout_vip_privilege.setVisibility(View.GONE);
                        ToastUtils.showToast(mActivity, "会员信息获取失败", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // 处理异常
                    e.printStackTrace();
                    ToastUtils.showToast(mActivity, "会员信息获取失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 请求积分与反馈率数据
     */
    private void getPoint() {
        // 请求网络
        String url = "https://api.mall-backend.example:810/User/GetPoints";
        // Takes the credentials from the "user" preferences instead of from mActivity. Missing
        // entries become empty strings and are still sent.
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = sp.getString("userid", "");
        String passWord = sp.getString("userpassword", "");
        List<String> keylist = new ArrayList<String>();
        // The signature covers the platform key, user id and password, in that order. The same
        // three values also go out as plain fields.
        keylist.add(Constant.STAGE_APP_KEY_STRING);
        keylist.add(userId);
        keylist.add(passWord);
        RequestParams params = new RequestParams();
        params.addBodyParameter("PlatformId", Constant.STAGE_APP_KEY_STRING);
        params.addBodyParameter("Signature", ParamsList.getParams(keylist));
        params.addBodyParameter("UserId", userId);
        params.addBodyParameter("PwdMd5", passWord);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(1000 * 5);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mActivity.stopProgressDialog();
                        LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
                        iv_top_menu.setVisibility(View.GONE);
                        vv3.setVisibility(View.VISIBLE);
                        layout_vip_privilege.setVisibility(View.GONE);
                        ToastUtils.showToast(mActivity, "获取积分失败,请检查网络", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mActivity.stopProgressDialog();
                        try {
                            String result = responseInfo.result;
                            LogUtils.i("home data ：" + result);
                            UserPoints bean = GsonUtils.json2Bean(result,UserPoints.class);
                            // A null parse result leaves the panel and its text as they were.
                            if (bean != null) {
                                DecimalFormat df1 = new DecimalFormat("######0.0000");
                                // Shows the points panel, with vv3 hidden, only while a user id is
                                // set. If the user logged out while the request was in flight, the
                                // panel stays hidden.
                                if (TextUtils.isEmpty(mActivity.mUserID)) {
                                    home_integral.setVisibility(View.GONE);
                                    vv3.setVisibility(View.VISIBLE);
                                } else {
                                    home_integral.setVisibility(View.VISIBLE);
                                    vv3.setVisibility(View.GONE);
                                }
                                iv_top_menu.setVisibility(View.GONE);
                                layout_vip_privilege.setVisibility(View.GONE);

                                // XFSY is shown with at least one integer digit and exactly two
                                // decimals. For example, 12.5 becomes "12.50".
                                DecimalFormat df = new DecimalFormat("######0.00");
                                String xfsySt = "" + df.format(bean.getXFSY());

                                tv_integral.setText(xfsySt);
                                // QRNHSY is scaled to a percentage with four decimals. For
                                // example, 0.0123 becomes "1.2300%".
                                String sy = df1.format(bean.getQRNHSY() * 100);
                                tv_feedback.setText(sy + "%");
                            }
                        } catch (Exception e) {
                            // 处理异常
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 绑定布局
     */
    private void dataBindWidget() {
        // 轮播图
        dataBindScrollViewPager();
        // 时间线
        initTimeConstant();
        // 限购
        dataBindLimited_Sales();
        // 专题
        dataBindTheme();
        // 热销
        dataBindHotGoods();
        //标题栏
        dataBindTopMenu();
    }

    private void dataBindTopMenu() {
        // integral_des is filled only by a successful level response, so this request repeats on
        // every bind until one succeeds. mUserInfo is the value read by the last initData.
        if (null != mUserInfo && integral_des.getText().equals("")) {
            getVipLevel();
        }
    }

    /**
     * 适配热销Grid
     */
    private void dataBindHotGoods() {
        // Two-column grid. The list is not meant to scroll inside the scroll view, so its height
        // is fixed here.
        GridLayoutManager layout = new GridLayoutManager(mActivity, 2);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rv_hot_goods.setLayoutManager(layout);
        // Height is 225 dp per item divided by two columns, minus one pixel, using integer
        // division. If dip2px(225) gives 450, then 10 goods give 450*10/2-1 = 2249 px and 3 goods
        // give 674 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (UIUtils.dip2px(225) * hot_goods.size()) / 2 - 1);
        rv_hot_goods.setLayoutParams(lp);
        HotGoodsGridAdapter hotGoodsGridAdapter = new HotGoodsGridAdapter(mActivity, hot_goods);
        rv_hot_goods.setAdapter(hotGoodsGridAdapter);
        hotGoodsGridAdapter.setOnItemClickListener(new HotGoodsGridAdapter.OnRecyclerViewItemClickListener<HomeBean.Iimited_Sales.Goods>() {
            @Override
            public void onItemClick(View view, HomeBean.Iimited_Sales.Goods data) {
                Intent intent = new Intent(mActivity, CommodityDetailActivity.class);
                intent.putExtra("item_id", data.getItem_id());
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 适配专题Grid
     */
    private void dataBindTheme() {
        // Theme grid, sized the same way as the hot goods but with 100 dp per item. If that is 200
        // px, 4 themes give 399 px.
        GridLayoutManager layout = new GridLayoutManager(mActivity, 2);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rv_themes.setLayoutManager(layout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (UIUtils.dip2px(100) * themes.size()) / 2 - 1);
        rv_themes.setLayoutParams(lp);
        GridAdapter gridAdapter = new GridAdapter(mActivity, themes);
        rv_themes.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new GridAdapter.OnRecyclerViewItemClickListener<HomeBean.Themes>() {
            @Override
            public void onItemClick(View view, HomeBean.Themes data) {

                Intent intent = new Intent(mActivity, ThemeActivity.class);
                intent.putExtra("theme_id", data.getTheme_id());
                intent.putExtra("title", data.getTitle());
                mActivity.startActivity(intent);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", data.getTitle());
                map.put("quantity", data.getTitle());
                // The analytics event id, its type and its quantity are all the theme title.
                MobclickAgent.onEvent(mActivity, data.getTitle(), map);
            }
        });
    }

    /**
     * 适配限购板块
     */
    private void dataBindLimited_Sales() {
        // Horizontal strip for the sale goods. Tapping an item opens its detail page by item_id.
        LinearLayoutManager layout = new LinearLayoutManager(mActivity);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_limited_sales.setLayoutManager(layout);
        HorListAdapter horListAdapter = new HorListAdapter(mActivity,
                goods_list);
        rv_limited_sales.setAdapter(horListAdapter);
        horListAdapter.setOnItemClickListener(new HorListAdapter.OnRecyclerViewItemClickListener<HomeBean.Iimited_Sales.Goods>() {
            @Override
            public void onItemClick(View view, HomeBean.Iimited_Sales.Goods data) {

                Intent intent = new Intent(mActivity, CommodityDetailActivity.class);
                intent.putExtra("item_id", data.getItem_id());
                mActivity.startActivity(intent);

            }
        });
    }

    /**
     * 初始化限购板块时间
     */

    private void initTimeConstant() {
        // Turns each "T" separator into a space and adds a trailing space. A value with one "T"
        // becomes the date part, a space, the time part and a space. setTime hands the result to
        // DateFormatter.
        String limitEndTime = limited_sales.getEnd_time();
        String[] endTimes = limitEndTime.split("T");
        StringBuffer endTimeSB = new StringBuffer();
        for (int i = 0; i < endTimes.length; i++) {
            endTimeSB.append(endTimes[i] + " ");
        }
        endTime = endTimeSB.toString();

        String limitBeginTime = limited_sales.getBegin_time();
        String[] beginTimes = limitBeginTime.split("T");
        StringBuffer beginTimeSB = new StringBuffer();
        for (int i = 0; i < beginTimes.length; i++) {
            beginTimeSB.append(beginTimes[i] + " ");
        }
        beginTime = beginTimeSB.toString();
        // Cancels the pending tick of the previous countdown before a new one starts, so a rebind
        // never leaves two ticks running.
        if (timeRunnable != null) {
            UIUtils.getHandler().removeCallbacks(timeRunnable);
        }
        timeRunnable = new TimeRunnable();
        // A zero delay runs the first tick as soon as the handler gets to it, so the countdown
        // appears at once.
        UIUtils.getHandler().postDelayed(timeRunnable, 0);
    }


    /**
     * 设置时间实现跳秒
     */
    private void setTime() {
        // The current time picks one of three states: after the end, before the start, or during
        // the sale.
        long currentTime = System.currentTimeMillis();

        long endLongTime = DateFormatter.string2Long(endTime);
        long beginLongTime = DateFormatter.string2Long(beginTime);
        // After the end, the label switches to the finished text and all three fields show zero.
        if (currentTime > endLongTime) {// 秒杀已结束
            tv_time_des.setText(UIUtils
                    .getString(R.string.limit_shoping_hasover));
            tv_spree_hour.setText("0");
            tv_spree_min.setText("0");
            tv_spree_second.setText("0");
        } else if (currentTime < beginLongTime) {// 秒杀未开始
            String nowTime = DateFormatter.getDateToString(currentTime);
            tv_time_des.setText(UIUtils
                    .getString(R.string.limit_shoping_leave));
            DateFormatter.MyDate date = DateFormatter.getDistanceHours(beginTime, nowTime);
            tv_spree_hour.setText(date.getHour());
            tv_spree_min.setText(date.getMin());
            tv_spree_second.setText(date.getSecond());
        } else {// 秒杀开始
            String nowTime = DateFormatter.getDateToString(currentTime);
            tv_time_des.setText(UIUtils
                    .getString(R.string.limit_shopping_over_leave));
            DateFormatter.MyDate date = DateFormatter.getDistanceHours(endTime, nowTime);
            tv_spree_hour.setText(date.getHour());
            tv_spree_min.setText(date.getMin());
            tv_spree_second.setText(date.getSecond());
        }
    }

    /**
     * 设置轮播图效果，适配数据
     */
    private void dataBindScrollViewPager() {
        // Builds a new pager on each bind. It replaces whatever vPager held, but only when there
        // are images.
        ScrollViewPager scrollViewPager = new ScrollViewPager(mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollViewPager.setLayoutParams(lp);

        imgurlList = new ArrayList<String>();
        // Collects one image address per banner entry, in order, so that a pager position maps
        // back to imgList.
        for (int i = 0; i < imgList.size(); i++) {
            imgurlList.add(imgList.get(i).getImgDetail().getImgAdd());
        }
        initDot();
        // With no images, the previous pager stays in vPager and the new one is never attached.
        if (imgurlList.size() > 0) {
            scrollViewPager.initView(imgurlList);
            scrollViewPager.initDot(dotviewList);
            vPager.removeAllViews();
            vPager.addView(scrollViewPager);
            // A pager bound after the user left is never attached, so no detach would stop it.
            if (!mActivity.isFinishing()) {
                scrollViewPager.startRoll();
            }
            scrollViewPager.getAdapter().notifyDataSetChanged();
        }
        // The listener is set even when the pager was not attached. Positions it reports index
        // imgList.
        scrollViewPager.setOnItemClickListener(new scrollViewOnItemClickListener());
    }

    private class scrollViewOnItemClickListener implements
            ScrollViewPager.OnItemClickListener {
        @Override
        public void onItemClick(int pos) {
            // Any parsing failure below, such as a target shorter than four characters, a
            // non-numeric type or a parameter without "=", is caught and printed, and nothing
            // opens.
            try {
                // 开启轮播图子页面
                String strhttp = "http";
                String strsswt = "sswt";
                String strUrl = imgList.get(pos).getTarget();
                if (!TextUtils.isEmpty(strUrl)) {
                    // The first four characters, trimmed, choose the route: "http" opens the web
                    // page and "sswt" means an in-app link. Any other prefix does nothing.
                    String subStr = strUrl.substring(0, 4).trim();
                    if (strhttp.equals(subStr)) {
                        Intent intent = new Intent(UIUtils.getContext(),
                                ShowWebActivity.class);
                        intent.putExtra("url", imgList.get(pos)
                                .getTarget());
                        intent.putExtra("title",
                                UIUtils.getString(R.string.web_page));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UIUtils.getContext().startActivity(intent);

                    } else if (strsswt.equals(subStr)) {

                        // For an in-app link, the query after "?" is split on "&". The value after
                        // "=" in each of the first three parameters becomes the page type, the id
                        // and the title, in that order. For example,
                        // "sswt:x?t=207&id=5&title=Sale" opens ThemeActivity with theme id "5".
                        String[] params = strUrl.split("\\?");
                        if (params.length > 1) {
                            params = params[1].split("\\&");
                            int pageType = 0;
                            String ptid = "";
                            String pttitle = "";

                            if (params.length > 0) {
                                // The first parameter is required. A missing second or third
                                // parameter leaves the id or title as an empty string.
                                pageType = Integer.valueOf(params[0].split("\\=")[1]);
                                if (params.length > 1) {
                                    ptid = params[1].split("\\=")[1];
                                }
                                if (params.length > 2) {
                                    pttitle = params[2].split("\\=")[1];
                                }
                                retInternalModule(pageType, ptid, pttitle);
                            }
                        }
                    }
                } else {
                    // An empty target still opens the web page, passing the empty target as its
                    // url.
                    Intent intent = new Intent(UIUtils.getContext(),
                            ShowWebActivity.class);
                    intent.putExtra("url", imgList.get(pos)
                            .getTarget());
                    intent.putExtra("title",
                            UIUtils.getString(R.string.web_page));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UIUtils.getContext().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //点击不同标题转换不同跳转
    private void retInternalModule(int pageType, String id, String title) {
        // Type values below 1 are ignored. Among the rest, only 203, 206 and 207 start anything.
        if (pageType >= 1) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The new-task flag set above lets these starts go through the context that
                // UIUtils returns rather than the activity.
                switch (pageType) {
                    case 203: //品牌列表
                        intent.setClass(mActivity, SearchActivity.class);
                        intent.putExtra("brand_id", id);
                        UIUtils.getContext().startActivity(intent);
                        break;
                    case 206:
                        intent.setClass(UIUtils.getContext(), CommodityDetailActivity.class);
                        intent.putExtra("item_id", id);
                        UIUtils.getContext().startActivity(intent);
                        break;
                    case 207: //后面对应theme_id和title
                        intent.setClass(mActivity, ThemeActivity.class);
                        intent.putExtra("theme_id", id);
                        intent.putExtra("title", title);
                        UIUtils.getContext().startActivity(intent);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 轮播图底下的点点
     */
    private void initDot() {
        // The dot container lies over the banner in this page's layout. The pager receives the
        // dot views through dotviewList. Dots are 6 by 6 pixels with a 6 pixel right margin, and
        // the first one starts focused.
        if (dots_ll == null) {
            dots_ll = (LinearLayout) view.findViewById(R.id.dots_ll);
        }
        dots_ll.removeAllViews();
        dotviewList.clear();
        for (int i = 0; i < imgurlList.size(); i++) {
            View v = new View(mActivity);
            if (i == 0) {
                v.setBackgroundResource(R.drawable.dot_focus);
            } else {
                v.setBackgroundResource(R.drawable.dot_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(6, 6);
            params.setMargins(0, 0, 6, 0);
            dots_ll.addView(v, params);
            dotviewList.add(v);
        }
    }

    // 向下刷新 分页加载热销商品
    private void getHotItems() {
        // Nothing to add to before the home page has been bound.
        if (hot_goods == null) {
            mPullRefreshScrollView.onRefreshComplete();
            return;
        }
        // A list of exactly 10 is the first page from the home load, so the next page is 1.
        // Otherwise the counter moves on. For example, 10 items send 10, and after growing to 20
        // the next pull sends 20.
        if (hot_goods.size() == 10) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // 请求网络
        String url = "https://app.mall-backend.example:8012//api/HomeAPI/getHotItems";

        RequestParams params = new RequestParams();
        // The server receives the page number times ten in "pageIndex", with a page size of 10.
        params.addQueryStringParameter("pageIndex", (pageIndex * 10) + "");
        params.addQueryStringParameter("pageSize", "10");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mActivity.stopProgressDialog();
                        LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
                        ToastUtils.showToast(mActivity, "刷新失败检查网络", Toast.LENGTH_SHORT);
                        mPullRefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mActivity.stopProgressDialog();
                        try {
                            String result = responseInfo.result;
                            LogUtils.i("home data ：" + result);
                            HomeBean bean = GsonUtils.json2Bean(result,
                                    HomeBean.class);
                            // A status other than "1" leaves the list and the views unchanged.
                            if (bean.getStatus().equals("1")) {
                                SPUtils.saveString(mActivity, "https://app.online-stage.com:8012//api/HomeAPI/getHotItems",
                                        result);
                                //刷新的数据
                                hot_goods.addAll(bean.getHot_goods());
                                // The new goods are appended to the same list, and the whole page
                                // is rebound. That also rebuilds the banner and restarts the
                                // countdown, so the grid grows taller to fit.
                                dataBindWidget();
                                // 移除加载页面框
                                HomeFragment homefragment = (HomeFragment) mActivity
                                        .getSupportFragmentManager()
                                        .findFragmentByTag("rb_mall_main");
                                // The loading cover belongs to the fragment tagged "rb_mall_main".
                                // If no fragment has that tag, this throws, the catch below
                                // completes the refresh, and the list keeps the appended goods.
                                homefragment.setLoadingLayoutGone();
                                mPullRefreshScrollView.onRefreshComplete();
                            }
                        } catch (Exception e) {
                            // 处理异常
                            e.printStackTrace();
                            mPullRefreshScrollView.onRefreshComplete();
                        }
                    }
                });
    }

    // 获取主页所有数据
    private void getHomeData(String res) {
        // The cached copy is bound synchronously before the request starts, so the page shows old
        // data right away and the network answer overwrites it.
        jsonFromCache();
        // 请求网络
        String url = "https://app.mall-backend.example:8012//api/HomeAPI/get";

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("res", res);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
        // Sends the app version marker "2" and the device's Android release string as request
        // headers.
        params.addHeader("VAPP","2");
        params.addHeader("VOS", Build.VERSION.RELEASE);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mActivity.stopProgressDialog();
                        LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
                        ToastUtils.showToast(mActivity, "刷新失败检查网络", Toast.LENGTH_SHORT);
                        mPullRefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mActivity.stopProgressDialog();
                        try {
                            String result = responseInfo.result;
                            LogUtils.i("home data ：" + result);
                            HomeBean bean = GsonUtils.json2Bean(result,
                                    HomeBean.class);
                            // Only a status of "1" is cached, and it is cached raw under the key
                            // jsonFromCache reads. Any other status leaves the previous cache and
                            // the views as they were.
                            if (bean.getStatus().equals("1")) {
                                SPUtils.saveString(mActivity, "https://app.online-stage.com:8012//api/HomeAPI/get",
                                        result);
                                // A response without ads or limited sales throws a
                                // NullPointerException here, and the catch completes the refresh
                                // with nothing rebound.
                                imgList = bean.getAds().getImgList();

                                limited_sales = bean.getLimited_sales();
                                goods_list = limited_sales.getGoods_list();
                                topMenu = bean.getTop_menu();
                                brands = bean.getBrands();
                                themes = bean.getThemes();
                                hot_goods = bean.getHot_goods();
                                dataBindWidget();
                                // 移除加载页面框
                                HomeFragment homefragment = (HomeFragment) mActivity
                                        .getSupportFragmentManager()
                                        .findFragmentByTag("rb_mall_main");
                                homefragment.setLoadingLayoutGone();
                                mPullRefreshScrollView.onRefreshComplete();
                            }
                        } catch (Exception e) {
                            // 处理异常
                            e.printStackTrace();
                            mPullRefreshScrollView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Hides the banner and the three section lists.
     */
    protected void hideOtherWidget() {
        rv_limited_sales.setVisibility(View.GONE);
        rv_themes.setVisibility(View.GONE);
        vPager.setVisibility(View.GONE);
        rv_hot_goods.setVisibility(View.GONE);
    }

    // 嵌套类
    class TimeRunnable implements Runnable {

        /**
         * Each tick redraws the countdown, then schedules the next one through the shared handler.
         */
        @Override
        public void run() {
            setTime();
            // Reposts the timeRunnable field, not this instance, so after initTimeConstant swaps
            // in a new runnable any chain keeps ticking only through the current one. The tick
            // repeats every 1000 ms until the removeCallbacks in initTimeConstant, or until the
            // screen is finishing (a home answer that comes after the user left starts one).
            if (!mActivity.isFinishing()) {
                UIUtils.getHandler().postDelayed(timeRunnable, 1000);
            }
        }
    }

    /**
     * 从缓存中获取上次数据绑定
     */
    private void jsonFromCache() {
        // Reads the last successful home response. An empty value skips cache binding entirely.
        String homescache = SPUtils.getStringData(mActivity, "https://app.online-stage.com:8012//api/HomeAPI/get", "");
        if (!TextUtils.isEmpty(homescache)) {
            try {
				LogUtils.i("cache home data ："+homescache);
				HomeBean bean = GsonUtils.json2Bean(homescache,HomeBean.class);
				// Binds the same sections as dataBindWidget except the top menu, so no level
				// request starts from cached data. A failure partway through leaves the sections
				// bound so far in place.
				if(bean.getStatus().equals("1")){
					imgList = bean.getAds().getImgList();
					limited_sales = bean.getLimited_sales();
					goods_list = limited_sales.getGoods_list();
					brands = bean.getBrands();
					themes = bean.getThemes();
					hot_goods = bean.getHot_goods();
					dataBindScrollViewPager();
					initTimeConstant();
					dataBindLimited_Sales();
					dataBindTheme();
					dataBindHotGoods();
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
        }
    }

    @OnClick(R.id.btn_promotion)
    //优惠促销
    public void promotion(View v) {
        // Logs an analytics event, then opens the promotion web page with a fixed address and
        // title, and hides the points panel.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "优惠促销");
        map.put("quantity", "优惠促销");
        MobclickAgent.onEvent(mActivity, "优惠促销", map);
        Intent intent = new Intent(mActivity, ShowWebActivity.class);
        intent.putExtra("url", "http://203.0.113.10/mall/ShangCheng/ShangChengHomeSearchList.php?wid=176&FromApp=1");
        intent.putExtra("title", "优惠促销");
        mActivity.startActivity(intent);
        home_integral.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_topic)
    //专题
    public void topic(View v) {
        // A logged-out user goes to login, and the analytics event below is skipped.
        if (TextUtils.isEmpty(mActivity.mUserID)) {
            enterActivity(LoginActivity.class);
            return;
        }
        // The first tap, or a tap after a failed load, fetches the privileges, and their arrival
        // shows the panel. Later taps only toggle the panel.
        if (rv_vip_privilege.getAdapter() == null || rv_vip_privilege.getAdapter().getItemCount() == 0) {
            getVipPrivilege();
        } else {
            // Opening privileges always closes the points panel and the top menu image, so at most
            // one of the two panels is visible.
            layout_vip_privilege.setVisibility(layout_vip_privilege.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            home_integral.setVisibility(View.GONE);
            iv_top_menu.setVisibility(View.GONE);
            if (layout_vip_privilege.getVisibility() == View.GONE) {
                vv3.setVisibility(View.VISIBLE);
            } else {
                vv3.setVisibility(View.GONE);
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "会员专享");
        map.put("quantity", "会员专享");
        MobclickAgent.onEvent(mActivity, "会员专享", map);
    }

    /**
     * This tap either sends the user to login, opens the member QR code, or toggles the points
     * panel. It always closes the privilege panel and the top menu image first.
     */
    @OnClick(R.id.btn_point_rewards)
    //积分反馈
    public void point_rewards(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "扫码付款");
        map.put("quantity", "扫码付款");
        MobclickAgent.onEvent(mActivity, "扫码付款", map);
        iv_top_menu.setVisibility(View.GONE);
        layout_vip_privilege.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mActivity.mUserID)) {
            enterActivity(LoginActivity.class);
        } else if (home_integral.getVisibility() == View.GONE && TextUtils.isEmpty(tv_integral.getText())) {
            mUserInfo = dbHelper.getUserInfo();
            if (mUserInfo == null || mUserInfo.getUserId().equals("")) {
                enterActivity(LoginActivity.class);
            } else {
                enterActivity(MemberQRCodeActivity.class);
            }
        } else {
            // Hiding the panel also shows vv3. Showing the panel leaves vv3 as it is.
            if (home_integral.getVisibility() == View.VISIBLE) {
                home_integral.setVisibility(View.GONE);
                vv3.setVisibility(View.VISIBLE);
            } else if (home_integral.getVisibility() == View.GONE) {
                home_integral.setVisibility(View.VISIBLE);
            }
            // Saves whether the panel is now shown under "home_integral". init reads this value to
            // decide whether to load points again.
            SPUtils.saveBooleanData(mActivity, "home_integral", home_integral.getVisibility() == View.GONE ? false : true);
        }
    }

    /**
     * Tapping the points panel opens the point feedback screen.
     */
    @OnClick(R.id.home_integral)
    public void home_integral(View v) {
        enterActivity(PointFeedBackActivity.class);
    }

    /**
     * 限时购物点击事件
     */
    @OnClick(R.id.ll_shopping_spree_title)
    public void shopping_spreeClick(View v) {
        // Does nothing until a home response has filled the sale list.
        if (goods_list != null) {
            Intent intent = new Intent(mActivity, ShopSpreeActivity.class);
            // The list goes into the intent as a Serializable. The cast throws ClassCastException
            // if the runtime list type does not implement Serializable.
            intent.putExtra("goods_list", (Serializable) goods_list);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Opens the member privilege screen directly, without checking login.
     */
    @OnClick(R.id.btn_vip_Privilege)
    //会员特权
    public void vip_Privilege(View v) {
        enterActivity(VipPrivilegeActivity.class);
    }

    /**
     * 检测当前手机状态
     */
    public static boolean isConnectivity(Context context) {
        // Returns true only when there is an active network and it reports itself available. No
        // active network gives false.
        boolean net=false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isAvailable()){
                net = true;
            }else {
                net = false;
            }
        }

        return net;
    }

    /**
     * 带参数的跳转方法
     */
    public <T> void enterActivity(Class<T> clazz){
        // Starts the given activity in a new task from mActivity, with no extras.
        Intent intent = new Intent(mActivity,clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

}
