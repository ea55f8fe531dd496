/*
 * Six-cell numeric password field that shows one dot for each entered digit. The constructor sets
 * numeric password input, caps the length with a LengthFilter, hides the cursor and prepares a
 * stroke paint for the cells and a fill paint for the dots. onDraw doesn't call super, so only the
 * cells and dots are painted and the digits themselves never appear.
 */
package cn.obraro.mobile.sswt.order.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：6 个格子，只收数字，每输入一位显示一个圆点
 */
public class PasswordInputView extends EditText {

	private static final int PASSWORD_LENGTH = 6;

	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		setCursorVisible(false);
		setBackgroundColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.GRAY);
		// A 2px stroke is centred on each rectangle edge, so the 1px inset in onDraw keeps each
		// border inside its own cell.
		mBorderPaint.setStrokeWidth(2);
		mDotPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Float division keeps the cells exact: a 301px-wide view gives cells of about 50.17px
		// instead of 50.
		float cell = getWidth() / (float) PASSWORD_LENGTH;
		float height = getHeight();
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, height - 1, mBorderPaint);
		}
		int length = getText().length();
		// A sixth of the smaller cell side: a 50x60 cell gives a radius of about 8.3px.
		float radius = Math.min(cell, height) / 6;
		// The LengthFilter keeps the text at most six long, so dots never go past the last cell.
		for (int i = 0; i < length; i++) {
			canvas.drawCircle(i * cell + cell / 2, height / 2, radius, mDotPaint);
		}
	}
}
