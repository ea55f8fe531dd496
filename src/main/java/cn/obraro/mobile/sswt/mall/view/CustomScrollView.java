/*
 * ScrollView that passes its scroll offset and visible height to each registered
 * Child2RelativeLayout after every scroll and every layout pass.
 */
package cn.obraro.mobile.sswt.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动时通知登记的 Child2RelativeLayout，让它们按是否进入可见区显示。
 */
public class CustomScrollView extends ScrollView {

    /**
     * Filled only through addObserver, and no code here removes entries. A child registered twice
     * is notified twice.
     */
    private final List<Child2RelativeLayout> observers = new ArrayList<Child2RelativeLayout>();

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addObserver(Child2RelativeLayout child) {
        observers.add(child);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyObservers();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Notifying after layout sets each section's alpha before any scroll, using the laid-out
        // height and child positions.
        notifyObservers();
    }

    private void notifyObservers() {
        for (Child2RelativeLayout child : observers) {
            child.onScrollChanged(getScrollY(), getHeight());
        }
    }
}
