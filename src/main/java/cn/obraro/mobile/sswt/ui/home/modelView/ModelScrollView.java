/*
 * A ScrollView that reports its vertical offset to an OnScrollListener during touches and while it
 * keeps moving after the finger lifts. Each touch event reports the current offset. ACTION_UP
 * starts a handler poll that re-reads getScrollY until it stops changing.
 */
package cn.obraro.mobile.sswt.ui.home.modelView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class ModelScrollView extends ScrollView implements ViewTreeObserver.OnTouchModeChangeListener{
	
	private int lastScrollY;
	private OnScrollListener onScrollListener;
	
	public ModelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ModelScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ModelScrollView(Context context) {
        super(context, null);
    }

    public interface OnScrollListener{
        public void onScroll(int scrollY);
    }
    
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
    
  //监听滑动距离的Handler
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		int scrollY = getScrollY();
    		if(lastScrollY!=scrollY){
    			lastScrollY=scrollY;
    			handler.sendMessageDelayed(handler.obtainMessage(), 5);
    		}
    		if(onScrollListener!=null){
    			onScrollListener.onScroll(scrollY);
    		}
    	}
    };
    
    /**
     * 重写触摸事件：获取滑动距离
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if (onScrollListener!=null) {
    		// lastScrollY is refreshed only when a listener is set, so the poll's first comparison
    		// uses the last offset seen while one was.
    		lastScrollY=getScrollY();
    		onScrollListener.onScroll(lastScrollY);
		}
    	switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// The first poll waits 20 ms, then the handler continues at 5 ms steps.
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		default:
			break;
		}
        return super.onTouchEvent(ev);
    }
    
	@Override
	public void onTouchModeChanged(boolean isInTouchMode) {
	}
}
