package com.evlavan.GGTranslate.util;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView {

    /**
     * Captured once at inflation; every fit starts from it, so text can grow back after an earlier
     * shrink.
     */
    private float originalTextSize;

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Save the original text size when the view is inflated
        saveOriginalTextSize();
    }

    private void saveOriginalTextSize() {
        // Save the original text size
        originalTextSize = getTextSize();
    }

    private void fitTextToWidth(String text, int textViewWidth) {
        if (textViewWidth > 0) {
            TextPaint textPaint = new TextPaint();
            // Measuring on a copy leaves the view's own paint untouched while sizes are tried.
            textPaint.set(getPaint());
            int availableWidth = textViewWidth - getPaddingLeft() - getPaddingRight();
            float newTextSize = originalTextSize;
            textPaint.setTextSize(newTextSize);
            // Shrinks one pixel per pass, e.g. 48px text in a 300px view with 10px padding each
            // side must measure at most 280px. It stops below 1px when the padding leaves no width.
            while (newTextSize >= 1 && textPaint.measureText(text) > availableWidth) {
                newTextSize--;
                textPaint.setTextSize(newTextSize);
            }
            // Pixel units match getTextSize(); the default sp unit would scale the size a second
            // time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout getWidth() is 0, so nothing is fitted until onSizeChanged supplies a
        // width.
        fitTextToWidth(text.toString(), getWidth());
    }
}
