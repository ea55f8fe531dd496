/*
 * A list row that slides open sideways. ViewDragHelper drags only the front child, clamped between
 * 0 (closed) and minus the back child's width (open). On release the row settles to one end, and
 * computeScroll keeps driving that settle frame by frame. Every position change re-derives the
 * status and tells the listener about transitions. The layout must have exactly the back view
 * first and the front view second.
 */
package cn.obraro.mobile.sswt.ui.home.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑条目: the first child is the back (the action buttons, at the right edge), the second child
 * the front. Dragging the front to the left reveals the back.
 */
public class SwipeLayout extends FrameLayout implements SwipeLayoutInterface {

    public enum Status {
        /**
         * Swiping is every front position strictly between closed (left 0) and open (left
         * -mRange).
         */
        Close, Open, Swiping
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper mDragHelper;
    private View mBackView;
    private View mFrontView;
    /**
     * The back view's measured width, refreshed on each layout. It bounds the front view's left
     * edge to [-mRange, 0].
     */
    private int mRange;
    private Status mStatus = Status.Close;
    private SwipeListener mSwipeListener;
    /**
     * The touch-down point, kept so later moves can tell horizontal gestures from vertical ones.
     */
    private float mDownX, mDownY;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the front view can be captured; the back view never moves during a drag.
                return child == mFrontView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return mRange;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With mRange 200, left 30 becomes 0 and left -250 becomes -200, so the front can
                // neither pass the right edge nor uncover more than the back.
                return Math.max(-mRange, Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // This runs for drag steps and for settle steps alike, so the status stays in step
                // with the animation.
                dispatchSwipeEvent();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no velocity, the
                // halfway point decides: with mRange 200, -120 opens and -80 closes.
                if (xvel < 0 || (xvel == 0 && mFrontView.getLeft() < -mRange / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child order comes from the inflated layout; fewer than two children leaves these
        // null and breaks layout.
        mBackView = getChildAt(0);
        mFrontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The back view is pinned to the right edge: for width 400 and a back 120 wide, it spans
        // 280 to 400.
        mRange = mBackView.getMeasuredWidth();
        mBackView.layout(width - mRange, 0, width, height);
        // Keeping the front's current, clamped left edge means a re-layout does not snap an open
        // row shut.
        int frontLeft = Math.max(-mRange, Math.min(0, mFrontView.getLeft()));
        mFrontView.layout(frontLeft, 0, frontLeft + width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ViewDragHelper takes the gesture from the children only once it sees a drag past its
        // slop.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动时不让列表拦截
                if (Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Every event is fed to the helper, and true is returned so this view receives the rest of
        // the gesture.
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a settle is in progress, another frame is requested; each step moves the front
        // view and so calls onViewPositionChanged.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void dispatchSwipeEvent() {
        Status preStatus = mStatus;
        int left = mFrontView.getLeft();
        // Status comes only from the front's left edge, not from how it got there.
        mStatus = left == 0 ? Status.Close : (left == -mRange ? Status.Open : Status.Swiping);
        // Callbacks fire only when the status actually changes, so repeated drag steps inside
        // Swiping report nothing.
        if (mSwipeListener == null || preStatus == mStatus) {
            return;
        }
        // Reaching an end reports onClose or onOpen. Leaving an end reports a start event: Close
        // to Swiping is onStartOpen, and Open to Swiping is onStartClose.
        if (mStatus == Status.Close) {
            mSwipeListener.onClose(this);
        } else if (mStatus == Status.Open) {
            mSwipeListener.onOpen(this);
        } else if (preStatus == Status.Close) {
            mSwipeListener.onStartOpen(this);
        } else if (preStatus == Status.Open) {
            mSwipeListener.onStartClose(this);
        }
    }

    public void close(boolean isSmooth, boolean isNotify) {
        if (isSmooth) {
            // In the smooth path isNotify has no effect; callbacks come from the settle steps
            // through onViewPositionChanged.
            if (mDragHelper.smoothSlideViewTo(mFrontView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Offsetting by minus the current left edge puts the front back at 0 at once, with no
            // animation.
            mFrontView.offsetLeftAndRight(-mFrontView.getLeft());
            if (isNotify) {
                dispatchSwipeEvent();
            } else {
                // This path updates the status without calling the listener, for closing a row
                // quietly.
                mStatus = Status.Close;
            }
        }
    }

    @Override
    public void close() {
        close(true, true);
    }

    @Override
    public void open() {
        // smoothSlideViewTo returns false when the front is already at -mRange, and then no frame
        // is posted.
        if (mDragHelper.smoothSlideViewTo(mFrontView, -mRange, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public Status getCurrentStatus() {
        return mStatus;
    }

    public View getFrontView() {
        return mFrontView;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        mSwipeListener = swipeListener;
    }
}
