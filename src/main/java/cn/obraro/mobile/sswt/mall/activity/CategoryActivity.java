/*
 * Screen that hides the title bar of a fragment-hosting layout and places a CategoriesFragment in
 * its container.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.fragment.CategoriesFragment;

public class CategoryActivity extends BaseActivity {

    @Override
    protected void init() {
        setContentView(R.layout.activity_with_fragment);
        findViewById(R.id.title_bar).setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        super.loadData();
        Fragment fragment = new CategoriesFragment();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of it being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_layout, fragment).commitAllowingStateLoss();
    }

}
