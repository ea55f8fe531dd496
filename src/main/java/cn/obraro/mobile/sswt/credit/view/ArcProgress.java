/*
 * Custom view that draws a 270-degree gauge: a light grey track and a red arc whose sweep is the
 * progress fraction. The percentage is drawn in the centre with a days label below it. setProgress
 * and setData store their values and call invalidate(), so onDraw repaints using the latest
 * progress and day counts.
 */
package cn.obraro.mobile.sswt.credit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Open arc (270 degrees) filled to progress percent, labelled with the elapsed and total days of
 * an account period.
 */
public class ArcProgress extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock. 135 starts at the bottom left and a 270 sweep
     * ends at the bottom right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    /**
     * volatile makes a new value visible to threads that read it through getProgress.
     */
    private volatile int progress = 0;
    private int elapsedDays = 0;
    private int totalDays = 0;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(int elapsedDays, int totalDays) {
        this.elapsedDays = elapsedDays;
        this.totalDays = totalDays;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Example: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    /** The label under the number, e.g. "已过10天/共30天". */
    private String getDaysText() {
        return "已过" + elapsedDays + "天/共" + totalDays + "天";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gauge fits the smaller side, so it stays round in a view that is not square.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the oval's edge, so insetting by one stroke width keeps the
        // whole arc inside the view.
        oval.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(0xE5, 0x53, 0x4B));
        // Example: progress 50 gives 270 * 50 / 100 = 135 degrees, half the track. Progress 0
        // draws no red arc.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / 100, false, arcPaint);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(size / 6);
        // The baseline of the percentage is the view centre, so the number sits just above it and
        // the label's baseline is size/6 lower.
        canvas.drawText(progress + "%", cx, cy, textPaint);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(size / 14);
        canvas.drawText(getDaysText(), cx, cy + size / 6, textPaint);
    }
}
