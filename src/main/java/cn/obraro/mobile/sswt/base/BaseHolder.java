/*
 * Base for list row holders. The constructor builds the row view through initView() and stores the
 * holder in the view's tag, so an adapter can recover the holder from a recycled view and rebind
 * it with setData.
 */
package cn.obraro.mobile.sswt.base;

import android.view.View;

/**
 * 列表条目的持有者：构造时调用 initView() 创建条目视图，setData 保存数据并调用 setData2View() 显示
 */
public abstract class BaseHolder<T> {

    private final View mRootView;
    private T mData;

    public BaseHolder() {
        mRootView = initView();
        // initView() runs inside this superclass constructor, before subclass field initialisers.
        // It must not rely on fields set by the subclass.
        mRootView.setTag(this);
    }

    /** 创建条目视图（并找到其中的控件） */
    public abstract View initView();

    /** 把 getData() 显示到视图上 */
    public abstract void setData2View();

    public void setData(T data) {
        mData = data;
        setData2View();
    }

    public T getData() {
        return mData;
    }

    public View getRootView() {
        return mRootView;
    }
}
