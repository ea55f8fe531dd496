/*
 * Shows the membership rules from the static layout, with the title set and a back button wired;
 * it loads no data.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;

/**
 * 会员章程: the membership rules.
 */
public class MemberCharterActivity extends BaseActivity {

    @Override
    protected void init() {
        setContentView(R.layout.activity_member_charter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only the back arrow needs a listener; the rules text itself is not interactive.
        findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(R.string.member_charter);
    }
}
