/*
 * Draws ruled lines under each text line of an editable field and continues them below the text to
 * fill the view. It redraws when the size, text or text size changes, and it keeps a scrolling
 * parent from taking its touch gestures.
 */
package com.evlavan.GGTranslate.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class LinedEditText extends AppCompatEditText
{
	private Paint mPaint;

	public LinedEditText(Context context) {
		super(context);
		initPaint();
	}

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public LinedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0x33000000); // 20% 검은색
		mPaint.setStrokeWidth(1);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int lineCount = getLineCount();
		int viewHeight = getHeight();
		int lineHeight = getLineHeight();
		// Example: a 400px-high view with 50px lines and 3 lines of text draws max(3, 8) = 8
		// rules. With 12 text lines it draws 12.
		int maxLines = Math.max(lineCount, viewHeight / lineHeight);

		// 줄 위치 오프셋 (10dp)
		int offset = (int) (10 * getResources().getDisplayMetrics().density);

		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();

		for (int i = 0; i < maxLines; i++) {
			// Text lines use the baseline reported by the layout. Rules past the last text line
			// step down from that baseline by lineHeight, so i = lineCount sits one line below it.
			float y = i < lineCount
					? getLayout().getLineBounds(i, null)
					: getLayout().getLineBounds(lineCount - 1, null) + (i - lineCount + 1) * lineHeight;

			canvas.drawLine(left, y + offset, right, y + offset, mPaint);
		}

		// Called after the rules so the text paints on top of them.
		super.onDraw(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		invalidate();
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		invalidate(); // 텍스트 크기 변경 시 줄 간격 재조정을 위해 다시 그림
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps the parent from intercepting this gesture, so dragging inside the field scrolls
		// the field's own text.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
