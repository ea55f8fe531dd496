/*
 * Draws a circular progress gauge with two centred lines of text. The setters store values and
 * invalidate, so each change is redrawn by onDraw. onDraw sizes everything from the smaller view
 * side: a grey full ring, a red arc for the progress, and two texts whose roles depend on the
 * type. Any type other than 2 draws the type-1 layout.
 */
package cn.obraro.mobile.sswt.ui.home.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Ring that fills to progress / maxProgress.
 * Type 1: the prefix text is a label and the number below counts up as data * progress / 100,
 * showing realData once progress reaches the maximum.
 * Type 2: the prefix text is the amount and the type-2 text (a status) is shown below it.
 */
public class CircleProgress extends View {

    /**
     * setProgress keeps this between 0 and maxProgress.
     */
    private volatile int progress = 0;
    /**
     * This must be positive because it divides the sweep angle in onDraw; setMaxProgress turns 0
     * or negative values into 100.
     */
    private int maxProgress = 100;
    private int type = 1;
    private String prefixText = "";
    private String textWhenType2 = "";
    /**
     * Type 1 scales this by progress to make the counting-up number.
     */
    private double data = 0;
    /**
     * Type 1 shows this exact figure once progress reaches the maximum, so the final number is not
     * a product of rounding.
     */
    private double realData = 0;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final DecimalFormat df = new DecimalFormat("######0.00");

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxProgress(int maxProgress) {
        // The current progress is not re-clamped here.
        this.maxProgress = maxProgress > 0 ? maxProgress : 100;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText == null ? "" : prefixText;
        invalidate();
    }

    public void setTextWhenType2(String text) {
        this.textWhenType2 = text == null ? "" : text;
        invalidate();
    }

    public void setData(double data) {
        this.data = data;
        invalidate();
    }

    public void setRealData(double realData) {
        this.realData = realData;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // With maxProgress 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    /** The number shown under the label in type 1. */
    private String getShownNumber() {
        // The division is always by 100. With data 50.5 and progress 40 the result is 20.2, which
        // formats as "20.20". The pattern keeps at least one integer digit, so 0.5 becomes "0.50".
        return df.format(progress >= maxProgress ? realData : data * progress / 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using the smaller side keeps the ring round. For a 280 × 300 view, size is 280 and the
        // stroke is 20 px.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The oval is inset by a full stroke width, so the half-stroke that drawArc paints outside
        // the path stays inside the view.
        oval.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0xD8, 0x26, 0x2F));
        // The arc starts at -90°, the top, and sweeps clockwise; progress 25 of 100 sweeps 90°.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, ringPaint);

        String upper;
        String lower;
        if (type == 2) {
            upper = prefixText;
            lower = textWhenType2;
        } else {
            upper = prefixText;
            lower = getShownNumber();
        }
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(size / 12);
        // The upper line is small. Type 1 puts the label there and type 2 puts the status there.
        canvas.drawText(type == 2 ? lower : upper, cx, cy - size / 12, textPaint);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(size / 7);
        // The lower line is large. Type 1 puts the number there and type 2 puts the amount
        // (prefixText) there.
        canvas.drawText(type == 2 ? upper : lower, cx, cy + size / 8, textPaint);
    }
}
