/*
 * Full-screen dialog that pages through a list of advertisement image strings, opening at a given
 * index, with a circle indicator and a back button that cancels it. The constructor runs init,
 * fillView, setListener and loadData in that order. The layout must be set before views are looked
 * up, and those views must exist before the listener and adapter attach to them. The context is
 * cast to BaseActivity to read the display size, so callers must pass one.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.library.widgets.viewpager.ViewPagerEx;
import cn.zenteria.mobile.library.widgets.viewpagerindicator.CirclePageIndicator;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.adapter.AdvDetailImageAdapter;
import cn.obraro.mobile.sswt.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private AdvDetailImageAdapter mAdapter  = null;
    private ImageView mBack_btn;
    private TextView mTitle_tv;

    /**
     * The constructor replaces this list with the caller's list, which may be null.
     */
    private List<String> mAdvInfo = new ArrayList<String>();
    private ViewPagerEx mAdvViewPager = null;
    int pos;

    private CirclePageIndicator mIndicator;

    public AdvertisementDialog(Context context, List<String> mAdvsList, int pos) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mAdvInfo = mAdvsList;
        this.pos = pos;
        mContext = context;
        init();
        fillView();
        setListener();
        loadData();
    }

    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advertisement);
    }

    protected void fillView() {
        mBack_btn = (ImageView) this.findViewById(R.id.titlebar_back_iv);
        mTitle_tv = (TextView) this.findViewById(R.id.titlebar_title_tv);
        mAdvViewPager = (ViewPagerEx) this.findViewById(R.id.adv_detail_viewPager);
        mAdvViewPager.setAutoStart(false);

        mIndicator = (CirclePageIndicator)findViewById(R.id.new_home_adv_viewpager_indicator);
    }

    protected void setListener() {
        mBack_btn.setOnClickListener(this);
    }

    protected void loadData() {
        // With a null or empty list nothing is attached, so the pager and indicator stay blank.
        if(mAdvInfo != null && mAdvInfo.size() > 0) {
            DisplayMetrics metric = new DisplayMetrics();
            ((BaseActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = ((BaseActivity) mContext).getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度（像素）
            // Height is the display height minus 25dp in pixels; if dip2px(25) returns 75, a 1920
            // px display gives a pager 1845 px tall.
            int height = ((BaseActivity) mContext).getWindowManager().getDefaultDisplay().getHeight() - UIUtils.dip2px(25); // 屏幕高度减去25dp（像素）

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);
            mAdvViewPager.setLayoutParams(lp);
            mAdapter = new AdvDetailImageAdapter(mContext, mAdvInfo);
            mAdvViewPager.setAdapter(mAdapter);
            // Opens on the page the caller chose, once the adapter has supplied the pages.
            mAdvViewPager.setCurrentItem(pos);
            // The indicator is bound only after the pager has its adapter and starting page.
            mIndicator.setViewPager(mAdvViewPager);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click cancels the dialog, but only the back icon is registered with this listener.
        cancel();
    }
}
