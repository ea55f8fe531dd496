/*
 * Shows a list of image URLs as an endlessly scrolling banner that advances itself every three
 * seconds and reports taps by image index. startRoll posts RunnableTask with a 3000 ms delay. The
 * task picks the next page and sends a message whose handler moves to that page and calls
 * startRoll again, so the loop continues until the handler is cleared. Rolling does not start by
 * itself; a caller must call startRoll. A touch down pauses rolling, and lifting or cancelling the
 * touch restarts it; initDot optionally keeps indicator dots in step with the selected page.
 */
package cn.obraro.mobile.sswt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obraro.mobile.sswt.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//滚动的ViewPager类
public class ScrollViewPager extends ViewPager {
    protected static final String tag = "ScrollViewPager";
    private List<String> imgurlList;
    private BitmapUtils bitmapUtils;
    private BitmapLoadCallBack<ImageView> callback;
    private BitmapDisplayConfig bigPicDisplayConfig;
    private OnItemClickListener listener;
    private Context context;
    private List<View> dotviewList;
    private DisplayImageOptions mOptions;
    private RunnableTask runnabletask;
    public ScrollViewPager(Context context) {
        super(context);
        this.context = context;
        // Images are decoded as RGB_565 and cached on disk and in memory, with no placeholder set
        // while loading.
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc(true).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .build();
        runnabletask = new RunnableTask();

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Holds the target page for the next automatic move; RunnableTask writes it and the handler
     * reads it.
     */
    private int currentPosition = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Calling startRoll again here is what keeps the banner advancing every three seconds.
            setCurrentItem(currentPosition);
            startRoll();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops both the pending RunnableTask and any queued page-change message, so a detached
        // pager stops rolling.
        handler.removeCallbacksAndMessages(null);
    }

    private MyPagerAdapter adapter;
    public void initView(List<String> imgurlList) {
        this.imgurlList = imgurlList;
        adapter = new MyPagerAdapter();
        setAdapter(adapter);
        // Starting far into the page range lets the user swipe left as well as right: with 3 URLs
        // it starts at page 3000, and 3000 % 3 = 0 shows the first image. The list must not be
        // empty, because every page index is taken modulo its size.
        currentPosition = imgurlList.size() * 1000;
        setCurrentItem(currentPosition);
    }
    public void initDot(final List<View> dotviewList) {
        this.dotviewList = dotviewList;
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotviewList.size(); i++) {
                    // Maps the page to a dot: with 3 dots, page 3001 lights dot 1 and resets the
                    // others to normal.
                    int location = position % dotviewList.size();
                    if (i == location) {
                        dotviewList.get(location).setBackgroundResource(R.drawable.dot_focus);
                    }else {
                        dotviewList.get(i).setBackgroundResource(R.drawable.dot_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An effectively endless count; instantiateItem wraps each position onto the URL list
            // with a modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = View.inflate(context, R.layout.rollimage, null);//没有把view作为添加在容器的参数，避免添加重复
            ImageView imgview = (ImageView) view.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(imgurlList.get(position % imgurlList.size()), imgview, mOptions, null);
            container.addView(view);
            view.setOnTouchListener(new OnTouchListener() {
                private int startX = -1;
                private long start_clicktime;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                         case MotionEvent.ACTION_DOWN:
                            // Pauses the roll while a finger is down by removing the pending task
                            // and any queued message.
                            handler.removeCallbacksAndMessages(null);
                            start_clicktime = System.currentTimeMillis();
                            startX = (int) event.getX();
                            break;
                         case MotionEvent.ACTION_MOVE:
                             break;
                         case MotionEvent.ACTION_UP:
                             // startX is still -1 when this listener saw no DOWN, so the UP
                             // position is used and the tap test compares it with itself.
                             if (startX == -1) {
                                 startX = (int) event.getX();
                             }
                             // A tap needs the UP at exactly the same x as the DOWN and within 500
                             // ms: DOWN at x=120 and UP at x=120 after 300 ms reports index
                             // position % size.
                             if (startX == (int) event.getX()) {
                                 //短的落下点和抬起点一样: 视为点击事件
                                 if (System.currentTimeMillis() - start_clicktime < 500) {
                                     if (listener != null) {
                                         listener.onItemClick(position % imgurlList.size());
                                     }
                                 }

                             }
                            // Rolling resumes after every lift, whether or not it was a tap.
                            startRoll();
                             break;
                         case MotionEvent.ACTION_CANCEL:
                            startRoll();
                            break;
                    }
                    return true;
                }
            });
            return view;
        }


    }
    /**
     * 开始滚动
     */
    public void startRoll() {
        //发延时消息
        handler.postDelayed(runnabletask, 3000);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class RunnableTask implements Runnable {
        /**
         * The next page is based on the page actually shown rather than the last target, so
         * rolling continues from wherever a manual swipe left the pager.
         */
        @Override
        public void run() {
            //当前页号 +1
            currentPosition = getCurrentItem() + 1;
            //发送消息切换页面
            Message msg = handler.obtainMessage();
            // The page change itself happens in handleMessage, which also schedules the next run.
            msg.sendToTarget();
        }
    }
}
