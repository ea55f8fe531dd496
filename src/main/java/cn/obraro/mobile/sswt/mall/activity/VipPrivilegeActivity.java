/*
 * Hosts a VipPrivilegeFragment as the whole body of a shared fragment-container layout and sets
 * the title bar text and info icon. A tap on the right title bar view opens the upgrade screen and
 * records an analytics event.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.fragment.vip.VipPrivilegeFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 会员特权
 */
public class VipPrivilegeActivity extends BaseActivity {

    @ViewInject(R.id.titlebar_title_tv)
    TextView titlebar_title_tv;

    @ViewInject(R.id.titlebar_right_tv)
    TextView titlebar_right_tv;

    @Override
    protected void init() {
        setContentView(R.layout.activity_with_fragment);
        ViewUtils.inject(this);
        titlebar_title_tv.setText("会员特权");
        titlebar_right_tv.setBackgroundResource(R.drawable.i);
    }

    @Override
    protected void loadData() {
        super.loadData();
        Fragment fragment = new VipPrivilegeFragment();
        // replace drops any fragment already in the container; commitAllowingStateLoss lets the
        // commit go through even after state is saved, at the cost of not restoring it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_layout, fragment).commitAllowingStateLoss();
    }


    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
    }

    /**
     * Bound by the ViewUtils.inject call in init, not by setListener.
     */
    @OnClick(R.id.titlebar_right_tv)
    public void clickInfo(View v) {
        enterActivity(VipUpgradeActivity.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "会员定义");
        map.put("quantity", "会员定义");
        MobclickAgent.onEvent(this, "会员定义", map);
    }
}
