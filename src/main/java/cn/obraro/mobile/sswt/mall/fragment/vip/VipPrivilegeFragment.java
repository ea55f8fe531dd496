/*
 * Hosts one child fragment per membership tab. Each radio button's text comes from
 * CommonUtil.getUserGrade for its LEVELS key, and checking a tab replaces the contents of
 * vip_level_container with that tier's fragment. On first creation the tab for the user's level is
 * checked, which fires onCheckedChanged and loads the first child. After a restore, the check is
 * skipped and the child fragment manager brings back the child already shown.
 */
package cn.obraro.mobile.sswt.mall.fragment.vip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.SPUtils;

/**
 * 会员特权：五个等级页签，每页一个等级的特权。打开时选中用户当前等级所在的页签。
 */
public class VipPrivilegeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /** 页签的等级 key，与 TABS 一一对应；黑金页自己在 8/16/32 之间切换 */
    private static final String[] LEVELS = {"1", "2", "4", "8", "64"};
    /**
     * TABS[i] is labelled with LEVELS[i], and tabOf returns indices into TABS. The two arrays and
     * tabOf must therefore stay in step.
     */
    private static final int[] TABS = {R.id.rb_vip_custom, R.id.rb_vip_platinum, R.id.rb_vip_platinum_s,
            R.id.rb_vip_black_gold, R.id.rb_vip_stage};

    private RadioGroup rgVipLevel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_privilege, container, false);
        rgVipLevel = (RadioGroup) view.findViewById(R.id.rg_vip_level);
        for (int i = 0; i < TABS.length; i++) {
            ((RadioButton) view.findViewById(TABS[i])).setText(CommonUtil.getUserGrade(LEVELS[i]));
        }
        rgVipLevel.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            // HomePager 存的 cur_level 优先，否则用登录时的等级
            String level = SPUtils.getStringData(mActivity, "cur_level", mActivity.mLevel);
            // Example: level "16" maps to tab 3, so rb_vip_black_gold is checked and
            // onCheckedChanged shows BlackGoldVipFragment.
            rgVipLevel.check(TABS[tabOf(level)]);
        }
    }

    /** 等级 key 所在的页签：1 普通，2、4 各一页，8~48 黑金，64 最高；未知为第一页 */
    private static int tabOf(String level) {
        // Null and any unlisted key, such as "12", fall to tab 0, the first tab.
        if (level == null) {
            return 0;
        }
        switch (level) {
            case "2":
                return 1;
            case "4":
                return 2;
            case "8":
            case "16":
            case "24":
            case "32":
            case "40":
            case "48":
                return 3;
            case "64":
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        // Any id not matched below, including rb_vip_custom, gets CustomVipFragment.
        if (checkedId == R.id.rb_vip_platinum) {
            fragment = new PlatinumVipFragment();
        } else if (checkedId == R.id.rb_vip_platinum_s) {
            fragment = new PlatinumSVipFragment();
        } else if (checkedId == R.id.rb_vip_black_gold) {
            fragment = new BlackGoldVipFragment();
        } else if (checkedId == R.id.rb_vip_stage) {
            fragment = new StageVipFragment();
        } else {
            fragment = new CustomVipFragment();
        }
        // commitAllowingStateLoss lets the swap go through even after the state has been saved, at
        // the risk that the change is not kept on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.vip_level_container, fragment)
                .commitAllowingStateLoss();
    }
}
