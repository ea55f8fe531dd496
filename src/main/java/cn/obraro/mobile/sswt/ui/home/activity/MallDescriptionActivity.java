/*
 * Shows one merchant's picture and text description from a MallInfo passed in the serializable
 * extra "mall_info". loadData reads the extra, builds image options and asks the shared
 * ImageLoader to load the converted image URL into the logo view in the background. The
 * description is set straight away.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.model.MallInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商家详情
 */
public class MallDescriptionActivity extends BaseActivity {

    private TextView mTitle_tv;
    private ImageView mBack_iv;
    private MallInfo mMallInfo;

    //商家提供的文字描述
    private TextView mOpenTextView = null;
    //商家图片
    private ImageView mLogoImageView = null;

    DisplayImageOptions mOptions;


    @Override
    protected void init() {
        setContentView(R.layout.activity_mall_description);
    }

    @Override
    protected void fillView() {
        super.fillView();

        mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        mLogoImageView = (ImageView)findViewById(R.id.mall_detail_im);
        mOpenTextView = (TextView)findViewById(R.id.mall_detail_tv);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Required: without the extra this is null and the getImageUrl call below throws.
        mMallInfo = (MallInfo) getIntent().getSerializableExtra("mall_info");

        mBack_iv.setBackgroundResource(R.drawable.titlebar_back_white);
        mTitle_tv.setText(getString(R.string.mall_des));
        // RGB_565 drops alpha and uses half the memory of ARGB_8888; images are cached in memory
        // and on disc, and the loading background shows while loading and for an empty URI.
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
                .cacheInMemory(true)
                .showStubImage(R.drawable.loading_adv_detail_bg)
                .showImageForEmptyUri(R.drawable.loading_adv_detail_bg).build();

        // convertImageUrl turns the stored image value into the address handed to the loader.
        String url = Constant.convertImageUrl(mMallInfo.getImageUrl());

        ImageLoader.getInstance().displayImage(url,
                mLogoImageView, mOptions);

        //商家详情 文字部分
        mOpenTextView.setText(mMallInfo.getDescription());
    }
}
