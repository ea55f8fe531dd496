/*
 * Draws the normal TextView text and then, when setColor enables it, a rectangular outline on top
 * in a chosen color. setColor stores the switch, the color and the style flag, then invalidates so
 * that onDraw repaints with them.
 */
package cn.obraro.mobile.sswt.ui.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewBorder extends TextView{
	private int mColor;
	private boolean mIsShape = false;
	private Paint mPaint = new Paint();
	private Context mContext;
	private boolean mFlag;
 
	public TextViewBorder(Context context) {
		super(context);
		mContext = context;
	}
 
	public TextViewBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
 
	public TextViewBorder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
 
	/**
	 * 
	 * @param isNeedShape 是否需要边框
	 * @param flag 是否是封套边框
	 * @param color 边框颜色
	 */
	public void setColor(boolean isNeedShape, Context c, int color, boolean flag) {
		// The passed context is used only when none is stored; onDraw needs one to convert dp for
		// the inset border.
		this.mIsShape = isNeedShape;
		if (mContext == null) {
			mContext = c;
		}
		this.mColor = color;
		this.mFlag = flag;
		invalidate();
	}
 
	public static float dip2px(Context activity, float dpValue) {  
		float scale = activity.getResources().getDisplayMetrics().density;  
		// Scales by display density and adds 0.5 with no truncation, e.g. 2dp at density 2.0 gives
		// 4.5.
		return (dpValue * scale + 0.5f);  
	}
 
	// drawRect设置空心正方形
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setAntiAlias(true);// 设置画笔的锯齿效果
		mPaint.setColor(mColor);
		if (mIsShape) {
			// Flag set: a 2dp stroke inset by one pixel. Otherwise: a 3px stroke on the full
			// bounds, so half of it falls outside the view.
			if (mFlag) {
				mPaint.setStrokeWidth(dip2px(mContext, 2));  
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(1, 1, (this.getWidth() - 1), (this.getHeight() - 1), mPaint);
			}else{
				mPaint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
				mPaint.setStrokeWidth(3);
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), mPaint);
			}
		}
	}
}
