/*
 * An AppCompatTextView subclass that adds no behaviour, with only the two-argument constructor
 * used for XML inflation.
 */
package com.evlavan.GGTranslate.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
