package cn.obraro.mobile.sswt.ui.home.modelView;

import android.content.Context;
import android.widget.ListView;

/**
 * 广告位列表: a ListView placed inside a ScrollView, so it measures the full height of its rows
 * and leaves the scrolling to the ScrollView.
 */
public class ModelListView extends ListView {

    public ModelListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
