/*
 * Advances pages with a runnable that posts itself again after each step. setAutoStart and
 * attaching to a window both call schedule, which posts only while the view is attached. Detaching
 * and a finger down remove the callback, and lifting or cancelling the touch restarts the full
 * interval.
 */
package cn.zenteria.mobile.library.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可自动翻页的 ViewPager：setAutoStart(true) 后每隔 {@link #INTERVAL} 毫秒翻到下一页（末页后回到首页），
 * 手指按住时暂停。
 */
public class ViewPagerEx extends ViewPager {

	private static final long INTERVAL = 4000;

	private boolean mAutoStart;

	private final Runnable mAdvance = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// Wraps around: with 3 pages and page 2 showing, (2 + 1) % 3 gives 0. With fewer
				// than 2 pages nothing moves, but the runnable still posts itself again.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			postDelayed(this, INTERVAL);
		}
	};

	public ViewPagerEx(Context context) {
		super(context);
	}

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoStart(boolean autoStart) {
		mAutoStart = autoStart;
		schedule();
	}

	private void schedule() {
		// Removing the callback first keeps at most one advance pending, so repeated calls cannot
		// make paging faster.
		removeCallbacks(mAdvance);
		if (mAutoStart && getWindowToken() != null) {
			postDelayed(mAdvance, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAdvance);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(mAdvance);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			schedule();
		}
		return super.dispatchTouchEvent(ev);
	}
}
