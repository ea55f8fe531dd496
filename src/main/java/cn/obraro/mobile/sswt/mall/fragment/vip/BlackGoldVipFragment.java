/*
 * Shows a rotating card of three images and, for a selected level value, the count and grid of
 * privileges loaded by the inherited getPrivelegeInfo. On view creation it picks a starting level
 * from the stored "cur_level" setting, and each later card tap switches to the level tied to that
 * card's index. Views are bound in onCreateView and unbound in onDestroyView, so switchItem must
 * only run between them.
 */
package cn.obraro.mobile.sswt.mall.fragment.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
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
import cn.obraro.mobile.sswt.mall.view.RotateCard;
import cn.obraro.mobile.sswt.utils.SPUtils;

import java.util.ArrayList;

public class BlackGoldVipFragment extends BaseFragment {

    @Bind(R.id.gv_vip_level)
    GridView gvVipLevel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blackgoldvip, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Bind(R.id.tv_user_level)
      TextView tv_user_level;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 图片切换
        //设置图片
        RotateCard card = (RotateCard) view.findViewById(R.id.card);
        // The order in which images are added sets the card order, with icon_mp_bjhz first and
        // icon_mp_bjlz last.
        ArrayList<View> views = new ArrayList<View>();
        ImageView img1 = new ImageView(mActivity);
        img1.setImageResource(R.drawable.icon_mp_bjhz);
        views.add(img1);
        ImageView img2 = new ImageView(mActivity);
        img2.setImageResource(R.drawable.icon_mp_bj);
        views.add(img2);
        ImageView img3 = new ImageView(mActivity);
        img3.setImageResource(R.drawable.icon_mp_bjlz);
        views.add(img3);
        //设置显示默认的特权菜单信息
        String cur_level = SPUtils.getStringData(mActivity, "cur_level","8");
        if (Integer.valueOf(cur_level) > 7 || 49 > Integer.valueOf(cur_level)) {
            // Stored levels map to three groups: "8" to 8, "16" and "24" to 16, "32", "40" and
            // "48" to 32, and anything else to 8. For example, a stored "40" shows the privileges
            // of "32".
            switch (SPUtils.getStringData(mActivity, "cur_level", "8")) {
                case "8":
                    switchItem("8");
                    break;
                case "24":
                case "16":
                    switchItem("16");
                    break;
                case "48":
                case "40":
                case "32":
                    switchItem("32");
                    break;
                default:
                    switchItem("8");
                    break;
            }
        }
        // The card size comes from the third image measured on its own. The second value is a
        // tenth of its height, so a 300 px tall image gives 30.
        card.commitViews(views, getViewWidth(img3), (int) (0.1 * getViewHeight(img3)));
        card.setOnItemClickListener(new RotateCard.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int index) {
                Log.i("TAG", "onItemClickListener ");
                // Indexes 1, 2 and 3 select levels 16, 32 and 8; any other index leaves the grid
                // unchanged.
                switch (index) {
                    case 1:
                        switchItem("16");
                        break;
                    case 2:
                        switchItem("32");
                        break;
                    case 3:
                        switchItem("8");
                        break;
                }
            }
        });
    }

    /**
     * Loads the privileges for the level into the inherited privileges list. If the list has
     * items, the header shows their count and the grid is refilled; otherwise getVipPrivilege is
     * called instead.
     */
    private void switchItem(String vip_value) {
        getPrivelegeInfo(vip_value);
        if (privileges != null && privileges.size() > 0) {
            SpannableString spanText = new SpannableString("我的特权" + privileges.size() + "项");
            // The prefix is four characters, so the span covers only the count and its suffix.
            // With 5 privileges the text has length 6, and indexes 4 to 6 are colored and shrunk.
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#f55a8e")), 4, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置指定位置颜色
            spanText.setSpan(new RelativeSizeSpan(0.8f), 4, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置指定位置文字的大小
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

    /**
     * 获取控件的宽度
     */
    public int getViewWidth(View view) {
        // Measures the view outside any layout so that a size is available before it is drawn.
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredWidth();
    }

    /**
     * 获取控件的高度
     */
    public int getViewHeight(View view) {
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredHeight();
    }
}
