/*
 * Shows the mall guide for the id passed in the "mallId" extra. loadData looks that mall up among
 * the stored MallInfo rows and shows its image. When no row matches, it shows a notice and hides
 * the detail button instead. Since the button is hidden in that case, onClick can only forward a
 * mall that was found.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.model.MallInfo;
import cn.zenteria.mobile.library.database.DBHelper;

/**
 * 舞台导航: the guide of the mall whose id comes in the "mallId" extra (a row that DataLoader
 * stored). Its detail button opens MallDescriptionActivity.
 */
public class MallNavigationActivity extends BaseActivity {

    /**
     * The matched mall. It stays null when the extra is missing or no stored row has that id.
     */
    private MallInfo mMallInfo;

    @Override
    protected void init() {
        setContentView(R.layout.activity_mall_navigation);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
        findViewById(R.id.mall_navigation_detail_btn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(R.string.mall_navigation);
        String mallId = getIntent().getStringExtra("mallId");
        // The result is checked for null below, and a null list is handled the same way as finding
        // no match.
        List<MallInfo> malls = DBHelper.getInstance().query(MallInfo.class, null, null, "sortOrder DESC");
        if (malls != null) {
            // The loop does not break, so if two rows share the id, the last one in the returned
            // order wins.
            for (MallInfo mall : malls) {
                // A null mallId never matches, because equals(null) is false, so a missing extra
                // ends in the notice branch.
                if (mall.getId() != null && mall.getId().equals(mallId)) {
                    mMallInfo = mall;
                }
            }
        }
        if (mMallInfo == null) {
            ((TextView) findViewById(R.id.mall_navigation_tv)).setText("暂无商场信息");
            findViewById(R.id.mall_navigation_detail_btn).setVisibility(View.GONE);
            // Returning here skips the image load, which would otherwise dereference the null
            // mall.
            return;
        }
        // RGB_565 drops alpha to halve bitmap memory. An empty URI shows the loading background
        // instead of a blank view.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.loading_adv_detail_bg).build();
        ImageLoader.getInstance().displayImage(Constant.convertImageUrl(mMallInfo.getImageUrl()),
                (ImageView) findViewById(R.id.mall_navigation_im), options);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mall_navigation_detail_btn) {
            Intent intent = new Intent(this, MallDescriptionActivity.class);
            // mMallInfo is non-null here, because the button that leads here is hidden whenever
            // the lookup failed.
            intent.putExtra("mall_info", mMallInfo);
            startActivity(intent);
        }
    }
}
