/*
 * Section of a CustomScrollView that fades itself by scroll position. The scroll view calls
 * onScrollChanged with its scroll offset and height.
 */
package cn.obraro.mobile.sswt.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * CustomScrollView 中的一段：滚进可见区时完全显示，还在可见区下方时淡显。
 */
public class Child2RelativeLayout extends RelativeLayout {

    public Child2RelativeLayout(Context context) {
        super(context);
    }

    public Child2RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** scrollY：滚动位置；visibleHeight：滚动视图的可见高度 */
    void onScrollChanged(int scrollY, int visibleHeight) {
        // The section is opaque once its top edge is above the bottom of the visible area, and at
        // 0.4 otherwise. Example: top 1500, scrollY 600 and height 1000 give 1500 < 1600, so alpha
        // is 1.
        setAlpha(getTop() < scrollY + visibleHeight ? 1f : 0.4f);
    }
}
