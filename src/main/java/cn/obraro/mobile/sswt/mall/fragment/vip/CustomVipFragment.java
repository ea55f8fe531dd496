/*
 * Shows the privileges for level value "1". On view creation it asks the inherited
 * getPrivelegeInfo to fill the inherited privileges list, then shows their count in a colored
 * header and the items in a grid. Views are bound in onCreateView and released in onDestroyView,
 * so switchItem only works while the view exists.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.fragment.vip.adapter.MyAdapter;

public class CustomVipFragment extends BaseFragment {

    @Bind(R.id.gv_vip_level)
    GridView gvVipLevel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.custom_vip, null);
        ButterKnife.bind(this, view);
        return view;
    }
    @Bind(R.id.tv_user_level)
    TextView tv_user_level;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switchItem("1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void switchItem(String vip_value) {
        getPrivelegeInfo(vip_value);
        // A null or empty list shows nothing here and falls back to getVipPrivilege.
        if (privileges != null && privileges.size() > 0) {
            SpannableString spanText = new SpannableString("我的特权" + privileges.size() + "项");
            // Starts at index 4, just past the four-character prefix. With 12 privileges, indexes
            // 4 to 7 (the "12" and the suffix) are colored and shrunk.
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#f55a8e")) , 4, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置指定位置颜色
            spanText.setSpan(new RelativeSizeSpan(0.8f),4,spanText.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置指定位置文字的大小
            tv_user_level.setText(spanText);
            gvVipLevel.setAdapter(new MyAdapter(privileges));
        } else {
            getVipPrivilege();
        }
    }
}
