/*
 * Shows the member upgrade screen by placing a VipUpgradeFragment into the shared
 * fragment-container layout under a fixed title. Only the back button gets a click listener here,
 * with this activity as the listener.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.fragment.vip.VipUpgradeFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 会员进阶
 */
public class VipUpgradeActivity extends BaseActivity {


    @ViewInject(R.id.titlebar_title_tv)
    TextView titlebar_title_tv;

    @Override
    protected void init() {
        setContentView(R.layout.activity_with_fragment);
        ViewUtils.inject(this);
        titlebar_title_tv.setText("会员进阶");
    }

    @Override
    protected void loadData() {
        super.loadData();
        Fragment fragment = new VipUpgradeFragment();
        // Uses the same replace-and-commit pattern as the privilege screen, so it commits even
        // after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_layout, fragment).commitAllowingStateLoss();
    }


    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
    }
}
