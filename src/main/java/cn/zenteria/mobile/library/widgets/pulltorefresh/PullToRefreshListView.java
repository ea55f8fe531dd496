/*
 * Supplies a ListView as the refreshable child of the pull-to-refresh adapter-view base, and gives
 * it a header row as soon as the base has created the list.
 */
package cn.zenteria.mobile.library.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView。列表带一个（不可点击的）头部行，所以条目点击回调里的 position 比数据下标大 1。
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// The header is zero pixels high and is added with isSelectable false, so it is invisible
		// and ignores taps but still takes adapter position 0.
		mRefreshableView.addHeaderView(header, null, false);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}
}
