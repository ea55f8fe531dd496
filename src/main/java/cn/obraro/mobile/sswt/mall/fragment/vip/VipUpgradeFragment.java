/*
 * Shows the requirements for the VIP levels. It draws them from a JSON response kept in shared
 * preferences and refreshes that copy from the server. onCreateView binds the views, hooks four
 * level layouts to the scroll view, draws whatever is cached through setData, and then posts a
 * request. A successful reply carrying a higher version number replaces the cache and calls
 * setData again. On each global layout pass, the scroll view's measured height is copied into a
 * static field, from when onActivityCreated adds the listener until onDestroyView removes it.
 */
package cn.obraro.mobile.sswt.mall.fragment.vip;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.view.Child2RelativeLayout;
import cn.obraro.mobile.sswt.mall.view.CustomScrollView;
import cn.obraro.mobile.sswt.modelnew.VipUpgradeInfo;
import cn.obraro.mobile.sswt.utils.SPUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

/**
 * The fragment is its own global layout listener, so it can read the scroll view's height once
 * layout is done.
 */
public class VipUpgradeFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    @Bind(R.id.tv_vip1)
    TextView tvVip1;
    @Bind(R.id.tv_vip2)
    TextView tvVip2;
    @Bind(R.id.tv_vip4)
    TextView tvVip4;
    @Bind(R.id.tv_vip6)
    TextView tvVip6;
    @Bind(R.id.customScrollView)
    CustomScrollView customScrollView;
    /**
     * Holds the last parsed response; both setData and the network callback overwrite it.
     */
    private VipUpgradeInfo mInfo;

    AlertDialog alertDialog;

    /**
     * Static, so the latest height is shared by every instance and can be read without a fragment
     * reference. It stays 0 until the first layout pass.
     */
    public static int height;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scr_vip, null);

        ViewUtils.inject(this, view);
        // Both xUtils injection and ButterKnife binding run on the same view. The @Bind fields,
        // including customScrollView used just below, are set here, so the addObserver calls must
        // come after this line.
        ButterKnife.bind(this, view);

        Child2RelativeLayout level3View = (Child2RelativeLayout) view.findViewById(R.id.vip_level3_layout);
        Child2RelativeLayout level4View = (Child2RelativeLayout) view.findViewById(R.id.vip_level4_layout);
        Child2RelativeLayout level5View = (Child2RelativeLayout) view.findViewById(R.id.vip_level5_layout);
        Child2RelativeLayout level6View = (Child2RelativeLayout) view.findViewById(R.id.vip_level6_layout);
        // Registers the four level layouts with the custom scroll view through its addObserver
        // method.
        customScrollView.addObserver(level3View);
        customScrollView.addObserver(level4View);
        customScrollView.addObserver(level5View);
        customScrollView.addObserver(level6View);

        // Draws from the cached JSON first, so the screen has content before any network reply
        // arrives, or without one.
        setData();

        RequestParams params = new RequestParams();
        String url = "https://api.shop.example:8012//api/LevelAPI/GetDef";
        HttpUtils httpUtils = new HttpUtils();
        // Sets a cache expiry of 1000 * 10 milliseconds, ten seconds, for this HttpUtils instance.
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
        // POST with empty params. Both callbacks use mActivity from BaseFragment for preferences
        // and toasts.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Logs the exception code and shows the library's message in a toast. The cached
                // display stays as it is.
                LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result=null;
                try {
                    result=responseInfo.result;
                    mInfo = VipUpgradeInfo.objectFromData(result);
                    // Only status "1" counts as valid. Any other status shows the raw response in
                    // a toast.
                    if (mInfo.getStatus().equals("1")) {
                        SharedPreferences sp = mActivity.getSharedPreferences("ver", mActivity.MODE_PRIVATE);
                        String ver = sp.getString("ver", "0");
                        int storedVer = Integer.parseInt(ver);
                        // Updates only when the server version is strictly greater than the stored
                        // one, which defaults to "0". For example, stored "3" and server "4" saves
                        // both values and redraws, while server "3" changes nothing. A non-numeric
                        // version makes parseInt throw, which lands in the catch below.
                        if (Integer.parseInt(mInfo.getVer()) > storedVer) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("ver", mInfo.getVer());
                            // The raw JSON is saved before setData runs because setData rereads it
                            // from preferences rather than using mInfo.
                            SPUtils.saveString(mActivity, "VipUpgradeInfo", result);
                            editor.commit();
                            setData();
                        }
                    } else {
                        Toast.makeText(mActivity, "服务器异常：" + result, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mActivity, "服务器异常：" + result, Toast.LENGTH_SHORT).show();
                }


            }
        });

        return view;
    }

    /**
     * Renders only from the cached JSON. Nothing happens when the cache is empty, the status is
     * not "1", or there are fewer than seven items. Items map to views by index: 1 to tvVip1, 2 to
     * tvVip2, 3 through 5 together to tvVip4, and 6 to tvVip6. Item 0 and any item past 6 are not
     * displayed.
     */
    private void setData() {
        String result=SPUtils.getStringData(mActivity,"VipUpgradeInfo","");
        if(!TextUtils.isEmpty(result)){
            mInfo = VipUpgradeInfo.objectFromData(result);
            if(mInfo.getStatus().equals("1")) {
                if (mInfo == null || mInfo.getItems().size() < 7)
                    return;
                String strthree1 = "";
                String strthree2 = "";
                String colorstrthree1 = "";
                String colorstrthree2 = "";
                for (int i = 0; i < mInfo.getItems().size(); i++) {
                    VipUpgradeInfo.ItemsEntity info = mInfo.getItems().get(i);
                    if (i == 1) {
                        String str1 = "";
                        String str2 = "";
                        String str3 = "";
                        String colorstr1 = "";
                        String colorstr2 = "";
                        // A day count of "0" or an amount of "0.0" counts as absent. The matching
                        // label and coloured value then stay empty, and only the tags and <br>
                        // remain.
                        if (!TextUtils.isEmpty(info.getConsumeDayCount()) && !info.getConsumeDayCount().equals("0")) {
                            str1 = "累计消费";
                            colorstr1 = info.getConsumeDayCount() + "天\n";
                        }
                        if (!TextUtils.isEmpty(info.getConsumeAmount()) && !info.getConsumeAmount().equals("0.0")) {
                            str2 = "累计消费";
                            colorstr2 = info.getConsumeAmount() + "元\n";

                        }
                        if (!TextUtils.isEmpty(info.getPointsDayCount()) && !info.getPointsDayCount().equals("0.0") && !TextUtils.isEmpty(info.getPointsDayAmount()) && !info.getPointsDayAmount().equals("0.0")) {
                            double d = Double.valueOf(info.getPointsDayAmount()) / 10000;
                            str3 = info.getPointsDayCount() + "天内存有";
                            String str33 = d + "万积分";
                        }
                        String textHtml1 = (str1 )+ (str2 )
                                + (str3);
                        // Each requirement is its label followed by its value in a coloured font
                        // tag. A <br> ends both lines even when a part is empty.
                        tvVip1.setText(Html.fromHtml(str1 + "<font color='#f55a8e'>" + colorstr1 + "</font><br>" + str2 + "<font color='#f55a8e'>" + colorstr2 + "</font><br>"));
                    }
                    if (i == 2) {
                        String str1 = "";
                        String str2 = "";
                        String str3 = "";
                        String colorstr1 = "";
                        String colorstr2 = "";
                        if (!TextUtils.isEmpty(info.getConsumeDayCount()) && !info.getConsumeDayCount().equals("0")) {
                            str1 = "累计消费";
                            colorstr1 = info.getConsumeDayCount() + "天\n";
                        }
                        if (!TextUtils.isEmpty(info.getConsumeAmount()) && !info.getConsumeAmount().equals("0.0")) {
                            str2 = "累计消费";
                            colorstr2 = info.getConsumeAmount() + "元\n";

                        }
                        if (!TextUtils.isEmpty(info.getPointsDayCount()) && !info.getPointsDayCount().equals("0.0") && !TextUtils.isEmpty(info.getPointsDayAmount()) && !info.getPointsDayAmount().equals("0.0")) {
                            double d = Double.valueOf(info.getPointsDayAmount()) / 10000;
                            str3 = info.getPointsDayCount() + "天内存有";
                            String str33 = d + "万积分";
                        }
                        String textHtml1 = (str1 )+ (str2 )
                                + (str3);
                        tvVip2.setText(Html.fromHtml(str1 + "<font color='#f55a8e'>" + colorstr1 + "</font><br>" + str2 + "<font color='#f55a8e'>" + colorstr2 + "</font><br>"));
                    }
                    // These three items share one view, so their labels and values build up in
                    // strings declared outside the loop. For example, day counts "30" at item 3
                    // and "60" at item 4 give two labels, then "30天\n60天\n" in the coloured part.
                    if (i == 3 || i == 4 || i == 5) {
                        if (!TextUtils.isEmpty(info.getConsumeDayCount()) && !info.getConsumeDayCount().equals("0")) {
                            strthree1 = strthree1 + "累计消费";
                            colorstrthree1 = colorstrthree1 + info.getConsumeDayCount() + "天\n";

                        }
                        if (!TextUtils.isEmpty(info.getConsumeAmount()) && !info.getConsumeAmount().equals("0.0")) {
                            strthree2 = strthree2 + "累计消费";
                            colorstrthree2 = colorstrthree2 + info.getConsumeAmount() + "元\n";

                        }
                        if (!TextUtils.isEmpty(info.getPointsDayCount()) && !info.getPointsDayCount().equals("0.0") && !TextUtils.isEmpty(info.getPointsDayAmount()) && !info.getPointsDayAmount().equals("0.0")) {
                            double d = Double.valueOf(info.getPointsDayAmount()) / 10000;

                            String str33 = d + "万积分";
                        }
                        // Runs for each of items 3, 4 and 5, so after item 5 the text holds all
                        // three.
                        tvVip4.setText(Html.fromHtml(strthree1 + "<font color='#f55a8e'>" + colorstrthree1 + "</font><br>" + strthree2 + "<font color='#f55a8e'>" + colorstrthree2 + "</font><br>"));
                    }
                    if (i == 6) {
                        String str1 = "";
                        String str2 = "";
                        String str3 = "";
                        String colorstr1 = "";
                        String colorstr2 = "";
                        if (!TextUtils.isEmpty(info.getConsumeDayCount()) && !info.getConsumeDayCount().equals("0")) {
                            str1 = "累计消费";
                            // Unlike items 1 and 2, the last level's values carry no trailing
                            // newline.
                            colorstr1 = info.getConsumeDayCount() + "天";
                        }
                        if (!TextUtils.isEmpty(info.getConsumeAmount()) && !info.getConsumeAmount().equals("0.0")) {
                            str2 = "累计消费";
                            colorstr2 = info.getConsumeAmount() + "元";

                        }
                        if (!TextUtils.isEmpty(info.getPointsDayCount()) && !info.getPointsDayCount().equals("0.0") && !TextUtils.isEmpty(info.getPointsDayAmount()) && !info.getPointsDayAmount().equals("0.0")) {
                            double d = Double.valueOf(info.getPointsDayAmount()) / 10000;

                            String str33 = d + "万积分";
                        }
                        String textHtml1 = (str1) +      (str2) + (str3);
                        tvVip6.setText(Html.fromHtml(str1 + "<font color='#f55a8e'>" + colorstr1 + "</font><br>" + str2 + "<font color='#f55a8e'>" + colorstr2 + "</font><br>"));
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Added once for each view; onDestroyView removes it before the views are unbound.
        customScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Called after each layout pass of the scroll view's tree, so the height follows later size
     * changes too. Writing through this still sets the shared static field.
     */
    @TargetApi(11)
    @Override
    public void onGlobalLayout() {
        // 在这里可以确定layout的高度，获取之。
        this.height = customScrollView.getHeight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        customScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Calls the generated unbind, which nulls all five bound fields. The listener removal
        // above depends on customScrollView still being bound, so it must come first.
        ButterKnife.unbind(this);
    }
}
