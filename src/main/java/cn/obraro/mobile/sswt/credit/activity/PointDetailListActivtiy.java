/*
 * Shows a PointDetailListFragment for the point entry described by the launching Intent's "type",
 * "point" and "title" extras. It has a title-bar switch for the shared "convert" flag in the
 * "sample" preferences. Unlike the sibling screens, it finds its views and sets its listeners
 * inside loadData. onResume reads the flag again so the icon matches changes made elsewhere.
 * Tapping the switch writes the flipped value and asks the fragment to refresh.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.credit.fragment.PointDetailListFragment;

public class PointDetailListActivtiy extends BaseActivity {
    
    private ImageView mBack_iv;
    private TextView mTitle_tv;
    private int mType;
    private String mPoint;
    private boolean isConvert = false;
    private ImageView titlebar_right_btn;
    private PointDetailListFragment fragment;
 
    @Override
    protected void init() {
        setContentView(R.layout.activity_point_detail_list);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	isConvert = getSharedPreferences("sample", MODE_PRIVATE).getBoolean("convert", false);
        // titlebar_right_btn is assigned in loadData, so loadData must run before onResume reaches
        // this line.
        titlebar_right_btn.setImageResource(isConvert ? R.drawable.i_on : R.drawable.i_off);
    }

	@Override
    protected void loadData() {
        super.loadData();
        mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_right_btn = (ImageView) findViewById(R.id.titlebar_right_btn);
        isConvert = getSharedPreferences("sample", MODE_PRIVATE).getBoolean("convert", false);
        titlebar_right_btn.setOnClickListener(this);
        titlebar_right_btn.setImageResource(isConvert ? R.drawable.i_on : R.drawable.i_off);
        mBack_iv.setOnClickListener(this);
        // Without a "type" extra this is -1, and the fragment gets that value unchanged.
        mType = getIntent().getIntExtra("type", -1);
        // mPoint is null when the "point" extra is absent, and it is forwarded as is.
        mPoint = getIntent().getStringExtra("point");
        String name = getIntent().getStringExtra("title");
        mTitle_tv.setText(name);
        fragment = new PointDetailListFragment();
        Bundle b = new Bundle();
        b.putString("point", mPoint);
        b.putInt("type", mType);
        fragment.setArguments(b);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.point_container_layout, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
    	super.onClick(v);
        switch(v.getId()){
        case R.id.titlebar_right_btn:
        	SharedPreferences pre = this.getSharedPreferences("sample", this.MODE_PRIVATE);
            // The icon is set for the negation of the stored value. For example, stored true shows
            // i_off and writes false. The field itself keeps the value read here.
            isConvert = pre.getBoolean("convert", false);
            titlebar_right_btn.setImageResource(isConvert ? R.drawable.i_off : R.drawable.i_on);
            android.content.SharedPreferences.Editor editor = pre.edit();
            editor.putBoolean("convert", !isConvert);
            editor.commit();
            // refresh is given no value, but the flipped flag has already been committed above.
            // fragment is assigned in loadData.
            fragment.refresh();
        	break;
        }
    }
}
