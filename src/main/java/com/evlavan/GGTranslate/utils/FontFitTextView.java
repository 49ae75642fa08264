/*
 * Shrinks the text size until the current text fits the view's width, and refits whenever the
 * width or the text changes. The size captured at construction is the upper bound for every fit.
 */
package com.evlavan.GGTranslate.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView
{
	/**
	 * Each refit restarts from this value, so text can grow back after shorter text replaces
	 * longer text.
	 */
	private float maxTextSizePx;

	public FontFitTextView(Context context)
	{
		super(context);
		initialise();
	}

	public FontFitTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialise();
	}

	public FontFitTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialise();
	}

	private void initialise()
	{
		maxTextSizePx = getTextSize();
	}

	private void refitText(String text, int textWidth)
	{
		if (textWidth <= 0) return;

		TextPaint textPaint = new TextPaint();
		textPaint.set(this.getPaint());

		// Example: a width of 300 with 10px padding on each side leaves 280. If the text measures
		// 320 at 40px and scales linearly, it measures 280 at 35px, which is not greater than 280,
		// so 35px is kept.
		int availableTextWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();

		float textSizePx = maxTextSizePx;
		textPaint.setTextSize(textSizePx);

		// Steps down 1px per pass. Going from 40px to 30px takes ten measurements. It stops below
		// 1px when the padding leaves no width.
		while (textSizePx >= 1 && textPaint.measureText(text) > availableTextWidth) {
			textSizePx--;
			textPaint.setTextSize(textSizePx);
		}

		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Height-only changes skip the refit, because only width limits the text.
		if (w != oldw) refitText(this.getText().toString(), w);
	}

	@Override
	public void onTextChanged(final CharSequence text, final int start, final int before, final int after)
	{
		super.onTextChanged(text, start, before, after);
		refitText(text.toString(), this.getWidth());
	}
}
