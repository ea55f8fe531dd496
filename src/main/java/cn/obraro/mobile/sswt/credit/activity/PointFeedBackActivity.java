/*
 * Hosts a PointFeedBackFragment in cs_framelayout under a title, with a title-bar switch for the
 * shared "convert" flag in the "sample" preferences. loadData adds the fragment the first time and
 * shows it on later calls, after hideFragments has hidden it. Tapping the switch writes the
 * flipped flag and calls the fragment's refresh. The back arrow finishes the screen directly.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.credit.fragment.PointFeedBackFragment;

public class PointFeedBackActivity extends BaseActivity {

	private PointFeedBackFragment pointFeedBackFragment;
	private FragmentManager fragmentManager;
	private ImageView mBack_iv;
	private TextView mTitle_tv;
	private TextView mR_tv;
	private boolean isConvert;

	@Override
	protected void init() {
		setContentView(R.layout.activity_integral_feedback);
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
	public void onClick(View v) {
		// This handler does not call super.onClick, so the back arrow's finish is handled here.
		switch (v.getId()) {
		case R.id.titlebar_back_iv:
			finish();
			break;
		case R.id.titlebar_right_tv:
			SharedPreferences pre = getSharedPreferences("sample",
					MODE_PRIVATE);
			isConvert = pre.getBoolean("convert", false);
			// The icon is set for the opposite of the stored value. Stored false shows i_on and
			// then saves true.
			mR_tv.setBackgroundResource(
					isConvert ? R.drawable.i_off : R.drawable.i_on);
			android.content.SharedPreferences.Editor editor = pre.edit();
			editor.putBoolean("convert", !isConvert);
			editor.commit();
			// pointFeedBackFragment is created in loadData. Before that it is null.
			pointFeedBackFragment.refresh();
			break;
		default:
			break;
		}

	}

	@Override
    protected void loadData() {
        super.loadData();
        mTitle_tv.setText(getString(R.string.fortune_plaza_today_yield_str1));
        isConvert = getSharedPreferences("sample", MODE_PRIVATE).getBoolean("convert", false);
        // The initial icon follows the stored flag: i_on for true, i_off for false.
        mR_tv.setBackgroundResource(isConvert ? R.drawable.i_on : R.drawable.i_off);
        fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// On the first call the field is null, so nothing is hidden. On a repeat call the fragment
		// is hidden and then shown in the same transaction, which leaves it visible.
		hideFragments(transaction);
		if (pointFeedBackFragment == null) {
			pointFeedBackFragment = new PointFeedBackFragment();
			transaction.add(R.id.cs_framelayout, pointFeedBackFragment);
		} else {
			transaction.show(pointFeedBackFragment);
		}
		// A plain commit throws IllegalStateException if it runs after the activity's state has
		// been saved.
		transaction.commit();
    }

	private void hideFragments(FragmentTransaction transaction) {
		if (pointFeedBackFragment != null) {
			transaction.hide(pointFeedBackFragment);
		}
	}

}
