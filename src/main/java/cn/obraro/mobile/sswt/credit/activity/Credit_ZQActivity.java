/*
 * Hosts a Credit_ZQFragment in the container layout, with a title-bar switch stored as the
 * "convert" boolean in the "sample" preferences. loadData reads the flag to pick the i_on or i_off
 * background, then puts the fragment in place. onAttachFragment keeps the attached fragment as a
 * RechargeActivity2Fragment. When the switch is tapped, the flipped value is written and passed to
 * that fragment through onRefresh.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.credit.fragment.Credit_ZQFragment;
import cn.obraro.mobile.sswt.credit.imlp.RechargeActivity2Fragment;

public class Credit_ZQActivity extends BaseActivity {
    
    private ImageView mBack_iv;
    private TextView mTitle_tv;
    private TextView mR_tv;
    private boolean isConvert = false;
    private RechargeActivity2Fragment mImp;
 
    @Override
    protected void init() {
        setContentView(R.layout.activity_with_fragment);
    }
    
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment); 
        // Only the fragment in container_layout is kept, and the cast requires it to implement
        // RechargeActivity2Fragment. It attaches only after the transaction in loadData runs, so
        // mImp can still be null when onClick runs.
        if(fragment.getId() == R.id.container_layout){
            mImp = (RechargeActivity2Fragment) fragment;
        }
    }

    @Override
    protected void fillView() {
        super.fillView();
        mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        mR_tv = (TextView) findViewById(R.id.titlebar_right_tv);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBack_iv.setOnClickListener(this);
        mR_tv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mTitle_tv.setText(getString(R.string.credit_zq_label));
        // The same file and key are read and written by the other credit screens, so the icon
        // shows the last choice made on any of them.
        isConvert = getSharedPreferences("sample", MODE_PRIVATE).getBoolean("convert", false);
        mR_tv.setBackgroundResource(isConvert ? R.drawable.i_on : R.drawable.i_off);
        Credit_ZQFragment fragment = new Credit_ZQFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, but
        // the change is then lost if the activity is recreated.
        transaction.replace(R.id.container_layout, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.titlebar_right_tv:
                SharedPreferences pre = getSharedPreferences("sample", MODE_PRIVATE);
                // The stored value is read again instead of trusting the field, and the icon is
                // set for its opposite. For example, stored false shows i_on, writes true, and
                // onRefresh gets true.
                isConvert = pre.getBoolean("convert", false);
                mR_tv.setBackgroundResource(isConvert ? R.drawable.i_off : R.drawable.i_on);
                android.content.SharedPreferences.Editor editor = pre.edit();
                editor.putBoolean("convert", !isConvert);
                // commit writes synchronously, so the flag is saved before the fragment is told to
                // refresh.
                editor.commit();
                isConvert = !isConvert;
                if(mImp != null){
                    mImp.onRefresh(isConvert);
                }
                break;
        }
        
    }
    
}
