/*
 * Supplies a plain GridView, built from the widget's own attributes, as the refreshable child; the
 * pull-to-refresh adapter-view base does all pulling and refresh handling.
 */
package cn.zenteria.mobile.library.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 下拉刷新的 GridView（条目 position 即数据下标）
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		this(context, null);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}
}
