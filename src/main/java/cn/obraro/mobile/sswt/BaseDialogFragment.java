/*
 * Base dialog fragment that keeps its host as a BaseActivity. Attaching it to any other activity
 * type throws ClassCastException.
 */
package cn.obraro.mobile.sswt;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

/**
 * 对话框 Fragment 的基类：mActivity 在 onAttach 中设置
 */
public class BaseDialogFragment extends DialogFragment {

    public BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
    }
}
