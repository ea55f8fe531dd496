/*
 * Shows a Credit_ZQDetailFragment under the order-detail title. The ZQListInfo.ZQDetailInfo from
 * the launching Intent's "detail" extra is passed on to the fragment under the same key.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.credit.fragment.Credit_ZQDetailFragment;
import cn.obraro.mobile.sswt.modelnew.ZQListInfo;

public class Credit_ZQ_DetailActivity extends BaseActivity {
    
    private ImageView mBack_iv;
    private TextView mTitle_tv;

    @Override
    protected void init() {
        setContentView(R.layout.activity_with_fragment);
    }

    @Override
    protected void fillView() {
        super.fillView();
        mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBack_iv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // mTitle_tv is assigned in fillView, so fillView must have run before this.
        mTitle_tv.setText(getString(R.string.order_detail));
        Credit_ZQDetailFragment fragment = new Credit_ZQDetailFragment();
        Bundle b = new Bundle();
        // The cast throws ClassCastException if the extra has another Serializable type. A missing
        // extra reaches the fragment as null.
        b.putSerializable("detail", (ZQListInfo.ZQDetailInfo)getIntent().getSerializableExtra("detail"));
        fragment.setArguments(b);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container_layout, fragment).commitAllowingStateLoss();
    }
    
}
