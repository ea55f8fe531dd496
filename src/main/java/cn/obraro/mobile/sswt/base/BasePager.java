/*
 * Base for a page whose constructor casts the passed Context to BaseActivity, then calls the
 * subclass's initView and caches the returned View for getCurrentView; initData is a separate
 * hook.
 */
package cn.obraro.mobile.sswt.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;

/**
 * 基类:表示一个空间的盒子
 */
public abstract class BasePager {

    public BaseActivity mActivity;
    /**
     * 当前页面的布局对象
     */
    public View view;
    public TextView tv_title;
    public ImageView imgbtn_right;

    public BasePager(Context activity) {
        // The cast throws ClassCastException when the Context is not a BaseActivity.
        this.mActivity = (BaseActivity) activity;
        // initView runs inside the super constructor, before the subclass's own field
        // initializers, so it must not depend on them.
        view = initView();
    }

    /**
     * 返回当前页面的布局对象
     *
     * @return
     */
    public View getCurrentView() {
        return view;
    }

    /**
     * 初始化布局
     *
     * @return
     */
    public abstract View initView();

    /**
     * 初始化数据
     */
    public abstract void initData();
}
