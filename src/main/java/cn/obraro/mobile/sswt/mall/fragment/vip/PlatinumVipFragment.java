/*
 * Shows the privileges for level value "2" under the icon_mp_wtxk image, on the custom_vip layout
 * it shares with other levels. onCreateView binds the views, onViewCreated sets the image and
 * calls switchItem, and onDestroyView unbinds them, so switchItem must stay inside that window.
 * switchItem asks the inherited getPrivelegeInfo to fill the inherited privileges list, then
 * renders a count header and a grid.
 */
package cn.obraro.mobile.sswt.mall.fragment.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.fragment.vip.adapter.MyAdapter;

public class PlatinumVipFragment extends BaseFragment {

    @Bind(R.id.iv_vip_middle)
    ImageView ivVipMiddle;
    @Bind(R.id.gv_vip_level)
    GridView gvVipLevel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not applied; ButterKnife then
        // fills the bound fields from this view.
        View view = inflater.inflate(R.layout.custom_vip, null);
        ButterKnife.bind(this, view);
        return view;
    }
    @Bind(R.id.tv_user_level)
    TextView tv_user_level;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivVipMiddle.setImageResource(R.drawable.icon_mp_wtxk);
        switchItem("2");
    }


    private void switchItem(String vip_value) {
        getPrivelegeInfo(vip_value);
        // A null or empty list leaves the views untouched and calls getVipPrivilege instead.
        if (privileges != null && privileges.size() > 0) {
            SpannableString spanText = new SpannableString("我的特权" + privileges.size() + "项");
            // The span starts at 4, past the four-character prefix. With 10 privileges the text is
            // 7 characters long, so indexes 4 to 7 cover the count and the suffix.
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#f55a8e")) , 4, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置指定位置颜色
            spanText.setSpan(new RelativeSizeSpan(0.8f),4,spanText.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置指定位置文字的大小
            tv_user_level.setText(spanText);
            gvVipLevel.setAdapter(new MyAdapter(privileges));
        } else {
            getVipPrivilege();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
